/*
 * Network and frame helpers. createApiService builds a new Retrofit ApiService, with its own
 * OkHttpClient, Gson conversion and RxJava 3 adapters, on every call. byteArray2Data checks and
 * decodes an earbud frame into a RestBean. getTodayStr formats the current date as a four-digit
 * year, month and day separated by dashes.
 */
package iot.everlong.tws.tool

import iot.everlong.tws.BuildConfig
import iot.everlong.tws.api.ApiService
import iot.everlong.tws.bean.RestBean
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object OkhttpTool {

    /**
     * The base URL is read on every call: System property "tws.baseUrl", else BuildConfig.BASE_URL.
     */
    @JvmStatic
    fun createApiService(): ApiService = Retrofit.Builder()
        .baseUrl(System.getProperty("tws.baseUrl") ?: BuildConfig.BASE_URL)
        .client(OkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(ApiService::class.java)

    /** Parses an earbuds frame [cmd][len][payload][crc8]; null when short or the CRC is wrong. */
    @JvmStatic
    fun byteArray2Data(frame: ByteArray): RestBean? {
        if (frame.size < 3) return null
        // The length byte is read unsigned, so 0x80 means 128. A frame with length 2 must be at
        // least 5 bytes long, and the CRC of bytes 0 to 3 must equal byte 4.
        val len = frame[1].toInt() and 0xFF
        if (frame.size < len + 3 || CRC8.crc8(frame, len + 2) != frame[len + 2]) return null
        val payload = XORCrypto.crypt(frame.copyOfRange(2, len + 2))
        // The command becomes a two-digit lowercase hex string, such as "05" for 0x05, which
        // receivers match in their command lists. A payload that decodes to an empty string gives
        // a null text, and the raw payload bytes are kept as well.
        return RestBean("%02x".format(frame[0]), String(payload, Charsets.UTF_8).ifEmpty { null }, payload)
    }

    @JvmStatic
    fun getTodayStr(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
}
