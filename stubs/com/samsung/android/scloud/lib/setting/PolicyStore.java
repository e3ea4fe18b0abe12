package com.samsung.android.scloud.lib.setting;

/**
 * Stands in for the Samsung Cloud settings library's holder of the current sync performance
 * policy (vendor library, not served): one policy for the process, read and replaced under lock.
 */
public final class PolicyStore {
    public static final Object lock = new Object();
    public static PerformancePolicy policy = new PerformancePolicy();

    private PolicyStore() {
    }
}
