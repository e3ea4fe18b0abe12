package com.samsung.android.sdk.mobileservice.profile;

/**
 * Stands in for the Samsung mobile-service SDK's profile avatar-info payload (ProfileData.avatarInfo).
 * Plain holder; ProfileData writes it as flag byte (a), int (b), three strings (c, d, e) and, from
 * schema 4, a fourth string (f). The field letters are the ones ProfileData reads (the SDK payload's
 * own names are not in this tree).
 */
public final class ProfileAvatarInfo {
    public boolean a;
    public int b;
    public String c;
    public String d;
    public String e;
    public String f;
}
