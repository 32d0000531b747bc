package iot.everlong.tws.tool

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object OkhttpTool {

    @JvmStatic
    fun getTodayStr(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
}
