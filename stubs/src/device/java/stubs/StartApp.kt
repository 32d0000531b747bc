// The start command (see README): runs the app under Robolectric as Android would, with the earbuds and
// firmware-server stand-ins, accepting the consent dialog as a user would, and prints what the screens show.
package stubs

import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.earbuds.Earbuds
import stubs.firmware.FirmwareServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartApp {

    private fun show(title: String, lines: List<String>) {
        println("== $title")
        lines.forEach { println("   $it") }
    }

    @Test
    fun start() {
        Earbuds.install()
        FirmwareServer.start(File("stubs/firmware-list.json"))
        val main = AppDriver.openMain { start ->
            show("Start screen", AppDriver.screen(start))
            show("Consent dialog", AppDriver.screen(AppDriver.latestDialog()!!.window!!.decorView))
            println("-> Agree")
        }
        AppDriver.idleUntil { ShadowToast.shownToastCount() > 0 }
        show("Main screen", AppDriver.screen(main))
        println("== Message: ${ShadowToast.getTextOfLatestToast()}")
    }

    @After
    fun stopServer() = FirmwareServer.stop()
}
