package iot.everlong.tws.bean

/** One decoded earbuds frame: cmd as two-digit hex, payload as text (null when empty) and as bytes. */
class RestBean(val cmd: String, val info: String?, val byteData: ByteArray)
