/*
 * An immutable value of two strings and an int. It crosses process boundaries as a Parcelable and
 * maps to JSON through the Gson keys named on each field. writeToParcel and ParcelCreator must
 * keep the same field order: uri, int, cover-area string. The constructor takes the int first.
 */
package com.samsung.android.dialtacts.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CallBackgroundInfo implements Parcelable {
    /**
     * Android finds this static field by reflection to rebuild instances, so its name and type
     * must stay as they are.
     */
    public static final Creator<CallBackgroundInfo> CREATOR = new ParcelCreator();

    @SerializedName("callBackgroundCoverAreaInfo")
    private final String coverAreaInfo;

    @SerializedName("callBackgroundUri")
    private final String callBackgroundUri;

    @SerializedName("videoSoundUsed")
    private final int videoSoundUsed;

    /**
     * The parameter order (int, uri, cover) differs from the parcel order, so callers must pass
     * arguments positionally with care.
     */
    public CallBackgroundInfo(int videoSound, String callBackgroundUri, String coverAreaInfo) {
        this.callBackgroundUri = callBackgroundUri;
        this.videoSoundUsed = videoSound;
        this.coverAreaInfo = coverAreaInfo;
    }

    @Override
    public final int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public final String getCallBackgroundUri() {
        return this.callBackgroundUri;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Reordering these writes without changing createFromParcel would shift every value into
        // the wrong field.
        parcel.writeString(this.callBackgroundUri);
        parcel.writeInt(this.videoSoundUsed);
        parcel.writeString(this.coverAreaInfo);
    }

    /** Reads the uri, videoSoundUsed and coverAreaInfo in writeToParcel's order. */
    private static final class ParcelCreator implements Creator<CallBackgroundInfo> {
        @Override
        public CallBackgroundInfo createFromParcel(Parcel parcel) {
            String uri = parcel.readString();
            int videoSound = parcel.readInt();
            String coverAreaInfo = parcel.readString();
            // The reads follow parcel order, then the values are passed in the constructor's own
            // order, with videoSound first.
            return new CallBackgroundInfo(videoSound, uri, coverAreaInfo);
        }

        @Override
        public CallBackgroundInfo[] newArray(int size) {
            return new CallBackgroundInfo[size];
        }
    }
}
