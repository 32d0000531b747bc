/*
 * Wraps a DisposableMessageReceiver and forwards every onReceived call to it, while reporting its
 * own command list in place of the wrapped receiver's list.
 */
package iot.everlong.tws.tool

import iot.everlong.tws.bean.RestBean

class DisposableReceiverWrapper(private var receiver: DisposableMessageReceiver) :
    DisposableMessageReceiver {
    private val mCmdList: ArrayList<String> by lazy { ArrayList(4) }
    fun addCmd(cmd: String) {
        // A command that is already listed is ignored.
        if (!mCmdList.contains(cmd)) {
            mCmdList.add(cmd)
        }
    }
    override fun getCmdList(): ArrayList<String> = mCmdList
    override fun onReceived(oMessage: ByteArray, message: RestBean?) {
        receiver.onReceived(oMessage, message)
    }
}
