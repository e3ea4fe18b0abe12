/*
 * Builds the contact column projection and turns each cursor row into a ContactRecord, including
 * its preferred SIM and, when preferredPhoneAccountEnabled is set, its preferred phone account.
 * buildProjection and readPreferredSim must see matching flag settings. The reader looks up the
 * two phone account columns by name only when the flag is on, and they are in the projection only
 * when buildProjection saw the same flag.
 */
package app.contacts6;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.samsung.android.dialtacts.model.data.SimAccountInfo;
import app.contacts.detail.ContactRecord;
import kotlin.collections.CollectionsKt;

import features.FeatureFlags;

import java.util.ArrayList;

public final class ContactDataReader {

    public static final String[] contactColumns = {
            "contact_id",
            "display_name",
            "display_name_alt",
            "type",
            "label",
            "number",
            "normalized_number",
            "photo_id",
            "lookup",
            "photo_uri",
            "starred",
            "display_name_source",
            "sec_preferred_sim"};
    /**
     * Same order and tail as contactColumns, with data2, data3, data1 and data4 in the places of
     * type, label, number and normalized_number.
     */
    public static final String[] contactDataColumns = {
            "contact_id",
            "display_name",
            "display_name_alt",
            "data2",
            "data3",
            "data1",
            "data4",
            "photo_id",
            "lookup",
            "photo_uri",
            "starred",
            "display_name_source",
            "sec_preferred_sim"};

    public ContentResolver resolver;


    /**
     * Starts from a mutable copy of contactColumns so the two phone account columns can be
     * appended at the end. With null settings or the flag off, the result is just the 13 base
     * columns.
     */
    public static String[] buildProjection(FeatureFlags settings)
    {
        final ArrayList<String> projection = CollectionsKt.arrayListOf(contactColumns);
        if(settings != null && settings.preferredPhoneAccountEnabled)
        {
            final String[] array = {
                "sec_preferred_phone_account_name",
                "sec_preferred_phone_account_id"
            };

            for(String obj : array)
            {
                projection.add(obj);
            }
        }

        return (String[])projection.toArray(new String[0]);
    }

    /**
     * Reads every field by column name, so the cursor's column order does not matter, but each
     * name must be present or getColumnIndexOrThrow throws IllegalArgumentException. starred is
     * true only for a stored 1, and isProfile is derived from the contact id alone.
     */
    public static ContactRecord readContactRow(Cursor cursor, FeatureFlags settings)
    {
        final ContactRecord contactRecord = new ContactRecord();
        contactRecord.contactId = cursor.getLong(cursor.getColumnIndexOrThrow("contact_id"));
        contactRecord.displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
        contactRecord.displayNameAlt = cursor.getString(cursor.getColumnIndexOrThrow("display_name_alt"));
        contactRecord.phoneType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        contactRecord.phoneLabel = cursor.getString(cursor.getColumnIndexOrThrow("label"));
        contactRecord.number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
        contactRecord.normalizedNumber = cursor.getString(cursor.getColumnIndexOrThrow("normalized_number"));
        contactRecord.photoId = cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"));
        contactRecord.lookupKey = cursor.getString(cursor.getColumnIndexOrThrow("lookup"));
        contactRecord.photoUri = cursor.getString(cursor.getColumnIndexOrThrow("photo_uri"));
        contactRecord.starred = cursor.getInt(cursor.getColumnIndexOrThrow("starred")) == 1;
        contactRecord.displayNameSource = cursor.getInt(cursor.getColumnIndexOrThrow("display_name_source"));
        contactRecord.isProfile = ContactsContract.isProfileId(contactRecord.contactId);
        contactRecord.preferredSim = readPreferredSim(cursor, settings);

        return contactRecord;
    }

    public static SimAccountInfo readPreferredSim(Cursor cursor, FeatureFlags settings)
    {
        final int colIdx = cursor.getColumnIndexOrThrow("sec_preferred_sim");
        Integer preferredSim;
        // A SQL NULL is kept as a null Integer, so "no preference" stays distinct from any stored
        // number.
        if(cursor.isNull(colIdx))
        {
            preferredSim = null;
        }
        else
        {
            preferredSim = cursor.getInt(colIdx);
        }
        SimAccountInfo phoneRecord;
        // Without the flag the one-argument constructor is used and the phone account columns are
        // never read, so a projection built without them still works.
        if(settings != null && settings.preferredPhoneAccountEnabled)
        {
            String phoneAccountName = cursor.getString(cursor.getColumnIndexOrThrow("sec_preferred_phone_account_name"));
            String phoneAccountId = cursor.getString(cursor.getColumnIndexOrThrow("sec_preferred_phone_account_id"));
            phoneRecord = new SimAccountInfo(preferredSim, phoneAccountName, phoneAccountId);
        }
        else
        {
            phoneRecord = new SimAccountInfo(preferredSim);
        }
        return phoneRecord;
    }
}
