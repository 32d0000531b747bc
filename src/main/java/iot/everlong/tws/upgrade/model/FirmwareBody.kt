package iot.everlong.tws.upgrade.model

/**
 * Body of app/get/otaList.
 */
data class FirmwareBody(
    var appName: String = ""
)
