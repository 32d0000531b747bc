package iot.everlong.tws.ble

import android.bluetooth.BluetoothDevice
import cn.wandersnail.commons.util.ToastUtils

interface ConnectStateListener {
    fun onSuccess(device: BluetoothDevice)

    fun onFail(errMsg: String, throwable: Throwable?) {
        if (isFailHint()) ToastUtils.showShort(errMsg)
    }

    /** Whether onFail shows errMsg as a toast. */
    fun isFailHint(): Boolean = true

    /** Whether BleManager drops this listener once it has reported success or failure. */
    fun isExecutedRemove(): Boolean
}
