/*
 * Static checks that use CSC feature flags, installed packages and global settings to decide
 * whether spam-call protection is active and whether WhoWho should be assumed. isSpamCallEnabled
 * needs the RallaTor feature, the smart call provider package and spam_call_enable set to 1.
 * isWhoWhoAgreed tries the cheaper settings checks first. It queries the WhoWho content provider
 * only when the kt_optional configuration leaves the answer open.
 */
package app.rallator;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.provider.Settings;

import app.Logger2;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.text.DebugLog;

public abstract class RallaTorUtil {
    public static boolean isSpamCallEnabled() {
        boolean isValidFeature = CscFeatureUtil.isSupportRallaTor();
        boolean isSpamAndRallaTorEnabled = false;
        if (isValidFeature && Logger2.isPackageAvailable(PackageManager.MATCH_DISABLED_COMPONENTS, "com.samsung.android.smartcallprovider")) {
            int enabled = Settings.Global.getInt(Logger2.getContext().getContentResolver(), "spam_call_enable", 0);
            if (enabled == 1){
                isSpamAndRallaTorEnabled = true;
            }
        }
        return isSpamAndRallaTorEnabled;
    }

    public static final Uri linkageSettingsUri = Uri.parse("content://com.whox2.whowho.whowho.db/TBL_OEM_LINKAGE_SETTINGS");

    public static boolean isWhoWhoAgreed() {
        boolean assumeWhoWho;
        String cscFeature = CscFeatureUtil.getFirstCscFeature();
        // A value of -1 means the setting is absent. This copy is used for the -1 test below,
        // while the 0 test reads the setting again.
        int ktSpamCallServiceProviderState = Settings.Global.getInt(Logger2.getContext().getContentResolver(), "kt_spam_call_service_provider",-1);

        if (cscFeature.equals("whowho")) {
            assumeWhoWho = true;
        } else if (Settings.Global.getInt(Logger2.getContext().getContentResolver(), "kt_spam_call_service_provider", -1) == 0) {
            assumeWhoWho = false;
        } else {
            // All four conditions must hold: the setting is unset, spam calls are enabled, the
            // feature is kt_optional and the WhoWho package is present. For example, a setting of
            // 1 skips the query and gives false.
            if (ktSpamCallServiceProviderState == -1
                    && Settings.Global.getInt(Logger2.getContext().getContentResolver(), "spam_call_enable", 0) == 1
                    && "kt_optional".equals(cscFeature) && Logger2.isPackageAvailable(PackageManager.MATCH_DISABLED_COMPONENTS, "com.ktcs.whowho")) {
                boolean result = false;
                try {
                    // Ask the WhoWho provider whether the user has agreed to its terms.
                    BaseBundle response = Logger2.getContext().getContentResolver().call(linkageSettingsUri, "WHOWHO_GET_AGREE", null, null);
                    if (response != null) {
                        result = response.getBoolean("WhoWho_Agree");
                    }
                } catch (IllegalStateException error) {
                    Logger2.logError("RallaTorUtil", "isWhoWhoAgreed error. " + error);
                }
                assumeWhoWho = result;
            } else {
                assumeWhoWho = false;
            }
            // Logging happens only on this branch, so the whowho and 0 shortcuts return without a
            // log entry.
            DebugLog.logBoolean("assumeWhoWho ", "RallaTorUtil", assumeWhoWho);
        }

        return assumeWhoWho;
    }
}
