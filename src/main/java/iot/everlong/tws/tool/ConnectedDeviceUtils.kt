/*
 * Holds two mutable, app-wide device slots; both stay null until a caller assigns them.
 */
package iot.everlong.tws.tool

import android.bluetooth.BluetoothDevice
import iot.everlong.bluetooth.BlueDevice

/**
 * 已经连接成功的设备缓存对象
 */
object ConnectedDeviceUtils {
    @JvmStatic
    var device: BluetoothDevice? = null
    @JvmStatic
    var bleDevice: BlueDevice? = null
}
