package iot.everlong.tws.upgrade.model

/**
 * Reply of app/get/otaList; the entries have the same fields as UpgradeBo's.
 */
data class ForcedUpgradeBo(
    var code: Int = -1,
    var message: String? = null,
    var data: List<UpgradeBo.Data>? = null
)
