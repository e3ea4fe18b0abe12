/*
 * Second-SIM counterpart of the same dispatch: an RxJava Action holding a
 * CapabilityCommonMultiSimModel and a selector, which calls one of two static model methods when
 * run, so creating the manager and registering its listener can be queued as separate tasks.
 */
package com.samsung.android.dialtacts.model.ims.capability;

import io.reactivex.rxjava3.functions.Action;

public final class CapabilityCommonMultiSimModelRunnable implements Action {
    /**
     * Read on every run, and no value is rejected: anything other than 0 falls through to listener
     * registration.
     */
    public final int type;
    public final CapabilityCommonMultiSimModel model;

    public CapabilityCommonMultiSimModelRunnable(CapabilityCommonMultiSimModel capabilityCommonMultiSimModel, int i) {
        this.type = i;
        this.model = capabilityCommonMultiSimModel;
    }

    // type 0 creates the second SIM's capability manager, any other type registers its listener
    @Override
    public final void run() {
        int i = this.type;
        CapabilityCommonMultiSimModel capabilityCommonMultiSimModel = this.model;
        switch (i) {
            case 0:
                CapabilityCommonMultiSimModel.runCreateSim2CapabilityManager(capabilityCommonMultiSimModel);
                return;
            default:
                CapabilityCommonMultiSimModel.runRegisterSim2Listener(capabilityCommonMultiSimModel);
                return;
        }
    }
}
