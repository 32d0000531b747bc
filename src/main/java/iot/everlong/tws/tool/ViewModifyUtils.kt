package iot.everlong.tws.tool

import android.content.res.Resources
import android.view.View

object ViewModifyUtils {

    /** Design size in dp to pixels, by the display density. */
    fun getAdapterSize(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun setPaddingTop(view: View, topDp: Int) {
        view.setPadding(view.paddingLeft, getAdapterSize(topDp), view.paddingRight, view.paddingBottom)
    }

    /** Sets the given sides (dp); null keeps that side's padding. */
    fun setPadding(view: View, leftDp: Int? = null, rightDp: Int? = null) {
        view.setPadding(
            leftDp?.let { getAdapterSize(it) } ?: view.paddingLeft,
            view.paddingTop,
            rightDp?.let { getAdapterSize(it) } ?: view.paddingRight,
            view.paddingBottom
        )
    }
}
