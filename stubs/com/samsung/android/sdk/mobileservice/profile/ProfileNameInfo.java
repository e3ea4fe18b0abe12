package com.samsung.android.sdk.mobileservice.profile;

/**
 * Stands in for the Samsung mobile-service SDK's profile name-info payload (ProfileData.nameInfo).
 * Plain holder; ProfileData writes it as flag byte (b), int (c), then two strings (d, e). The field
 * letters are the ones ProfileData reads (the SDK payload's own names are not in this tree).
 */
public final class ProfileNameInfo {
    public boolean b;
    public int c;
    public String d;
    public String e;
}
