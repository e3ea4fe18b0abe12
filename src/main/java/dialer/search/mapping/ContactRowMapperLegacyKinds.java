package dialer.search.mapping;

import android.database.Cursor;

import com.samsung.android.dialtacts.model.data.ContactInfo;

import messaging.MessageStore;

// ContactRowMapper's kinds other than 0-2 (a ContactInfo row over a MessageStore): constructed by nothing here (the live
// callers build kinds 0, 1 and 2), and MessageStore exists under no name; this file stays out of the build.
final class ContactRowMapperLegacyKinds {
    public final int kind;
    public final Object source;
    public final String countryCode;

    ContactRowMapperLegacyKinds(int kind, Object source, String countryCode) {
        this.kind = kind;
        this.source = source;
        this.countryCode = countryCode;
    }

    public final Object apply(Object obj) {
                // Here the string argument is the name shown when the store hides names
                return mapCursorToContactInfo((MessageStore) this.source, this.countryCode, (Cursor) obj);
    }

    /**
     * Every row becomes a ContactInfo, with no duplicate check and no lookup of a missing name.
     */
    private ContactInfo mapCursorToContactInfo(
            MessageStore messageStore, String fallbackName, Cursor cursor) {
        ContactInfo contactInfo = new ContactInfo();

        // Every row mapped here is marked favorite, whatever the cursor holds.
        contactInfo.isFavorite = true;

        contactInfo.contactId = cursor.getLong(
                cursor.getColumnIndexOrThrow("_id"));

        String displayName = cursor.getString(
                cursor.getColumnIndexOrThrow("display_name"));

        // The display_name read above is used only when the store shows names; it is dropped
        // otherwise.
        if (!messageStore.isNameVisible()) {
            contactInfo.displayName = fallbackName;
        } else {
            contactInfo.displayName = displayName;
        }

        contactInfo.photoId = cursor.getLong(
                cursor.getColumnIndexOrThrow("photo_id"));

        contactInfo.phoneticName = cursor.getString(
                cursor.getColumnIndexOrThrow("photo_uri"));

        contactInfo.lookupKey = cursor.getString(
                cursor.getColumnIndexOrThrow("lookup"));

        contactInfo.sipAddress = cursor.getString(
                cursor.getColumnIndexOrThrow("sec_primary_name_initial"));

        return contactInfo;
    }

}
