/*
 * Acts as a function from SIM slot id to a FenmeVanWithSimInterface, handing its stored IMS
 * checker, capability query and state listener to FenmeVanModelFactory on each call.
 */
package com.samsung.android.dialtacts.model.ims.fenmevan

import app.Logger2 as AppLog
import decorator.Decorator
import rcs.capability.CapabilityQuery as CapabilityManager
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelInterface.FenmeVanStateChangedListener
import app.ims.ImsStatusChecker as ImsSettingChecker

/**
 * Used by FenmeVanModel as its per-slot builder.
 */
internal class FenmeVanWithSimCreator(
    private val contactsImsManager: ImsSettingChecker,
    private val capabilityManager: CapabilityManager,
    private val fenmeVanStateChangedListener: FenmeVanStateChangedListener
) : (Int) -> FenmeVanWithSimInterface {
    /**
     * The result is cast, so whatever Decorator.decorate returns must implement
     * FenmeVanWithSimInterface.
     */
    override fun invoke(slotId: Int): FenmeVanWithSimInterface {
        return Decorator.decorate {
            // Only -1, 0 and 1 pass; any other slot id throws IllegalStateException before the log
            // and the factory call.
            check(slotId in listOf(-1, 0, 1)) { "slotId : $slotId is invalid" }

            AppLog.i("RCS-FenmeVanModelFactory", "FenmeVanModel with $slotId just be created.")

            FenmeVanModelFactory.getFenmeVanModelWithSim(slotId, contactsImsManager, capabilityManager, fenmeVanStateChangedListener)
        } as FenmeVanWithSimInterface
    }
}
