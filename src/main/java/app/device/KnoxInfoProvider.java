/*
 * Answers Knox container questions by calling SemPersonaManager with the held context, and adds
 * plain range checks on numeric ids. getKnoxDirectoryName and getKnoxTitle read persona info
 * bundles. They fall back to an empty string or to a localized default title. The other methods
 * forward single calls or compare numbers. The context and logger fields must be set before the
 * bundle methods run.
 */
package app.device;
import com.samsung.android.dialer.R;

import android.content.Context;
import android.os.Bundle;
import android.os.SemSystemProperties;
import android.text.TextUtils;

import com.samsung.android.knox.SemPersonaManager;

import app.util4.ModelNameUtils;

public final class KnoxInfoProvider implements KnoxInfoSource {

    public Context context;
    /**
     * Cast to PrefixedLogger at each use, so it must be one.
     */
    public Logger logger;

    public final String getKnoxDirectoryName() {
        Context context = this.context;
        Bundle knoxInfo = SemPersonaManager.getKnoxInfoForApp(context, "getAllPersonaInfo");
        // No bundle means there are no containers to search, so the name is empty.
        if (knoxInfo == null) {
            return "";
        }
        int containerCount = knoxInfo.getInt("getContainerCount");
        // Keys carry the container index as a suffix, and the first container that is neither a
        // secure folder nor a legacy one wins. For example, with a count of 2, index 0 a secure
        // folder and index 1 neither, the method returns the persona name for the id at
        // getContainerId_1.
        for (int i = 0; i < containerCount; i++) {
            if (!knoxInfo.getBoolean("isSecureFolder_" + i) && !knoxInfo.getBoolean("isLegacyClId_" + i)) {
                String ret = SemPersonaManager.getPersonaName(context, knoxInfo.getInt("getContainerId_" + i));
                ((PrefixedLogger) logger).logDebugIfEnabled("KnoxDataSource", ModelNameUtils.concatTwo("getKnoxDirectoryName: ret = ", ret));
                return ret;
            }
        }
        return "";
    }

    public final Bundle getKnoxInfo() {
        return SemPersonaManager.getKnoxInfoForApp(context, "getAllPersonaInfo");
    }

    public final String getKnoxTitle(int containerId) {
        Context context = this.context;
        Bundle knoxInfo = SemPersonaManager.getKnoxInfoForApp(context, "getContainerLabel");
        Logger logger = this.logger;
        // A non-empty container label takes precedence over the id-based lookup below. Only the
        // label Secure Folder, in any case, is swapped for the localized string.
        if (knoxInfo != null) {
            String s = knoxInfo.getString("getContainerLabel");
            if (!TextUtils.isEmpty(s)) {
                ((PrefixedLogger) logger).logDebugIfEnabled("KnoxDataSource", ModelNameUtils.concatTwo("Knox.title is : ", s));
                if ("Secure Folder".equalsIgnoreCase(s)) {
                    return context.getString(R.string.menu_secure_folder);
                }
                return s;
            }
        }
        // Default title, kept for ids that are not Knox ids and for persona names the switch does
        // not list.
        String ret = context.getString(R.string.phone_my_knox_card_title);
        if (SemPersonaManager.isKnoxId(containerId)) {
            String personaName = SemPersonaManager.getPersonaName(context, containerId);
            ((PrefixedLogger) logger).logDebugIfEnabled("KnoxDataSource", ModelNameUtils.concatTwo("personalName : ", personaName));
            // Case-sensitive match; the three Workspace names are returned unchanged, not
            // localized.
            switch (personaName) {
                case "Secure Folder": {
                    ret = context.getString(R.string.menu_secure_folder);
                    break;
                }
                case "Workspace": {
                    ret = "Workspace";
                    break;
                }
                case "Workspace II": {
                    ret = "Workspace II";
                    break;
                }
                case "Workspace III": {
                    ret = "Workspace III";
                    break;
                }
            }
        }
        ((PrefixedLogger) logger).logDebugIfEnabled("KnoxDataSource", ModelNameUtils.concatTwo("getKnoxTitle : ", ret));
        return ret;
    }

    public final boolean isDeviceOwner() {
        return SemSystemProperties.getBoolean("persist.sys.knox.device_owner", false);
    }

    /** The app runs in a Knox container (its user is a Knox profile). */
    public final boolean isKnoxMode() {
        return app.Logger2.isKnoxMode();
    }

    public final boolean isKnoxId(int containerId) {
        return SemPersonaManager.isKnoxId(containerId);
    }

    /**
     * The three ranges are half-open and adjacent. Range one covers [1,000,000,000,
     * 1,500,000,000), range two covers [1,500,000,000, 1,700,000,000), and range three runs from
     * 1,700,000,000 up to its large bound. For example, 1,600,000,000 is in range two only, and
     * any id below 1,000,000,000 is in none.
     */
    public final boolean isKnoxRangeOne(long id) {
        return 1000000000L <= id && id < 1500000000L;
    }

    public final boolean isKnoxRangeThree(long id) {
        return 1700000000L <= id && id < 9223372034707292160L;
    }

    public final boolean isKnoxRangeTwo(long id) {
        return 1500000000L <= id && id < 1700000000L;
    }

    public final boolean isSecureFolderId(int containerId) {
        return SemPersonaManager.isSecureFolderId(containerId);
    }
}
