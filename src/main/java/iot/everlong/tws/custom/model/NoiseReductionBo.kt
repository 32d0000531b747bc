package iot.everlong.tws.custom.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Reply of command 41 (48 bytes, little-endian): the saved values, then the device limits.
 */
class NoiseReductionBo : NoiseReductionBaseBo() {
    var fadeInFadeOutMinTime: Short = 0
    var fadeInFadeOutMaxTime: Short = 0
    var fadeInFadeOutDefaultTime: Short = 0
    var noiseGainMin: Int = 0
    var noiseGainMax: Int = 0
    var noiseGainDefault: Int = 0
    var thoroughGainMin: Int = 0
    var thoroughGainMax: Int = 0
    var thoroughGainDefault: Int = 0

    companion object {
        private const val SIZE = 48

        /** All zeros when the data is null or shorter than 48 bytes. */
        fun createFromByteArray(data: ByteArray?): NoiseReductionBo {
            val bo = NoiseReductionBo()
            if (data == null || data.size < SIZE) return bo
            val b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
            return bo.apply {
                fadeInFadeOutTime = b.short
                noiseLeftGain = b.int
                noiseRightGain = b.int
                thoroughLeftGain = b.int
                thoroughRightGain = b.int
                fadeInFadeOutMinTime = b.short
                fadeInFadeOutMaxTime = b.short
                fadeInFadeOutDefaultTime = b.short
                noiseGainMin = b.int
                noiseGainMax = b.int
                noiseGainDefault = b.int
                thoroughGainMin = b.int
                thoroughGainMax = b.int
                thoroughGainDefault = b.int
            }
        }
    }
}
