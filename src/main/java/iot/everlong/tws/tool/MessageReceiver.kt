/*
 * Contract for listeners that accept incoming messages whose command appears in getCmdList.
 */
package iot.everlong.tws.tool

import iot.everlong.tws.bean.RestBean
import java.util.ArrayList

/**
 * 监听服务请求及串口数据接收
 *
 */
interface MessageReceiver {

    fun getCmdList(): ArrayList<String>
    /**
     * 请求成功或接收串口数据回调
     */
    fun onReceived(oMessage: ByteArray, message: RestBean?)
}
