package iot.everlong.tws.activity

import androidx.appcompat.app.AppCompatActivity
import iot.everlong.tws.tool.RonyLog
import iot.everlong.tws.tool.checkLocationPermission
import iot.everlong.tws.tool.grantPermissionResultHandle

open class BaseActivity : AppCompatActivity() {

    /** Asks for the location permissions; the answer arrives through onRequestPermissionsResult. */
    fun requestPermissions(requestCode: Int) {
        checkLocationPermission(requestCode) { RonyLog.print("location permission granted=$it") }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        grantPermissionResultHandle(requestCode, grantResults)
    }
}
