/*
 * Plain flag, code and three strings, written by ProfileData for its status, account and
 * preferences sections.
 */
package com.samsung.android.sdk.mobileservice.profile;

public final class ProfileStatus {
    public boolean enabled;
    public int code;
    public String title;
    public String description;
    public String url;
}
