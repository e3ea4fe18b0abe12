/*
 * Answers two questions about users through the user manager: whether the current user is a
 * managed profile, and whether a given user is in second number mode. Each returns false when the
 * platform lacks the needed field or user info.
 */
package app.device;

import android.content.pm.SemUserInfo;

import app.Logger2;
import com.samsung.android.sem.SemUserCompat;

public final class UserProfileUtils implements UserInfoSource {

    public final boolean isManagedProfile() {
        try {
            return UserManagerHolder.getUserManager().isManagedProfile();
        } catch (NoSuchFieldError e) {
            Logger2.logWarning("Utils-UserManagerUtils", "isManagedProfile is NoSuchFieldError");
            return false;
        }
    }

    public final boolean isSecondNumberMode(int userId) {
        SemUserInfo info = SemUserCompat.semGetSemUserInfo(UserManagerHolder.getUserManager(), userId);
        // No user info for the id counts as false.
        return info != null ? info.isSecondNumberMode() : false;
    }
}
