package com.samsung.android.scloud.lib.setting;

/**
 * Stands in for the Samsung Cloud settings library's sync performance policy (vendor library, not
 * served): the policy's load state, which the policy manager sets to 2 while it asks the cloud
 * provider and to 4 when that call fails. A new policy starts in state 0.
 */
public class PerformancePolicy {
    public int state;

    public PerformancePolicy() {
    }
}
