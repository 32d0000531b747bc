/*
 * Holds device information for the device details screen and answers its settings choices.
 * requestDeviceInfo fills DataModel first from the launch intent, then by sending BLE commands.
 * Each reply arrives in a one-shot receiver and is posted into LiveData. The password read from
 * the device gates the factory screen, and once it matches, isPasswordCheckedOk lets later calls
 * skip the check. The displayed brand combines the factory name with a custom alias, which can
 * come from the device or from a later intent.
 */
package iot.everlong.tws.more

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import cn.wandersnail.commons.util.ToastUtils
import com.utopia.android.ulog.ULog
import iot.everlong.tws.R
import iot.everlong.tws.bean.RestBean
import iot.everlong.tws.bindname.ModifyBrandNameDialog
import iot.everlong.tws.ble.BleManager
import iot.everlong.tws.dialog.HintDialog
import iot.everlong.tws.factory.FactoryActivity
import iot.everlong.tws.more.model.DataModel
import iot.everlong.tws.settings.SettingActivity
import iot.everlong.tws.tool.DisposableMessageReceiver
import iot.everlong.tws.tool.FinalData
import iot.everlong.tws.tool.OkhttpTool
import iot.everlong.tws.tool.getCurFirmwareVersion
import iot.everlong.tws.tool.getString
import iot.everlong.tws.tool.launch
import iot.everlong.tws.upgrade.viewmodel.FirmwareManager

class MoreViewModel : ViewModel() {
    companion object {
        const val TAG = "MoreViewModel"
    }

    val dataModel: DataModel by lazy { DataModel() }
    /**
     * Once a password matches, this stays true for the rest of this view model's life.
     */
    private var isPasswordCheckedOk = false

    fun requestDeviceInfo(intent: Intent?) {
        initVersionChipInfo(intent)
        requestFactoryName()
        requestDeliveryTime()
        requestCustomName()
        requestCustomPassword()
    }

    private fun initVersionChipInfo(intent: Intent?) {
        // A null intent or a missing extra gives an empty string. Because this uses value rather
        // than postValue, it must run on the main thread, as it does when called from onCreate.
        dataModel.version.value = if (null != intent) {
            intent.getStringExtra("firmwareVersion") ?: ""
        } else ""
        dataModel.chipType.value = if (null != intent) {
            intent.getStringExtra("chipType") ?: ""
        } else ""
    }

    fun jumpFactoryActivity(password: String? = null): Boolean {
        if (isPasswordCheckedOk) {
            launch(FactoryActivity::class.java)
            return true
        }
        ULog.d(TAG, "password=***")
        // With a null password this matches only if customPassword is also null. A match launches
        // the factory screen but this call still returns false; only the already-verified path
        // returns true.
        if (password == dataModel.customPassword) {
            isPasswordCheckedOk = true
            launch(FactoryActivity::class.java)
        }
        return false
    }

    fun modifyAlias(alias: String?) {
        // A null or empty alias leaves the current name untouched.
        if (alias.isNullOrEmpty()) return
        val deviceName = getDeviceName(alias)
        dataModel.customName.value = deviceName
    }

    fun settingItemClick(context: Activity, itemType: String?) {
        if (itemType == FinalData.channelMode) {
            launch(context, SettingActivity::class.java)
        } else if (itemType == FinalData.upgrade) {
            // 显示检测更新 Dialog
            HintDialog.show(context, getString(R.string.upgrade_check_update))
            FirmwareManager.checkUpgrade(dataModel.version.value, dataModel.chipType.value, true)
        } else if (itemType == FinalData.availableFirmware) {
            // 显示检测更新 Dialog
            HintDialog.show(context, getString(R.string.upgrade_check_update))
            FirmwareManager.queryFirmwareList(getString(R.string.app_name))
        } else if (itemType == FinalData.modifyBrandName) {
            // Renaming the brand requires the number that getCurFirmwareVersion(0) gives for the
            // stored version to be above 3. Otherwise only a toast is shown.
            if (dataModel.version.value.getCurFirmwareVersion(0) > 3) {
                launch(context, ModifyBrandNameDialog::class.java) {
                    val bundle = Bundle()
                    bundle.putString("brandName", dataModel.factoryName.value)
                    putExtras(bundle)
                }
            } else {
                ToastUtils.showShort(R.string.not_support_function)
            }
        }
    }

    private fun requestFactoryName() {
        BleManager.sendCmdWithReceiver(
            "06",
            object : DisposableMessageReceiver {
                override fun onReceived(oMessage: ByteArray, message: RestBean?) {
                    ULog.d(TAG, "brandName=${message?.info}")
                    // postValue lets the reply be delivered from any thread. A null reply posts
                    // null, which the screen shows as an empty brand.
                    dataModel.factoryName.postValue(message?.info)
                }
            }, 50L
        )
    }

    private fun requestDeliveryTime() {
        BleManager.sendCmdWithReceiver(
            "03",
            object : DisposableMessageReceiver {
                override fun onReceived(oMessage: ByteArray, message: RestBean?) {
                    dataModel.deliveryTime.postValue(message?.info)
                }
            }, 150L
        )
    }

    fun setDeliveryTime() {
        // Posting first updates the screen at once. The same date string is then written to the
        // device with command "14".
        dataModel.deliveryTime.postValue(OkhttpTool.getTodayStr())
        val sendStr = OkhttpTool.getTodayStr().toByteArray()
        BleManager.sendCmdWithReceiver(
            "14",
            sendStr,
            SetDeliveryTimeReceiver(), 800L
        )
    }

    private fun requestCustomName() {
        BleManager.sendCmdWithReceiver(
            "0d",
            object : DisposableMessageReceiver {
                override fun onReceived(oMessage: ByteArray, message: RestBean?) {
                    val alias = message?.info
                    // The factory part is read when this reply arrives. If factoryName has no
                    // value yet, the name shown is the alias alone.
                    val deviceName = getDeviceName(alias)
                    dataModel.customName.postValue(deviceName)
                }
            }, 500L
        )
    }

    /**
     * Builds the shown name from factoryName's value at the moment of the call. For example,
     * factory "ABC" with alias "X" gives "ABC*X", factory "ABC" with no alias gives "ABC", and an
     * empty factory name gives the alias or "".
     */
    private fun getDeviceName(alias: String?): String? {
        val factoryBrand = dataModel.factoryName.value ?: ""
        return if (factoryBrand.isEmpty()) {
            alias ?: ""
        } else if (alias.isNullOrEmpty()) {
            factoryBrand
        } else {
            factoryBrand + "*" + alias
        }
    }

    private fun requestCustomPassword() {
        BleManager.sendCmdWithReceiver(
            "27",
            object : DisposableMessageReceiver {
                override fun onReceived(oMessage: ByteArray, message: RestBean?) {
                    // A missing reply value falls back to DataModel.DEFAULT_PASSWORD, so
                    // customPassword is never left null by this reply.
                    val password = message?.info ?: DataModel.DEFAULT_PASSWORD
                    dataModel.customPassword = password
                }
            }, 300L
        )
    }
}
