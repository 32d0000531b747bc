/*
 * Loads noise-reduction settings from the earbuds over BLE, shows them as LiveData for two tabs,
 * and writes edited values back. requestDefaultInfo sends command "41" under a timeout. The reply
 * is parsed into NoiseReductionBo, and its raw gains are converted to dB into noiseParams and
 * thoroughParams. setSelectedTab points params at one of those two objects, and the seek bar and
 * ear-control listeners edit that state. Each edit then calls setNoiseReductionData, which
 * converts dB back to raw values and sends command "42". The reply arrives through postValue, so
 * setSelectedTab and the listeners only see data after it has been delivered; until then params is
 * null.
 */
package iot.everlong.tws.custom

import android.app.Activity
import android.widget.SeekBar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.wandersnail.commons.util.ToastUtils
import com.utopia.android.ulog.ULog
import iot.everlong.tws.R
import iot.everlong.tws.bean.RestBean
import iot.everlong.tws.ble.BleManager
import iot.everlong.tws.custom.model.NoiseParams
import iot.everlong.tws.custom.model.NoiseReductionBaseBo
import iot.everlong.tws.custom.model.NoiseReductionBo
import iot.everlong.tws.custom.model.Params
import iot.everlong.tws.custom.model.ThoroughParams
import iot.everlong.tws.custom.view.CircleControlView
import iot.everlong.tws.dialog.HintDialog
import iot.everlong.tws.tool.DisposableMessageReceiver
import iot.everlong.tws.tool.ThreadPoolUtils
import iot.everlong.tws.tool.getString
import unnamed.toBytesArray
import kotlin.math.log10
import kotlin.math.pow

/**
 *用户自定义viewModel
 *
 */
class CustomViewModel : ViewModel() {

    /**
     * Tab titles, filled only when setTabDataList is called.
     */
    val noiseTabList: MutableLiveData<ArrayList<String>> by lazy { MutableLiveData<ArrayList<String>>() }
    /**
     * Fade time in the device's units: the seek bar progress plus the device's minimum fade time.
     */
    val fadeInFadeOut: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    private val tabDataList: ArrayList<String> by lazy {
        arrayListOf(getString(R.string.noise_gain), getString(R.string.thorough_gain))
    }
    /**
     * Last parsed "41" reply; the later fade minimum and default lookups read it.
     */
    val noiseReduction: MutableLiveData<NoiseReductionBo> by lazy { MutableLiveData<NoiseReductionBo>() }
    /**
     * Noise-tab limits and default as raw device values, with the left and right gains in dB.
     */
    private val noiseParams: MutableLiveData<NoiseParams> by lazy { MutableLiveData<NoiseParams>() }
    private val thoroughParams: MutableLiveData<ThoroughParams> by lazy { MutableLiveData<ThoroughParams>() }
    /**
     * The selected tab's object, which is the same instance as noiseParams or thoroughParams.
     * Whether it is NoiseParams decides which group reset and edits apply to.
     */
    val params: MutableLiveData<Params> by lazy { MutableLiveData<Params>()  }
    companion object {
        /**
         * Milliseconds allowed for the "41" reply before the failure toast.
         */
        private const val TASK_TIME = 5000L
        private const val TASK_NAME = "taskName"
    }

    /**
     * The dialog stays up until the reply or the timeout dismisses it.
     */
    fun requestDefaultInfo(context: Activity) {
        HintDialog.show(context)
        gainNoiseReductionData()
    }


    private fun gainNoiseReductionData() {
        // The timeout is registered before the command is sent, so a reply that never arrives
        // still closes the dialog and shows the failure toast.
        ThreadPoolUtils.checkTimeout(TASK_NAME, {
            HintDialog.dismiss()
            ToastUtils.showShort(R.string.balance_load_data_fail)
        }, TASK_TIME)
        BleManager.sendCmdWithReceiver("41", object : DisposableMessageReceiver {
            override fun onReceived(oMessage: ByteArray, message: RestBean?) {
                HintDialog.dismiss()
                // Cancels the pending timeout so the failure toast does not follow a successful
                // load.
                ThreadPoolUtils.removeTimeoutTask(TASK_NAME, TASK_TIME)
                val bo = NoiseReductionBo.createFromByteArray(message?.byteData)
                fadeInFadeOut.postValue(bo.fadeInFadeOutTime.toInt())
                noiseParams.postValue(NoiseParams().apply {
                    max = bo.noiseGainMax
                    min = bo.noiseGainMin
                    default = bo.noiseGainDefault
                    // Raw gains become dB through toDb, so a raw 512 shows as 0 dB.
                    leftGain = toDb(bo.noiseLeftGain)
                    rightGain = toDb(bo.noiseRightGain)
                    ULog.d("=======test====", "get default=${default} leftGain=${leftGain} noiseLeftGain=${bo.noiseLeftGain} rightGain=${rightGain} noiseRightGain=${bo.noiseRightGain}")
                })
                thoroughParams.postValue(ThoroughParams().apply {
                    max = bo.thoroughGainMax
                    min = bo.thoroughGainMin
                    default = bo.thoroughGainDefault
                    leftGain = toDb(bo.thoroughLeftGain)
                    rightGain = toDb(bo.thoroughRightGain)
                })
                noiseReduction.postValue(bo)
            }
        })
    }

    fun setTabDataList() {
        noiseTabList.value = tabDataList
    }

    /**
     * Always sends both gain groups and the fade time. With isDefault, only the selected tab's
     * gains are replaced by its raw default, sent without dB conversion. For example, on the
     * thorough tab the noise gains are still converted from their current dB values.
     */
    fun setNoiseReductionData(isDefault: Boolean = false) {
        val isNoiseParams = params.value is NoiseParams
        val bo = NoiseReductionBaseBo().apply {
            fadeInFadeOutTime = if (isDefault) {
                // A missing reply or missing default time falls back to 0.
                noiseReduction.value?.fadeInFadeOutDefaultTime.getValueNotNull(0.toShort())
            } else {
                fadeInFadeOut.value.getValueNotNull(0).toShort()
            }
            noiseLeftGain = if (isDefault && isNoiseParams) noiseParams.value?.default ?: 0 else toNormal(
                noiseParams.value?.leftGain
            )
            noiseRightGain = if (isDefault && isNoiseParams) noiseParams.value?.default ?: 0 else toNormal(
                noiseParams.value?.rightGain
            )
            thoroughLeftGain = if (isDefault && !isNoiseParams) thoroughParams.value?.default ?: 0 else toNormal(
                thoroughParams.value?.leftGain
            )
            thoroughRightGain = if (isDefault && !isNoiseParams) thoroughParams.value?.default ?: 0 else toNormal(
                thoroughParams.value?.rightGain
            )
            ULog.d(
                "======test=====",
                "set noiseLeftGain=${noiseLeftGain} noiseRightGain=${noiseRightGain}"
            )
        }
        // Serialises the payload as NoiseReductionBaseBo and sends it with command "42".
        setCustomData("42", bo, NoiseReductionBaseBo::class.java)
    }

    /**
     * 设置淡入淡出时间滑条
     *
     * @param seekBar
     */
    fun setFadeInFadeOut(seekBar: SeekBar) {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Stores in the bar's tag whether the latest change came from the user.
                seekBar?.tag = fromUser
                if (fromUser) {
                    // Example: with a minimum of 10 and progress 5, the stored fade time is 15.
                    fadeInFadeOut.value = (progress + noiseReduction.value?.fadeInFadeOutMinTime.getValueNotNull(0.toShort())).toInt()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Sends once when the user releases the bar, not on every progress step.
                setNoiseReductionData()
            }

        })
    }

    fun setSelectedTab(position: Int) {
        // Position 0 selects the noise tab; any other position selects the thorough tab.
        params.value = if (position == 0) noiseParams.value else  thoroughParams.value
    }

    /**
     * 设置用户自定义内容数据
     *
     * @param cmd
     * @param data
     * @param cls
     * @param childClsList
     * @param T
     */
    private fun <T> setCustomData(
        cmd: String,
        data: T,
        cls: Class<T>,
        vararg childClsList: Class<*>
    ) {
        // A null or empty serialisation closes the dialog with a toast and sends nothing.
        val bs = data.toBytesArray(cls, *childClsList)
        if (bs.isNullOrEmpty()) {
            HintDialog.dismiss()
            ToastUtils.showShort(getString(R.string.data_empty_fail))
            return
        }
        // The reply only closes the dialog; its content is not read.
        BleManager.sendCmdWithReceiver(cmd, bs, object : DisposableMessageReceiver {
            override fun onReceived(oMessage: ByteArray, message: RestBean?) {
                HintDialog.dismiss()
            }
        })
    }

    /**
     * Resets the fade time and both ears of the selected tab to their defaults, reassigns params
     * so observers redraw, then sends with isDefault set.
     */
    fun reverseDefaultData() {
        fadeInFadeOut.value = noiseReduction.value?.fadeInFadeOutDefaultTime.getValueNotNull(0.toShort()).toInt()
        if (params.value is NoiseParams) {
            // The default is kept raw, so it is converted to dB for display. The send path uses
            // the raw default directly instead of converting it back.
            val defaultVal = toDb(noiseParams.value?.default)
            noiseParams.value?.apply {
                leftGain = defaultVal
                rightGain = defaultVal
            }
            params.value = noiseParams.value
        } else {
            val defaultVal = toDb(thoroughParams.value?.default)
            thoroughParams.value?.apply {
                leftGain = defaultVal
                rightGain = defaultVal
            }
            params.value = thoroughParams.value
        }
        setNoiseReductionData(true)
    }

    /**
     * 设置左耳右耳滑条
     *
     * @param leftEarView
     * @param rightEarView
     */
    fun setLeftRightEarChangeListener(leftEarView: CircleControlView, rightEarView: CircleControlView) {
        leftEarView.setOnValueChangeListener(object : CircleControlView.OnValueChangeListener {
            override fun onValueChange(value: Float) {
                // The left ear passes isLeft true; the right ear relies on the false default.
                setParamValue(params.value, value, true)
            }
        })
        rightEarView.setOnValueChangeListener(object : CircleControlView.OnValueChangeListener {
            override fun onValueChange(value: Float) {
                setParamValue(params.value, value)
            }
        })
    }

    /**
     * Any params that is not NoiseParams, including null, updates the thorough group. The same
     * object is reassigned so observers fire, and every value change sends "42".
     */
    internal  fun setParamValue(params: Params?, value: Float, isLeft: Boolean = false) {
        if (params is NoiseParams) {
            noiseParams.value = noiseParams.value?.apply {
                if (isLeft) {
                    leftGain = value
                } else {
                    rightGain = value
                }
            }
        } else {
            thoroughParams.value = thoroughParams.value?.apply {
                if (isLeft) {
                    leftGain = value
                } else {
                    rightGain = value
                }
            }
        }
        setNoiseReductionData()
    }

    private fun toDb(value: Int?): Float {
        if (value == null) return 0f
        // 20·log10(v/512), with 512 as 0 dB. A value of 256 gives about -6.02 dB and 1024 about
        // +6.02 dB; a value of 0 gives negative infinity.
        return (20 * log10(value/512.0)).toFloat()
    }

    private fun toNormal(value: Float?): Int {
        value ?: return 0
        // Inverse of toDb, so 0 dB gives 512. toInt truncates toward zero rather than rounding.
        return (512 * 10.0.pow(value/20.0)).toInt()
    }

    /**
     * Returns the receiver, or default when the receiver is null.
     */
    private fun <T> T?.getValueNotNull(default: T): T {
        return this ?: default
    }
}
