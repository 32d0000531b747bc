package iot.everlong.tws.balancer.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Call (uplink) equaliser set, little-endian: num u8, gain f32, then num bands of 13 bytes
 * (type u8, frequency f32, q f32, gain f32).
 */
class CallBalance(
    override var num: Int = 0,
    override var gain: Float = 0f,
    override var oDataList: List<Balance.ChildData>? = emptyList()
) : Balance {

    override var dataList: List<Balance.ChildData>? = null

    companion object {
        private const val HEAD = 5

        /** Never null: null or short input gives an empty set. */
        fun createFromByteArray(byteArray: ByteArray?): CallBalance {
            if (byteArray == null || byteArray.size < HEAD) return CallBalance()
            val buf = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)
            val num = buf.get().toInt() and 0xff
            val gain = buf.float
            val bands = BalanceBand.read(buf, num)
            return CallBalance(bands.size, gain, bands)
        }

        /** Writes oDataList, so the bands dataList filters out are kept. */
        fun toByteArray(balance: CallBalance): ByteArray =
            BalanceBand.write(4, balance.oDataList.orEmpty()) { putFloat(balance.gain) }
    }
}
