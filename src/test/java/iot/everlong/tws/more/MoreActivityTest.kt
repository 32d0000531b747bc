/*
 * Tests MoreActivity under Robolectric against the Earbuds device model. Each test resets and
 * configures the earbuds' state, opens the main screen and clicks through to More. It then drives
 * More's settings popup, the password dialog and the activities those start, and checks screen
 * texts, toasts, started intents and the state the earbuds were left in. Started activities are
 * not launched on their own: the test takes the next started intent from the shadow application
 * and builds the activity itself. Every started() check therefore consumes that intent.
 */
package iot.everlong.tws.more

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import iot.everlong.tws.R
import iot.everlong.tws.activity.WebActivity
import iot.everlong.tws.bindname.ModifyBrandNameDialog
import iot.everlong.tws.factory.FactoryActivity
import iot.everlong.tws.settings.SettingActivity
import iot.everlong.tws.tool.FinalData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubs.AppDriver
import stubs.earbuds.Earbuds
import stubs.earbuds.EarbudsState
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class MoreActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by each openMore and kept so a later intent can be handed to the same MoreActivity
     * instance through newIntent.
     */
    private lateinit var ctl: ActivityController<MoreActivity>
    /**
     * Removes the next intent from the shadow application's queue of started activities, so each
     * call consumes one; null once the queue is empty.
     */
    private fun started() = shadowOf(app).nextStartedActivity
    /**
     * True if any toast shown so far had exactly this string resource's text.
     */
    private fun toast(id: Int) = ShadowToast.showedToast(app.getString(id))
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id)!!.text.toString()
    /**
     * Builds the activity from the next queued intent, runs it through setup and lets 1 s of
     * looper time pass; the queued intent has to be the one for c, so no earlier started() call
     * may have consumed it.
     */
    private fun <T : Activity> start(c: Class<T>) =
        Robolectric.buildActivity(c, started()).setup().get().also { AppDriver.idle(1000) }

    /**
     * set runs on the fresh state after install has reset it, so the configured values are what
     * the app reads when it connects.
     */
    private fun openMore(set: EarbudsState.() -> Unit = {}): MoreActivity {
        Earbuds.install()
        Earbuds.state.set()
        val main = AppDriver.openMain()
        // Drains every intent queued while the app launched, so the next started() returns the one
        // the More click produces.
        while (started() != null) {}
        main.findViewById<View>(R.id.rl_more)!!.performClick()
        ctl = Robolectric.buildActivity(MoreActivity::class.java, started()).setup()
        // Earbuds replies are posted to the main looper, so More's queries get their answers only
        // while looper time passes here.
        AppDriver.idle(2000)
        return ctl.get()
    }

    /**
     * Clicks the popup entry whose text equals item; first throws if no entry matches, and every
     * child of the popup must be a TextView or the cast fails.
     */
    private fun menu(m: MoreActivity, item: String) {
        m.findViewById<View>(R.id.setimg)!!.performClick()
        val pop = shadowOf(app).latestPopupWindow.contentView as ViewGroup
        (0 until pop.childCount).map { pop.getChildAt(it) as TextView }.first { it.text == item }.performClick()
    }

    /** Opens factory mode's password dialog (once) and confirms [password] in it. */
    private fun enterPassword(m: MoreActivity, password: String) = m.run {
        // A rejected password leaves the dialog open, so the menu is opened only when no dialog is
        // showing and the same dialog instance is reused.
        if (mPasswordDialog?.isShowing != true) menu(this, FinalData.factoryMode)
        mPasswordDialog!!.findViewById<EditText>(R.id.passwordEt)!!.setText(password)
        mPasswordDialog!!.findViewById<View>(R.id.okBtn)!!.performClick()
        mPasswordDialog!!
    }

    @Test
    fun moreShowsDeviceInfoSetsMissingDeliveryTimeAndOpensPrivacy() {
        // With customName set, the brand line is expected to join brand and alias as Acme*Max.
        val m = openMore { customName = "Max" }
        // deliveryTime starts empty, so More is expected to set today's date, which the earbuds
        // store when they get command 14.
        val today = LocalDate.now().toString()
        val s = AppDriver.screen(m)
        // s is a list of screen lines, so each value has to be one whole line, not just part of
        // one.
        listOf("1.1.18", "V0012", "BT-A1", "Acme*Max", today).forEach { assertTrue(it, it in s) }
        assertEquals(today, Earbuds.state.deliveryTime)
        m.findViewById<View>(R.id.privacytv)!!.performClick()
        // privacytv is expected to start WebActivity; only the target class of the intent is
        // checked.
        assertEquals(WebActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun storedDeliveryTimeIsShownNotRewrittenAndBrandAloneWithoutAlias() {
        val m = openMore { deliveryTime = "2020-01-02" }
        // A stored date is shown as it is, and the absence of any 14 frame below shows it was not
        // sent again.
        assertEquals("2020-01-02", text(m, R.id.timetv))
        // With customName empty, the brand is shown alone, without the asterisk.
        assertEquals("Acme", text(m, R.id.brandtv))
        assertTrue(Earbuds.received.none { it.first == "14" })
    }

    @Test
    fun factoryModeNeedsDevicePasswordAndSavesThreeFields() {
        val m = openMore { password = "4321" }
        // With a device password of 4321, 888888 is rejected: the dialog stays open, the
        // wrong-password toast shows and nothing is started.
        assertTrue(enterPassword(m, "888888").isShowing)
        assertTrue(toast(R.string.more_password_wrong))
        assertNull(started())
        // The right password closes the dialog; start then builds FactoryActivity from the intent
        // it queued.
        assertFalse(enterPassword(m, "4321").isShowing)
        val f = start(FactoryActivity::class.java)
        val e = listOf(R.id.editName, R.id.editChannel, R.id.editAfterSale).map { f.findViewById<EditText>(it)!! }
        // The three fields are filled from the earbuds' name, channel and afterSale values.
        assertEquals(listOf("Buds One", "Retail", "Service 800"), e.map { it.text.toString() })
        // Clearing only the channel is enough for a refusal: the empty-content toast shows and the
        // stored name stays as it was, so nothing was written.
        e[1].setText("")
        f.findViewById<View>(R.id.savetv)!!.performClick()
        AppDriver.idle(500)
        assertTrue(toast(R.string.content_not_empty))
        assertEquals("Buds One", Earbuds.state.name)
        listOf("N2", "C2", "A2").forEachIndexed { i, v -> e[i].setText(v) }
        f.findViewById<View>(R.id.savetv)!!.performClick()
        // 2.5 s of looper time for the three writes and their replies, after which the activity
        // finishes.
        AppDriver.idle(2500)
        Earbuds.state.run { assertEquals(listOf("N2", "C2", "A2"), listOf(name, channel, afterSale)) }
        assertTrue(f.isFinishing)
    }

    @Test
    fun factoryModeFallsBackTo888888WhenDevicePasswordIsEmpty() {
        // With an empty device password, an empty entry is still rejected and only 888888 opens
        // factory mode.
        val m = openMore { password = "" }
        assertTrue(enterPassword(m, "").isShowing)
        assertNull(started())
        assertFalse(enterPassword(m, "888888").isShowing)
        assertEquals(FactoryActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun channelModeShowsChecksAndSavesSerialsAndSwitchSends17() {
        val m = openMore()
        menu(m, FinalData.channelMode)
        val a = start(SettingActivity::class.java)
        val e = listOf(R.id.editsnm, R.id.editsnl, R.id.editsnr).map { a.findViewById<EditText>(it)!! }
        // (1..3) gives SN0000000001 to SN0000000003, the default main, left and right serials.
        assertEquals((1..3).map { "SN000000000$it" }, e.map { it.text.toString() })
        val sw = a.findViewById<CompoundButton>(R.id.batteryboximg)!!
        // The switch starts checked because popup is 1 by default.
        assertTrue(sw.isChecked)
        // The switch is marked pressed before the click, as a touch would leave it.
        sw.isPressed = true
        sw.performClick()
        AppDriver.idle(500)
        // Turning the switch off sends command 17 with the single byte 0, which the earbuds store
        // as popup 0.
        assertTrue(Earbuds.received.any { it.first == "17" && it.second.contentEquals(byteArrayOf(0)) })
        assertEquals(0, Earbuds.state.popup)
        // SN00000009 has 10 characters against the 12 of the stored serials, so saving is refused
        // with the length toast and mainSerial keeps its old value.
        e[0].setText("SN00000009")
        a.findViewById<View>(R.id.savetv)!!.performClick()
        AppDriver.idle(500)
        assertTrue(toast(R.string.Modification_failed_The_length_of_serial_number_requires_erro))
        assertEquals("SN0000000001", Earbuds.state.mainSerial)
        val sn = (1..3).map { "AB000000000$it" }
        sn.forEachIndexed { i, v -> e[i].setText(v) }
        a.findViewById<View>(R.id.savetv)!!.performClick()
        AppDriver.idle(2500)
        // Serials of 12 characters are accepted; all three are written and the activity finishes.
        Earbuds.state.run { assertEquals(sn, listOf(mainSerial, leftSerial, rightSerial)) }
        assertTrue(a.isFinishing)
    }

    @Test
    fun brandNameDialogRenamesTheNameOnMore() {
        val m = openMore()
        // The rename entry queues ModifyBrandNameDialog, which start then builds; its brand text
        // comes from the earbuds' brand.
        menu(m, FinalData.modifyBrandName)
        val d = start(ModifyBrandNameDialog::class.java)
        assertEquals("Acme", text(d, R.id.brandNameTv))
        d.findViewById<EditText>(R.id.aliasEt)!!.setText("Neo")
        d.findViewById<View>(R.id.okBtn)!!.performClick()
        // Confirming queues an intent for MoreActivity rather than finishing with a result.
        val i = started()!!
        assertEquals(MoreActivity::class.java.name, i.component!!.className)
        // The intent is delivered to the MoreActivity already running, which then shows the brand
        // with the new alias.
        ctl.newIntent(i)
        AppDriver.idle(500)
        assertEquals("Acme*Neo", text(m, R.id.brandtv))
        assertEquals("Neo", Earbuds.state.customName)
        assertTrue(d.isFinishing)
    }

    @Test
    fun brandNameIsNotSupportedUpToV0003() {
        // With version V0003, the rename entry only shows the not-supported toast and queues no
        // activity.
        val m = openMore { version = "V0003" }
        menu(m, FinalData.modifyBrandName)
        assertTrue(toast(R.string.not_support_function))
        assertNull(started())
    }
}
