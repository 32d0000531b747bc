/*
 * Tests helpers of the tool package under Robolectric: locale choice, copying a stream into a
 * file, the reply timeout of sendCommandWithStatue, finding the earbuds by service UUID, and
 * message dispatch to lasting and one-shot receivers. Tests that use shared singletons
 * (ConnectedDeviceUtils.device, XORCrypto.handedOver, Earbuds) set them first instead of relying
 * on what was there before.
 */
package iot.everlong.tws.tool

import android.os.ParcelUuid
import iot.everlong.tws.bean.RestBean
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.AppDriver
import stubs.earbuds.Earbuds
import java.io.ByteArrayInputStream
import java.io.File
import java.nio.file.Files
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ToolTest {
    @Test
    fun chosenLocaleIsKeptUntilTheSystemLanguageChanges() {
        val app = RuntimeEnvironment.getApplication()
        // updateLocale returns whether it changed anything: null changes nothing, France changes
        // resources so the platform cancel text becomes French, and France again changes nothing.
        assertFalse(LanguageUtil.updateLocale(app, null))
        assertTrue(LanguageUtil.updateLocale(app, Locale.FRANCE))
        assertEquals("Annuler", app.getString(android.R.string.cancel))
        assertFalse(LanguageUtil.updateLocale(app, Locale.FRANCE))
        // The chosen France survives a switch to Canadian French, but once the system language
        // becomes German, getLocale follows it.
        RuntimeEnvironment.setQualifiers("fr-rCA")
        assertEquals(Locale.FRANCE, LanguageUtil.getLocale(app))
        RuntimeEnvironment.setQualifiers("de")
        assertEquals(Locale.GERMAN, LanguageUtil.getLocale(app))
    }

    @Test
    fun copyToFileCopiesTheStreamCreatingTheFolder() {
        val dir = Files.createTempDirectory("cp").toFile()
        // Folders a and b do not exist yet, so copyToFile has to create them.
        val f = File(dir, "a/b/fw.bin")
        // 3000 bytes whose values run 0 to 255 and then repeat.
        val data = ByteArray(3000) { it.toByte() }
        assertTrue(FileUtils.copyToFile(f.path, ByteArrayInputStream(data)))
        assertArrayEquals(data, f.readBytes())
        // A second copy replaces the file's contents instead of appending to them.
        assertTrue(FileUtils.copyToFile(f.path, ByteArrayInputStream(byteArrayOf(7))))
        assertArrayEquals(byteArrayOf(7), f.readBytes())
        // An empty path or a null stream gives false, and the null-stream case creates no file.
        assertFalse(FileUtils.copyToFile("", ByteArrayInputStream(data)))
        assertFalse(FileUtils.copyToFile(File(dir, "c").path, null))
        assertFalse(File(dir, "c").exists())
        dir.deleteRecursively()
    }

    @Test
    fun sendCommandWithStatueAnswersNotConnectedAndTimeout() {
        val got = ArrayList<Int>()
        // With no earbuds connected yet, the callback gets -1 before sendCommandWithStatue
        // returns.
        sendCommandWithStatue("05") { got.add(it) }
        assertEquals(listOf(-1), got)
        Earbuds.install()
        AppDriver.openMain()
        // silent makes the earbuds record frames but never reply, so only the timeout can answer.
        Earbuds.silent = true
        sendCommandWithStatue("05") { got.add(it) }
        // Nothing at 4999 ms and 0 at 5000 ms puts the timeout at exactly 5 s of looper time.
        AppDriver.idle(4999)
        assertEquals(listOf(-1), got)
        AppDriver.idle(1)
        assertEquals(listOf(-1, 0), got)
        // The command did reach the earbuds; only the reply was missing.
        assertEquals("05", Earbuds.received.last().first)
        sendCommandWithStatue("05") { got.add(it) }
        // Removing the check time cancels the pending timeout, so the third callback never runs,
        // even after 6 s.
        removeSendCommandCheckTime()
        AppDriver.idle(6000)
        assertEquals(listOf(-1, 0), got)
    }

    @Test
    fun getBleDeviceBatteryFindsTheConnectedEarbudsByUuid() {
        // Cleared so that nothing remembered from before can be returned.
        ConnectedDeviceUtils.device = null
        assertNull(BleAdapterUtils.getBleDeviceBattery())
        val d = Earbuds.install()
        // A UUID that differs from Earbuds.DEVICE_UUID only in its last hex digit is not accepted.
        shadowOf(d).setUuids(arrayOf(ParcelUuid.fromString("48534300-0000-0000-0000-0058494F4E48")))
        assertNull(BleAdapterUtils.getBleDeviceBattery())
        // The device is found once DEFAULT_UUID is among its UUIDs, even with another UUID listed
        // first, and the match is stored in ConnectedDeviceUtils.device.
        shadowOf(d).setUuids(arrayOf(ParcelUuid.fromString("0000110b-0000-1000-8000-00805f9b34fb"), ParcelUuid(BleAdapterUtils.DEFAULT_UUID)))
        assertEquals(d, BleAdapterUtils.getBleDeviceBattery())
        assertEquals(d, ConnectedDeviceUtils.device)
    }

    @Test
    fun disposableReceiverIsCalledOnceAndALastingOneStays() {
        // Set before any dispatch, whatever value earlier code left in it.
        XORCrypto.handedOver = false
        val got = ArrayList<String>()
        val lasting = object : MessageReceiver {
            override fun getCmdList() = arrayListOf("fe")
            override fun onReceived(oMessage: ByteArray, message: RestBean?) { got.add("L") }
        }
        val once = DisposableReceiverWrapper(object : DisposableMessageReceiver {
            override fun onReceived(oMessage: ByteArray, message: RestBean?) { got.add("D") }
        }).apply { addCmd("fe") }
        MessageReceiverUtils.registerReceiver(lasting)
        MessageReceiverUtils.registerReceiver(once)
        // Each frame is a command byte and a length byte of 0 (no payload), followed by the CRC8
        // of those two bytes.
        val f = byteArrayOf(0xfe.toByte(), 0).let { it + CRC8.crc8(it) }
        val other = byteArrayOf(0xfd.toByte(), 0).let { it + CRC8.crc8(it) }
        MessageReceiverUtils.dispatchMessage(f)
        MessageReceiverUtils.dispatchMessage(other)
        MessageReceiverUtils.dispatchMessage(f)
        MessageReceiverUtils.unregisterReceiver(lasting)
        MessageReceiverUtils.dispatchMessage(f)
        // The first fe reaches both receivers, and the one-shot receiver is then dropped. fd
        // matches neither, the second fe reaches only the lasting one, and after unregistering
        // nothing is called.
        assertEquals(listOf("L", "D", "L"), got)
    }
}
