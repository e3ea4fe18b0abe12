package com.samsung.android.sem;

import android.content.pm.SemUserInfo;
import android.content.pm.UserInfo;
import android.os.UserManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

// Stands in for the vendor framework's own members of android.os.UserManager (semGetUsers,
// semGetSemUserInfo): the platform's users (UserManager.getUsers, getUserInfo) described as
// SemUserInfo. Java calls them as SemUserCompat.semGetUsers(userManager), Kotlin as members
// (the extension functions of SemUserCompat.kt, which call these).
public final class SemUserCompat {

    private SemUserCompat() {
    }

    /** The device's users. */
    @NonNull
    public static List<SemUserInfo> semGetUsers(@NonNull UserManager userManager) {
        List<UserInfo> users = userManager.getUsers();
        List<SemUserInfo> result = new ArrayList<>(users.size());
        for (UserInfo user : users) {
            result.add(new SemUserInfo(user));
        }
        return result;
    }

    /** The user userId, or null when there is none. */
    @Nullable
    public static SemUserInfo semGetSemUserInfo(@NonNull UserManager userManager, int userId) {
        UserInfo info = userManager.getUserInfo(userId);
        return info != null ? new SemUserInfo(info) : null;
    }
}
