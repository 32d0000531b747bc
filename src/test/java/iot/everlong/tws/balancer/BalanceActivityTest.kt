/*
 * Tests the equaliser screen, opened from the main screen, against the Earbuds stub. main installs
 * the stub and waits out the firmware check. open taps a main-screen entry and follows the started
 * BalanceActivity. rv forces a layout so the rows exist; rows and cell read a row's texts or view.
 * enter drives the input dialog that a cell opens and returns any toast. Tests check what is sent
 * to the earbuds, what their stored bytes become, and what the rows and total gain show.
 */
package iot.everlong.tws.balancer

import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import iot.everlong.tws.R
import iot.everlong.tws.balancer.view.BalanceActivity
import iot.everlong.tws.main.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.AppDriver
import stubs.earbuds.Earbuds
import stubs.earbuds.EarbudsState
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class BalanceActivityTest {
    /**
     * The default music bands as each row reads: frequency, Q and gain.
     */
    private val music = listOf("100.0 0.7 0.0", "500.0 1.0 0.0", "1000.0 1.0 0.0", "4000.0 1.0 0.0", "8000.0 0.7 0.0")

    // The main screen's firmware check fails (no server) and closes any hint dialog: let it finish first.
    private fun main() = Earbuds.install().let { AppDriver.openMain() }.also { m ->
        AppDriver.idleUntil { ShadowToast.showedToast(m.getString(R.string.firmware_check_failed)) }
    }

    private fun open(m: MainActivity, id: Int): BalanceActivity {
        m.requireViewById<View>(id).performClick()
        // The 100 ms idle lets the reply to the load command fill the list.
        return AppDriver.follow<BalanceActivity>()!!.also { AppDriver.idle(100) }
    }

    private fun rv(a: BalanceActivity) = a.requireViewById<RecyclerView>(R.id.balanceRv).apply {
        // A detached RecyclerView has no children until it is measured and laid out; 1000 by 3000
        // px leaves room for the five music rows.
        measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(3000, EXACTLY)); layout(0, 0, 1000, 3000)
    }

    private fun rows(a: BalanceActivity) = rv(a).let { r ->
        (0 until r.childCount).map { AppDriver.screen(r.getChildAt(it)).joinToString(" ") }
    }

    private fun cell(a: BalanceActivity, row: Int, id: Int) =
        rv(a).findViewHolderForAdapterPosition(row)!!.itemView.requireViewById<View>(id)

    /** Types [text] into the input dialog [v] opens and confirms; returns the toast it gave, if any. */
    private fun enter(v: View, text: String): CharSequence? {
        // Resetting first means a null result shows that this entry gave no toast.
        ShadowToast.reset()
        v.performClick()
        AppDriver.latestDialog()!!.apply {
            requireViewById<EditText>(R.id.contentContainer).setText(text)
            requireViewById<View>(R.id.sureBtn).performClick()
        }
        AppDriver.idle()
        return ShadowToast.getTextOfLatestToast()
    }

    private fun label(a: BalanceActivity) = a.requireViewById<TextView>(R.id.totalGainTv).text.toString()

    @Test
    fun musicEqualiserLoadsBandsAndChecksEntries() {
        val a = open(main(), R.id.balancerView)
        // Opening the music equaliser sends command "32".
        assertEquals("32", Earbuds.received.last().first)
        assertTrue("Music equaliser" in AppDriver.screen(a))
        assertEquals(music, rows(a))
        assertEquals("Total gain: 0.0", label(a))
        val range = a.getString(R.string.balance_input_out_range)
        // 19 as a frequency and 6 as a Q are both refused as out of range, and the rows stay as
        // loaded.
        assertEquals(range, enter(cell(a, 0, R.id.bandFrequencyTv), "19"))
        assertEquals(range, enter(cell(a, 0, R.id.bandQTv), "6"))
        assertEquals(a.getString(R.string.balance_input_not_empty), enter(cell(a, 0, R.id.bandGainTv), ""))
        assertEquals(music, rows(a))
        // Accepted entries show no toast and close the dialog; row 0 may take 1000 Hz even though
        // row 2 already has it.
        assertNull(enter(cell(a, 0, R.id.bandFrequencyTv), "1000"))
        assertNull(enter(cell(a, 1, R.id.bandGainTv), "-3.5"))
        assertNull(AppDriver.latestDialog())
        assertEquals(listOf("1000.0 0.7 0.0", "500.0 1.0 -3.5"), rows(a).take(2))
        assertNull(enter(a.requireViewById<View>(R.id.totalGainTv), "2"))
        assertEquals("Total gain: 2.0", label(a))
    }

    @Test
    fun saveKeepsTheBandsOnTheEarbudsAndRestoreShowsDefaults() {
        val m = main()
        var a = open(m, R.id.balancerView)
        enter(cell(a, 2, R.id.bandGainTv), "4")
        enter(a.requireViewById<View>(R.id.totalGainTv), "-1")
        a.requireViewById<View>(R.id.customBalanceBtn).performClick()
        AppDriver.idle(100)
        assertEquals(a.getString(R.string.balance_setting_success), ShadowToast.getTextOfLatestToast())
        val want = EarbudsState.defaultMusicEq()
        // Expected bytes are the defaults with -1 written at offset 1 and 4 written at offset 9 +
        // 26 + 9 = 44, where the test expects the third row's gain.
        ByteBuffer.wrap(want).order(ByteOrder.LITTLE_ENDIAN).putFloat(1, -1f).putFloat(9 + 26 + 9, 4f)
        assertEquals("33", Earbuds.received.last().first)
        assertArrayEquals(want, Earbuds.state.musicEq)
        a.finish()
        a = open(m, R.id.balancerView)
        // The reopened screen reads back what the earbuds now hold, not the defaults.
        assertEquals("1000.0 1.0 4.0", rows(a)[2])
        assertEquals("Total gain: -1.0", label(a))
        val observers = (a.lifecycle as LifecycleRegistry).observerCount
        a.requireViewById<View>(R.id.reverseBalanceBtn).performClick()
        AppDriver.idle(100)
        // Restoring must not leave an extra lifecycle observer behind.
        assertEquals(observers, (a.lifecycle as LifecycleRegistry).observerCount)
        // Restore sends "31" and puts both the rows and the earbuds' bytes back to their defaults.
        assertEquals("31", Earbuds.received.last().first)
        assertEquals(music, rows(a))
        assertEquals("Total gain: 0.0", label(a))
        assertArrayEquals(EarbudsState.defaultMusicEq(), Earbuds.state.musicEq)
    }

    @Test
    fun callEqualiserShowsTypeEightBandsAndSavesAll() {
        val a = open(main(), R.id.customCallView)
        // The call equaliser loads with "35" and has two bands.
        assertEquals("35", Earbuds.received.last().first)
        assertTrue("Call equaliser" in AppDriver.screen(a))
        assertEquals(listOf("300.0 1.0 0.0", "2000.0 1.0 0.0"), rows(a))
        enter(cell(a, 1, R.id.bandGainTv), "1")
        a.requireViewById<View>(R.id.customBalanceBtn).performClick()
        AppDriver.idle(100)
        val want = EarbudsState.defaultCallEq()
        // Only the second band's gain changes, at offset 5 + 26 + 9 = 40.
        ByteBuffer.wrap(want).order(ByteOrder.LITTLE_ENDIAN).putFloat(5 + 26 + 9, 1f)
        assertArrayEquals(want, Earbuds.state.callEq)
    }

    @Test
    fun loadWithoutReplyFailsAfterTimeout() {
        val m = main()
        Earbuds.silent = true
        val a = open(m, R.id.balancerView)
        val fail = a.getString(R.string.balance_load_data_fail)
        // With the earbuds silent, 4800 ms in there is no failure and the loading dialog is still
        // up. 300 ms later the failure toast has shown, the dialog is gone and the list is empty.
        AppDriver.idle(4800)
        assertFalse(ShadowToast.showedToast(fail))
        assertNotNull(AppDriver.latestDialog())
        AppDriver.idle(300)
        assertEquals(fail, ShadowToast.getTextOfLatestToast())
        assertNull(AppDriver.latestDialog())
        assertEquals(emptyList<String>(), rows(a))
    }
}
