/*
 * Installs a process-wide uncaught-exception handler that writes the thread name and full stack
 * trace to the debug log and then forwards the same thread and throwable to the handler that was
 * installed before it, if any.
 */
package iot.everlong.tws.exception

import android.util.Log
import com.utopia.android.ulog.ULog

/** Logs uncaught exceptions, then hands them to the previous default handler. */
object TryCatchHandler {
    private const val TAG = "TryCatchHandler"

    @JvmStatic
    fun registeredExceptionHandler() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Calling registeredExceptionHandler again is a no-op, so repeated calls never chain this
        // handler to itself and log each crash twice.
        if (previous is Handler) return
        Thread.setDefaultUncaughtExceptionHandler(Handler(previous))
    }

    private class Handler(val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread, e: Throwable) {
            ULog.d(TAG, "uncaught in ${t.name}: ${Log.getStackTraceString(e)}")
            previous?.uncaughtException(t, e)
        }
    }
}
