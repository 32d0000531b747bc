/*
 * Models an upgrade response of code, message and optional data; the nested Data implements
 * FirmwareInfo and adds type, id and chipmodel.
 */
package iot.everlong.tws.upgrade.model

/**
 * Defaults leave code at -1 and data null.
 */
data class UpgradeBo(
    var code:Int = -1,
    var message: String? = null,
    var data: Data? = null
) {
    data class Data(
        var type :Int = 0,
        var id :Int = 0,
        var chipmodel :String? = null,
        override var version :Int = 0,
        override var productName :String? = null,
        override var hardware :String? = null,
        override var productId :String? = null,
        override var url :String? = null,
        override var describe :String? = null

    ):FirmwareInfo
}
