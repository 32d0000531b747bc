package iot.everlong.tws.tool

import java.security.SecureRandom

/** The XOR key of the earbuds link; payloads are XOR-ed only once sendXor has handed it over. */
object XORCrypto {
    const val KEY_SIZE = 8

    var key: ByteArray = ByteArray(KEY_SIZE)
        private set

    /** True once the earbuds have been sent the key on the current connection. */
    @Volatile
    var handedOver = false

    @JvmStatic
    fun makeRandomKey() {
        key = ByteArray(KEY_SIZE).also { SecureRandom().nextBytes(it) }
    }

    /** XORs data with the key when it is in use, else returns a copy. */
    fun crypt(data: ByteArray): ByteArray {
        if (!handedOver) return data.copyOf()
        return ByteArray(data.size) { (data[it].toInt() xor key[it % key.size].toInt()).toByte() }
    }
}
