/*
 * Keeps one full-screen hint dialog in the companion object; it is created for an activity and
 * reused while that same activity asks again. show replaces the instance when the activity
 * differs, then sets the hint text and displays it. The dismiss overloads hide it and, depending
 * on the overload, drop the reference. Each new dialog registers a lifecycle observer on a
 * ComponentActivity, so destroying that activity dismisses the dialog and unregisters the
 * observer.
 */
package iot.everlong.tws.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import android.view.View
import iot.everlong.tws.R
import iot.everlong.tws.databinding.DialogHintBinding
import iot.everlong.tws.tool.getActivity
import iot.everlong.tws.tool.getString

class HintDialog(private val activity: Activity) :
    Dialog(activity, R.style.loading_dialog) {
    class CheckLifecycleObserver : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(owner: LifecycleOwner) {
            // This resolves to the observer overload, so destroying the activity that holds the
            // shared dialog dismisses it and clears the reference.
            if (mHintDialog?.activity == owner) dismiss(this)
        }
    }

    companion object {
        /**
         * Volatile because show reads it outside the lock before the locked second check.
         */
        @Volatile
        private var mHintDialog: HintDialog? = null

        @JvmStatic
        fun show(context: Activity, hint: String? = null) {
            // Any visible dialog is hidden first, whether or not it will be reused.
            mHintDialog?.dismiss()
            if (mHintDialog == null || mHintDialog?.activity != context) {
                synchronized(HintDialog::class.java) {
                    // Checked again inside the lock so that two callers for a new activity do not
                    // each create a dialog.
                    if (mHintDialog == null || mHintDialog?.activity != context) {
                        mHintDialog = HintDialog(context)
                    }
                }
            }

            mHintDialog?.apply {
                show(hint)
            }
        }

        @JvmStatic
        fun show(target: View, hint: String?) {
            // Returns without showing anything when no activity is found for the view.
            show(target.getActivity() ?: return, hint)
        }

        @JvmStatic
        fun dismiss(isDestroy: Boolean = false) {
            synchronized(HintDialog::class.java) {
                if (mHintDialog?.isShowing == true) {
                    mHintDialog?.dismiss()
                }
                // Without isDestroy the instance is kept, so the next show for the same activity
                // reuses it.
                if (isDestroy) {
                    mHintDialog = null
                }
            }
        }

        @JvmStatic
        fun dismiss(lifecycleObserver: LifecycleObserver) {
            synchronized(HintDialog::class.java) {
                if (mHintDialog?.isShowing == true) {
                    mHintDialog?.dismiss()
                }
                (mHintDialog?.activity as? ComponentActivity)?.let {
                    it.lifecycle.removeObserver(lifecycleObserver)
                }
                // Unlike the boolean overload, this always clears the reference.
                mHintDialog = null
            }

        }
    }

    private val mViewHolder: DialogHintBinding by lazy {
        DialogHintBinding.inflate(LayoutInflater.from(context))
    }

    init {
        setContentView(mViewHolder.root)
        setCancelable(true)
        // A back press can cancel it, but touches outside the content cannot.
        setCanceledOnTouchOutside(false)
        window?.setAttributes(window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        })
        // Other Activity types get no observer, so the dialog is not dismissed automatically when
        // they are destroyed.
        if (activity is ComponentActivity) {
            activity.lifecycle.addObserver(CheckLifecycleObserver())
        }
    }


    fun show(hint: String?) {
        mViewHolder.hintTv.text = hint ?: getString(R.string.dialog_loading)
        // Repeated calls while the dialog is visible only replace the text.
        if (!isShowing) {
            show()
        }
    }
}
