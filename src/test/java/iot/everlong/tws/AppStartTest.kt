/*
 * Checks the app's entry point: Robolectric's application is MyApplication's instance, the
 * launcher intent names LoadingAcitvity, and launching it shows a dialog.
 */
package iot.everlong.tws

import io.ixnoren.ibd.LoadingAcitvity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AppDriver

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsThroughMyApplicationAndTheLauncherActivity() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, MyApplication.getInstance())
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoadingAcitvity::class.java.name, launcher.component!!.className)
        AppDriver.launch(LoadingAcitvity::class.java)
        // On a first launch, that dialog is the privacy consent prompt.
        assertNotNull(AppDriver.latestDialog())
    }
}
