/*
 * Talks to the call-settings content provider: blockNumber asks it to block one number through
 * ContentResolver.call, and parseBlockingResult turns a returned Bundle into a yes or no. The
 * public resolver field has to be assigned first; if it is still null the call throws inside the
 * try and blockNumber returns false.
 */
package dialer.blocking;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter;

import app.Logger2;

import app.text.DebugLog;

public final class CallSettingsDataSource {
    public ContentResolver resolver;
    private static final String TAG = "CallSettingProviderDataSource";

    public static boolean parseBlockingResult(Bundle result) {
        if (result != null) {
            // Bundle.getBoolean yields false when the enable key is absent, so a bundle without it
            // reads as not blocked, the same as a null bundle.
            boolean isBlocked = result.getBoolean("enable");
            DebugLog.logWithValue("result: ", TAG, isBlocked);
            return isBlocked;
        }
        Logger2.debug(TAG, "result from bundle is null");
        return false;
    }

    /**
     * Every failure is logged and reported as false. The success logs below run only when call()
     * returned without throwing.
     */
    public final boolean blockNumber(String number) {
        try {
            Uri uri = Uri.parse("content://com.android.phone.callsettings");
            // The Bundle returned by call() is ignored, so success means only that no exception
            // was thrown; a disk I/O error prints a stack trace instead of going through Logger2.
            resolver.call(uri, "blocking_provider_number", number, null);
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e2) {
            Logger2.error(TAG, "Exception : " + e2.toString());
            return false;
        }
        // The debug line masks the number, and the info line leaves it out entirely.
        Logger2.debug(TAG, "blockNumber success" + SensitiveDataFormatter.maskValue(number));
        Logger2.info(TAG, "blockNumber success");
        return true;
    }
}
