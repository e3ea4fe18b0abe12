/*
 * Queries the contacts provider's profile tables through the given ContentResolver, and each query
 * closes its own cursor with try-with-resources. getRawContactId is the shared starting point:
 * getEmergencyMedicalInfo filters by the id it returns, and getProfileCards runs only when that id
 * is non-null. Each method that queries the resolver directly catches any exception and falls back
 * to null, zero, false or an empty list. Callers therefore see a missing profile and a failed
 * query the same way.
 */
package app.profile3;

import app.Logger2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import app.helper.MiscHelper;

import app.text.DebugLog;

import com.samsung.android.dialtacts.model.data.EmergencyMedicalData;
import com.samsung.android.dialtacts.model.data.EmergencyMedicalInfo;
import com.samsung.android.dialtacts.model.data.ContactInfo;

import java.util.ArrayList;

// Reads the profile provider (content://com.android.contacts/profile) for the
// profile raw contact, emergency medical info and profile-card entries.
public final class ProfileDataSource {
    public final ContentResolver resolver;

    public ProfileDataSource(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Builds the profile data URI narrowed by account_name and account_type query parameters,
     * which both carry the same value; countPhoneContacts and hasStructuredName query through it.
     */
    public static Uri getProfileDataUri() {
        return ContactsContract.Profile.CONTENT_URI.buildUpon().appendPath("data")
                .appendQueryParameter("account_name", "vnd.sec.contact.phone")
                .appendQueryParameter("account_type", "vnd.sec.contact.phone").build();
    }

    /**
     * Copies height, weight, their units, date of birth and lunar date mode from the helper's
     * target into oldInfo. This happens only when the target is non-null and at least one of
     * height, weight or date of birth is non-empty. For example, height "170" with empty weight
     * and date of birth copies all six fields, empty ones included, while all three empty leaves
     * oldInfo untouched.
     */
    public static void applyMedicalInfo(EmergencyMedicalInfo oldInfo, MiscHelper data) {
        Logger2.x("ProfileModel-CP-DataSource", "getMedicalInfoFromData oldInfo : " + oldInfo + ", data :" + data);
        com.samsung.android.dialtacts.model.data.EmergencyMedicalData.AddedMedicalInfo addedInfo = (com.samsung.android.dialtacts.model.data.EmergencyMedicalData.AddedMedicalInfo) data.target;
        if (addedInfo != null &&
                (!TextUtils.isEmpty(addedInfo.getHeightInCm()) ||
                        !TextUtils.isEmpty(addedInfo.getWeightInKg()) ||
                        !TextUtils.isEmpty(addedInfo.getDateOfBirth()))) {
            oldInfo.heightInCm = addedInfo.getHeightInCm();
            oldInfo.heightUnit = addedInfo.getHeightUnit();
            oldInfo.weightInKg = addedInfo.getWeightInKg();
            oldInfo.weightUnit = addedInfo.getWeightUnit();
            oldInfo.dateOfBirth = addedInfo.getDateOfBirth();
            oldInfo.lunarDateMode = addedInfo.getLunarDateMode();
        }
    }

    /**
     * Returns null when there is no profile raw contact, no emergency_info row, or the query
     * throws; otherwise builds a record from the first matching row.
     */
    public final EmergencyMedicalInfo getEmergencyMedicalInfo() {
        EmergencyMedicalInfo emergencyMedicalInfo = null;

        String rawId = getRawContactId();

        if (rawId != null) {
            Uri contentUri = Uri.parse("content://com.android.contacts/profile/data");
            // The getString calls below read data1 to data11 by position, so reordering this array
            // shifts every field.
            String[] projection = {
                    "data1", "data2", "data3", "data4", "data5", "data6",
                    "data7", "data8", "data9", "data10", "data11"
            };
            String selection = "raw_contact_id = ? AND mimetype = ?";
            String[] selectionArgs = {rawId, "vnd.sec.cursor.item/emergency_info"};

            try (Cursor cursor = resolver.query(contentUri, projection, selection, selectionArgs, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // All sixteen constructor arguments are null, so only the fields set below and
                    // those copied by applyMedicalInfo get values.
                    emergencyMedicalInfo = new EmergencyMedicalInfo(
                            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null
                    );
                    emergencyMedicalInfo.medicalConditions = cursor.getString(0);
                    emergencyMedicalInfo.allergies = cursor.getString(1);
                    emergencyMedicalInfo.currentMedications = cursor.getString(2);
                    emergencyMedicalInfo.medicalNotes = cursor.getString(3);
                    emergencyMedicalInfo.bloodType = cursor.getString(4);
                    emergencyMedicalInfo.firstName = cursor.getString(5);
                    emergencyMedicalInfo.middleName = cursor.getString(6);
                    emergencyMedicalInfo.lastName = cursor.getString(7);
                    emergencyMedicalInfo.address = cursor.getString(8);
                    emergencyMedicalInfo.organDonor = cursor.getString(9);
                    // data11 is wrapped in a MiscHelper and passed to applyMedicalInfo, which may
                    // overwrite the height, weight and birth-date fields.
                    applyMedicalInfo(emergencyMedicalInfo, new MiscHelper(cursor.getString(10)));
                }
            } catch (Exception e) {
                Logger2.x("ProfileModel-CP-DataSource", "getEmergencyMedicalInfo exception occured");
                e.printStackTrace();
            }
        }

        Logger2.x("ProfileModel-CP-DataSource", "getEmergencyMedicalInfo emergencyMedicalInfo : " + emergencyMedicalInfo);
        return emergencyMedicalInfo;
    }

    /**
     * Counts phone rows under the profile data URI. It returns 0 when the cursor is null or the
     * query throws, so 0 does not tell an empty profile from a failure.
     */
    public final int countPhoneContacts() {
        Uri uri = getProfileDataUri();
        int count = 0;
        try (Cursor cursor = resolver.query(uri, null, "mimetype = ?",
                new String[]{"vnd.android.cursor.item/phone_v2"}, null)) {
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Builds one ContentValues per profile_card row whose data13 is non-null, copying the row's
     * columns and adding a fixed mimetype. The list is empty when there is no profile raw contact;
     * if the query fails partway, rows read before the failure stay in the list.
     */
    public final ArrayList getProfileCards() {
        ArrayList profileCards = new ArrayList();
        String rawId = getRawContactId();

        if (rawId != null) {
            Uri uri = Uri.parse("content://com.android.contacts/profile/data");
            String[] projection = {
                    "_id", "raw_contact_id", "data1", "data2", "data3",
                    "data14", "data15", "data13", "is_super_primary"
            };
            String selection = "mimetype = ?";
            String[] selectionArgs = {"vnd.sec.cursor.item/profile_card"};

            try (Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null)) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // A row without data13 is skipped before any other column is read.
                        String rolesJson = cursor.getString(cursor.getColumnIndexOrThrow("data13"));
                        if (rolesJson == null) {
                            continue;
                        }

                        ContentValues values = new ContentValues();
                        values.put("_id", cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                        values.put("mimetype", "vnd.sec.cursor.item/profile_card");
                        values.put("raw_contact_id", cursor.getLong(cursor.getColumnIndexOrThrow("raw_contact_id")));
                        values.put("data1", cursor.getString(cursor.getColumnIndexOrThrow("data1")));
                        values.put("data2", cursor.getString(cursor.getColumnIndexOrThrow("data2")));
                        values.put("data3", cursor.getString(cursor.getColumnIndexOrThrow("data3")));
                        values.put("data14", cursor.getString(cursor.getColumnIndexOrThrow("data14")));
                        // data15 is read as a blob, unlike the other data columns, which are read
                        // as strings.
                        values.put("data15", cursor.getBlob(cursor.getColumnIndexOrThrow("data15")));
                        values.put("data13", rolesJson);
                        values.put("is_super_primary", cursor.getInt(cursor.getColumnIndexOrThrow("is_super_primary")));
                        profileCards.add(values);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return profileCards;
    }

    /**
     * Returns true when at least one name-mimetype row exists under the profile data URI, and
     * false on a null cursor or any failure.
     */
    public final boolean hasStructuredName() {
        Uri uri = getProfileDataUri();
        boolean result = false;

        try (Cursor cursor = resolver.query(uri, null, "mimetype = ?",
                new String[]{"vnd.android.cursor.item/name"}, null)) {
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
            Logger2.v("ProfileModel-CP-DataSource", "hasProfileStructuredName error :" + e.getMessage());
        }

        DebugLog.s("hasStructuredName : ", "ProfileModel-CP-DataSource", result);
        return result;
    }

    /**
     * The my-profile fields the usage report checks; null when there is no profile raw contact.
     */
    public final app.contacts.flow.ProfilePersonalInfo getPersonalInfo() {
        return app.contacts.flow.ProfilePersonalInfo.query(this);
    }

    /**
     * The profile contact (the "Me" card): its id and lookup key from the profile provider, or
     * null when there is no profile contact or the query fails.
     */
    public final ContactInfo getProfileContact() {
        ContactInfo contactInfo = null;
        String[] projection = {"_id", "lookup"};
        // Only the first row returned for the profile contact is read.
        try (Cursor cursor = resolver.query(ContactsContract.Profile.CONTENT_URI, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                contactInfo = new ContactInfo();
                contactInfo.contactId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                contactInfo.lookupKey = cursor.getString(cursor.getColumnIndexOrThrow("lookup"));
            }
        } catch (Exception e) {
            Logger2.error("ProfileDataSource", "getProfileContact : " + e);
        }
        return contactInfo;
    }

    /**
     * Returns the _id of the first non-deleted raw contact in the phone account as a string, ready
     * for use as a selection argument. Returns null when no such row exists or the query fails.
     */
    public final String getRawContactId() {
        String rawContactId = null;
        String[] projection = {"_id"};

        try (Cursor cursor = resolver.query(
                ContactsContract.Profile.CONTENT_RAW_CONTACTS_URI, projection,
                "account_type = 'vnd.sec.contact.phone' AND deleted IS 0",
                null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                rawContactId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rawContactId;
    }

}
