/*
 * Backup helper whose carrier check returns true when CscFeatureUtil.isFeatureUEnabled and
 * Logger2.isSupported both hold, and otherwise defers to the base check.
 */
package app.feature2;

import android.content.Context;

import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.Logger2;
import app.phone.AppServices;

import backup.BackupHelper;

public final class ExtendedFeatureController extends BackupHelper {
    public ExtendedFeatureController(Context context, AppServices set) {
        super(context, set);
    }

    @Override
    public final boolean isCarrierAllowed() {
        if (CscFeatureUtil.isFeatureUEnabled() && Logger2.isSupported()) {
            return true;
        }
        return super.isCarrierAllowed();
    }
}
