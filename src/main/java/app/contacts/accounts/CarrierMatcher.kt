package app.contacts.accounts

import sysprops.SystemPropertyReader

/** True when the device's carrier code is "VZW" or "VPP". */
@JvmField
val isVerizonCarrier: () -> Boolean = {
    val carrierCode = SystemPropertyReader.carrierCode()
    "VZW" == carrierCode || "VPP" == carrierCode
}
