/*
 * Drops a settings menu under the anchor view, with one row for each fixed FinalData label. The
 * rows are built once at construction. show stores the callback and opens the popup. A row click
 * passes that row's label to the callback and then closes the popup, so callers tell rows apart by
 * their text.
 */
package iot.everlong.tws.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import iot.everlong.tws.R
import iot.everlong.tws.tool.FinalData

/** Settings menu dropped under [anchor]: one row per FinalData entry. */
class ContactsFilterPop(activity: Activity, private val anchor: View) : PopupWindow(
    LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT, true
) {
    private var callback: ((String) -> Unit)? = null

    init {
        // Padding of 12 dp in pixels, e.g. 24 px at a density of 2.0.
        val pad = (12 * activity.resources.displayMetrics.density).toInt()
        (contentView as LinearLayout).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.more_pop_bg)
            listOf(
                FinalData.factoryMode, FinalData.channelMode, FinalData.upgrade,
                FinalData.availableFirmware, FinalData.modifyBrandName
            ).forEach { item ->
                addView(TextView(activity).apply {
                    text = item
                    textSize = 16f
                    setTextColor(Color.BLACK)
                    setPadding(pad, pad, pad, pad)
                    setOnClickListener {
                        // Until show has run, the callback is null and a click only closes the
                        // menu.
                        callback?.invoke(item)
                        dismiss()
                    }
                })
            }
        }
        isOutsideTouchable = true
        // A background drawable is set so the window has one; it is transparent so only the list's
        // own background is seen.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun show(callback: (String) -> Unit) {
        this.callback = callback
        showAsDropDown(anchor)
    }
}
