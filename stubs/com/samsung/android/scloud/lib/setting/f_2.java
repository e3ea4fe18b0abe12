package com.samsung.android.scloud.lib.setting;

import android.util.Log;

/**
 * Stands in for com.samsung.android.scloud.lib.setting.f, the Samsung Cloud settings library's
 * sync client for one provider (vendor library, not served). It is the library's schedule manager
 * (LibSyncScheduleManager: context, provider uri, authority) with its performance policy manager
 * under the field name o. There is no cloud here: a request handed to s is kept in the manager's
 * local schedule, as LibSyncScheduleManager.processRequest keeps it.
 */
public class f_2 extends LibSyncScheduleManager {
    /** The performance policy manager (a syncpolicy.SyncPerformancePolicyManager). */
    public Object o;

    public f_2() {
    }

    /** Hands one request entry to the schedule. */
    public void s(g_2 entry) {
        boolean finished = LibSyncScheduleManager.processRequest(this, entry);
        Log.i("LibSyncScheduleManager", "request scheduled : finished - " + finished + "," + entry);
    }
}
