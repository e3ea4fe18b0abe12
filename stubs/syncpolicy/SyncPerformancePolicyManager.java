package syncpolicy;

import android.content.Context;
import android.os.Bundle;
import android.net.Uri;

/**
 * Stands in for the Samsung Cloud settings library's performance policy manager (vendor library,
 * not served): where the sync policy is asked for (context, provider uri and authority), the
 * provider helper, and whether this app owns the contacts data. ContactsSyncManager fills it in;
 * the policy load itself runs in TaskDispatcher (kind 10) and stores its result in PolicyStore.
 */
public class SyncPerformancePolicyManager {
    public Context context;
    public Uri uri;
    public String authority;
    /** The contacts provider helper (an app.dialer.ActionHelper with context, uri and authority). */
    public Object actionHelper;
    public boolean isDataOwner;

    public SyncPerformancePolicyManager() {
    }

    /**
     * The policy the cloud provider answered with, as text for the load log: every key of the
     * result bundle with its value, nested bundles written the same way. A null result (no
     * provider answer) is rejected with an exception, which the loader counts as a failed load.
     */
    public static String parsePolicy(Bundle result) {
        if (result == null) {
            throw new IllegalArgumentException("no performance policy in the provider result");
        }
        StringBuilder builder = new StringBuilder("Bundle[{");
        boolean first = true;
        for (String key : result.keySet()) {
            if (!first) {
                builder.append(", ");
            }
            Object value = result.get(key);
            builder.append(key).append('=');
            builder.append(value instanceof Bundle ? parsePolicy((Bundle) value) : String.valueOf(value));
            first = false;
        }
        return builder.append("}]").toString();
    }

    /**
     * The request entry for a sync of these record ids (the settings library's request builder).
     * The policy has to be loaded first while none was loaded yet (state 0) or the last load
     * failed (state 4); PolicyStore holds the state the loader (TaskDispatcher kind 10) leaves.
     */
    public com.samsung.android.scloud.lib.setting.g_2 buildSettingsPolicy(java.util.List<String> ids) {
        int state;
        synchronized (com.samsung.android.scloud.lib.setting.PolicyStore.lock) {
            state = com.samsung.android.scloud.lib.setting.PolicyStore.policy.state;
        }
        return new com.samsung.android.scloud.lib.setting.g_2(state == 0 || state == 4, ids);
    }

    /** The same text as parsePolicy, under the name the storage copy of the loader uses. */
    public static String bundleToString(Bundle result) {
        return parsePolicy(result);
    }
}
