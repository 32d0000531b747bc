/*
 * Tests the custom noise screen against the Earbuds stub's noise bytes, read little-endian as a
 * short at offset 0 and ints at offsets 2, 6, 10 and 14. open lets a test write those bytes before
 * the screen loads them. saved reads them back, and sent counts "42" commands. ear captures the
 * text an ear view draws, and touch sends raw motion events. Tests check that loading, dragging,
 * saving and restoring move values between the screen and those bytes, and that a drag sends only
 * on release.
 */
package iot.everlong.tws.custom

import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import iot.everlong.tws.R
import iot.everlong.tws.custom.view.CustomActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.AppDriver
import stubs.earbuds.Earbuds
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class CustomActivityTest {
    /**
     * wrap shares the array, so writes through this buffer change the earbuds' state directly.
     */
    private fun noise() = ByteBuffer.wrap(Earbuds.state.noise).order(ByteOrder.LITTLE_ENDIAN)

    /** Opens the screen from the main one; [set] changes the earbuds' noise bytes first. */
    private fun open(set: ByteBuffer.() -> Unit = {}): CustomActivity {
        Earbuds.install()
        noise().set()
        val m = AppDriver.openMain()
        // The main screen's firmware check fails (no server) and closes any hint dialog: let it finish first.
        AppDriver.idleUntil { ShadowToast.showedToast(m.getString(R.string.firmware_check_failed)) }
        m.requireViewById<View>(R.id.customView).performClick()
        return AppDriver.follow<CustomActivity>()!!.also { AppDriver.idle(100) }
    }

    private fun saved() = noise().let { listOf(it.getShort(0).toInt(), it.getInt(2), it.getInt(6), it.getInt(10), it.getInt(14)) }

    private fun sent() = Earbuds.received.count { it.first == "42" }

    /** The texts an ear control draws. */
    private fun ear(a: CustomActivity, id: Int) = ArrayList<String>().also { t ->
        a.requireViewById<View>(id).draw(object : Canvas() {
            // The Canvas only records each string passed to drawText, so the labels can be read
            // without rendering pixels.
            override fun drawText(s: String, x: Float, y: Float, p: Paint) { t += s }
        })
    }.joinToString(" ")

    private fun ears(a: CustomActivity) = ear(a, R.id.leftEarView) + ", " + ear(a, R.id.rightEarView)

    private fun touch(v: View, action: Int, x: Float, y: Float) =
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    private fun fade(a: CustomActivity) = a.requireViewById<TextView>(R.id.fadeInFadeOutTv).text.toString()

    private fun bar(a: CustomActivity) = a.requireViewById<SeekBar>(R.id.fadeInFaceOutSeekBar)

    private fun tab(a: CustomActivity, i: Int) {
        a.requireViewById<TabLayout>(R.id.noiseTab).getTabAt(i)!!.view.performClick()
        AppDriver.idle()
    }

    @Test
    fun loadsParametersAndSwitchesTabs() {
        // With offset 6 at 362 and offset 14 at 128, the ears read -3.0 dB and -12.0 dB, next to
        // 0.0 dB and -6.0 dB for the untouched 512 and 256.
        val a = open { putInt(6, 362).putInt(14, 128) }
        assertNull(AppDriver.latestDialog())
        // The bar's progress is the fade time less 100, so 400 ms is 300 on a bar of 900.
        assertEquals("400ms", fade(a))
        assertEquals(900, bar(a).max)
        assertEquals(300, bar(a).progress)
        val tabs = a.requireViewById<TabLayout>(R.id.noiseTab)
        assertEquals(listOf("Noise gain", "Transparency gain"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(2, tabs.tabCount)
        assertEquals("Left ear 0.0dB, Right ear -3.0dB", ears(a))
        tab(a, 1)
        assertEquals("Left ear -6.0dB, Right ear -12.0dB", ears(a))
        tab(a, 0)
        assertEquals("Left ear 0.0dB, Right ear -3.0dB", ears(a))
    }

    @Test
    fun turningTheLeftEarSendsTheNewGain() {
        val a = open()
        val v = a.requireViewById<View>(R.id.leftEarView)
        touch(v, ACTION_DOWN, 0f, v.height / 2f)
        // A drag from the left middle to the top centre changes nothing on the earbuds until the
        // finger lifts.
        touch(v, ACTION_MOVE, v.width / 2f, 0f)
        assertEquals(0, sent())
        touch(v, ACTION_UP, v.width / 2f, 0f)
        AppDriver.idle()
        assertEquals("Left ear -7.0dB, Right ear 0.0dB", ears(a))
        assertEquals(1, sent())
        // The left ear's -7.0 dB is stored as 228 at offset 2.
        assertEquals(listOf(400, 228, 512, 256, 256), saved())
    }

    @Test
    fun fadeBarSendsOnRelease() {
        val a = open()
        val b = bar(a)
        val x = b.paddingLeft + (b.width - b.paddingLeft - b.paddingRight) / 2f
        touch(b, ACTION_DOWN, b.paddingLeft + 5f, b.height / 2f)
        // The bar's midpoint is 450, which reads as 550 ms.
        touch(b, ACTION_MOVE, x, b.height / 2f)
        assertEquals("550ms", fade(a))
        assertEquals(0, sent())
        touch(b, ACTION_UP, x, b.height / 2f)
        AppDriver.idle()
        assertEquals(1, sent())
        assertEquals(listOf(550, 512, 512, 256, 256), saved())
        assertEquals(450, b.progress)
    }

    @Test
    fun saveSendsWhatTheScreenShows() {
        val a = open { putShort(0, 700).putInt(2, 1024) }
        // Changing the earbuds' bytes after load shows that save sends the screen's values rather
        // than re-read ones; the loaded 1024 comes back as 1023.
        noise().putShort(0, 999).putInt(2, 1).putInt(14, 1)
        a.requireViewById<View>(R.id.saveBtn).performClick()
        assertTrue(AppDriver.screen(AppDriver.latestDialog()!!.window!!.decorView).contains("Saving…"))
        AppDriver.idle()
        assertNull(AppDriver.latestDialog())
        assertEquals(listOf(700, 1023, 512, 256, 256), saved())
    }

    @Test
    fun restoreDefaultResetsFadeAndOnlyTheShownTab() {
        val a = open { putShort(0, 700).putInt(2, 1024).putInt(10, 128).putInt(14, 724) }
        tab(a, 1)
        a.requireViewById<View>(R.id.reverseDefaultBtn).performClick()
        AppDriver.idle()
        assertNull(AppDriver.latestDialog())
        assertEquals("300ms", fade(a))
        assertEquals(200, bar(a).progress)
        assertEquals("Left ear 0.0dB, Right ear 0.0dB", ears(a))
        // Restore sets the fade to 300 ms and both transparency gains to 512, while the noise
        // values keep what the screen held.
        assertEquals(listOf(300, 1023, 512, 512, 512), saved())
    }
}
