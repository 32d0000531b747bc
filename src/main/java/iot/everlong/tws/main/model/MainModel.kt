/*
 * Holds the earbud state shown on the main screen as LiveData fields, plus a receiver for status
 * command "05" that fills several of them. registerDataReceiver adds that receiver and ties its
 * removal to the owner's ON_DESTROY event. Each status payload is split byte by byte into battery
 * levels, mode strings, on/off flags and a support bitmask.
 */
package iot.everlong.tws.main.model

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import iot.everlong.tws.bean.RestBean
import iot.everlong.tws.tool.MessageReceiver
import iot.everlong.tws.tool.MessageReceiverUtils

/** Which optional functions the earbuds support (support flags of the 05 status). */
class FuncBo(private val flags: Int) {
    /**
     * Each check tests one bit of the support byte; flags 0x05 gives balance true, noise reduction
     * false and uplink call balancing true.
     */
    fun isOpenBalance() = (flags and 0x01) != 0
    fun isOpenNoiseReduction() = (flags and 0x02) != 0
    fun isOpenUplinkCallBalancing() = (flags and 0x04) != 0
}

class SupportFunc(flags: Int) {
    /**
     * Built once per status message, so a new SupportFunc object is posted even when the flags
     * have not changed.
     */
    val funcBo = FuncBo(flags)
}

class MainModel {
    val deviceName: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val macAddress: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val version: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val chipType: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val deviceConnectStatue: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /** Two-digit hex strings, e.g. "01". */
    val spatialAudio: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val noiseReduction: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val earDetection: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val gameLowLatency: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val leftBattery: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val rightBattery: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val caseBattery: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val supportFunc: MutableLiveData<SupportFunc> by lazy { MutableLiveData<SupportFunc>() }

    /** Status (05) payload: left, right, case battery, noise mode, spatial audio, ear detection, game, support flags. */
    private val statusReceiver = object : MessageReceiver {
        override fun getCmdList() = arrayListOf("05")

        override fun onReceived(oMessage: ByteArray, message: RestBean?) {
            // A message with no payload is ignored. So is a payload shorter than the eight bytes
            // read below, and in both cases no field is updated.
            val data = message?.byteData ?: return
            if (data.size < 8) {
                return
            }
            // Called off the main thread, hence postValue.
            leftBattery.postValue(data[0].toInt())
            rightBattery.postValue(data[1].toInt())
            caseBattery.postValue(data[2].toInt())
            // A Byte formats as exactly two lowercase hex digits, for example 0x02 becomes "02"
            // and 0xff becomes "ff", which is the form MainActivity's check boxes compare against.
            noiseReduction.postValue("%02x".format(data[3]))
            spatialAudio.postValue("%02x".format(data[4]))
            // Any non-zero byte counts as on, so 0x01 and 0x7f both give true.
            earDetection.postValue(data[5].toInt() != 0)
            gameLowLatency.postValue(data[6].toInt() != 0)
            supportFunc.postValue(SupportFunc(data[7].toInt()))
        }
    }

    fun registerDataReceiver(lifecycleOwner: LifecycleOwner) {
        MessageReceiverUtils.registerReceiver(statusReceiver)
        // The observer removes the receiver at the owner's ON_DESTROY event. Each call registers
        // the same receiver object again and adds another observer.
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                MessageReceiverUtils.unregisterReceiver(statusReceiver)
            }
        })
    }
}
