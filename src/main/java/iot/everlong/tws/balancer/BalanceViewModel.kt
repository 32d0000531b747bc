/*
 * Drives one balance settings screen by sending BLE commands taken from a FuncBalanceBuss passed
 * in the Intent, and publishes the decoded result through balanceData. Each operation follows the
 * same pattern: show HintDialog, arm a 5-second timeout under one shared task name, send a
 * command, and in a one-shot receiver switch to the main thread, dismiss the dialog, cancel the
 * timeout and report. requestDataInfo must run first, because it is the only place that sets
 * funcCmd.
 */
package iot.everlong.tws.balancer

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.wandersnail.commons.util.ToastUtils
import iot.everlong.tws.R
import iot.everlong.tws.balancer.model.Balance
import iot.everlong.tws.balancer.model.FuncBalanceBuss
import iot.everlong.tws.bean.RestBean
import iot.everlong.tws.ble.BleManager
import iot.everlong.tws.dialog.HintDialog
import iot.everlong.tws.tool.DisposableMessageReceiver
import iot.everlong.tws.tool.ThreadPoolUtils
import iot.everlong.tws.tool.getString

class BalanceViewModel : ViewModel() {
    companion object {
        /**
         * One task name is shared by loading, saving and reverting.
         */
        private const val CHECK_TIME_TASK = "balanceTask"
        private const val CHECK_TIME_TIME = 5000L
    }

    /**
     * Set only in requestDataInfo, so calling setCustomBalance, reverseBalance or setTotalGain
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var funcCmd: FuncBalanceBuss

    val balanceData: MutableLiveData<Balance> by lazy {
        MutableLiveData<Balance>()
    }

    fun requestDataInfo(activity: Activity, intent: Intent) {
        // A missing extra makes this cast throw instead of yielding null.
        funcCmd = intent.getSerializableExtra("balanceFuncCmd") as FuncBalanceBuss
        HintDialog.show(activity)
        // The timeout is armed before the command is sent, so a device that never answers still
        // ends in a dismissed dialog and a failure toast after 5000 ms.
        ThreadPoolUtils.checkTimeout(CHECK_TIME_TASK, {
            HintDialog.dismiss()
            ToastUtils.showShort(getString(R.string.balance_load_data_fail))
        }, CHECK_TIME_TIME)
        requestBalanceData()
    }

    private fun requestBalanceData() {
        BleManager.sendCmdWithReceiver(
            funcCmd.dataCmd,
            object : DisposableMessageReceiver {
                override fun onReceived(oMessage: ByteArray, message: RestBean?) {
                    // The BLE reply may arrive off the main thread, and the dialog must be
                    // dismissed on it.
                    ThreadPoolUtils.toMain {
                        HintDialog.dismiss()
                        ThreadPoolUtils.removeTimeoutTask(CHECK_TIME_TASK, CHECK_TIME_TIME)
                        // A null message passes null bytes to getBalanceData.
                        balanceData.postValue(funcCmd.getBalanceData(message?.byteData))
                    }
                }
            })
    }

    fun setCustomBalance(it: View) {
        // With nothing loaded there is no balance to encode, so it fails at once without sending.
        if (balanceData.value != null) {
            HintDialog.show(it, getString(R.string.balance_setting))
            ThreadPoolUtils.checkTimeout(CHECK_TIME_TASK, {
                HintDialog.dismiss()
                ToastUtils.showShort(getString(R.string.balance_setting_fail))
            }, CHECK_TIME_TIME)
            // Encodes the values currently shown, including any edits made through setTotalGain.
            val cmd = funcCmd.balanceToBytes(balanceData.value)
            BleManager.sendCmdWithReceiver(funcCmd.saveCmd, cmd, object : DisposableMessageReceiver {
                override fun onReceived(oMessage: ByteArray, message: RestBean?) {
                    ThreadPoolUtils.toMain {
                        HintDialog.dismiss()
                        ThreadPoolUtils.removeTimeoutTask(CHECK_TIME_TASK, CHECK_TIME_TIME)
                        ToastUtils.showShort(getString(R.string.balance_setting_success))
                    }
                }
            })
        } else {
            ToastUtils.showShort(getString(R.string.balance_setting_fail))
        }
    }

    fun reverseBalance(it: View) {
        HintDialog.show(it, getString(R.string.balance_recover))
        ThreadPoolUtils.checkTimeout(CHECK_TIME_TASK, {
            HintDialog.dismiss()
            ToastUtils.showShort(getString(R.string.balance_recover_fail))
        }, CHECK_TIME_TIME)
        // Reverting returns fresh balance data, which replaces balanceData the same way a load
        // does.
        BleManager.sendCmdWithReceiver(funcCmd.reverseCmd, object : DisposableMessageReceiver {
            override fun onReceived(oMessage: ByteArray, message: RestBean?) {
                ThreadPoolUtils.toMain {
                    HintDialog.dismiss()
                    ThreadPoolUtils.removeTimeoutTask(CHECK_TIME_TASK, CHECK_TIME_TIME)
                    balanceData.postValue(funcCmd.getBalanceData(message?.byteData))
                }
            }
        })
    }

    fun setTotalGain(gain: Float) {
        // This mutates through funcCmd without re-posting balanceData, so observers are not
        // notified. A null value is passed through as is.
        funcCmd.setGain(balanceData.value, gain)
    }

    fun getTotalGainStr(): String {
        // Falls back to 0.0 when no data is loaded, giving "<label> 0.0".
        return "${getString(R.string.balance_total_gain)} ${balanceData.value?.gain ?: 0.0}"
    }
}
