package com.samsung.android.scloud.lib.setting;

import java.util.List;

/**
 * Stands in for com.samsung.android.scloud.lib.setting.g, the Samsung Cloud settings library's
 * entry for one sync request (vendor library, not served): the record ids it asks to sync and
 * whether the performance policy has to be loaded before the request is handed on (b).
 */
public class g_2 extends SyncRequest {
    /** True when the policy must be loaded first (none loaded yet, or the last load failed). */
    public final boolean b;
    public final List<String> ids;

    public g_2(boolean b, List<String> ids) {
        this.b = b;
        this.ids = ids;
    }

    @Override
    public String toString() {
        return "SyncRequestEntry{ids=" + ids + ", loadPolicyFirst=" + b + ", requestedAt=" + requestedAt + "}";
    }
}
