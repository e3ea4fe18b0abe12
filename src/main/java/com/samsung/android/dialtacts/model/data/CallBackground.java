package com.samsung.android.dialtacts.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CallBackground implements Parcelable {
    public static final Creator<CallBackground> CREATOR = new com.google.android.gms.internal.people.j_2(9);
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

    public final int describeContents() {
        return 0;
    }

    /**
     * The wire order is uri, videoSoundUsed, then cover area info. The reading side must consume
     * them in this order.
     */
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.callBackgroundUri);
        parcel.writeInt(this.videoSoundUsed);
        parcel.writeString(this.callBackgroundCoverAreaInfo);
    }
}
