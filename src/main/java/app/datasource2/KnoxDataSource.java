/*
 * Answers questions about Knox containers for account display: the name of the first ordinary
 * container, a localized title for a container, and which numeric band an id falls in. Container
 * data comes from SemPersonaManager bundles whose keys carry a container index, and the Secure
 * Folder, Separated Apps and Work profile labels are mapped to app string resources. Results are
 * logged through the logger, which is cast to AppLogDataSource, so context and logger must be set,
 * with that logger type, before those calls.
 */
package app.datasource2;

import android.content.Context;
import android.os.BaseBundle;
import android.os.SemSystemProperties;
import android.text.TextUtils;

import account.AccountSource;
import app.regex.StringUtils;
import com.samsung.android.dialer.R;
import com.samsung.android.knox.SemPersonaManager;

public final class KnoxDataSource implements AccountSource {
    public Context context;

    public AppLogger logger;

    public final String getKnoxDirectoryName() {
        int i = 0;
        Context context = this.context;
        // The bundle lists containers under keys suffixed with an index from 0 to count-1.
        BaseBundle knoxInfoForApp = SemPersonaManager.getKnoxInfoForApp(context, "getAllPersonaInfo");
        if (knoxInfoForApp != null) {
            // Returns the name of the first container that is neither a secure folder nor a legacy one
            int i2 = knoxInfoForApp.getInt("getContainerCount");
            while (i < i2) {
                boolean z = knoxInfoForApp.getBoolean("isSecureFolder_" + i);
                boolean obj2 = knoxInfoForApp.getBoolean("isLegacyClId_" + i);
                if (!z && !obj2) {
                    int containerId = knoxInfoForApp.getInt("getContainerId_" + i);
                    Context context2 = this.context;
                    AppLogger logger = this.logger;
                    String personaName = SemPersonaManager.getPersonaName(context2, containerId);
                    ((AppLogDataSource) logger).debugSec("KnoxDataSource",
                            StringUtils.concat("getKnoxDirectoryName: ret = ", personaName));
                    return personaName;
                }
                i++;
            }
        }
        // Empty string when the bundle is null, there are no containers, or each container is a
        // secure folder or legacy one.
        return "";
    }

    public final String getKnoxTitle(int knoxId) {
        String personalName;

        AppLogger logger = this.logger;
        Context context = this.context;
        BaseBundle knoxInfoForApp = SemPersonaManager.getKnoxInfoForApp(context, "getContainerLabel");
        String containerLabel = knoxInfoForApp.getString("getContainerLabel");
        // A non-empty container label wins over knoxId; the three known labels are compared
        // case-insensitively and replaced by localized strings, so "secure folder" becomes
        // account_phone_secure_folder, and any other label is returned as it is.
        if (!TextUtils.isEmpty(containerLabel)) {
            ((AppLogDataSource) logger).debugSec("KnoxDataSource",
                    StringUtils.concat("Knox.title is : ", containerLabel));
            if ("Secure Folder".equalsIgnoreCase(containerLabel)) {
                return context.getString(R.string.account_phone_secure_folder);
            } else if ("Separated Apps".equalsIgnoreCase(containerLabel)) {
                return context.getString(R.string.account_separated_apps);
            } else if ("Work profile".equalsIgnoreCase(containerLabel)) {
                return context.getString(R.string.account_work_profile);
            }
            return containerLabel;
        }

        // Without a label the default Knox name is used, unless knoxId is a Knox id whose persona
        // name is Secure Folder; other persona names are only logged.
        personalName = context.getString(R.string.account_default_knox);
        if (SemPersonaManager.isKnoxId(knoxId)) {
            String name = SemPersonaManager.getPersonaName(context, knoxId);
            ((AppLogDataSource) logger).debugSec("KnoxDataSource", StringUtils.concat("personalName : ", name));
            if ("Secure Folder".equalsIgnoreCase(name)) {
                personalName = context.getString(R.string.account_phone_secure_folder);
            }
        }
        ((AppLogDataSource) logger).debugSec("KnoxDataSource", StringUtils.concat("getKnoxTitle : ", personalName));

        return personalName;
    }

    /**
     * The three range checks are contiguous and do not overlap, so an id matches at most one; for
     * example 1,200,000,000 is in this low range, while 1,500,000,000 is not.
     */
    public final boolean isLowRangeId(long id) {
        return (id >= 1000000000L && id < 1500000000L);
    }

    public final boolean isDeviceOwner() {
        // Reads the device-owner system property, false when it is not set.
        return SemSystemProperties.getBoolean("persist.sys.knox.device_owner", false);
    }

    /**
     * From 1,500,000,000 inclusive to 1,700,000,000 exclusive; for example 1,600,000,000 matches.
     */
    public final boolean isMidRangeId(long id) {
        return (id >= 1500000000L && id < 1700000000L);
    }


    public final boolean isKnoxId(int profileId) {
        return SemPersonaManager.isKnoxId(profileId);
    }

    public final boolean isHighRangeId(long id) {
        // From 1,700,000,000 inclusive up to the fixed upper bound, exclusive.
        return (id >= 1700000000L && id < 9223372034707292160L);
    }

    public final boolean isSecureFolderId(int profileId) {
        return SemPersonaManager.isSecureFolderId(profileId);
    }

}
