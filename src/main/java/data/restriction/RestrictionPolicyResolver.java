/*
 * Holds two fixed content provider URIs for restriction policy tables and a ContentResolver taken
 * once, at construction, from the Context that Logger2 returns.
 */
package data.restriction;

import app.Logger2;

import android.content.ContentResolver;
import android.net.Uri;

public final class RestrictionPolicyResolver implements PeldeVanSettings {
    public static final Uri PHONE_RESTRICTION_POLICY_URI = Uri.parse("content://com.sec.knox.provider2/PhoneRestrictionPolicy");
    public static final Uri RESTRICTION_POLICY_URI = Uri.parse("content://com.sec.knox.provider/RestrictionPolicy");
    public final ContentResolver resolver;

    public RestrictionPolicyResolver() {
        this.resolver = Logger2.getContext().getContentResolver();
    }
}
