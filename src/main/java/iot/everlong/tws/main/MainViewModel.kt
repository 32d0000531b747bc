/*
 * Connects the earbuds over BLE and mirrors their state into the LiveData fields of MainModel,
 * which the screen observes. Setting changes update the matching LiveData field and then send a
 * command code with a one-byte value. Screen launches first check the connection and whether the
 * device reports that feature. After connect() succeeds, onSuccess queries the firmware version
 * and chip type, and once both are known a single firmware upgrade check runs.
 */
package iot.everlong.tws.main

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import cn.wandersnail.commons.util.ToastUtils
import com.utopia.android.ulog.ULog
import iot.everlong.tws.R
import iot.everlong.tws.balancer.model.CallFuncBalanceBuss
import iot.everlong.tws.balancer.model.MusicFuncBalanceBuss
import iot.everlong.tws.bean.RestBean
import iot.everlong.tws.ble.BleManager
import iot.everlong.tws.ble.ConnectStateListener
import iot.everlong.tws.custom.view.CustomActivity
import iot.everlong.tws.main.model.MainModel
import iot.everlong.tws.more.MoreActivity
import iot.everlong.tws.tool.CRC8
import iot.everlong.tws.tool.DisposableMessageReceiver
import iot.everlong.tws.tool.getString
import iot.everlong.tws.tool.launch
import iot.everlong.tws.upgrade.viewmodel.FirmwareManager

class MainViewModel : ViewModel(), ConnectStateListener {

    companion object {
        private const val TAG = "MainViewModel"
    }

    /**
     * Created on first access, so the model and its LiveData fields live as long as this
     * ViewModel.
     */
    val dataModel: MainModel by lazy {
       MainModel()
    }

    /**
     * 是否检查过升级，检查过不再检查
     */
    private var isCheckUpgrade = false

    override fun isFailHint() = super.isFailHint()

    override fun isExecutedRemove() = false

    fun setDeviceName(name: String?) {
        when {
            name.isNullOrEmpty() -> {
                ToastUtils.showShort(R.string.Name_cannot_be_empty)
            }
            BleManager.isConnected() -> {
                // The name goes to the device as UTF-8 bytes under command "11". The success toast
                // and the local name update happen right after sending, without waiting for any
                // reply from the device.
                val nameBytes = name.toByteArray(Charsets.UTF_8)
                BleManager.sendCmd("11", nameBytes)
                ToastUtils.showShort("${getString(R.string.Name_modified_successfully)} $name")
                dataModel.deviceName.value = name
            }
            else -> {
                ToastUtils.showShort(R.string.Failed_to_modify_the_name_The_device_is_not_connected)
            }
        }
    }

    fun jumpToMoreActivity(context: Context) {
        context.launch(MoreActivity::class.java) {
            putExtra("firmwareVersion", dataModel.version.value)
            putExtra("chipType", dataModel.chipType.value)
        }
    }

    fun setSpatialAudioStatue(statue: String) {
        dataModel.spatialAudio.value = statue
        // The status string is turned into one byte by CRC8.hexToByte before sending, so callers
        // pass a hex string such as "01".
        BleManager.sendCmd("13", byteArrayOf(CRC8.hexToByte(statue)))
    }

    fun setNoiseReductionStatue(statue: String) {
        dataModel.noiseReduction.value = statue
        BleManager.sendCmd("12", byteArrayOf(CRC8.hexToByte(statue)))
    }

    fun setEarDetectionStatue(isChecked: Boolean) {
        dataModel.earDetection.value = isChecked
        // Booleans are sent as the byte from "01" for on and "00" for off, the same scheme as
        // setGameLowLatencyStatue.
        BleManager.sendCmd("15", byteArrayOf(CRC8.hexToByte(if (isChecked) "01" else "00")))
    }

    fun jumpToBalanceActivity(context: Context) {
        if (!BleManager.isConnected()) {
            ToastUtils.showShort(R.string.balance_open_fail)
            return
        }

        // The "== true" check treats a missing supportFunc or funcBo as unsupported, so the launch
        // is refused until the device has reported its features.
        if (dataModel.supportFunc.value?.funcBo?.isOpenBalance() == true) {
            MusicFuncBalanceBuss.launchMusicBalance(context)

        } else {
            ToastUtils.showShort(R.string.not_support_func)
        }
    }

    fun jumpToCustomActivity(context: Context) {
        if (!BleManager.isConnected()) {
            ToastUtils.showShort(R.string.balance_open_fail)
            return
        }

        if (dataModel.supportFunc.value?.funcBo?.isOpenNoiseReduction() == true) {
            context.launch(CustomActivity::class.java)
        } else {
            ToastUtils.showShort(getString(R.string.not_support_func))
        }
    }


    fun jumpToCustomCallActivity(context: Context) {
        if (!BleManager.isConnected()) {
            ToastUtils.showShort(R.string.balance_open_fail)
            return
        }

        if (dataModel.supportFunc.value?.funcBo?.isOpenUplinkCallBalancing() == true) {
            CallFuncBalanceBuss.launchCallBalance(context)
        } else {
            ToastUtils.showShort(getString(R.string.not_support_func))
        }
    }

    fun setGameLowLatencyStatue(isChecked: Boolean) {
        dataModel.gameLowLatency.value = isChecked
        BleManager.sendCmd("16", byteArrayOf(CRC8.hexToByte(if (isChecked) "01" else "00")))
    }

    fun registerDataReceiver(lifecycleOwner: LifecycleOwner) {
        dataModel.registerDataReceiver(lifecycleOwner)
    }

    fun connect() {
        // This ViewModel is the listener, so the result arrives through onSuccess or onFail below.
        BleManager.bleConnect(this)
        // The hasObservers guard stops repeated connect() calls from adding another permanent
        // observer each time.
        if (!dataModel.version.hasObservers()) {
            dataModel.version.observeForever { checkFirmwareUpgrade(it, dataModel.chipType.value) }
        }
        if (!dataModel.chipType.hasObservers()) {
            dataModel.chipType.observeForever { checkFirmwareUpgrade(dataModel.version.value, it) }
        }
    }

    private fun checkFirmwareUpgrade(version: String?, chipType: String?) {
        ULog.d(TAG, "version=$version chipType=$chipType")
        // Example: if the version reply arrives while chipType is still null, this returns without
        // setting the flag. When the chip type arrives, both values are present, so the check runs
        // once and later changes are ignored.
        if (version.isNullOrEmpty() || chipType.isNullOrEmpty() || isCheckUpgrade) {
            return
        }
        isCheckUpgrade = true
        FirmwareManager.checkUpgrade(version, chipType)
    }

    override fun onFail(errMsg: String, throwable: Throwable?) {
        super.onFail(errMsg, throwable)
        dataModel.deviceConnectStatue.value = false
    }

    override fun onSuccess(device: BluetoothDevice) {
        dataModel.deviceConnectStatue.value = true
        // BluetoothDevice.alias exists only from Android 11 (API R). Older versions fall back to
        // device.name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dataModel.deviceName.value = device.alias
        } else {
            dataModel.deviceName.value = device.name
        }
        dataModel.macAddress.value = device.address
        BleManager.sendXor()
        BleManager.sendCmd("05", null, 300)
        BleManager.sendCmdWithReceiver("01", object :DisposableMessageReceiver {
            override fun onReceived(oMessage: ByteArray, message: RestBean?) {
                ULog.d(TAG, "version=${message?.info}")
                // postValue queues the update to run on the main thread, and the observer added in
                // connect() then calls checkFirmwareUpgrade.
                dataModel.version.postValue(message?.info) // 查询固件版本号信息
            }
        }, 400)
        BleManager.sendCmdWithReceiver("02", object : DisposableMessageReceiver {
            override fun onReceived(oMessage: ByteArray, message: RestBean?) {
                ULog.d(TAG, "chipTpe=${message?.info}")
                // The chip type reply feeds the second observer from connect(), which completes
                // the pair needed for the upgrade check.
                dataModel.chipType.postValue(message?.info) //查询芯片类型
            }
        }, 500)
    }

    override fun onCleared() {
        super.onCleared()
        isCheckUpgrade = false
    }
}
