/*
 * Gives receivers a default empty command list when they declare no commands.
 */
package iot.everlong.tws.tool

/** 一次性数据接收器 */
interface DisposableMessageReceiver : MessageReceiver {
    override fun getCmdList(): ArrayList<String> = arrayListOf()
}
