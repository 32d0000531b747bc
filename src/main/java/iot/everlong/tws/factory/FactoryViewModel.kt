/*
 * Reads and writes three device text values (name, channel name, after-sale) over BLE.
 * requestFactoryInfo sends three query commands with increasing offsets (none, 100, 200) and posts
 * each non-empty reply into its LiveData. saveHandle checks the connection and input, sends three
 * write commands with the same offsets, then closes the screen after a fixed delay.
 */
package iot.everlong.tws.factory

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.wandersnail.commons.util.ToastUtils
import iot.everlong.tws.R
import iot.everlong.tws.bean.RestBean
import iot.everlong.tws.ble.BleManager
import iot.everlong.tws.dialog.HintDialog
import iot.everlong.tws.tool.DisposableMessageReceiver
import iot.everlong.tws.tool.ThreadPoolUtils
import iot.everlong.tws.tool.getString

class FactoryViewModel : ViewModel() {

    val name by lazy { MutableLiveData<String>() }
    val channelName by lazy { MutableLiveData<String>() }
    val afterSale by lazy { MutableLiveData<String>() }

    fun requestFactoryInfo() {
        BleManager.sendCmdWithReceiver("0b", object : DisposableMessageReceiver {
            override fun onReceived(oMessage: ByteArray, message: RestBean?) {
                // A null reply or empty info leaves the current value in place, so the field keeps
                // whatever it showed before.
                if (message?.info?.isNotEmpty() == true) {
                    // postValue can be called from any thread and delivers the value on the main
                    // thread.
                    name.postValue(message?.info)
                }
            }
        })

        BleManager.sendCmdWithReceiver("0a", object : DisposableMessageReceiver {
            override fun onReceived(oMessage: ByteArray, message: RestBean?) {
                if (message?.info?.isNotEmpty() == true) {
                    channelName.postValue(message?.info)
                }
            }
        }, 100)

        BleManager.sendCmdWithReceiver("0c", object : DisposableMessageReceiver {
            override fun onReceived(oMessage: ByteArray, message: RestBean?) {
                if (message?.info?.isNotEmpty() == true) {
                    afterSale.postValue(message?.info)
                }
            }
        }, 200)
    }

    fun saveHandle(context: Activity, name: String?, channel: String?, afterSale: String?) {
        if (!BleManager.isConnected()) {
            ToastUtils.showShort(R.string.Modification_failed_device_connection_exception)
            return
        }
        // All three values are required, so saving any one of them means sending all three.
        if (name.isNullOrEmpty() || channel.isNullOrEmpty() || afterSale.isNullOrEmpty()) {
            ToastUtils.showShort(getString(R.string.content_not_empty))
            return
        }
        HintDialog.show(context, getString(R.string.saving))
        // Kotlin's toByteArray encodes as UTF-8 by default.
        BleManager.sendCmd("1a", name.toByteArray())
        BleManager.sendCmd("1b", channel.toByteArray(), 100)
        BleManager.sendCmd("1c", afterSale.toByteArray(), 200)
        // Nothing listens for write replies, so the dialog closes and the Activity finishes after
        // 2000 whether or not the device applied the values.
        ThreadPoolUtils.postDelay({
            HintDialog.dismiss()
            context.finish()
        }, 2000)
    }
}
