package android.content.pm;

import android.os.UserHandle;

/**
 * Stands in for the vendor framework's android.content.pm.SemUserInfo: the description of one
 * device user, as the platform's UserInfo gives it (id, name, flags), with the vendor's
 * second-number ("Two phone") mode flag.
 */
public class SemUserInfo {
    /** The vendor flag of a user that is the second phone number's user ("Two phone"). */
    public static final int FLAG_SECOND_NUMBER_MODE = 0x04000000;

    private final int mId;
    private final String mName;
    private final int mFlags;

    public SemUserInfo(int id, String name, int flags) {
        mId = id;
        mName = name;
        mFlags = flags;
    }

    public SemUserInfo(UserInfo info) {
        this(info.id, info.name, info.flags);
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getFlags() {
        return mFlags;
    }

    public boolean hasFlags(int flags) {
        return (mFlags & flags) == flags;
    }

    public boolean isSecondNumberMode() {
        return hasFlags(FLAG_SECOND_NUMBER_MODE);
    }

    public UserHandle getUserHandle() {
        return UserHandle.of(mId);
    }
}
