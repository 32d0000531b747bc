package iot.everlong.tws.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import iot.everlong.tws.R

/** Privacy consent prompt: a link to the policy, Agree and Disagree. */
class AlertDialogPrivacy(context: Context) : AppCompatDialog(context) {

    interface OnDialogButtonClickListener {
        fun onDialogButtonClick(isConfirm: Boolean)
        fun onDialogPrivacyClick()
    }

    private var listener: OnDialogButtonClickListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null)
        setContentView(view)
        // Only the buttons close it.
        setCancelable(false)
        view.findViewById<View>(R.id.privacyLinkTv)!!.setOnClickListener { listener?.onDialogPrivacyClick() }
        // Agree leaves dismissing to the listener; Disagree closes the dialog first.
        view.findViewById<View>(R.id.privacyAgreeBtn)!!.setOnClickListener { listener?.onDialogButtonClick(true) }
        view.findViewById<View>(R.id.privacyDisagreeBtn)!!.setOnClickListener {
            dismiss()
            listener?.onDialogButtonClick(false)
        }
    }

    fun setOnDialogClickListener(listener: OnDialogButtonClickListener) {
        this.listener = listener
    }
}
