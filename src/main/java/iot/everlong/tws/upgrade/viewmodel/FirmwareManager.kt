/*
 * Asks the firmware server, through OkhttpTool's API service, whether a newer build exists or
 * which builds are on offer, and reports the outcome as a toast. Both requests go through answer.
 * It runs the call on an IO thread and switches back to the main thread. It closes HintDialog
 * whether the call succeeded or threw. It then either passes the reply to the caller's handler or
 * shows the given failure text. Nothing is kept between calls.
 */
package iot.everlong.tws.upgrade.viewmodel

import cn.wandersnail.commons.util.ToastUtils
import com.utopia.android.ulog.ULog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import iot.everlong.tws.R
import iot.everlong.tws.dialog.HintDialog
import iot.everlong.tws.tool.OkhttpTool
import iot.everlong.tws.tool.addPrefix
import iot.everlong.tws.tool.getCurFirmwareVersion
import iot.everlong.tws.tool.getString
import iot.everlong.tws.upgrade.model.FirmwareBody
import iot.everlong.tws.upgrade.model.UpgradeBody

object FirmwareManager {
    private const val TAG = "FirmwareManager"

    /**
     * Tells the user about a newer firmware; "up to date" only when [isManual]; failures always.
     */
    fun checkUpgrade(version: String?, chipType: String?, isManual: Boolean = false) {
        // The version text becomes the number that is sent and compared below, e.g. "V0012"
        // becomes 12.
        val current = version.getCurFirmwareVersion(0)
        OkhttpTool.createApiService().checkUpgrade(UpgradeBody(current, chipType ?: ""))
            .answer(R.string.firmware_check_failed) { bo ->
                val data = bo.data
                // Cases are checked in order. A non-200 code wins over any data. A newer version
                // needs data and a strictly higher number, so current 12 with a reply of 12 falls
                // through. An automatic check with nothing newer shows nothing.
                when {
                    bo.code != 200 -> ToastUtils.showShort(R.string.firmware_check_failed)
                    data != null && data.version > current -> ToastUtils.showShort(
                        getString(R.string.firmware_new_version).format(data.version.addPrefix(), data.describe ?: "")
                    )
                    isManual -> ToastUtils.showShort(R.string.firmware_up_to_date)
                }
            }
    }

    /**
     * Shows the versions on offer as a toast, e.g. "Available firmware: V0012, V0013".
     */
    fun queryFirmwareList(appName: String) {
        OkhttpTool.createApiService().queryFirmwareList(FirmwareBody(appName))
            .answer(R.string.firmware_list_failed) { bo ->
                val list = bo.data
                when {
                    // A missing list counts as a failure, while an empty one gets its own message.
                    bo.code != 200 || list == null -> ToastUtils.showShort(R.string.firmware_list_failed)
                    list.isEmpty() -> ToastUtils.showShort(R.string.firmware_list_empty)
                    else -> ToastUtils.showShort(
                        "${getString(R.string.usable_firmware)}: ${list.joinToString { it.version.addPrefix() }}"
                    )
                }
            }
    }

    /** Runs the request off the main thread; on the main thread closes the hint dialog, then handles the reply or says [failRes]. */
    private fun <T : Any> Observable<T>.answer(failRes: Int, onReply: (T) -> Unit) {
        subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                HintDialog.dismiss()
                onReply(it)
            }, {
                // Errors thrown by the request land here; a reply that arrives with a bad code
                // goes through onReply instead.
                ULog.d(TAG, "request failed: $it")
                HintDialog.dismiss()
                ToastUtils.showShort(failRes)
            })
    }
}
