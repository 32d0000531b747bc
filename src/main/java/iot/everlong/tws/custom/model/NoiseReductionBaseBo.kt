package iot.everlong.tws.custom.model

/**
 * Payload of command 42 (18 bytes): toBytesArray writes these fields in declaration order, so keep it.
 * Gains are raw, 512 = 0 dB.
 */
open class NoiseReductionBaseBo {
    var fadeInFadeOutTime: Short = 0
    var noiseLeftGain: Int = 0
    var noiseRightGain: Int = 0
    var thoroughLeftGain: Int = 0
    var thoroughRightGain: Int = 0
}
