/*
 * Music-mode equalizer handler. Parsed MusicBalance data is shown unfiltered, a gain change
 * updates both the left gain and the shared gain field, and it uses the command codes 31, 32 and
 * 33.
 */
package iot.everlong.tws.balancer.model

import android.content.Context
import iot.everlong.tws.R
import iot.everlong.tws.balancer.view.BalanceActivity
import iot.everlong.tws.tool.getString
import iot.everlong.tws.tool.launch

class MusicFuncBalanceBuss : FuncBalanceBuss {

    override fun getBalanceData(byteArray: ByteArray?): Balance? {
        // Unlike the call variant, dataList is set to the same list as oDataList, so no entries
        // are hidden. A null parse result returns null.
        return MusicBalance.createFromBytes(byteArray)?.apply { dataList = oDataList }
    }

    override fun balanceToBytes(balance: Balance?): ByteArray? {
        return if (balance is MusicBalance) MusicBalance.toBytes(balance) else null
    }

    override fun setGain(balance: Balance?, gain: Float) {
        balance?.let {
            // The gain is ignored for null or for any Balance that is not a MusicBalance.
            if (it is MusicBalance) {
                it.setLeftGain(gain)
                it.gain = gain
            }
        }
    }

    override val reverseCmd: String get() = "31"

    override val dataCmd: String get() = "32"

    override val saveCmd: String get() = "33"

    companion object {
        fun launchMusicBalance(context: Context) {
            context.launch(BalanceActivity::class.java) {
                putExtra("balanceTitle", getString(R.string.custom_balancer))
                putExtra("balanceFuncCmd", MusicFuncBalanceBuss())
            }
        }
    }
}
