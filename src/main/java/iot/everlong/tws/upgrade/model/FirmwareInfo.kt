/*
 * Serializable contract for a firmware package's version, description, download url and product
 * identity.
 */
package iot.everlong.tws.upgrade.model

import java.io.Serializable

interface FirmwareInfo: Serializable {
    var version:Int
    var describe:String?
    var url:String?
    var productName:String?
    var hardware:String?
    var productId:String?
}
