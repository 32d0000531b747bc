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

    class ChildData(
        override var type: Int,
        override var frequency: Float,
        override var qValue: Float,
        override var gainValue: Float
    ) : Balance.ChildData

    companion object {
        private const val HEAD = 5
        private const val BAND = 13

        /** Never null: null or short input gives an empty set. */
        fun createFromByteArray(byteArray: ByteArray?): CallBalance {
            if (byteArray == null || byteArray.size < HEAD) return CallBalance()
            val buf = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)
            val num = buf.get().toInt() and 0xff
            val gain = buf.float
            val bands = List(minOf(num, buf.remaining() / BAND)) {
                ChildData(buf.get().toInt() and 0xff, buf.float, buf.float, buf.float)
            }
            return CallBalance(bands.size, gain, bands)
        }

        /** Writes oDataList, so the bands dataList filters out are kept. */
        fun toByteArray(balance: CallBalance): ByteArray {
            val bands = balance.oDataList.orEmpty()
            val buf = ByteBuffer.allocate(HEAD + bands.size * BAND).order(ByteOrder.LITTLE_ENDIAN)
            buf.put(bands.size.toByte()).putFloat(balance.gain)
            bands.forEach { buf.put(it.type.toByte()).putFloat(it.frequency).putFloat(it.qValue).putFloat(it.gainValue) }
            return buf.array()
        }
    }
}
