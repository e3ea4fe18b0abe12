package com.samsung.android.dialtacts.model.data;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

public final class ContactInfo {
    public long contactId;
    public String displayName;
    public boolean isFavorite;
    public boolean isStarred;
    public String lookupKey;
    public long photoId;
    public String photoUri;
    public long rawContactId;
    public String sipAddress;

    public String organization = null;
    public String jobTitle = null;
    public String department = null;

    public String phoneticName = null;

    public String nickname = null;

    public String note = null;
    public String normalizedNumber = null;

    public String accountName = null;
    public Long sortKey = null;
    public String searchKey = null;
    public long groupId = 0;

    /**
     * The contacts provider's account ids of the contact's raw contacts, joined with "|" (e.g.
     * "12|34|"; AccountTypeModel.accountsById maps them to account types); null when not loaded.
     */
    public String accountIds = null;

    /** Whether this is the user's own profile contact (set by the profile's loader, ProfileModel). */
    public boolean isUserProfile;

    /**
     * Returns the cached key once it is non-empty. Otherwise it queries on the calling thread:
     * first the data table, where the lowest _id row wins, then the contacts table. Query errors
     * are logged and leave the key empty. An empty result is not cached, so the next call queries
     * again.
     */
    public final String getLookupKey() {
        if (!TextUtils.isEmpty(this.lookupKey)) {
            return this.lookupKey;
        }
        this.lookupKey = "";
        try (Cursor cursor = app.Logger2.getContext().getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"lookup"}, "contact_id = ?", new String[]{String.valueOf(this.contactId)}, "_id")) {
            if (cursor != null && cursor.moveToNext()) {
                this.lookupKey = cursor.getString(0);
            }
        } catch (Exception e) {
            app.Logger2.log("BaseContact", e.toString());
        }
        // Fall back to the contacts table when the data table gives no lookup key
        if (TextUtils.isEmpty(this.lookupKey)) {
            this.lookupKey = "";
            try (Cursor cursor = app.Logger2.getContext().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{"lookup"}, "_id = ?", new String[]{String.valueOf(this.contactId)}, "_id")) {
                if (cursor != null && cursor.moveToNext()) {
                    this.lookupKey = cursor.getString(0);
                }
            } catch (Exception e2) {
                app.Logger2.log("BaseContact", e2.toString());
            }
        }
        return this.lookupKey;
    }

    /**
     * Both null and empty count as having no number.
     */
    public final boolean hasNormalizedNumber() {
        String str = this.normalizedNumber;
        return (str == null || str.length() == 0) ? false : true;
    }
}
