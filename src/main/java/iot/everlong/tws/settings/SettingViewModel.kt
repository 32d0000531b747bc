/*
 * Reads and writes device settings through BleManager command codes. requestSettingInfo sends four
 * read commands at 0, 100, 200 and 300 ms. Each has a one-off receiver that posts the reply text
 * into a LiveData the activity observes. setPopupStatue and saveHandle send write commands without
 * waiting for a reply.
 */
package iot.everlong.tws.settings

import android.app.Activity
import android.widget.CompoundButton
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.wandersnail.commons.util.ToastUtils
import iot.everlong.tws.R
import iot.everlong.tws.bean.RestBean
import iot.everlong.tws.ble.BleManager
import iot.everlong.tws.dialog.HintDialog
import iot.everlong.tws.tool.CRC8
import iot.everlong.tws.tool.DisposableMessageReceiver
import iot.everlong.tws.tool.ThreadPoolUtils
import iot.everlong.tws.tool.getString

class SettingViewModel : ViewModel() {
    val mainSerial: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val leftSerial: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val rightSerial: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val popupModel: MutableLiveData<String> by lazy {
        // 空，1,01=开启，其他=关闭
        MutableLiveData<String>()
    }

    fun requestSettingInfo(){
        //主序列号
        BleManager.sendCmdWithReceiver("08", object : DisposableMessageReceiver {
            override fun onReceived(oMessage: ByteArray, message: RestBean?) {
                // postValue works from any thread, so the callback's thread doesn't matter; a
                // missing bean or info becomes an empty string.
                mainSerial.postValue(message?.info?:"")
            }
        })
        //左耳机序列号
        BleManager.sendCmdWithReceiver("09", object : DisposableMessageReceiver {
            override fun onReceived(oMessage: ByteArray, message: RestBean?) {
                leftSerial.postValue(message?.info?:"")
            }
        },100)
        //右耳机序列号
        BleManager.sendCmdWithReceiver("10", object : DisposableMessageReceiver {
            override fun onReceived(oMessage: ByteArray, message: RestBean?) {
                rightSerial.postValue(message?.info?:"")
            }
        },200)
        //弹窗状态
        BleManager.sendCmdWithReceiver("07", object : DisposableMessageReceiver {
            override fun onReceived(oMessage: ByteArray, message: RestBean?) {
                // An empty reply here leaves the switch unchecked in the activity.
                popupModel.postValue(message?.info?:"")
            }
        },300)
    }
    fun setPopupStatue(checkBox: CompoundButton) {
        //防止自动设置为false时触发
        if (!checkBox.isPressed) return
        if (!BleManager.isConnected()) {
            return
        }
        // Checked maps to "01" and unchecked to "00"; the same string is stored, then sent through
        // CRC8.hexToByte as the one-byte payload of command 17.
        val hexStr = if (checkBox.isChecked) "01" else "00"
        popupModel.value = hexStr
        val data = CRC8.hexToByte(hexStr)
        BleManager.sendCmd("17", byteArrayOf(data))
    }

    fun saveHandle(context:Activity,sn1: String?, sn2: String?, sn3: String?){
        if (!BleManager.isConnected()) {
            ToastUtils.showShort(R.string.Modification_failed_device_connection_exception)
            return
        }
        // All three serials must be exactly 12 characters; one null or, say, 11-character value
        // rejects the save before anything is sent.
        if ((sn1 == null || sn1.length != 12)
            || (sn2 == null || sn2.length != 12)
            || (sn3 == null || sn3.length != 12)
        ) {
            ToastUtils.showShort(R.string.Modification_failed_The_length_of_serial_number_requires_erro)
            return
        }
        HintDialog.show(context, getString(R.string.saving))
        // toByteArray encodes UTF-8, and the three writes go out 0, 100 and 200 ms apart.
        BleManager.sendCmd("18", sn1.toByteArray())
        //左耳机
        BleManager.sendCmd("19", sn2.toByteArray(), 100)
        //右耳机
        BleManager.sendCmd("20", sn3.toByteArray(), 200)

        //下发完成后手动关闭，因为没有回调提示消息
        ThreadPoolUtils.postDelay({
            // Runs 2000 ms after the save, well after the last write at 200 ms, and closes the
            // screen whatever the device did.
            HintDialog.dismiss()
            context.finish()
        }, 2000)

    }

}
