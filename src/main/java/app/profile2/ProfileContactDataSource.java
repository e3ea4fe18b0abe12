/*
 * Loads every contacts Data row of the profile_relation MIME type, ordered by _id, and reshapes
 * each into a ContentValues laid out like a data row. The chosen name goes into data1, the raw
 * contact id into data_sync1 and the photo file id into data14. The list keeps cursor order; on
 * any exception the error is logged and the rows gathered so far are returned.
 */
package app.profile2;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import app.Logger2;

import com.samsung.android.dialer.R;

public final class ProfileContactDataSource {
    public final ContentResolver resolver;

    public ProfileContactDataSource(ContentResolver contentResolver) {
        this.resolver = contentResolver;
    }

    public final java.util.ArrayList loadProfileContacts(int nameFormat) {
        java.util.ArrayList profileContacts = new java.util.ArrayList();
        java.lang.String[] strArr = {"_id", "display_name", "display_name_alt", "data2", "data3", "raw_contact_id", "photo_file_id", "contact_id"};
        String[] strArr2 = {"vnd.android.cursor.item/profile_relation"};
        // try-with-resources closes the cursor on every path, and the single ? is bound to the
        // profile_relation MIME type.
        try (Cursor cursor = this.resolver.query(ContactsContract.Data.CONTENT_URI, strArr, "mimetype = ?", strArr2, "_id")) {
            if (cursor != null) {
                while (true) {
                    boolean anyDataExists = cursor.moveToNext();
                    if (!anyDataExists) {
                        break;
                    }
                    android.content.ContentValues cmpProfileData = new android.content.ContentValues();
                    cmpProfileData.put("_id", Long.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id"))));
                    // mimetype is not in the projection, so each copy sets it from the same
                    // constant used in the selection.
                    cmpProfileData.put("mimetype", "vnd.android.cursor.item/profile_relation");
                    java.lang.String displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                    java.lang.String displayAlt = cursor.getString(cursor.getColumnIndexOrThrow("display_name_alt"));
                    // If either name form is empty, the missing_name string is used whatever
                    // nameFormat is, even when the other form has text.
                    if (TextUtils.isEmpty(displayName) || TextUtils.isEmpty(displayAlt)) {
                        cmpProfileData.put("data1", Logger2.getAppContext().getString(R.string.missing_name));
                    } else {
                        // nameFormat 1 picks display_name and any other value display_name_alt;
                        // for example, "Ann Lee" and "Lee, Ann" with nameFormat 2 store "Lee,
                        // Ann".
                        if (nameFormat == 1) {
                            cmpProfileData.put("data1", displayName);
                        } else {
                            cmpProfileData.put("data1", displayAlt);
                        }
                    }
                    cmpProfileData.put("data2", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("data2"))));
                    cmpProfileData.put("data3", cursor.getString(cursor.getColumnIndexOrThrow("data3")));
                    cmpProfileData.put("data_sync1", Long.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("raw_contact_id"))));
                    cmpProfileData.put("data14", Long.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("photo_file_id"))));
                    cmpProfileData.put("contact_id", Long.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("contact_id"))));
                    profileContacts.add(cmpProfileData);
                }
            }
        } catch (java.lang.Exception e) {
            // Also catches a missing column, which ends the loop early while rows already added
            // stay in the list.
            Logger2.error(e, "ProfileDetailDataSource", "loadProfileContactData().Exception");
        }
        return profileContacts;
    }
}
