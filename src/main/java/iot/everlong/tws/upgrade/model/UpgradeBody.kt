package iot.everlong.tws.upgrade.model

/**
 * Body of app/get/update: the current firmware version ("V0012" -> 12) and the chip type.
 */
data class UpgradeBody(
    var version: Int = 0,
    var chipmodel: String = ""
)
