package com.samsung.android.dialtacts.model.ims.imsmanager

import android.net.Uri
import app.sim2.SimModel
import app.data.constants.RcsCarrierCodes

/** The RCS configuration the IMS model reads: the auto-configuration provider and the VT rules. */
object RcsConfig {
    /** The RCS auto-configuration provider; "*" appended asks for every configuration column. */
    @JvmField
    val CONFIG_URI: Uri = RcsCarrierCodes.AUTOCONFIG_URI

    /**
     * Sales codes of models sold with VT calling switched off (getVtCallEnabled answers false for
     * them, as for FTM, KDDI, SBM, SPR and XAA, which it names itself). The vendor's list is not
     * known here, so it starts empty; carriers are added to it as their codes become known.
     */
    @JvmField
    val VT_DISABLED_SALES_CODES: MutableSet<String> = HashSet()
}

/**
 * Despite its name, true when a SIM is in a slot (SimModel.isSimNotReady() answers false exactly
 * when every slot's SIM is absent). Every caller reads it so: FenmeVanWithSimModel takes it as
 * isSimAvailable, VvmTabChecker logs "no sims" when it is false.
 */
internal val SimModel.isSimUnavailable: Boolean
    get() = isSimNotReady()
