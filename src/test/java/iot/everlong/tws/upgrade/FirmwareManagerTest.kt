/*
 * Tests the firmware check against FirmwareServer, a local server that serves a JSON list written
 * for each test. The checks covered are the one run after connecting, More's upgrade entry and its
 * available-firmware entry, including the failures when the server is down. Answers come from
 * another thread, so toasts are awaited in real time with idleUntil, and the server is stopped
 * after every test.
 */
package iot.everlong.tws.upgrade

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import iot.everlong.tws.R
import iot.everlong.tws.more.MoreActivity
import iot.everlong.tws.tool.FinalData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.AppDriver
import stubs.earbuds.Earbuds
import stubs.firmware.FirmwareServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FirmwareManagerTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun str(id: Int, vararg a: Any) = app.getString(id, *a)
    /**
     * Waits up to 10 s of real time while also running the main looper, since the HTTP answer
     * arrives on another thread.
     */
    private fun toast(s: String) = AppDriver.idleUntil(10000) { ShadowToast.showedToast(s) }

    /**
     * Each pair becomes one entry with chip model c, and with id, version and description all
     * taken from v; "BT-A1" to 13 gives version 13, described as Fix 13.
     */
    private fun serve(vararg e: Pair<String, Int>) = FirmwareServer.start(File.createTempFile("fwlist", ".json").apply {
        deleteOnExit()
        writeText(e.joinToString(",", "[", "]") { (c, v) ->
            """{"id":$v,"type":0,"chipmodel":"$c","version":$v,"productName":"TWS Buds","url":"","describe":"Fix $v"}"""
        })
    })

    private fun openMore(): MoreActivity {
        Earbuds.install()
        AppDriver.openMain().findViewById<View>(R.id.rl_more)!!.performClick()
        // follow builds the MoreActivity queued by the click.
        return AppDriver.follow<MoreActivity>()!!.also { AppDriver.idle(1000) }
    }

    private fun menu(m: MoreActivity, item: String) {
        m.findViewById<View>(R.id.setimg)!!.performClick()
        val pop = shadowOf(app).latestPopupWindow.contentView as ViewGroup
        (0 until pop.childCount).map { pop.getChildAt(it) as TextView }.first { it.text == item }.performClick()
    }

    @After
    fun stop() = FirmwareServer.stop()

    @Test
    fun newerFirmwareForTheChipIsAnnouncedAfterConnecting() {
        // Two entries match the earbuds' chip BT-A1; the toast names the higher, 13, shown as
        // V0013 with its description, against the earbuds' V0012.
        serve("BT-A1" to 12, "BT-A1" to 13)
        Earbuds.install()
        AppDriver.openMain()
        assertTrue(toast(str(R.string.firmware_new_version, "V0013", "Fix 13")))
    }

    @Test
    fun menuCheckSaysCurrentAndAvailableEntryListsAll() {
        // Only version 12 is for BT-A1 and it equals the earbuds' V0012, so the check reports up
        // to date; the listing still names both versions, BT-X2's included.
        serve("BT-A1" to 12, "BT-X2" to 13)
        val m = openMore()
        menu(m, FinalData.upgrade)
        assertTrue(toast(str(R.string.firmware_up_to_date)))
        // Both answers are toasts only; no dialog is left showing.
        assertNull(AppDriver.latestDialog())
        menu(m, FinalData.availableFirmware)
        assertTrue(toast("${FinalData.availableFirmware}: V0012, V0013"))
        assertNull(AppDriver.latestDialog())
    }

    @Test
    fun eachCheckSaysItFailedWhenTheServerIsStopped() {
        serve("BT-A1" to 13)
        // The server is stopped before the app starts, so even the check after connecting fails.
        FirmwareServer.stop()
        val m = openMore()
        val failed = str(R.string.firmware_check_failed)
        assertTrue(toast(failed))
        // The failure text was already shown once, so showedToast alone could not tell a new
        // toast; the count shows whether one was added.
        val n = ShadowToast.shownToastCount()
        menu(m, FinalData.upgrade)
        assertTrue(AppDriver.idleUntil { ShadowToast.shownToastCount() > n })
        assertEquals(failed, ShadowToast.getTextOfLatestToast())
        menu(m, FinalData.availableFirmware)
        // The listing reports its own failure text, different from the check's.
        assertTrue(toast(str(R.string.firmware_list_failed)))
        assertNull(AppDriver.latestDialog())
    }
}
