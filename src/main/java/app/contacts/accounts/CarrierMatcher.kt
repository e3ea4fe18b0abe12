package app.contacts.accounts

import sysprops.SystemPropertyReader

/** True when the device's carrier code is "VZW" or "VPP". */
@JvmField
val isVerizonCarrier: () -> Boolean = {
    val carrierCode = SystemPropertyReader.getSalesCode()
    "VZW" == carrierCode || "VPP" == carrierCode
}
