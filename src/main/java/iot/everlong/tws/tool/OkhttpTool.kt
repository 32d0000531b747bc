package iot.everlong.tws.tool

import iot.everlong.tws.BuildConfig
import iot.everlong.tws.api.ApiService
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

    @JvmStatic
    fun getTodayStr(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
}
