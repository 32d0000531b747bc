/*
 * Writes a message to the debug log under a fixed tag.
 */
package iot.everlong.tws.tool

import com.utopia.android.ulog.ULog

object RonyLog {
    private const val TAG = "RonyLog"

    @JvmStatic
    fun print(msg: String) {
        ULog.d(TAG, msg)
    }
}
