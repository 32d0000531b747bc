/*
 * Persists a user-chosen Locale as JSON in private SharedPreferences and applies it to a context's
 * resource configuration. updateLocale writes only when the requested locale differs from the
 * current one, and getLocale returns the stored locale only while its language still matches the
 * configuration's current language, falling back to the current locale otherwise.
 */
package iot.everlong.tws.tool

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import java.util.Locale

/**
 * 更新语言类型
 */
object LanguageUtil {
    private const val LOCALE_SP = "LOCALE_SP"
    private const val LOCALE_SP_KEY = "LOCALE_SP_KEY"

    @JvmStatic
    fun getLocale(context: Context): Locale {
        val string = context.getSharedPreferences(LOCALE_SP, Context.MODE_PRIVATE).getString(LOCALE_SP_KEY, "")
        if (string.isNullOrEmpty()) {
            return getCurrentLocale(context)
        } else {
            val locale = Gson().fromJson(string, Locale::class.java)
            // A stored region variant such as zh_TW is kept only while the current configuration
            // is also Chinese; a different language wins.
            if (locale.language != getCurrentLocale(context).language) return getCurrentLocale(context)
            return locale
        }
    }

    private fun setLocale(
        pContext: Context,
        pUserLocale: Locale?
    ) {
        val editor = pContext.getSharedPreferences(LOCALE_SP, Context.MODE_PRIVATE).edit()
        editor.putString(LOCALE_SP_KEY, Gson().toJson(pUserLocale))
        editor.apply()
    }

    @JvmStatic
    fun updateLocale(context: Context, locale: Locale?): Boolean {
        if (needUpdateLocale(context, locale)) {
            val resources = context.resources
            val configuration = resources.configuration
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
            setLocale(context, locale)
            return true
        }
        return false
    }
    private fun needUpdateLocale(pContext: Context, newUserLocale: Locale?): Boolean {
        // Compares full Locale equality, so a change of country alone still triggers an update.
        return newUserLocale != null && getCurrentLocale(pContext) != newUserLocale
    }

    private fun getCurrentLocale(context: Context): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales.get(0)
        } else {
            context.resources.configuration.locale
        }
    }
}
