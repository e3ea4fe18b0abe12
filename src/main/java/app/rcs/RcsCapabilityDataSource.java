/*
 * Answers capability questions through the IMS capability manager: fetching capabilities for a
 * number, a contact or the device itself, and testing a capabilities object for features. Fetches
 * return null when the manager is null or the call throws RemoteException. Most tests treat null
 * capabilities as having nothing and log their result. A second group of methods forwards
 * one-to-one to the first, and isSecondNumberActive checks whether the current user runs in
 * second-number mode.
 */
package app.rcs;

import app.Logger2;
import app.text.DebugLog;

import android.content.pm.SemUserInfo;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;

import com.samsung.android.dialtacts.util.CscFeatureUtil;
import com.samsung.android.ims.options.SemCapabilities;
import com.samsung.android.ims.options.SemCapabilityManager;

import app.feature.FeatureFlags;

import java.util.List;
import com.samsung.android.sem.SemUserCompat;

public final class RcsCapabilityDataSource
    implements CapabilityDataSource
{
    /**
     * True when the available-features mask contains all bits of any one of chat CPM, standalone
     * messaging or chatbot role; null capabilities give false.
     */
    public boolean isRcsAvailable(final SemCapabilities capabilities)
    {
        boolean result;
        if (capabilities != null
                && ((capabilities.getAvailableFeatures() & SemCapabilities.FEATURE_CHAT_CPM) == SemCapabilities.FEATURE_CHAT_CPM
                || (capabilities.getAvailableFeatures()
                        & SemCapabilities.FEATURE_STANDALONE_MSG) == SemCapabilities.FEATURE_STANDALONE_MSG
                || ((capabilities.getAvailableFeatures()
                        & SemCapabilities.FEATURE_CHATBOT_ROLE) == SemCapabilities.FEATURE_CHATBOT_ROLE)))
        {
            result = true;
        } else {
            result = false;
        }

        DebugLog.logResult("checkRcsAvailableFeature : ", "RCS-CapabilityDataSource", result);
        return result;
    }

    /**
     * Asks via isFeatureAvailable, unlike hasFeatureFlag, which uses hasFeature; null gives false,
     * and the feature and result are logged.
     */
    public boolean hasFeatureAvailable(final SemCapabilities capabilities, final long feature)
    {
        final boolean result = capabilities != null && capabilities.isFeatureAvailable(feature);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("capabilityFeatureAvailable : ");
        stringBuilder.append(feature);
        stringBuilder.append(", ret : ");
        stringBuilder.append(result);
        Logger2.debug("RCS-CapabilityDataSource", stringBuilder.toString());
        return result;
    }

    /**
     * Queries by number with the fixed arguments 2 and true; getCapabilitiesForNumberUncached
     * passes the caller's id and false instead.
     */
    public SemCapabilities getCapabilitiesForNumber(final SemCapabilityManager manager, final String number)
    {
        if (manager != null) {
            try {
                return manager.getCapabilitiesByNumber(number, 2, true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the manager's array for the number and contact id, or null on a null manager or
     * RemoteException.
     */
    public SemCapabilities[] getCapabilitiesByContactId(final SemCapabilityManager manager, final String num, final int id)
    {
        if (manager != null) {
            try {
                return manager.getCapabilitiesByContactId(num, id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public SemCapabilities getCapabilitiesForNumberUncached(final SemCapabilityManager manager, final String number, final int id)
    {
        boolean enabled = FeatureFlags.enabled;
        if (manager != null) {
            try {
                return manager.getCapabilitiesByNumber(number, id, false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Null capabilities give an empty mask of 0.
     */
    public long getFeatureMask(final SemCapabilities capabilities)
    {
        long mask;
        if (capabilities != null) {
            mask = capabilities.getFeature();
        } else {
            mask = 0;
        }
        return mask;
    }

    /**
     * Fetches this device's own capabilities, with the same null results as the other fetches.
     */
    public SemCapabilities loadOwnCapabilities(final SemCapabilityManager manager)
    {
        if (manager != null) {
            try {
                return manager.getOwnCapabilities();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * True only when the extended feature list contains the exact string "gsma.callcomposer"; a
     * null object or list gives false.
     */
    public boolean hasCallComposer(final SemCapabilities capabilities)
    {
        boolean z = false;
        if (capabilities != null) {
            List tempList = capabilities.getExtFeature();
            if (tempList != null && tempList.contains("gsma.callcomposer")) {
                z = true;
            }
        }
        return z;
    }

    public boolean hasFeatureFlag(final SemCapabilities capabilities, final long feature)
    {
        final boolean result = capabilities != null && capabilities.hasFeature(feature);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("capabilityFeature : ");
        stringBuilder.append(feature);
        stringBuilder.append(", ret : ");
        stringBuilder.append(result);
        Logger2.debug("RCS-CapabilityDataSource", stringBuilder.toString());
        return result;
    }

    /**
     * Unlike the other checks there is no null test, so capabilities must be non-null.
     */
    public boolean isServiceAvailable(final SemCapabilities capabilities)
    {
        return capabilities.isAvailable();
    }

    public boolean isRcsUser(final SemCapabilities capabilities)
    {
        // The fallback for null only fills the local; the null test below already decides that
        // case.
        long capFeature = capabilities == null ? SemCapabilities.FEATURE_OFFLINE_RCS_USER : capabilities.getAvailableFeatures();

        // Non-null capabilities count as an RCS user unless the available mask equals exactly
        // 16777216, 33554432 or 0. Example: 16777216 gives false, but 16777216 with any other bit
        // also set gives true.
        final boolean result = capabilities != null
                && (capFeature != 16777216L
                && capFeature != 33554432L
                && capFeature != 0);
        DebugLog.logResult("isRcsUserfeatureAvailable ret : ", "RCS-CapabilityDataSource", result);
        return result;
    }

    public boolean isRemoteRcsEnabled(final SemCapabilities capabilities)
    {
        // Requires non-null capabilities lacking both the non-RCS-user and not-updated flags, and
        // a feature mask not exactly equal to the offline-RCS-user value.
        boolean result = capabilities != null
                && (capabilities.hasFeature(SemCapabilities.FEATURE_NON_RCS_USER) == false
                && capabilities.hasFeature(SemCapabilities.FEATURE_NOT_UPDATED) == false
                && (capabilities.getFeature() != SemCapabilities.FEATURE_OFFLINE_RCS_USER));
        DebugLog.logResult("isRemoteRcsEnable : ", "RCS-CapabilityDataSource", result);
        return result;
    }

    public boolean isSecondNumberActive()
    {
        // Without two-phone service support, the answer is false before any user lookup.
        if (!CscFeatureUtil.getEnableTwoPhoneService()) {
            Logger2.info("RCS-CapabilityDataSource",
                    "isSecondNumberState() = false; Not Support Two Phone..");
            return false;
        }
        try {
            // "user" is the value of Context.USER_SERVICE.
            UserManager userManager = (UserManager) Logger2.getContext().getSystemService("user");
            // True only when a user in second-number mode has the same id as the calling process's
            // user; any exception is printed and ends in false.
            for (SemUserInfo userInfo : SemUserCompat.semGetUsers(userManager)) {
                if (userInfo.isSecondNumberMode()
                        && userInfo.getUserHandle().getIdentifier() == UserHandle.myUserId()) {
                    Logger2.debug("RCS-CapabilityDataSource", "Second state..");
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.debug("RCS-CapabilityDataSource", "isSecondNumberState() = false");
        return false;
    }

    // The capability models call the checks above under these names; each hands on to the one whose
    // log tag it carries.

    public boolean checkRcsAvailable(final SemCapabilities capabilities)
    {
        return isRcsAvailable(capabilities);
    }

    public boolean isCapabilityFeatureAvailable(final SemCapabilities capabilities, final long feature)
    {
        return hasFeatureAvailable(capabilities, feature);
    }

    public boolean hasCapabilityFeature(final SemCapabilities capabilities, final long feature)
    {
        return hasFeatureFlag(capabilities, feature);
    }

    public long getFeatureBits(final SemCapabilities capabilities)
    {
        return getFeatureMask(capabilities);
    }

    public boolean isRcsUserFeatureAvailable(final SemCapabilities capabilities)
    {
        return isRcsUser(capabilities);
    }

    public boolean isRemoteRcsEnable(final SemCapabilities capabilities)
    {
        return isRemoteRcsEnabled(capabilities);
    }

    public boolean isSecondNumberState2()
    {
        return isSecondNumberActive();
    }

    public SemCapabilities getOwnCapabilities(final SemCapabilityManager manager)
    {
        return loadOwnCapabilities(manager);
    }

    /**
     * Own capabilities are available when the service reports them available (callers pass
     * non-null capabilities).
     */
    public boolean isCapabilityAvailable(final SemCapabilities capabilities)
    {
        return isServiceAvailable(capabilities);
    }
}
