/*
 * Adapts CapabilityCommonMultiSimModel to an RxJava Action, so one class can carry two deferred
 * calls; the index given to the constructor chooses which static helper run applies to the stored
 * model.
 */
package com.samsung.android.dialtacts.model.ims.capability;

import io.reactivex.rxjava3.functions.Action;

public final class CapabilityCommonMultiSimModelTask implements Action {
    public final int index;
    public final CapabilityCommonMultiSimModel model;

    public CapabilityCommonMultiSimModelTask(CapabilityCommonMultiSimModel capabilityCommonMultiSimModel, int index) {
        this.index = index;
        this.model = capabilityCommonMultiSimModel;
    }

    @Override
    public final void run() {
        int taskIndex = this.index;
        CapabilityCommonMultiSimModel model = this.model;
        // Index 0 runs runCreateSim2CapabilityManager; any other index, including negatives, runs
        // runRegisterSim2Listener.
        switch (taskIndex) {
            case 0:
                CapabilityCommonMultiSimModel.runCreateSim2CapabilityManager(model);
                return;
            default:
                CapabilityCommonMultiSimModel.runRegisterSim2Listener(model);
                return;
        }
    }
}
