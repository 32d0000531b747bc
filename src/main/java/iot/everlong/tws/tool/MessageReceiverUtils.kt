/*
 * Keeps a process-wide list of MessageReceiver instances and fans each raw byte message out to
 * those whose command list contains the parsed message's cmd. Registration, removal and dispatch
 * all hold the same write lock, and receiver callbacks run while it is held; because the lock is
 * reentrant, a callback may register or unregister on the same thread, while other threads wait.
 */
package iot.everlong.tws.tool

import com.utopia.android.ulog.ULog
import iot.everlong.tws.bean.RestBean
import java.util.ArrayList
import java.util.concurrent.locks.ReentrantReadWriteLock

object MessageReceiverUtils {

    private const val TAG = "MessageReceiver"
    private val mLock = ReentrantReadWriteLock()
    private val mWriteLock = mLock.writeLock()

    private val mReceivers: ArrayList<MessageReceiver> by lazy {
        ArrayList()
    }

    @JvmStatic
    fun registerReceiver(receiver: MessageReceiver) {
        mWriteLock.lock()
        try {
            if (!mReceivers.contains(receiver)) {
                ULog.d(TAG, "registerReceiver: ${receiver::class.java.simpleName}")
                mReceivers.add(receiver)
            }
        } finally {
            mWriteLock.unlock()
        }
    }

    @JvmStatic
    fun unregisterReceiver(receiver: MessageReceiver) {
        mWriteLock.lock()
        try {
            if (mReceivers.contains(receiver)) {
                ULog.d(TAG, "unregisterReceiver: ${receiver::class.java.simpleName}")
                mReceivers.remove(receiver)
            }
        } finally {
            mWriteLock.unlock()
        }
    }

    @JvmStatic
    fun dispatchMessage(oMessage: ByteArray) {
        // The write lock, because a disposable receiver is removed from mReceivers during dispatch.
        mWriteLock.lock()
        try {
            if (mReceivers.isNotEmpty()) {
                // Iterating a copy lets disposable receivers be removed from mReceivers
                // mid-dispatch without disturbing the walk.
                doDispatchMessage(oMessage, ArrayList(mReceivers))
            }
        } finally {
            mWriteLock.unlock()
        }
    }

    private fun doDispatchMessage(oMessage: ByteArray, receivers: ArrayList<MessageReceiver>, message: RestBean? = null, index: Int = 0) {
        // Parsing happens once at index 0; later recursive calls reuse the result passed down.
        val parsedMessage = if (index == 0 && message == null) {
            OkhttpTool.byteArray2Data(oMessage)
        }else {
            message
        }
        if (index >= receivers.size) {
            return
        }
        with(receivers[index]) {
            if (this.getCmdList().contains(parsedMessage?.cmd?: message?.cmd)) {
                this.onReceived(oMessage, parsedMessage?: message)
                if (this is DisposableMessageReceiver) {
                    // A disposable receiver is dropped after its first matching message.
                    mReceivers.remove(this)
                }
            }
        }

        // Recursion depth equals the number of receivers.
        doDispatchMessage(oMessage, receivers, parsedMessage?: message, index + 1)
    }
}
