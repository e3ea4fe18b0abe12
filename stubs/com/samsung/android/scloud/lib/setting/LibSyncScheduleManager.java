package com.samsung.android.scloud.lib.setting;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Samsung Cloud settings library's sync schedule manager (vendor library, not
 * served). There is no cloud here: the manager keeps the sync requests it is given in a local
 * schedule, in the order they came, and never reports a request as synced, since nothing ran it.
 * ContactsSyncManager sets it up for the contacts provider (context, uri, authority and the
 * performance policy manager).
 */
public class LibSyncScheduleManager {
    /** The library's log path tag, written once by whoever sets the manager up. */
    public static String lastLogPath;

    public Context context;
    public Uri uri;
    public String authority;
    /** The performance policy manager (a syncpolicy.SyncPerformancePolicyManager). */
    public Object policyManager;

    private final List<SyncRequest> schedule = new ArrayList<>();

    public LibSyncScheduleManager() {
    }

    /**
     * Keeps the request in the manager's local schedule. Without a cloud to run it the request is
     * never finished, so the answer is always false (the caller then reloads the policy).
     */
    public static boolean processRequest(LibSyncScheduleManager manager, SyncRequest request) {
        synchronized (manager.schedule) {
            manager.schedule.add(request);
        }
        return false;
    }

    /** The requests kept so far, oldest first. */
    public List<SyncRequest> getSchedule() {
        synchronized (schedule) {
            return new ArrayList<>(schedule);
        }
    }
}
