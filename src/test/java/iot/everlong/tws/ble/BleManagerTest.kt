/*
 * Tests BleManager and frame handling against the Earbuds stub. Connecting through the main screen
 * sends "ee" first and fills in the version and chip type. Commands are sent with or without a
 * one-shot receiver. Frames are checked by CRC8 before MessageReceiverUtils hands them to
 * registered receivers. A reply that arrives after a load has timed out still updates the screen.
 */
package iot.everlong.tws.ble

import android.os.SystemClock
import android.view.View
import androidx.lifecycle.ViewModelProvider
import iot.everlong.tws.R
import iot.everlong.tws.bean.RestBean
import iot.everlong.tws.custom.view.CustomActivity
import iot.everlong.tws.main.MainViewModel
import iot.everlong.tws.tool.CRC8
import iot.everlong.tws.tool.ConnectedDeviceUtils
import iot.everlong.tws.tool.DisposableMessageReceiver
import iot.everlong.tws.tool.DisposableReceiverWrapper
import iot.everlong.tws.tool.MessageReceiverUtils
import iot.everlong.tws.tool.OkhttpTool
import iot.everlong.tws.tool.XORCrypto
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.AppDriver
import stubs.earbuds.Earbuds

@RunWith(RobolectricTestRunner::class)
class BleManagerTest {
    /**
     * A receiver that records the info text of each reply it gets.
     */
    private fun rec(got: MutableList<String?>) = object : DisposableMessageReceiver {
        override fun onReceived(oMessage: ByteArray, message: RestBean?) { got.add(message?.info) }
    }

    @Test
    fun commandWithReceiverGetsTheEarbudsAnswerOnce() {
        Earbuds.install()
        val m = ViewModelProvider(AppDriver.openMain())[MainViewModel::class.java].dataModel
        assertTrue(BleManager.isConnected())
        assertEquals("ee", Earbuds.received[0].first)
        assertEquals("V0012", m.version.value)
        assertEquals("BT-A1", m.chipType.value)
        BleManager.sendCmd("1a", "Neo".toByteArray())
        val got = ArrayList<String?>()
        BleManager.sendCmdWithReceiver("0b", rec(got), 300)
        BleManager.sendCmd("0b", null, 300)
        // At 299 ms no reply has reached the receiver, though the name set by "1a" is already
        // stored. At 300 ms it has exactly one reply, although two "0b" commands are sent.
        AppDriver.idle(299)
        assertEquals("Neo", Earbuds.state.name)
        assertTrue(got.isEmpty())
        AppDriver.idle(1)
        assertEquals(listOf("Neo"), got)
        assertEquals(2, Earbuds.received.count { it.first == "0b" })
    }

    @Test
    fun withoutEarbudsTheConnectionFailsWithItsMessage() {
        ConnectedDeviceUtils.device = null
        val main = AppDriver.openMain()
        assertTrue(ShadowToast.showedToast(main.getString(R.string.ble_no_connected_earbuds)))
        assertFalse(BleManager.isConnected())
        assertTrue(main.getString(R.string.main_disconnected) in AppDriver.screen(main))
    }

    @Test
    fun crcCheckRejectsCorruptFrames() {
        // With no handover, crypt returns the bytes unchanged, so the frames below are plain.
        XORCrypto.handedOver = false
        // Known check value for CRC8 over the ASCII digits 1 to 9.
        assertEquals(0xF4.toByte(), CRC8.crc8("123456789".toByteArray()))
        // A frame here is the command byte, the payload length and the payload, then the CRC8 of
        // everything before it.
        val f = byteArrayOf(0x0b, 3) + "Neo".toByteArray()
        val ok = f + CRC8.crc8(f)
        val b = OkhttpTool.byteArray2Data(ok)!!
        assertEquals("0b", b.cmd)
        assertEquals("Neo", b.info)
        assertArrayEquals("Neo".toByteArray(), b.byteData)
        // Byte 3 is the payload's first letter, so changing it breaks the CRC; cutting the frame
        // to 5 bytes drops the CRC byte.
        val bad = ok.copyOf().also { it[3] = 'x'.code.toByte() }
        assertNull(OkhttpTool.byteArray2Data(bad))
        assertNull(OkhttpTool.byteArray2Data(ok.copyOf(5)))
        val got = ArrayList<String?>()
        MessageReceiverUtils.registerReceiver(DisposableReceiverWrapper(rec(got)).apply { addCmd("0b") })
        // The corrupt frame is dropped before dispatch, so only the good one reaches the receiver.
        MessageReceiverUtils.dispatchMessage(bad)
        MessageReceiverUtils.dispatchMessage(ok)
        assertEquals(listOf("Neo"), got)
    }

    @Test
    fun replyAfterItsTimeoutStillFillsTheScreen() {
        Earbuds.install()
        val main = AppDriver.openMain()
        Earbuds.silent = true
        val t = SystemClock.uptimeMillis()
        main.findViewById<View>(R.id.customView)!!.performClick()
        val c = AppDriver.follow<CustomActivity>()!!
        val u = SystemClock.uptimeMillis()
        val fail = c.getString(R.string.balance_load_data_fail)
        // The idles are measured from the click time t, not from u, after the screen opened: no
        // failure by t + 4990 ms, failure by u + 5000 ms.
        AppDriver.idle(t + 4990 - u)
        assertFalse(ShadowToast.showedToast(fail))
        AppDriver.idle(u - t + 10)
        assertTrue(ShadowToast.showedToast(fail))
        assertFalse("400ms" in AppDriver.screen(c))
        Earbuds.silent = false
        // Sending "41" by hand after the timeout brings a reply that still updates the screen.
        BleManager.sendCmd("41")
        AppDriver.idle()
        assertTrue("400ms" in AppDriver.screen(c))
    }
}
