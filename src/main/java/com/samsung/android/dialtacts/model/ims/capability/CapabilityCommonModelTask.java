/*
 * Adapts CapabilityCommonModel to an RxJava Action: the index fixed at construction picks which
 * static helper run calls on the stored model.
 */
package com.samsung.android.dialtacts.model.ims.capability;

import io.reactivex.rxjava3.functions.Action;

public final class CapabilityCommonModelTask implements Action {
    public final int index;
    public final CapabilityCommonModel model;

    public CapabilityCommonModelTask(CapabilityCommonModel capabilityCommonModel, int index) {
        this.index = index;
        this.model = capabilityCommonModel;
    }

    @Override
    public final void run() {
        int taskIndex = this.index;
        CapabilityCommonModel model = this.model;
        // Only index 0 runs invokeCreateSim1CapabilityManager; every other value, negatives
        // included, falls to invokeRegisterListenerAction.
        switch (taskIndex) {
            case 0:
                CapabilityCommonModel.invokeCreateSim1CapabilityManager(model);
                return;
            default:
                CapabilityCommonModel.invokeRegisterListenerAction(model);
                return;
        }
    }
}
