/*
 * Callable whose result depends on mode: 0 and 1 only fetch the context and return null, 2 (the
 * no-argument constructor) returns the call-settings badge flag, 3 returns the contacts backup
 * status read from a cloud status provider, and any other mode returns an intent for opening
 * backup. The two-argument constructor ignores its second argument.
 */
package app.search2;

import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;

import com.samsung.android.app.telephonyui.callsettingslib.CallSettingsBadge;

import java.util.concurrent.Callable;



import app.Logger2;
import app.backup.BackupStatus;
import app.common.util.AppUtils;

public final class SettingsStatusTask implements Callable {

    public final int mode;

    public SettingsStatusTask() {
        mode = 2;
    }

    public SettingsStatusTask(int mode, Object unused) {
        this.mode = mode;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0:
                Logger2.getContext();
                return null;
            case 1:
                Logger2.getContext();
                return null;
            case 2:
                return CallSettingsBadge.needToShowBadge(Logger2.getContext());
            case 3: {
                int status = -1;
                try {
                    Uri uri = Uri.parse("content://com.samsung.android.scloud.statusprovider");
                    BaseBundle statusBundle = Logger2.getContext().getContentResolver().call(uri, "get_status_by_id", null,
                            AppUtils.toBundle(new kotlin.Pair("tag_id", "backup"),
                                    new kotlin.Pair("status_id", "contacts_backup_status")));
                    if (statusBundle != null) {
                        // Status stays -1 when the provider returns no bundle or no status_by_id
                        // key.
                        status = statusBundle.getInt("status_by_id", -1);
                    }
                } catch (Throwable t) {
                    Object failure = AppUtils.wrapAsFailure(t);
                    // The wrapped result is always a failure here, so its value is never used: -1.
                    status = failure != null ? -1 : status;
                }
                // 0 maps to OFF and 1 to ON; anything else, including -1 from a failed or empty
                // call, maps to NOT_SUPPORTED.
                return status != 0 ? status != 1 ? BackupStatus.NOT_SUPPORTED : BackupStatus.ON : BackupStatus.OFF;
            }
            default: {
                Uri uri = Uri.parse("content://com.samsung.android.scloud.statusprovider");
                Bundle result = Logger2.getContext().getContentResolver().call(uri, "entry_cloud", "open_backup",
                        AppUtils.toBundle(new kotlin.Pair("entry_source", "contacts")));
                // The provider's targetIntent is used when present; with no bundle or no intent
                // the fallback below is returned, so this mode never returns null. Unlike mode 3,
                // exceptions from this provider call reach the caller.
                Intent intent = result != null ? result.getParcelable("targetIntent", Intent.class) : null;
                if (intent != null) {
                    return intent;
                }
                Intent fallback = new Intent();
                fallback.setAction("com.samsung.android.scloud.SCLOUD_BACKUP");
                fallback.setPackage("com.samsung.android.scloud");
                Logger2.logInfo("SCloudBackupStatusModel", "scloud backup intent is null reverting to fallback intent");
                return fallback;
            }
        }
    }
}
