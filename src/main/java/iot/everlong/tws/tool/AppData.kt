/*
 * Stores values across launches as JSON strings in a private SharedPreferences file, written
 * asynchronously with apply(). getObject reads a key back and converts it with Gson into the
 * requested class.
 */
package iot.everlong.tws.tool

import android.content.Context
import com.google.gson.Gson

/** Values kept across launches: SharedPreferences holding each value as JSON. */
class AppData(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("app_data", Context.MODE_PRIVATE)
    private val gson = Gson()

    fun putObject(key: String, value: Any?) {
        prefs.edit().putString(key, gson.toJson(value)).apply()
    }

    fun <T> getObject(key: String, cls: Class<T>): T? {
        // A key that was never stored gives null; a key stored with a null value holds the JSON
        // "null", which also reads back as null.
        val json = prefs.getString(key, null) ?: return null
        return gson.fromJson(json, cls)
    }
}
