/*
 * Tests the main screen against the Earbuds stub. open installs the stub, lets a test change its
 * state before the screen connects, and waits for the failing firmware check's toast. tap clicks a
 * view and reports either the screen it started, as class name and "balanceTitle" extra, or the
 * toast it showed. rename types a name into the rename dialog and confirms it. last gives the
 * newest command as "cmd:hex". Tests check that the shown name, address, batteries and modes match
 * the earbuds and that each control sends its command.
 */
package iot.everlong.tws.main

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import iot.everlong.tws.R
import iot.everlong.tws.tool.ConnectedDeviceUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.AppDriver
import stubs.earbuds.Earbuds

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun str(id: Int) = app.getString(id)
    private val feats = intArrayOf(R.id.balancerView, R.id.customView, R.id.customCallView)

    /** Main screen as the user reaches it, after the (failing) firmware check has toasted. */
    private fun open(set: () -> Unit = {}): MainActivity {
        Earbuds.install()
        set()
        return AppDriver.openMain().also {
            // Waiting here means the firmware toast cannot land inside a later tap and be taken as
            // that tap's result.
            assertTrue(AppDriver.idleUntil { ShadowToast.showedToast(str(R.string.firmware_check_failed)) })
        }
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun MainActivity.on(id: Int) = findViewById<CheckBox>(id)!!.isChecked

    /** Clicks [id]; the screen it starts (class and title) or the toast it shows. */
    private fun tap(m: MainActivity, id: Int, act: (View) -> Unit = { it.performClick() }): String? {
        // Taking the toast count first means a toast shown before this tap is ignored.
        val n = ShadowToast.shownToastCount()
        while (shadowOf(app).nextStartedActivity != null) {} // e.g. the start screen's permission request
        act(m.findViewById<View>(id)!!)
        AppDriver.idle(100)
        shadowOf(app).nextStartedActivity?.let {
            // Screens started from main are told apart by class name and the "balanceTitle" extra,
            // which reads "null" when absent.
            return "${it.component!!.shortClassName.substringAfterLast('.')} ${it.getStringExtra("balanceTitle")}"
        }
        // Null when the tap started nothing and showed no toast.
        return if (ShadowToast.shownToastCount() > n) ShadowToast.getTextOfLatestToast() else null
    }

    private fun rename(m: MainActivity, via: Int, name: String) = tap(m, via) {
        it.performClick()
        val d = AppDriver.latestDialog() as AlertDialog
        d.findViewById<EditText>(R.id.main_rename_et)!!.setText(name)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * E.g. command "12" with payload 00 reads "12:00".
     */
    private fun last() = Earbuds.received.last().let { (c, p) -> c + ":" + p.joinToString("") { "%02x".format(it) } }

    @Test
    fun showsNameMacBatteriesAndModesTheEarbudsHold() {
        val m = open {
            Earbuds.state.apply {
                leftBattery = 41; rightBattery = 52; caseBattery = 63
                noiseMode = 2; spatialAudio = 1; earDetection = 0; gameLowLatency = 1
            }
        }
        assertEquals("TWS Buds", m.text(R.id.textView2))
        assertEquals(Earbuds.ADDRESS, m.text(R.id.mactv))
        assertEquals(str(R.string.main_connected), m.text(R.id.tv1))
        assertEquals("${str(R.string.left_ear)} 41%", m.text(R.id.batterylftv))
        assertEquals("${str(R.string.right_ear)} 52%", m.text(R.id.batteryrgtv))
        assertEquals("${str(R.string.main_case)} 63%", m.text(R.id.batteryboxtv))
        // noiseMode 2 checks the third noise switch and spatialAudio 1 the second checkbox;
        // earDetection 0 leaves switchinput off.
        assertEquals(listOf(false, false, true, false),
            listOf(R.id.switchnose_1, R.id.switchnose01, R.id.switchnose02, R.id.switchnose03).map { m.on(it) })
        assertEquals(listOf(false, true, false),
            listOf(R.id.sel_checkbox1, R.id.sel_checkbox2, R.id.sel_checkbox3).map { m.on(it) })
        assertFalse(m.on(R.id.switchinput))
        assertTrue(m.on(R.id.switchgame))
        assertEquals(View.VISIBLE, m.findViewById<View>(R.id.balancerView)!!.visibility)
    }

    @Test
    fun renameRefusesAnEmptyNameAndSendsAndShowsANewOne() {
        val m = open()
        // A blank name of two spaces is refused before anything is sent; both the icon and the row
        // open the dialog.
        assertEquals(str(R.string.Name_cannot_be_empty), rename(m, R.id.editimg, "  "))
        assertFalse(Earbuds.received.any { it.first == "11" })
        assertEquals("${str(R.string.Name_modified_successfully)} Buds A", rename(m, R.id.editlay, "Buds A"))
        // The new name goes out as command "11" with the name's bytes as payload.
        assertEquals("11:" + "Buds A".toByteArray().joinToString("") { "%02x".format(it) }, last())
        assertEquals("Buds A", Earbuds.state.deviceName)
        assertEquals("Buds A", m.text(R.id.textView2))
    }

    @Test
    fun eachSwitchSendsItsCommandAndChangesTheEarbuds() {
        val m = open()
        // Each tap sends one command whose payload is the new mode: "12" for noise, "13" for
        // spatial audio, "15" for ear detection and "16" for game mode.
        tap(m, R.id.switchnose_1)
        assertEquals("12:00", last())
        assertEquals(0, Earbuds.state.noiseMode)
        assertTrue(m.on(R.id.switchnose_1) && !m.on(R.id.switchnose01))
        tap(m, R.id.sel_checkbox3)
        assertEquals("13:02", last())
        assertEquals(2, Earbuds.state.spatialAudio)
        assertTrue(m.on(R.id.sel_checkbox3) && !m.on(R.id.sel_checkbox1))
        tap(m, R.id.switchinput)
        assertEquals("15:00", last())
        assertEquals(0, Earbuds.state.earDetection)
        tap(m, R.id.switchgame)
        assertEquals("16:01", last())
        assertEquals(1, Earbuds.state.gameLowLatency)
    }

    @Test
    fun equalisersOpenWhenSupportedAndCustomNoiseSaysNotSupported() {
        // Support bits 0x05 let both equalisers open with their titles and turn custom noise away.
        val m = open { Earbuds.state.support = 0x05 }
        assertEquals(listOf("BalanceActivity ${str(R.string.custom_balancer)}", str(R.string.not_support_func),
            "BalanceActivity ${str(R.string.custom_call)}"), feats.map { tap(m, it) })
    }

    @Test
    fun customNoiseOpensWhenSupportedAndEqualisersSayNotSupported() {
        // 0x02 opens custom noise, with no title extra, and turns both equalisers away.
        val m = open { Earbuds.state.support = 0x02 }
        val no = str(R.string.not_support_func)
        assertEquals(listOf(no, "CustomActivity null", no), feats.map { tap(m, it) })
    }

    @Test
    fun withoutEarbudsFeaturesSayOpenFailedAndRenameFails() {
        ConnectedDeviceUtils.device = null
        val m = AppDriver.openMain()
        // Without a connected device, every feature and the rename fail with their own messages.
        assertEquals(List(3) { str(R.string.balance_open_fail) }, feats.map { tap(m, it) })
        assertEquals(str(R.string.Failed_to_modify_the_name_The_device_is_not_connected),
            rename(m, R.id.editlay, "Buds A"))
    }
}
