package app.device;

import android.os.UserHandle;

import com.samsung.android.knox.SemPersonaManager;

import java.util.List;

/**
 * Tells which user an id belongs to: the current user, or the profile whose id range a contact or
 * call id falls in.
 */
public final class UserInfoProvider {

    public int currentUserId() {
        return UserHandle.myUserId();
    }

    /**
     * Ids from 1000000000 up to 1500000000 belong to any non-owner profile, up to 1700000000 to a
     * Knox container, and above that to the secure folder. Returns the first profile in the list
     * that matches the range, or 0 for id 0, an id outside every range, or no match.
     */
    public int resolveUserId(long id, List<UserHandle> userProfiles) {
        if (id == 0) {
            return 0;
        }
        final int range;
        if (id >= 1000000000L && id < 1500000000L) {
            range = 1;
        } else if (id >= 1500000000L && id < 1700000000L) {
            range = 2;
        } else if (id >= 1700000000L && id < 9223372034707292160L) {
            range = 3;
        } else {
            return 0;
        }
        if (userProfiles != null) {
            for (UserHandle handle : userProfiles) {
                int userId = handle.getIdentifier();
                if ((range == 1 && userId != 0)
                        || (range == 2 && SemPersonaManager.isKnoxId(userId))
                        || (range == 3 && SemPersonaManager.isSecureFolderId(userId))) {
                    return userId;
                }
            }
        }
        return 0;
    }
}
