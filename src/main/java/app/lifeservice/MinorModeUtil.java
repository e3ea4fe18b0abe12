/*
 * Asks the minor-mode provider, through ContentResolver.call, whether a fixed package is blocked.
 */
package app.lifeservice;

import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;

public abstract class MinorModeUtil {
    public static final Uri minorModeUri;

    static {
        minorModeUri = Uri.parse("content://com.samsung.android.minormode.db");
    }

    public static boolean isAppBlocked(Context context) {
        try {
            BaseBundle result = context.getContentResolver().call(minorModeUri, "app_blocked_check", "com.samsung.android.app.sreminder", null);
            // A null bundle or any exception makes the method return false.
            return result != null ? result.getBoolean("is_blocked") : false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
}
