package iot.everlong.tws.more

import com.utopia.android.ulog.ULog
import iot.everlong.tws.bean.RestBean
import iot.everlong.tws.tool.DisposableMessageReceiver

/** Reply to 14 (set delivery time): the earbuds echo the stored text. */
class SetDeliveryTimeReceiver : DisposableMessageReceiver {
    override fun onReceived(oMessage: ByteArray, message: RestBean?) {
        ULog.d(MoreViewModel.TAG, "deliveryTime set: ${message?.info}")
    }
}
