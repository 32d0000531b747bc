package iot.everlong.tws.tool

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import iot.everlong.tws.R

object StatusBarUtil {

    /** Plain status bar in the theme's dark primary colour. */
    @JvmStatic
    fun setStatusBar(activity: Activity) {
        activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.colorPrimaryDark)
    }

    /** Dark icons on a light status bar / navigation bar when the flag is true, light icons otherwise. */
    @JvmStatic
    fun setLightStatusBar(activity: Activity, lightStatusBar: Boolean, lightNavigationBar: Boolean) {
        val decorView = activity.window.decorView
        var flags = decorView.systemUiVisibility
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags.withFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, lightStatusBar)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags = flags.withFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, lightNavigationBar)
        }
        decorView.systemUiVisibility = flags
    }

    private fun Int.withFlag(flag: Int, on: Boolean) = if (on) this or flag else this and flag.inv()
}
