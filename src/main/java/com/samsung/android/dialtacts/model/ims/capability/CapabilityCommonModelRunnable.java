/*
 * Wraps one CapabilityCommonModel and an integer selector in an RxJava Action, so either of two
 * static model operations can be scheduled as a deferred task, and run chooses between them each
 * time it is invoked.
 */
package com.samsung.android.dialtacts.model.ims.capability;

import io.reactivex.rxjava3.functions.Action;

public final class CapabilityCommonModelRunnable implements Action {
    /**
     * Fixed at construction, and only 0 is singled out, so 1, -1 or any other value takes the
     * listener branch.
     */
    public final int type;
    public final CapabilityCommonModel model;

    public CapabilityCommonModelRunnable(CapabilityCommonModel capabilityCommonModel, int i) {
        this.type = i;
        this.model = capabilityCommonModel;
    }

    // type 0 creates the capability manager, any other type registers the listener
    @Override
    public final void run() {
        int i = this.type;
        CapabilityCommonModel capabilityCommonModel = this.model;
        switch (i) {
            case 0:
                CapabilityCommonModel.invokeCreateSim1CapabilityManager(capabilityCommonModel);
                return;
            default:
                CapabilityCommonModel.invokeRegisterListenerAction(capabilityCommonModel);
                return;
        }
    }
}
