/*
 * Looks for a bonded Bluetooth device that is currently connected and reports its battery level,
 * using reflective calls to hidden adapter and device methods. getBleDeviceBattery narrows the
 * search with a filter that matches the default service UUID and stores the matching device in
 * ConnectedDeviceUtils.device.
 */
package iot.everlong.tws.tool

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import iot.everlong.bluetooth.BTManager
import iot.everlong.bluetooth.BlueDevice
import java.util.UUID

object BleAdapterUtils {
    private const val DEFAULT_DEVICE_UUID = "48534300-0000-0000-0000-0058494F4E47"

    val DEFAULT_UUID =
        UUID.fromString(DEFAULT_DEVICE_UUID)

    /**
     * 获取蓝牙设备电量
     */
    @JvmStatic
    @JvmOverloads
    fun getBluetoothDeviceBattery(filterAction: ((BluetoothDevice) -> Boolean)? = null): BlueDevice? {
        // Uses the adapter held by BTManager and falls back to the system default adapter only
        // when BTManager has none.
        val bt = if (BTManager.getInstance().bluetoothAdapter == null) {
            BluetoothAdapter.getDefaultAdapter()
        } else BTManager.getInstance().bluetoothAdapter
        try {
            // Hidden method called by reflection. A null result counts as 0, so the method returns
            // null.
            val state = bt?.runMethod<Int>("getConnectionState") ?: 0
            if (state != BluetoothAdapter.STATE_CONNECTED) return null
            val devices = bt?.bondedDevices ?: HashSet()
            for (d in devices) {
                // Skips null entries and devices whose reflective isConnected result is false or
                // null.
                if (d == null || d.runMethod<Boolean>("isConnected") != true) {
                    continue
                }
                // A null filter accepts every connected device; otherwise the first device the
                // filter approves wins, so the iteration order of the bonded set decides between
                // several matches.
                if (filterAction?.invoke(d) != false) {
                    val batteryLevel =
                        d.runMethod<Int>("getBatteryLevel") ?: 0
                    return BlueDevice().apply {
                        battery = batteryLevel
                        bluetoothDevice = d
                        this.state = 1
                    }
                }
            }
        } catch (e: Exception) {
            // 反射调用失败时视为没有可用设备
        }
        return null
    }
    /**
     * @return BluetoothDevice?
     */
    @JvmStatic
    fun getBleDeviceBattery(): BluetoothDevice? {
        getBluetoothDeviceBattery {
            it.uuids?.forEach { uuidParcelUuid ->
                if (uuidParcelUuid.uuid == DEFAULT_UUID) {
                    // The device is cached here, inside the filter, before its battery is read.
                    ConnectedDeviceUtils.device = it
                    return@getBluetoothDeviceBattery true
                }
            }
            return@getBluetoothDeviceBattery false
        }
        // Returns the cache, not the search result, so when nothing matches now a device stored by
        // an earlier call is still returned.
        return ConnectedDeviceUtils.device
    }
}
