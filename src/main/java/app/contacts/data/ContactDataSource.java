/*
 * Reads and changes contact rows through the platform contacts provider. It loads a contact's data
 * rows into ContactData2 entries, lists starred and frequently used contact ids, sets the starred
 * flag and deletes raw contacts. queryContactEntities picks a content URI from the directory id
 * and filters rows twice, once in SQL through buildSelection and once per row through
 * shouldSkipMimeType. It then turns each kept row into an entry with readEntry. When RCS checking
 * is on, a separate query first collects the numbers that count as RCS, and readEntry marks the
 * entries that match them. Id lists for updates and deletes become SQL IN lists through
 * buildIdInClause.
 */
package app.contacts.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.bumptech.glide.c_2;
import app.filter.ContactData2;
import com.samsung.android.ims.options.SemCapabilities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import app.parcel4.StringFormatter;

import app.Logger2;
import app.PhoneNumbers;
import app.MultiUserHelper;

import app.contacts.account.AccountUtils;

import contactlog.ContactLogger;

import app.projection.ContactProjections;

/**
 * Every method runs its provider call synchronously on the calling thread, through the one
 * resolver the instance holds.
 */
public final class ContactDataSource implements ContactSource {

    /** The aggregate contacts table that whole-contact queries (such as the duplicate count) read. */
    public static final Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;

    /** The data rows table that per-value queries (e-mail addresses, phone numbers) read. */
    public static final Uri DATA_URI = ContactsContract.Data.CONTENT_URI;

    /**
     * Taken from the context Logger2 provides when the instance is built; every query, update and
     * delete below goes through it.
     */
    public final ContentResolver resolver =
            Logger2.getContext().getContentResolver();

    /**
     * Returns a list that is empty, not null, when no lookup URI can be built or the provider
     * returns no cursor. groupType chooses which MIME types are kept, targetPhoneNumber enables
     * the single-super-primary rule, checkRcsContact enables the RCS lookup, and countryCode is
     * passed to phone number formatting.
     */
    public final ArrayList queryContactEntities(long contactId, String lookupKey, long directoryId, int groupType,
        boolean targetPhoneNumber, boolean checkRcsContact, String countryCode) {
        ArrayList<ContactData2> contactEntities = new ArrayList<>();
        final HashSet<String> rcsItemNumberList = new HashSet<>();
        Uri contactUri;
        // Directory ids 0, -101 and -105 read the contact's own rows at contacts/<id>/data; any
        // other directory goes through a lookup URI with a directory parameter and the entities
        // sub-path.
        if (directoryId != 0L && directoryId != -101L && directoryId != -105L) {
            if (directoryId == 1000000000L) {
                // Contact id and directory id carry an offset, the lookup key a "c-" prefix
                StringBuilder lookupkeyBuilder = new StringBuilder();
                // A key without the prefix leaves the builder empty, so an empty lookup key is
                // passed on.
                if (lookupKey.startsWith("c-")) {
                    lookupkeyBuilder.append(lookupKey.subSequence(2, lookupKey.length()));
                }
                // Example: contact id 1000000042 with key "c-abc" gives a lookup URI for id 42 and
                // key "abc".
                Uri lookupUri =
                        ContactsContract.Contacts.getLookupUri(
                                contactId - 1000000000L, lookupkeyBuilder.toString());
                int userId = MultiUserHelper.getProfileStatus(contactId);
                // Contacts of another user are addressed by "userId@" in the authority
                if (userId > 0
                        && lookupUri != null
                        && "content".equals(lookupUri.getScheme())
                        && TextUtils.isEmpty(lookupUri.getUserInfo())) {
                    Uri.Builder userUriBuilder = lookupUri.buildUpon();
                    userUriBuilder.encodedAuthority(userId + "@" + lookupUri.getEncodedAuthority());
                    lookupUri = userUriBuilder.build();
                }
                // The parameter carries the offset-free directory id, so directory 1000000000 is
                // sent as 0.
                if (lookupUri != null) {
                    lookupUri =
                            lookupUri.buildUpon()
                                    .appendQueryParameter(
                                            "directory", String.valueOf(directoryId - 1000000000L))
                                    .build();
                }
                // getLookupUri can yield null (the platform does so for an empty lookup key); the
                // method then returns the empty list without querying.
                if (lookupUri == null) {
                    return contactEntities;
                }
                contactUri = Uri.withAppendedPath(lookupUri, "entities");
            } else {
                // Other directories use the contact id and lookup key unchanged, with the raw
                // directory id as the parameter.
                contactUri = Uri.withAppendedPath(
                        ContactsContract.Contacts.getLookupUri(contactId, lookupKey)
                                .buildUpon()
                                .appendQueryParameter("directory", String.valueOf(directoryId))
                                .build(),
                        "entities");
            }
        } else {
            contactUri = Uri.withAppendedPath(
                    Uri.withAppendedPath(
                            ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactId)),
                    "data");
        }

        // A row must pass both this SQL filter and shouldSkipMimeType below to be returned, so the
        // two have to agree for a groupType to return anything.
        final String selection = buildSelection(groupType);
        // Rows come sorted by MIME type in descending order, which sets the order in which entries
        // are appended.
        try (Cursor c =
                this.resolver.query(
                        contactUri,
                        ContactProjections.rawDataProjection,
                        selection,
                        null,
                        "mimetype DESC")) {
            if (c != null) {
                // The RCS query runs on the same URI before any entry is read, because readEntry
                // needs the finished set; it fetches only data1 and the data5 feature bits.
                if (checkRcsContact) {
                    try (Cursor rcsDataCursor =
                            this.resolver.query(
                                    contactUri,
                                    new String[] {"data1", "data5"},
                                    buildSelection(5),
                                    null,
                                    "mimetype DESC")) {
                        while (rcsDataCursor != null && rcsDataCursor.moveToNext()) {
                            long rcsFeatureType =
                                    rcsDataCursor.getLong(
                                            rcsDataCursor.getColumnIndexOrThrow("data5"));
                            // Numbers without known features or with chat support count as RCS numbers
                            if (rcsFeatureType == 0
                                    || (SemCapabilities.FEATURE_CHAT_CPM & rcsFeatureType) > 0
                                    || (rcsFeatureType & SemCapabilities.FEATURE_CHAT_SIMPLE_IM) > 0) {
                                // Stored exactly as read, so readEntry marks an entry only when
                                // its data1 is the identical string; the same number written
                                // differently does not match.
                                rcsItemNumberList.add(
                                        rcsDataCursor.getString(
                                                rcsDataCursor.getColumnIndexOrThrow("data1")));
                            }
                        }
                    }
                    Logger2.debug(
                            "ContactDataSource",
                            "rcsItemNumberList, size=" + rcsItemNumberList.size() + ", " + rcsItemNumberList);
                }

                // Counts kept rows flagged is_super_primary; stays 0 when targetPhoneNumber is
                // false, so the single-entry rule below never applies then.
                int superPrimaryCount = 0;
                if (targetPhoneNumber) {
                    // Rewinds to before the first row; the second loop rewinds again because this
                    // pass leaves the cursor after the last row.
                    c.moveToPosition(-1);
                    while (c.moveToNext()) {
                        String mimetype =
                                c.getString(c.getColumnIndexOrThrow("mimetype"));
                        if (!shouldSkipMimeType(groupType, mimetype)
                                && c.getInt(c.getColumnIndexOrThrow("is_super_primary"))
                                        == 1) {
                            superPrimaryCount++;
                        }
                    }
                }
                c.moveToPosition(-1);
                while (c.moveToNext()) {
                    String mimetype = c.getString(c.getColumnIndexOrThrow("mimetype"));
                    if (!shouldSkipMimeType(groupType, mimetype)) {
                        // Entries are built for every kept row, even when the single-super-primary
                        // rule later drops them.
                        ContactData2 entry =
                                readEntry(c, rcsItemNumberList, countryCode);

                        // With exactly one super-primary row only that entry is returned; with
                        // none or several, all kept rows are. Example: rows A (super primary), B
                        // and C give [A]; if B is also super primary, all three come back.
                        if (superPrimaryCount == 1) {
                            if (entry.isSuperPrimary) {
                                contactEntities.add(entry);
                            }
                        } else if ("vnd.android.cursor.item/phone_v2".equals(mimetype)
                                && entry.type == 2
                                && AccountUtils.isMatchingAccount(
                                        entry.accountName, entry.accountType)) {
                            // Mobile phone rows (type 2, Phone.TYPE_MOBILE) from an account that
                            // AccountUtils matches go to the front; each one is put ahead of the
                            // earlier ones, so two such rows end up in reverse cursor order.
                            contactEntities.add(0, entry);
                        } else {
                            contactEntities.add(entry);
                        }
                    }
                }
            }
        }
        c_2.f(contactEntities);
        return contactEntities;
    }

    /**
     * Returns the ids of contacts with starred=1 from the aggregate table; the set is empty when
     * the cursor is null or no contact is starred.
     */
    public final HashSet getStarredContactIds() {
        HashSet<Long> ids = new HashSet<>();
        String[] projection = {"_id"};
        String selection = "starred=" + 1;
        try (Cursor c =
                this.resolver.query(
                        ContactsContract.Contacts.CONTENT_URI, projection, selection, null, null)) {
            if (c != null) {
                while (c.moveToNext()) {
                    ids.add(Long.valueOf(c.getLong(0)));
                }
            }
        }
        return ids;
    }

    /**
     * Returns the contact ids of data rows the provider reports under frequent_data_only; a
     * contact with several such rows appears once, because the set collapses duplicates.
     */
    public final HashSet getFrequentContactIds() {
        HashSet<Long> ids = new HashSet<>();
        Uri uri = ContactsContract.Data.CONTENT_URI
                .buildUpon()
                .appendQueryParameter("frequent_data_only", "true")
                .build();
        String[] projection = {"contact_id"};
        try (Cursor c = this.resolver.query(uri, projection, null, null)) {
            if (c != null) {
                while (c.moveToNext()) {
                    ids.add(Long.valueOf(c.getLong(0)));
                }
            }
        }
        return ids;
    }

    /**
     * Sets starred to the given value on each contact whose id is in contactIds, and each element
     * must be a Long. An empty list yields "_id in  (  ) ", which SQLite accepts and which matches
     * no rows.
     */
    public final void setStarred(int starred, List contactIds) {
        ContentValues values = new ContentValues();
        values.put("starred", Integer.valueOf(starred));
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        String selection = "_id in " + buildIdInClause(contactIds);
        this.resolver.update(uri, values, selection, null);
    }

    /**
     * Deletes the raw contacts of the given aggregate contacts and returns the row count the
     * provider reports. deleteExtraScheme is passed unchanged as the deleteType query parameter.
     */
    public final int deleteRawContacts(
            List contactIds, ArrayList accountSet, String deleteExtraScheme) {
        Random random = ContactLogger.random;
        Uri.Builder uriBuilder = ContactsContract.RawContacts.CONTENT_URI.buildUpon();

        uriBuilder.appendQueryParameter("deleteType", deleteExtraScheme);
        // Account set holds account name, account type and optionally the data set
        if (!accountSet.isEmpty()) {
            // A non-empty accountSet must hold at least name and type, or get(1) throws; a third
            // element adds data_set, and any further elements are ignored.
            uriBuilder.appendQueryParameter(
                    "account_name", (String) accountSet.get(0));
            uriBuilder.appendQueryParameter(
                    "account_type", (String) accountSet.get(1));

            if (accountSet.size() == 3) {
                uriBuilder.appendQueryParameter(
                        "data_set", (String) accountSet.get(2));
            }
        }
        Uri rawContactUri = uriBuilder.build();
        // Matching on contact_id targets every raw contact of each listed contact; the account
        // parameters travel on the URI for the provider to apply.
        String selection = "contact_id in " + buildIdInClause(contactIds);
        int count = this.resolver.delete(rawContactUri, selection, null);
        return count;
    }

    /**
     * Returns false when rows of this MIME type are kept for groupType and true when they are
     * skipped. 7 keeps everything; 1 keeps e-mail; 2 and 4 keep phone; 3 keeps e-mail and phone; 6
     * keeps e-mail, phone and game info; 5 keeps RCS data. Any other groupType, such as 0, skips
     * every row, since the last line is true whenever groupType is not 5.
     */
    public static boolean shouldSkipMimeType(int groupType, String mimetype) {
        if (groupType == 7) {
            return false;
        }
        if (groupType == 1 && "vnd.android.cursor.item/email_v2".equals(mimetype)) {
            return false;
        }
        if (groupType == 2 && "vnd.android.cursor.item/phone_v2".equals(mimetype)) {
            return false;
        }
        if (groupType == 3
                && ("vnd.android.cursor.item/email_v2".equals(mimetype)
                        || "vnd.android.cursor.item/phone_v2".equals(mimetype))) {
            return false;
        }
        if (groupType == 4 && "vnd.android.cursor.item/phone_v2".equals(mimetype)) {
            return false;
        }
        if (groupType == 6
                && ("vnd.android.cursor.item/email_v2".equals(mimetype)
                        || "vnd.android.cursor.item/phone_v2".equals(mimetype)
                        || "vnd.android.cursor.item/game_info".equals(mimetype))) {
            return false;
        }
        return groupType != 5 || !"vnd.android.cursor.item/rcs_data".equals(mimetype);
    }

    /**
     * Returns a SQL selection on MIME type. The case is chosen by the value
     * StringFormatter.toOrdinal returns for groupType, not by groupType itself; an ordinal without
     * a case gives an empty string.
     */
    public static String buildSelection(int groupType) {
        StringBuilder selection = new StringBuilder();
        switch (StringFormatter.toOrdinal(groupType)) {
            case 0:
                selection.append("mimetype='vnd.android.cursor.item/email_v2'");
                break;
            case 1:
                selection.append("mimetype='vnd.android.cursor.item/phone_v2'");
                break;
            case 2:
                selection.append("mimetype='vnd.android.cursor.item/email_v2' OR mimetype='vnd.android.cursor.item/phone_v2'");
                break;
            case 3:
                // The text closes a parenthesis after the MIME test and opens one before the data2
                // test, so it forms one condition only inside an outer pair of parentheses wrapped
                // around the selection; it keeps phone rows whose data2 is 4 or 5.
                selection.append("mimetype='vnd.android.cursor.item/phone_v2') AND (data2 == '5' OR data2 == '4'");
                break;
            case 4:
                selection.append("mimetype='vnd.android.cursor.item/rcs_data'");
                break;
            case 5:
                selection.append("mimetype='vnd.android.cursor.item/email_v2' OR mimetype='vnd.android.cursor.item/phone_v2' OR mimetype='vnd.android.cursor.item/game_info'");
                break;
        }
        return selection.toString();
    }

    /**
     * Builds one ContactData2 from the cursor's current row without moving the cursor. Columns
     * read with getColumnIndexOrThrow must be in the projection or an IllegalArgumentException is
     * thrown; the game info columns are read only when present.
     */
    public static ContactData2 readEntry(
            Cursor c, HashSet rcsItemNumberList, String countryCode) {
        ContactData2 entry = new ContactData2();
        entry.dataId = c.getLong(c.getColumnIndexOrThrow("_id"));
        entry.contactId = c.getLong(c.getColumnIndexOrThrow("contact_id"));
        entry.rawContactId = c.getLong(c.getColumnIndexOrThrow("raw_contact_id"));
        entry.data = c.getString(c.getColumnIndexOrThrow("data1"));
        String mimetype = c.getString(c.getColumnIndexOrThrow("mimetype"));
        entry.mimeType = mimetype;
        int dataType = c.getInt(c.getColumnIndexOrThrow("data2"));
        entry.type = dataType;

        if ("vnd.android.cursor.item/phone_v2".equals(mimetype)) {
            // Phone rows take data3 as the label only for type 0 (Phone.TYPE_CUSTOM); other phone
            // types keep no label.
            if (dataType == 0) {
                entry.label = c.getString(c.getColumnIndexOrThrow("data3"));
            }
        } else if ("vnd.android.cursor.item/game_info".equals(mimetype)) {
            int index = c.getColumnIndex("data2");
            if (index != -1) {
                entry.gameInfoData2 = c.getString(index);
            }
            index = c.getColumnIndex("data8");
            if (index != -1) {
                entry.gameInfoData8 = c.getString(index);
            }
            index = c.getColumnIndex("data9");
            if (index != -1) {
                entry.gameInfoData9 = c.getString(index);
            }
            index = c.getColumnIndex("data13");
            if (index != -1) {
                entry.gameInfoData13 = c.getString(index);
            }
            index = c.getColumnIndex("data_sync2");
            if (index != -1) {
                entry.gameInfoSyncData2 = c.getString(index);
            }
            index = c.getColumnIndex("data14");
            if (index != -1) {
                entry.gameInfoData14 = c.getString(index);
            }
        } else {
            // All remaining MIME types take data3 as the label whatever their type.
            entry.label = c.getString(c.getColumnIndexOrThrow("data3"));
        }
        entry.displayName = c.getString(c.getColumnIndexOrThrow("display_name"));
        entry.displayNameAlt = c.getString(c.getColumnIndexOrThrow("display_name_alt"));
        entry.accountType = c.getString(c.getColumnIndexOrThrow("account_type"));
        entry.accountName = c.getString(c.getColumnIndexOrThrow("account_name"));
        entry.isSuperPrimary = c.getInt(c.getColumnIndexOrThrow("is_super_primary")) == 1;
        c.getInt(c.getColumnIndexOrThrow("is_primary"));
        entry.lookupKey = c.getString(c.getColumnIndexOrThrow("lookup"));
        entry.data4 = c.getString(c.getColumnIndexOrThrow("data4"));
        entry.data11 = c.getString(c.getColumnIndexOrThrow("data11"));
        // The set is empty when RCS checking is off, so this is then false for every entry.
        entry.isRcsNumber = rcsItemNumberList.contains(entry.data);
        if ("vnd.android.cursor.item/phone_v2".equals(mimetype)) {
            // Only phone numbers are formatted with the country code; other rows show data1 as it
            // is.
            entry.formattedData = PhoneNumbers.formatNumber2(entry.data, countryCode);
        } else {
            entry.formattedData = entry.data;
        }
        return entry;
    }

    /**
     * Builds a parenthesised, comma-separated id list for SQL IN. Example: [3, 7] gives " ( 3 , 7
     * ) ". Each element must be a Long, or the cast throws ClassCastException.
     */
    public static String buildIdInClause(List ids) {
        int size = ids.size();
        StringBuilder clause = new StringBuilder();

        for (int i = 0; i < size; ++i) {
            if (i == 0) {
                clause.append(" ( ");
            } else {
                clause.append(" , ");
            }
            clause.append(((Long) ids.get(i)).longValue());
        }
        // An empty list still gets the opening parenthesis, so the result is " (  ) " rather than
        // a lone closing one.
        if (size == 0) {
            clause.append(" ( ");
        }
        clause.append(" ) ");

        return clause.toString();
    }
}
