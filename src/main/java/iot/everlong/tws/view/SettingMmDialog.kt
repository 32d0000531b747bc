/*
 * Shows a titled dialog with one text field. OK passes the dialog and the typed text to the
 * listener, which checks the text and dismisses when it chooses. Cancel just dismisses, without
 * calling the listener.
 */
package iot.everlong.tws.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import iot.everlong.tws.R

/** Password prompt; OK hands the typed text to [listener], which decides whether to dismiss. */
class SettingMmDialog(
    context: Context,
    title: String,
    themeResId: Int,
    private val listener: OnPasswordListener
) : Dialog(context, themeResId) {

    interface OnPasswordListener {
        fun onPassword(dialog: SettingMmDialog, password: String)
    }

    init {
        setContentView(R.layout.dialog_setting_password)
        findViewById<TextView>(R.id.titleTv)!!.text = title
        val passwordEt = findViewById<EditText>(R.id.passwordEt)!!
        findViewById<View>(R.id.okBtn)!!.setOnClickListener {
            // The text is passed exactly as typed, whether empty or not.
            listener.onPassword(this, passwordEt.text.toString())
        }
        findViewById<View>(R.id.cancelBtn)!!.setOnClickListener { dismiss() }
    }
}
