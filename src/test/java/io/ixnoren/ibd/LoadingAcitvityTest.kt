/*
 * Drives the launch screen under Robolectric through the privacy consent flow. start launches
 * LoadingAcitvity and returns the root view of the consent dialog. Each test clicks one of the
 * dialog's buttons, then checks the "app_data" preferences, the started activities and whether the
 * screen finishes. The last test sets up bonded Bluetooth devices before launch and checks which
 * one becomes the connected device.
 */
package io.ixnoren.ibd

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import iot.everlong.tws.MyApplication
import iot.everlong.tws.activity.WebActivity
import iot.everlong.tws.main.MainActivity
import iot.everlong.tws.tool.AppData
import iot.everlong.tws.tool.ConnectedDeviceUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.AppDriver
import stubs.earbuds.Earbuds

@RunWith(RobolectricTestRunner::class)
class LoadingAcitvityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Everything stored in the "app_data" preferences; an empty map means nothing was saved.
     */
    private fun prefs() = app.getSharedPreferences("app_data", Context.MODE_PRIVATE).all

    private fun start(): Pair<LoadingAcitvity, View> {
        val a = AppDriver.launch(LoadingAcitvity::class.java)
        return a to AppDriver.latestDialog()!!.window!!.decorView
    }

    @Test
    fun firstLaunchAsksConsentAndDecliningClosesTheAppStoringNothing() {
        val (a, d) = start()
        d.findViewById<View>(R.id.privacyDisagreeBtn)!!.performClick()
        // 6000 ms is longer than the 5000 ms the accept path waits, so a missing MainActivity is
        // not just a matter of time.
        AppDriver.idle(6000)
        assertNull(AppDriver.latestDialog())
        assertTrue(a.isFinishing)
        assertTrue(prefs().isEmpty())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun policyLinkOpensThePolicyPage() {
        val (_, d) = start()
        d.findViewById<View>(R.id.privacyLinkTv)!!.performClick()
        val web = AppDriver.follow<WebActivity>()!!
        val wv = web.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        assertEquals(MyApplication.PrivacyURL, shadowOf(wv).lastLoadedUrl)
        assertNotNull(AppDriver.latestDialog())
        assertTrue(prefs().isEmpty())
    }

    @Test
    fun acceptingStoresConsentAndOpensMainAndTheNextLaunchSkipsTheDialog() {
        val (a, d) = start()
        d.findViewById<View>(R.id.privacyAgreeBtn)!!.performClick()
        assertNull(AppDriver.latestDialog())
        // Consent is stored as the string "true" at the moment of the click, before the delay.
        assertEquals("true", AppData(app).getObject("PrivacyPolicy", String::class.java))
        AppDriver.idle(5000)
        val m = AppDriver.follow<MainActivity>()!!
        assertTrue(a.isFinishing)
        assertTrue(m.intent.getBooleanExtra("showBalance", false))
        // A second launch with consent already stored skips the dialog and reaches MainActivity
        // within 2000 ms.
        val b = AppDriver.launch(LoadingAcitvity::class.java)
        assertNull(AppDriver.latestDialog())
        AppDriver.idle(2000)
        assertNotNull(AppDriver.follow<MainActivity>())
        assertTrue(b.isFinishing)
    }

    @Test
    fun backDuringTheDelayDoesNotOpenMain() {
        AppData(app).putObject("PrivacyPolicy", "true")
        val c = Robolectric.buildActivity(LoadingAcitvity::class.java).setup()
        // Back and destroy happen before the 2000 ms delay ends, so the pending start must be
        // dropped.
        c.get().onBackPressed()
        c.pause().stop().destroy()
        AppDriver.idle(2000)
        // Drains every started intent, so a MainActivity start anywhere in the queue fails the
        // test.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className == MainActivity::class.java.name })
    }

    @Test
    fun startFindsTheEarbudsPastAConnectedDeviceWithoutUuids() {
        val earbuds = Earbuds.install()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val other = adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF").also { shadowOf(it).setConnected(true) }
        // linkedSetOf keeps insertion order, so the other connected device is met first and the
        // search has to go past it to reach the earbuds.
        shadowOf(adapter).setBondedDevices(linkedSetOf(other, earbuds))
        ConnectedDeviceUtils.device = null
        start()
        assertEquals(earbuds, ConnectedDeviceUtils.device)
    }
}
