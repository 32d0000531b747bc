/*
 * Provides launch helpers that start an Activity from a Context, from a ViewBinding's root view
 * context, or from the application instance. Every path ends in the Context? extension, which
 * returns silently on a null context. An optional dataAction fills in the Intent before it is
 * started.
 */
package iot.everlong.tws.tool

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.viewbinding.ViewBinding
import iot.everlong.tws.MyApplication

/**
 * With an explicit null argument this resolves to the two-parameter Context? extension below.
 */
fun <T : Activity> Context?.launch(targetActivityClass: Class<T>) {
    this.launch(targetActivityClass, null)
}

fun <A : Activity, T : ViewBinding> T?.launch(targetActivityClass: Class<A>) {
    val context = this?.root?.context ?: return
    context.launch(targetActivityClass, null)
}
fun <T : Activity> launch(targetActivityClass: Class<T>) {
    launch(targetActivityClass, null)
}

@JvmName("launchFrom")
fun <T : Activity> launch(context: Context?, targetActivityClass: Class<T>, dataAction: (Intent.() -> Unit)? = null) =
    context.launch(targetActivityClass, dataAction)

fun <T : Activity> Context?.launch(
    targetActivityClass: Class<T>,
    dataAction: (Intent.() -> Unit)? = null,
) {
    if (this == null) {
        return
    }
    // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start an
    // Activity. The flag is set before dataAction runs, so the action can add to it or replace it.
    Intent(this, targetActivityClass).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        dataAction?.invoke(this)
        startActivity(this)
    }
}

/**
 * A (Intent) -> Unit is accepted where Intent.() -> Unit is expected, because Kotlin treats the
 * two function types as interchangeable.
 */
fun <A : Activity, T : ViewBinding> T?.launch(
    targetActivityClass: Class<A>,
    dataAction: ((Intent) -> Unit)? = null,
) {
    if (this == null) {
        return
    }
    val context = this.root.context
    context.launch(targetActivityClass, dataAction)
}

fun <T : Activity> launch(targetActivityClass: Class<T>, dataAction: ((Intent) -> Unit)? = null) {
    MyApplication.getInstance().launch(targetActivityClass, dataAction)
}
