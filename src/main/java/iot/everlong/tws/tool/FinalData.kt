/*
 * Each text is resolved once, through getString with a string resource id, when the object is
 * first accessed. After that it is kept as a fixed val.
 */
package iot.everlong.tws.tool

import iot.everlong.tws.R

object FinalData {


    /**
     * 工厂模式入口显示文案
     */
    val factoryMode: String = getString(R.string.Factory_mode)


    /**
     * 通道模式入口显示文案
     */
    val channelMode: String = getString(R.string.channel_mode)


    /**
     * 固件升级
     */
    val upgrade: String = getString(R.string.firmware_upgrade_title)

    /**
     * 可用固件文案
     */
     val availableFirmware: String = getString(R.string.usable_firmware)


    /**
     * 修改品牌名称文案
     */
     val modifyBrandName: String = getString(R.string.dialog_modify_brand_name)
}
