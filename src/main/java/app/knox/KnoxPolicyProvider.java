/*
 * Holds content URIs for the phone and general restriction-policy providers. Each instance also
 * fetches a ContentResolver from the app context when it is created.
 */
package app.knox;

import android.content.ContentResolver;
import android.net.Uri;

import app.Logger2;

public final class KnoxPolicyProvider implements AccountRepository {
    public static final Uri PHONE_RESTRICTION_POLICY_URI = Uri.parse("content://com.sec.knox.provider2/PhoneRestrictionPolicy");
    public static final Uri RESTRICTION_POLICY_URI = Uri.parse("content://com.sec.knox.provider/RestrictionPolicy");
    public final ContentResolver resolver = Logger2.getAppContext().getContentResolver();
}
