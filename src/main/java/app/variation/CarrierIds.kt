package app.variation

import app.reflect.DialerHelper

/**
 * The carrier/region id the feature factories (AppUtils.createFeatureHandler, CommonUtils
 * .createActionHelper, getIconResolver, RecentSearchPresenter) and the carrier checks are keyed
 * by. It is the op-style code of the device's CSC variation (DialerHelper.opStyleCode): the region
 * gives the tens (10 USA, 20 KOR, 30 CHN, 40 JPN, 50/60 others) and the operator the units, e.g.
 * 11 VZW, 22 KTT, 30 China open, 32 CHU. Read on every call, never cached, so a CSC change is seen
 * by the next caller.
 */
object CarrierIds {

    /** The op-style code of the region and operator. */
    @JvmStatic
    fun getRegionCarrierId(): Int = DialerHelper.opStyleCode

    /**
     * The same code, read by the callers that key on the operator alone (11 = VZW for the ECID
     * name, the finder's icon resolver).
     */
    @JvmStatic
    fun getCarrierId(): Int = DialerHelper.opStyleCode
}
