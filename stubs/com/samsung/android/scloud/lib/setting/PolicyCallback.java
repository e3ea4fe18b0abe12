package com.samsung.android.scloud.lib.setting;

import android.util.Log;

import java.util.function.Consumer;

/**
 * Stands in for the Samsung Cloud settings library's callbacks that receive a reloaded sync
 * performance policy (vendor library, not served). Kind 0: the schedule manager reloaded the
 * policy after a sync request that did not finish; it records that with the policy it got.
 */
public final class PolicyCallback implements Consumer<Object> {
    private final int kind;

    public PolicyCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object policy) {
        if (kind == 0) {
            Log.i("LibSyncScheduleManager",
                    "handlePendingRequest: failed - policy was reloaded after sync request failure, " + policy);
        }
    }
}
