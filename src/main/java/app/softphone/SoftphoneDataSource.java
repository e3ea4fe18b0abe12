/*
 * Queries a settings provider through a ContentResolver for softphone account status, and builds
 * the intent that opens the softphone app. Both query methods treat a null cursor as "not
 * registered" or "not active" and close the cursor on every path.
 */
package app.softphone;

import app.Logger2;
import app.util3.AppUtils;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.UserHandle;

public final class SoftphoneDataSource implements SoftphoneSource {
    public static final Uri ACCOUNT_URI = Uri.parse("content://com.sec.vsim.attsoftphone.settings/account/");
    public static final Uri REGISTERED_ACCOUNT_URI = Uri.parse("content://com.sec.vsim.attsoftphone.settings/account/registered_account");
    public static final String SOFTPHONE_ACTIVITY = "com.sec.android.softphone.SoftphoneMainActivity";
    public static final String SOFTPHONE_PACKAGE = "com.sec.android.softphone";
    public static final String STATUS_COLUMN = "status";
    public final ContentResolver contentResolver;

    public SoftphoneDataSource(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public final boolean isAccountRegistered() {
        // The account URI is per user: the current user id is appended, for example
        // ".../account/0" for user 0.
        String userId = String.valueOf(UserHandle.myUserId());
        Uri uri = ACCOUNT_URI;
        Uri withAppendedPath = Uri.withAppendedPath(uri, userId);
        Logger2.info("SoftPhoneDataSource", "softPhone URL including current userID : " + withAppendedPath);
        Cursor query = this.contentResolver.query(withAppendedPath, new String[]{STATUS_COLUMN}, null, null, null);
        boolean registered = false;
        if (query != null) {
            try {
                // Scans rows in order and stops at the first status equal to 5, which is the only
                // value counted as registered. If no row has 5, or there are no rows, the result
                // is false.
                if (query.moveToFirst()) {
                    while (true) {
                        // getColumnIndexOrThrow throws if the provider lacks a status column. That
                        // exception is handled by the catch below.
                        int i = query.getInt(query.getColumnIndexOrThrow(STATUS_COLUMN));
                        Logger2.debug("SoftPhoneDataSource", "softPhone account status : " + i);
                        if (i == 5) {
                            registered = true;
                            break;
                        } else if (!query.moveToNext()) {
                            break;
                        }
                    }
                }
            } catch (Throwable th) {
                // On any failure the cursor is closed with the error passed along, and then the
                // error is rethrown to the caller.
                AppUtils.closeSafely(query, th);
                throw th;
            }
        }
        AppUtils.closeSafely(query, null);
        return registered;
    }

    public final Intent createLaunchIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(SOFTPHONE_PACKAGE, SOFTPHONE_ACTIVITY));
        intent.putExtra("fromDialer", true);
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public final boolean isSoftphoneActive() {
        Cursor query = this.contentResolver.query(REGISTERED_ACCOUNT_URI, null, null, null, null);
        boolean active = false;
        if (query != null) {
            try {
                // Active means the registered-account query returned at least one row. Row
                // contents are not read.
                active = query.getCount() > 0;
                if (active) {
                    Logger2.debug("SoftPhoneDataSource", "isAttSoftphoneActive true");
                }
            } catch (Throwable th) {
                AppUtils.closeSafely(query, th);
                throw th;
            }
        }
        AppUtils.closeSafely(query, null);
        return active;
    }
}
