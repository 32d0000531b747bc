package iot.everlong.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import iot.everlong.tws.MyApplication

/** Holds the phone's Bluetooth adapter. */
class BTManager private constructor() {

    val bluetoothAdapter: BluetoothAdapter?
        get() = (MyApplication.getInstance()?.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    companion object {
        private val INSTANCE = BTManager()

        @JvmStatic
        fun getInstance(): BTManager = INSTANCE
    }
}
