package iot.everlong.tws.tool

import android.os.Handler
import android.os.Looper

/** Main-thread helpers: posting, delays and keyed timeout tasks. */
object ThreadPoolUtils {
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val timeoutTasks = HashMap<String, Runnable>()

    /** Runs action on the main thread after time ms unless removeTimeoutTask(name, time) comes first. */
    fun checkTimeout(name: String, action: () -> Unit, time: Long) {
        val key = "$name#$time"
        val task = Runnable {
            synchronized(timeoutTasks) { timeoutTasks.remove(key) }
            action()
        }
        synchronized(timeoutTasks) { timeoutTasks.put(key, task) }?.let { handler.removeCallbacks(it) }
        handler.postDelayed(task, time)
    }

    fun removeTimeoutTask(name: String, time: Long) {
        synchronized(timeoutTasks) { timeoutTasks.remove("$name#$time") }?.let { handler.removeCallbacks(it) }
    }

    fun toMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else handler.post { action() }
    }

    fun postDelay(action: () -> Unit, delay: Long) {
        handler.postDelayed({ action() }, delay)
    }
}
