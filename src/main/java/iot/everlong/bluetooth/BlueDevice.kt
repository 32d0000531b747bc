package iot.everlong.bluetooth

import android.bluetooth.BluetoothDevice

/** A connected Bluetooth device with its battery level; state 1 = connected. */
class BlueDevice {
    var battery: Int = 0
    var bluetoothDevice: BluetoothDevice? = null
    var state: Int = 0
}
