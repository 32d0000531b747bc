package iot.everlong.tws.balancer.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Music equaliser set, little-endian: num u8, leftGain f32, rightGain f32, then num bands of 13
 * bytes (type u8, frequency f32, q f32, gain f32). gain is the left gain.
 */
class MusicBalance(
    override var num: Int,
    override var gain: Float,
    private val rightGain: Float,
    override var oDataList: List<Balance.ChildData>?
) : Balance {

    override var dataList: List<Balance.ChildData>? = null

    fun setLeftGain(gain: Float) {
        this.gain = gain
    }

    class ChildData(
        override var type: Int,
        override var frequency: Float,
        override var qValue: Float,
        override var gainValue: Float
    ) : Balance.ChildData

    companion object {
        private const val HEAD = 9
        private const val BAND = 13

        /** Null for null or short input. */
        fun createFromBytes(bytes: ByteArray?): MusicBalance? {
            if (bytes == null || bytes.size < HEAD) return null
            val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            val num = buf.get().toInt() and 0xff
            val leftGain = buf.float
            val rightGain = buf.float
            val bands = List(minOf(num, buf.remaining() / BAND)) {
                ChildData(buf.get().toInt() and 0xff, buf.float, buf.float, buf.float)
            }
            return MusicBalance(bands.size, leftGain, rightGain, bands)
        }

        fun toBytes(balance: MusicBalance): ByteArray {
            val bands = balance.oDataList.orEmpty()
            val buf = ByteBuffer.allocate(HEAD + bands.size * BAND).order(ByteOrder.LITTLE_ENDIAN)
            buf.put(bands.size.toByte()).putFloat(balance.gain).putFloat(balance.rightGain)
            bands.forEach { buf.put(it.type.toByte()).putFloat(it.frequency).putFloat(it.qValue).putFloat(it.gainValue) }
            return buf.array()
        }
    }
}
