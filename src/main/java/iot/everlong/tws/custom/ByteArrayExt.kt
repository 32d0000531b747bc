package iot.everlong.tws.custom

/** The standard library has isNullOrEmpty for object arrays only; CustomViewModel checks serialized bytes with it. */
internal fun ByteArray?.isNullOrEmpty(): Boolean = this == null || isEmpty()
