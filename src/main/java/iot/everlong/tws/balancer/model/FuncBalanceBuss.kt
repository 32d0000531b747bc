/*
 * Contract for converting equalizer data to and from bytes, changing gain and naming device
 * command codes. It is Serializable so it can travel as an intent extra.
 */
package iot.everlong.tws.balancer.model

import java.io.Serializable

/**
 * 均衡器功能处理接口
 */
interface FuncBalanceBuss : Serializable {

    fun balanceToBytes(balance: Balance?): ByteArray?

    fun getBalanceData(byteArray: ByteArray?): Balance?

    fun setGain(balance: Balance?, gain: Float)

    val reverseCmd: String

    val dataCmd: String

    val connectStatueCmd get() = "04"

    val saveCmd: String
}
