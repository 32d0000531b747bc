package iot.everlong.tws.upgrade.viewmodel

import cn.wandersnail.commons.util.ToastUtils
import com.utopia.android.ulog.ULog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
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
        val current = version.getCurFirmwareVersion(0)
        OkhttpTool.createApiService().checkUpgrade(UpgradeBody(current, chipType ?: ""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bo ->
                HintDialog.dismiss()
                val data = bo.data
                when {
                    bo.code != 200 -> ToastUtils.showShort(R.string.firmware_check_failed)
                    data != null && data.version > current -> ToastUtils.showShort(
                        getString(R.string.firmware_new_version).format(data.version.addPrefix(), data.describe ?: "")
                    )
                    isManual -> ToastUtils.showShort(R.string.firmware_up_to_date)
                }
            }, {
                ULog.d(TAG, "checkUpgrade failed: $it")
                HintDialog.dismiss()
                ToastUtils.showShort(R.string.firmware_check_failed)
            })
    }

    /**
     * Shows the versions on offer as a toast, e.g. "Available firmware: V0012, V0013".
     */
    fun queryFirmwareList(appName: String) {
        OkhttpTool.createApiService().queryFirmwareList(FirmwareBody(appName))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bo ->
                HintDialog.dismiss()
                val list = bo.data
                when {
                    bo.code != 200 || list == null -> ToastUtils.showShort(R.string.firmware_list_failed)
                    list.isEmpty() -> ToastUtils.showShort(R.string.firmware_list_empty)
                    else -> ToastUtils.showShort(
                        "${getString(R.string.usable_firmware)}: ${list.joinToString { it.version.addPrefix() }}"
                    )
                }
            }, {
                ULog.d(TAG, "queryFirmwareList failed: $it")
                HintDialog.dismiss()
                ToastUtils.showShort(R.string.firmware_list_failed)
            })
    }
}
