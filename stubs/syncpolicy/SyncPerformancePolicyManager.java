package syncpolicy;

import android.content.Context;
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
}
