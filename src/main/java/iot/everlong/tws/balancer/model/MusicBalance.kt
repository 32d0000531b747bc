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

    companion object {
        private const val HEAD = 9

        /** Null for null or short input. */
        fun createFromBytes(bytes: ByteArray?): MusicBalance? {
            if (bytes == null || bytes.size < HEAD) return null
            val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            val num = buf.get().toInt() and 0xff
            val leftGain = buf.float
            val rightGain = buf.float
            val bands = BalanceBand.read(buf, num)
            return MusicBalance(bands.size, leftGain, rightGain, bands)
        }

        fun toBytes(balance: MusicBalance): ByteArray =
            BalanceBand.write(8, balance.oDataList.orEmpty()) { putFloat(balance.gain).putFloat(balance.rightGain) }
    }
}
