// Drives the app under Robolectric as Android would for the start command and the tests: starts the
// activities the app asks for, lets time pass on the main looper and reads what the screen shows.
package stubs

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import io.ixnoren.ibd.LoadingAcitvity
import iot.everlong.tws.R
import iot.everlong.tws.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

object AppDriver {

    /** Lets [ms] of app time pass on the main looper, running what falls due. */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Waits (in real time too) until [done], for work that finishes on another thread, such as HTTP. */
    fun idleUntil(timeoutMs: Long = 5000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle(10)
            if (done()) return true
            Thread.sleep(10)
        }
        return done()
    }

    /** Starts the activity the app last asked for, as Android would; null when it asked for none. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> follow(): T? {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get() as T
    }

    fun <T : Activity> launch(cls: Class<T>): T = Robolectric.buildActivity(cls).setup().get()

    /** Starts the app from its launcher, agrees to the consent dialog if it asks, and returns the main screen. */
    fun openMain(onStart: (LoadingAcitvity) -> Unit = {}): MainActivity {
        onStart(launch(LoadingAcitvity::class.java))
        latestDialog()?.findViewById<View>(R.id.privacyAgreeBtn)?.performClick()
        idle(5000)
        return follow<MainActivity>()!!.also { idle(2000) }
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The visible texts under [root], one line a view: check boxes as [x]/[ ], fields as {text}. */
    fun screen(root: View): List<String> {
        val lines = ArrayList<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            when (view) {
                is CompoundButton -> lines.add("[${if (view.isChecked) "x" else " "}] ${view.text}".trimEnd())
                is EditText -> lines.add("{${view.text}}")
                is TextView -> if (view.text.isNotBlank()) lines.add(view.text.toString())
                is ViewGroup -> for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
        }
        walk(root)
        return lines
    }

    fun screen(activity: Activity) = screen(activity.window.decorView)
}
