/*
 * Provides user-profile helpers: tagging content URIs with the calling user, deciding whether the
 * current user is the main one, and picking a user id from a list by the numeric range an id falls
 * in. User ids come from UserHandle.myUserId or from the handles passed in.
 */
package app.datasource2;

import android.content.Context;
import android.content.pm.SemUserInfo;
import android.net.Uri;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.TextUtils;

import com.samsung.android.knox.SemPersonaManager;

import java.util.Iterator;
import java.util.List;
import com.samsung.android.sem.SemUserCompat;

public final class UserHelper implements UserDataSource {
    public final Uri addUserIdToUri(Context context, Uri uri) {
        // The main user's URIs are returned unchanged, as are non-content URIs and those that
        // already carry user info.
        if (!isMainUser(context)) {
            String scheme = uri.getScheme();
            if ("content".equals(scheme)) {
                if (TextUtils.isEmpty(uri.getUserInfo()) == false) {
                    return uri;
                }

                Uri.Builder builder = uri.buildUpon();
                int myUserId = UserHandle.myUserId();
                StringBuilder sb = new StringBuilder();
                sb.append(String.valueOf(myUserId));
                sb.append("@");
                sb.append(uri.getEncodedAuthority());
                builder.encodedAuthority(sb.toString());
                uri = builder.build();
            }
        }
        return uri;
    }


    public final boolean isMainUser(Context context) {
        // In headless system user mode the main user is the one whose SemUserInfo has flag 16384
        // set; otherwise only user 0 counts.
        if (UserManager.isHeadlessSystemUserMode()) {
            SemUserInfo semGetSemUserInfo = SemUserCompat.semGetSemUserInfo((UserManager) context.getSystemService("user"), UserHandle.myUserId());
            return semGetSemUserInfo != null && semGetSemUserInfo.hasFlags(16384);
        }
        if (UserHandle.myUserId() != 0) {
            return false;
        }
        return true;
    }

    public final int getCurrentUserId(){
      return UserHandle.myUserId();
    }

    public final int findUserIdForRange(long j, List list) {
        if (j != 0) {
            // 1: low range, 2: Knox range, 3: secure folder range
            int i = j < 1000000000L || j >= 1500000000L ? (j < 1500000000L || j >= 1700000000L) ? (j < 1700000000L || j >= 9223372034707292160L) ? 0 : 3 : 2 : 1;
            if (i == 0) {
                return 0;
            }
            if (list.size() > 0) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    UserHandle userHandle = (UserHandle) it.next();
                    int intValue = userHandle.getIdentifier();
                    // Returns the first handle fitting the band: a Knox id for 2, a secure-folder
                    // id for 3, any non-zero user for 1. For example, j of 1,600,000,000 with
                    // handles 0 and a Knox user returns the Knox user; with no match or an empty
                    // list, 0 is returned.
                    if (i == 2 && SemPersonaManager.isKnoxId(intValue)
                            || i == 3 && SemPersonaManager.isSecureFolderId(intValue)
                            || i == 1 && intValue != 0) {
                        return intValue;
                    }
                }
            }
        }
        return 0;
    }

}
