/*
 * Plain flag, mode and value triple that ProfileData writes for its email, phone, fax and work
 * sections.
 */
package com.samsung.android.sdk.mobileservice.profile;

public final class ProfileSetting {
    public boolean enabled;
    public int mode;
    public String value;
}
