package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * The package manager data source: holds the context and the logger that package lookups report
 * their misses to, and tells whether an intent has an activity to handle it.
 */
public final class IntentResolver {

    public final Context context;
    public final Logger logger;

    public IntentResolver(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
    }

    /**
     * Only activities that accept CATEGORY_DEFAULT count. A null result is treated as no match.
     */
    public static boolean canResolve(Intent intent) {
        List<ResolveInfo> list = PackageManagerHolder.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && !list.isEmpty();
    }
}
