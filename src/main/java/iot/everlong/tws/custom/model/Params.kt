package iot.everlong.tws.custom.model

/**
 * One gain set as the screen shows it: min/max in dB, default raw (512 = 0 dB), left/right in dB.
 */
open class Params {
    var min: Int = 0
    var max: Int = 0
    var default: Int = 0
    var leftGain: Float = 0f
    var rightGain: Float = 0f
}

class NoiseParams : Params()

class ThoroughParams : Params()
