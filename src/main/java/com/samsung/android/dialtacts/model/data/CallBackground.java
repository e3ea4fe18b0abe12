/*
 * Immutable call background made of a URI, a video sound flag and cover area info. It moves
 * between components as a Parcelable and to and from JSON through Gson, whose SerializedName keys
 * repeat the Java field names, so renaming a field keeps the JSON form. equals and hashCode use
 * all three fields, so BaseGroupInfo can rely on them in its own equality and hash.
 */
package com.samsung.android.dialtacts.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CallBackground implements Parcelable {
    /** Reads uri, videoSoundUsed and cover area info, the order writeToParcel writes them. */
    public static final Creator<CallBackground> CREATOR = new Creator<CallBackground>() {
        @Override
        public CallBackground createFromParcel(Parcel parcel) {
            // Read order must match writeToParcel: a string, an int, then a string.
            String callBackgroundUri = parcel.readString();
            int videoSoundUsed = parcel.readInt();
            String callBackgroundCoverAreaInfo = parcel.readString();
            return new CallBackground(callBackgroundUri, videoSoundUsed, callBackgroundCoverAreaInfo);
        }

        @Override
        public CallBackground[] newArray(int size) {
            return new CallBackground[size];
        }
    };
    @SerializedName("callBackgroundCoverAreaInfo")
    private final String callBackgroundCoverAreaInfo;
    @SerializedName("callBackgroundUri")
    private final String callBackgroundUri;
    @SerializedName("videoSoundUsed")
    private final int videoSoundUsed;

    public CallBackground(String callBackgroundUri, int videoSoundUsed, String callBackgroundCoverAreaInfo) {
        this.callBackgroundUri = callBackgroundUri;
        this.videoSoundUsed = videoSoundUsed;
        this.callBackgroundCoverAreaInfo = callBackgroundCoverAreaInfo;
    }

    public final String getCallBackgroundUri() {
        return this.callBackgroundUri;
    }

    /** Two call backgrounds are equal when uri, videoSoundUsed and cover area info are. */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CallBackground)) {
            return false;
        }
        CallBackground background = (CallBackground) other;
        // Strings go through Objects.equals, so two null URIs or two null cover infos count as
        // equal.
        return java.util.Objects.equals(this.callBackgroundUri, background.callBackgroundUri) && this.videoSoundUsed == background.videoSoundUsed && java.util.Objects.equals(this.callBackgroundCoverAreaInfo, background.callBackgroundCoverAreaInfo);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes videoSoundUsed and hashes the same three fields that equals compares,
        // so equal instances get equal hashes.
        return java.util.Objects.hash(this.callBackgroundUri, this.videoSoundUsed, this.callBackgroundCoverAreaInfo);
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        // Writes a string, an int, then a string; CREATOR depends on this exact order.
        parcel.writeString(this.callBackgroundUri);
        parcel.writeInt(this.videoSoundUsed);
        parcel.writeString(this.callBackgroundCoverAreaInfo);
    }
}
