/*
 * Call-mode equalizer handler. It parses device bytes into a CallBalance, shows only the entries
 * of type 8, converts back to bytes only for CallBalance instances, and supplies the command codes
 * 34, 35 and 36.
 */
package iot.everlong.tws.balancer.model

import android.content.Context
import iot.everlong.tws.R
import iot.everlong.tws.balancer.view.BalanceActivity
import iot.everlong.tws.tool.getString
import iot.everlong.tws.tool.launch

class CallFuncBalanceBuss : FuncBalanceBuss {

    override fun setGain(balance: Balance?, gain: Float) {
        balance?.let { it.gain = gain }
    }

    override fun getBalanceData(byteArray: ByteArray?): Balance {
        // Only entries with type 8 go into dataList, while oDataList keeps everything that was
        // parsed. A null oDataList leaves dataList null.
        return CallBalance.createFromByteArray(byteArray).apply { dataList =
            oDataList?.filter {
                it.type == 8
            }
        }
    }

    override fun balanceToBytes(balance: Balance?): ByteArray? {
        return if (balance is CallBalance) CallBalance.toByteArray(balance) else null
    }

    override val reverseCmd: String get() = "34"

    override val dataCmd: String get() = "35"

    override val saveCmd: String get() = "36"

    companion object {
        /**
         * Opens BalanceActivity, passing the title and a new handler as a Serializable extra under
         * balanceFuncCmd.
         */
        fun launchCallBalance(context: Context) {
            context.launch(BalanceActivity::class.java) {
                putExtra("balanceTitle", getString(R.string.custom_call))
                putExtra("balanceFuncCmd", CallFuncBalanceBuss())
            }
        }
    }
}
