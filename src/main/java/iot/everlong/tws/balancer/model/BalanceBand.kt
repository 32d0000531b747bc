package iot.everlong.tws.balancer.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** One equaliser band of the music and call sets: 13 bytes, type u8, frequency f32, q f32, gain f32. */
class BalanceBand(
    override var type: Int,
    override var frequency: Float,
    override var qValue: Float,
    override var gainValue: Float
) : Balance.ChildData {

    companion object {
        private const val SIZE = 13

        /** Up to num bands, as many as the buffer holds. */
        fun read(buf: ByteBuffer, num: Int): List<Balance.ChildData> = List(minOf(num, buf.remaining() / SIZE)) {
            BalanceBand(buf.get().toInt() and 0xff, buf.float, buf.float, buf.float)
        }

        /** A little-endian set: its count byte, [head] (the gains), then the bands. */
        fun write(headSize: Int, bands: List<Balance.ChildData>, head: ByteBuffer.() -> Unit): ByteArray {
            val buf = ByteBuffer.allocate(1 + headSize + bands.size * SIZE).order(ByteOrder.LITTLE_ENDIAN)
            buf.put(bands.size.toByte()).head()
            bands.forEach { buf.put(it.type.toByte()).putFloat(it.frequency).putFloat(it.qValue).putFloat(it.gainValue) }
            return buf.array()
        }
    }
}
