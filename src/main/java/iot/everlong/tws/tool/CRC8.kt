package iot.everlong.tws.tool

/** CRC-8 (poly 0x07, init 0x00) of the earbuds frames, and hex helpers. */
object CRC8 {

    /** "01" -> 0x01, "1a" -> 0x1a. */
    @JvmStatic
    fun hexToByte(hex: String): Byte = hex.toInt(16).toByte()

    @JvmStatic
    fun crc8(data: ByteArray, length: Int = data.size): Byte {
        var crc = 0
        for (i in 0 until length) {
            crc = crc xor (data[i].toInt() and 0xFF)
            repeat(8) {
                crc = if (crc and 0x80 != 0) (crc shl 1) xor 0x07 else crc shl 1
            }
            crc = crc and 0xFF
        }
        return crc.toByte()
    }
}
