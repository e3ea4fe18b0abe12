/*
 * Turns contact cursor rows into ContactInfo objects and builds the projection those rows must
 * have. getProjection starts from the 14 names in contactColumns and appends two phone-account
 * columns when the flags ask for them. readContact reads the contactColumns fields by name and
 * calls readSimInfo, which reads those two extra columns under the same flag test. A cursor and
 * the reader applied to it must therefore be built from the same flags.
 */
package app.contacts5;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import app.filter.ContactInfo;
import kotlin.collections.CollectionsKt;

import com.samsung.android.dialtacts.model.data.PreferredSim;
import features.FeatureFlags;

import java.util.ArrayList;
import java.util.Arrays;

public final class ContactsQueryHelper {
    public static final String[] contactDataColumns = new String[] {
            "contact_id", "display_name", "display_name_alt", "data2", "data3",
            "data1", "data4", "photo_id", "lookup", "photo_uri",
            "starred", "display_name_source", "sec_primary_name_initial", "sec_preferred_sim"
    };
    
    /**
     * Its order matches what readContact reads, and getProjection copies exactly 14 entries, which
     * is the current length of this array.
     */
    public static final String[] contactColumns = new String[] {
            "contact_id", "display_name", "display_name_alt", "type", "label",
            "number", "normalized_number", "photo_id", "lookup", "photo_uri",
            "starred", "display_name_source", "sec_primary_name_initial", "sec_preferred_sim"
    };

    public final ContentResolver resolver;

    public ContactsQueryHelper(final ContentResolver contentResolver) {
        this.resolver = contentResolver;
    }

    /**
     * Each column is looked up with getColumnIndexOrThrow, so a cursor missing any of them throws
     * IllegalArgumentException instead of leaving a field unset.
     */
    public static ContactInfo readContact(final Cursor cursor, final FeatureFlags rawContactLoadOptions) {
        final ContactInfo contactInfo = new ContactInfo();
        contactInfo.contactId = cursor.getLong(cursor.getColumnIndexOrThrow("contact_id"));
        contactInfo.displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
        contactInfo.displayNameAlt = cursor.getString(cursor.getColumnIndexOrThrow("display_name_alt"));
        contactInfo.numberType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        contactInfo.numberLabel = cursor.getString(cursor.getColumnIndexOrThrow("label"));
        contactInfo.number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
        contactInfo.normalizedNumber = cursor.getString(cursor.getColumnIndexOrThrow("normalized_number"));
        contactInfo.photoId = cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"));
        contactInfo.lookupKey = cursor.getString(cursor.getColumnIndexOrThrow("lookup"));
        contactInfo.photoUri = cursor.getString(cursor.getColumnIndexOrThrow("photo_uri"));
        // Only a stored value of exactly 1 marks the contact as starred; 0 or any other number
        // reads as false.
        contactInfo.starred = (cursor.getInt(cursor.getColumnIndexOrThrow("starred")) == 1);
        contactInfo.displayNameSource = cursor.getInt(cursor.getColumnIndexOrThrow("display_name_source"));
        // This value comes from the id rather than a column, so it needs no projection entry.
        contactInfo.isProfile = ContactsContract.isProfileId(contactInfo.contactId);
        contactInfo.simAccountInfo = readSimInfo(cursor, rawContactLoadOptions);
        contactInfo.secPrimaryNameInitial = cursor.getString(cursor.getColumnIndexOrThrow("sec_primary_name_initial"));
        return contactInfo;
    }

    /**
     * Builds the preferred-SIM value from sec_preferred_sim and adds the phone account name and id
     * only when the flags are non-null and includePhoneAccount is set. In that case the cursor
     * must carry the two columns that getProjection adds under the same test.
     */
    public static PreferredSim readSimInfo(final Cursor cursor, final FeatureFlags rawContactLoadOptions) {
        final int columnIndexOrThrow = cursor.getColumnIndexOrThrow("sec_preferred_sim");
        Integer n;
        // Checking isNull first keeps an unset preference as null instead of a number.
        if (cursor.isNull(columnIndexOrThrow)) {
            n = null;
        } else {
            n = cursor.getInt(columnIndexOrThrow);
        }
        if (rawContactLoadOptions != null && rawContactLoadOptions.includePhoneAccount) {
            return new PreferredSim(n, cursor.getString(cursor.getColumnIndexOrThrow("sec_preferred_phone_account_name")), cursor.getString(cursor.getColumnIndexOrThrow("sec_preferred_phone_account_id")));
        }
        return new PreferredSim(n);
    }

    /**
     * For example, null flags give the 14 base columns, while flags with includePhoneAccount true
     * give 16, with the two account columns last.
     */
    public static String[] getProjection(final FeatureFlags rawContactLoadOptions) {
        final ArrayList list = CollectionsKt.arrayListOf(Arrays.copyOf(contactColumns, 14));
        if (rawContactLoadOptions != null && rawContactLoadOptions.includePhoneAccount) {
            list.add("sec_preferred_phone_account_name");
            list.add("sec_preferred_phone_account_id");
        }
        return (String[])list.toArray(new String[0]);
    }
}
