/*
 * Supplies a capability object chosen by type. Type 0 builds the model directly. Any other type
 * wraps a factory-created model in a CapabilityChecker, together with the app API listener and a
 * telephony listener.
 */
package com.samsung.android.dialtacts.model.ims.capability

import app.common.util.DataUsageUtils
import rcs.capability.CapabilityChecker
import app.phone.AppServices
import java.util.function.Supplier

class CapabilityModelProvider(val changedListener: CapabilityModelInterface.CapabilityChangedListener, val type: Int): Supplier<Any> {
    override fun get(): Any {
        return when (type) {
            0 -> CapabilityModelFactory.createModel(changedListener)
            else -> CapabilityChecker( CapabilityModelFactory.create(changedListener), AppServices.getApiListener(), com.bumptech.glide.c_2.m() as app.telephony.TelephonyListener )
        }
    }

}
