package com.samsung.android.knox;

import android.app.AppGlobals;
import android.content.Context;
import android.content.pm.UserInfo;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the vendor framework's Knox SemPersonaManager. Knox containers are work profiles
 * of the device user; here they are the platform's managed profiles (UserManager). A device
 * without a Secure Folder has none, so no id is a Secure Folder id.
 */
public final class SemPersonaManager {
    private SemPersonaManager() {
    }

    private static List<UserInfo> managedProfiles(Context context) {
        List<UserInfo> result = new ArrayList<>();
        UserManager um = context.getSystemService(UserManager.class);
        if (um == null) {
            return result;
        }
        try {
            for (UserInfo info : um.getProfiles(UserHandle.myUserId())) {
                if (info.isManagedProfile()) {
                    result.add(info);
                }
            }
        } catch (SecurityException e) {
            result.clear();
        }
        return result;
    }

    /**
     * Answers an information request about the containers: "getAllPersonaInfo" gives
     * getContainerCount and, per container i, getContainerId_i, isSecureFolder_i and
     * isLegacyClId_i; "getContainerLabel" gives the name of the container this app runs in.
     * Other requests, or no information, give null.
     */
    public static Bundle getKnoxInfoForApp(Context context, String request) {
        if (context == null) {
            return null;
        }
        if ("getAllPersonaInfo".equals(request)) {
            List<UserInfo> profiles = managedProfiles(context);
            if (profiles.isEmpty()) {
                return null;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("getContainerCount", profiles.size());
            for (int i = 0; i < profiles.size(); i++) {
                bundle.putInt("getContainerId_" + i, profiles.get(i).id);
                bundle.putBoolean("isSecureFolder_" + i, false);
                bundle.putBoolean("isLegacyClId_" + i, false);
            }
            return bundle;
        }
        if ("getContainerLabel".equals(request)) {
            int myUserId = UserHandle.myUserId();
            if (!isKnoxId(myUserId)) {
                return null;
            }
            Bundle bundle = new Bundle();
            bundle.putString("getContainerLabel", getPersonaName(context, myUserId));
            return bundle;
        }
        return null;
    }

    /** The name of the container's user, or null when there is no such user. */
    public static String getPersonaName(Context context, int containerId) {
        UserManager um = context.getSystemService(UserManager.class);
        if (um == null) {
            return null;
        }
        try {
            UserInfo info = um.getUserInfo(containerId);
            return info == null ? null : info.name;
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Whether the user id is a container (a managed profile of this device). */
    public static boolean isKnoxId(int userId) {
        Context context = AppGlobals.getInitialApplication();
        if (context == null) {
            return false;
        }
        for (UserInfo info : managedProfiles(context)) {
            if (info.id == userId) {
                return true;
            }
        }
        return false;
    }

    /** Whether the user id is the Secure Folder, which this platform does not have. */
    public static boolean isSecureFolderId(int userId) {
        return false;
    }
}
