/*
 * Holds the identity, account and display fields of one contact, and fills in its lookup key from
 * the contacts provider on first request. getLookupKey first reads the lookup column from the Data
 * table rows of this contactId, ordered by _id. If that gives nothing, it tries the Contacts row
 * whose _id is contactId. Whatever it finds is stored in lookupKey, even an empty string. So a
 * contact with no key runs both queries again on every call.
 */
package com.samsung.android.dialtacts.model.data;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import app.Logger2;
import app.util3.AppUtils;

public final class BaseContact {
    public String accountName;
    public String accountType;
    public long contactId;
    public int contactType;
    public String displayName;
    public String displayNameAlt;
    public boolean isStarred;
    public boolean isSuperPrimary;
    public String lookupKey;
    public String phoneticName;
    public String photoUri;
    public long rawContactId;
    public String company;
    public String nickname;
    /**
     * A row that stands for no contact (not selectable by a long click). Nothing in the tree sets it,
     * so it stays false.
     */
    public boolean isPlaceholder;

    /**
     * Returns the stored key when it is non-empty; otherwise it runs the queries below on the
     * calling thread.
     */
    public final String getLookupKey() {
        String str = "";
        if (TextUtils.isEmpty(this.lookupKey)) {
            String lookup = "";
            try {
                // Only the first row is used. Ordering by _id makes that the lowest data row id
                // when several rows share the contact.
                Cursor cursor = Logger2.getContext().getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"lookup"}, "contact_id = ?", new String[]{String.valueOf(this.contactId)}, "_id");
                try {
                    if (cursor != null && cursor.moveToNext()) {
                        lookup = cursor.getString(0);
                    }
                } catch (Throwable th) {
                    // The cursor is closed before the Throwable is rethrown. An Exception then
                    // reaches the outer catch, while an Error propagates to the caller.
                    AppUtils.closeSafely(cursor, th);
                    throw th;
                }
                AppUtils.closeSafely(cursor, (Throwable) null);
            } catch (Exception e) {
                // A failed query is only logged, so lookup stays the empty string it started with.
                Logger2.logError("BaseContact", e.toString());
            }
            this.lookupKey = lookup;
            // Falls back to the Contacts table when no data row carries a lookup key.
            if (TextUtils.isEmpty(lookup)) {
                try {
                    Cursor cursor = Logger2.getContext().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{"lookup"}, "_id = ?", new String[]{String.valueOf(this.contactId)}, "_id");
                    try {
                        if (cursor != null && cursor.moveToNext()) {
                            str = cursor.getString(0);
                        }
                    } catch (Throwable th) {
                        AppUtils.closeSafely(cursor, th);
                        throw th;
                    }
                    AppUtils.closeSafely(cursor, (Throwable) null);
                } catch (Exception e2) {
                    Logger2.logError("BaseContact", e2.toString());
                }
                // An empty result is stored too, which leaves the empty-check above true for the
                // next call.
                this.lookupKey = str;
            }
        }
        return this.lookupKey;
    }
}
