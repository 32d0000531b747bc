/*
 * Collects compile-time string keys so that code writing a value and code reading it use the same
 * spelling. Changing a constant's text changes the key for every user.
 */
package iot.everlong.tws.tool

object Constants {
  const val EXIT_ACTIVITY = "exitActivity"

  // 固件版本
  const val FIRMWARE_VERSION = "firmwareVersion"

  // 新固件版本
  const val NEW_FIRMWARE_VERSION = "newFirmwareVersion"

  // 芯片类型
  const val CHIP_TYPE = "chipType"

  // 固件升级表
  const val FIRMWARE_LIST = "firmwareList"

  // 是否需要下载固件
  const val DOWNLOAD_FIRMWARE = "isNeedDownloadFirmware"

  // 是否显示蓝牙平衡检测
  const val SHOW_BALANCE = "showBalance"

  // 蓝牙平衡检测命令
  const val BALANCE_FUNC_CMD = "balanceFuncCmd"

  // 蓝牙平衡检测标题
  const val BALANCE_TITLE = "balanceTitle"

  // 品牌别名
  const val BRAND_ALIAS = "brandAlias"

  // 品牌名称
  const val BRAND_NAME = "brandName"

  // 固件名称
  const val FIRMWARE_NAME = "firmwareName"

  const val UPGRADE_CONTENT = "upgradeContent"

  const val OTA_SERVICE_CONFIG = "otaServiceConfig"

  const val BUNDLE_DATA = "bundleData"
}
