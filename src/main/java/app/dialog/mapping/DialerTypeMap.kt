package app.dialog.mapping

import app.dialer.presenter2.DialerVendorSwitchMap

/**
 * The default-dialer check's order of the dialer vendors (contract.DialerVendor), by ordinal: the
 * switch table of app.dialer.presenter2.DialerVendorSwitchMap (1 and 2 for the vendors whose
 * dialer needs no default-dialer prompt, 0 for the others).
 */
object DialerTypeMap {
    @JvmField
    val order: IntArray = DialerVendorSwitchMap.`$SwitchMap$vendor$VendorType`
}
