package iot.everlong.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import iot.everlong.tws.MyApplication

/** Holds the phone's Bluetooth adapter. */
class BTManager private constructor() {

    val bluetoothAdapter: BluetoothAdapter?
        get() = (MyApplication.getInstance()?.getSystemService(BluetoothManager::class.java))?.adapter

    companion object {
        private val instance by lazy { BTManager() }

        @JvmStatic
        fun getInstance(): BTManager = instance
    }
}
