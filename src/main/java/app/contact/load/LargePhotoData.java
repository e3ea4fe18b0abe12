/*
 * Immutable holder that pairs a raw contact id with a photo Uri and an external-profile flag.
 */
package app.contact.load;

import android.net.Uri;

import app.text.DebugLog;

public final class LargePhotoData {
    public final long mRawContactId;
    public final Uri mPhotoUri;
    public final boolean mIsExternalProfile;

    public LargePhotoData(long rawContactId, Uri uri, boolean isExternalProfile) {
        this.mRawContactId = rawContactId;
        this.mPhotoUri = uri;
        this.mIsExternalProfile = isExternalProfile;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("LargePhotoData{mRawContactId=");
        builder.append(this.mRawContactId);
        builder.append(", mPhotoUri=");
        builder.append(this.mPhotoUri);
        builder.append(", mIsExternalProfile=");
        // DebugLog.appendAndBuild appends the flag and the closing '}' and returns the finished
        // string.
        return DebugLog.appendAndBuild(builder, this.mIsExternalProfile, '}');
    }
}
