package app.device;

import android.content.Context;
import android.content.pm.UserInfo;
import android.os.UserHandle;
import android.os.UserManager;

import app.Logger2;

/**
 * The app's UserManager, fetched from Logger2's context on first use and kept.
 */
public final class UserManagerHolder {

    private static volatile UserManager userManager;

    private UserManagerHolder() {
    }

    public static UserManager getUserManager() {
        UserManager manager = userManager;
        if (manager == null) {
            manager = (UserManager) Logger2.getContext().getSystemService(Context.USER_SERVICE);
            userManager = manager;
        }
        return manager;
    }

    /**
     * True when this process runs as the main user. In headless system user mode that is the user
     * carrying the main flag; otherwise only user 0 counts.
     */
    public static boolean getPrimaryUser() {
        int userId = UserHandle.myUserId();
        if (UserManager.isHeadlessSystemUserMode()) {
            UserInfo info = getUserManager().getUserInfo(userId);
            return info != null && (info.flags & UserInfo.FLAG_MAIN) != 0;
        }
        return userId == 0;
    }
}
