/*
 * Plain photo holder written by ProfileData, which includes data only when height is positive.
 */
package com.samsung.android.sdk.mobileservice.profile;

public final class ProfilePhoto {
    public boolean hasPhoto;
    public int width;
    public int height;
    public byte[] data;
    public String mimeType;
    public String url;
}
