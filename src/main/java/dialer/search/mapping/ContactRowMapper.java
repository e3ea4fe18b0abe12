/*
 * Turns one cursor row into a DialpadSearchData for dialpad search, picking one of three row
 * layouts by the kind fixed at construction. The source is a HashSet of normalized numbers shared
 * with the caller. Every layout adds the row's number to it, but only the contact layout checks it
 * first, so a number already recorded by an earlier row, from this or any mapper sharing the set,
 * yields a blank result instead of a second entry. Each layout tags its result with its own
 * searchType.
 */
package dialer.search.mapping;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.model.data.ContactInfo;
import com.samsung.android.dialtacts.model.data.DialpadSearchData;

import java.util.HashSet;
import java.util.function.Function;

import app.PhoneNumbers;

import app.regex.StringUtils;


public final class ContactRowMapper implements Function {
    /**
     * kind selects the layout in apply; for every kind handled here source must be a HashSet, or
     * the cast in apply throws ClassCastException.
     */
    public final int kind;
    public final Object source;
    public final String countryCode;

    public ContactRowMapper(int kind, Object source, String countryCode) {
        this.kind = kind;
        this.source = source;
        this.countryCode = countryCode;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Kind 0 reads number and raw_contact_id, kind 1 reads data1 and _id, and kind 2 reads
        // data1 and contact_id. A cursor lacking the expected columns makes getColumnIndexOrThrow
        // throw IllegalArgumentException.
        switch (this.kind) {
            case 0:
                return getPhoneNumberMatch((HashSet) this.source, (Cursor) obj, this.countryCode);

            case 1:
                return getContactMatch((HashSet) this.source, (Cursor) obj, this.countryCode);

            case 2:
                return getSipAddressMatch((HashSet) this.source, (Cursor) obj, this.countryCode);

            default:
                // Other kinds (the favourite ContactInfo row over a MessageStore) are constructed by nothing here; they
                // stand in ContactRowMapperLegacyKinds.java.
                throw new IllegalStateException("ContactRowMapper kind " + this.kind);
        }
    }

    private DialpadSearchData getContactMatch(
            HashSet set, Cursor cursor, String countryCode) {
        DialpadSearchData dialpadSearchData = new DialpadSearchData();

        String phoneNumber = cursor.getString(
                cursor.getColumnIndexOrThrow("data1"));

        // normalizeNumber strips formatting, so 555-0100 and (555) 0100 both become 5550100 and
        // count as one number in the set.
        String normalized = PhoneNumberUtils.normalizeNumber(phoneNumber);

        // Only the first row for a number gets filled in
        if (!set.contains(normalized)) {
            set.add(normalized);

            dialpadSearchData.contactId =
                    cursor.getInt(cursor.getColumnIndexOrThrow("_id"));

            String displayName =
                    cursor.getString(cursor.getColumnIndexOrThrow("display_name"));

            // A null display name falls back to the missing_name string resource read through
            // StringUtils.
            dialpadSearchData.name = displayName != null
                    ? displayName
                    : StringUtils.getString(R.string.missing_name);

            dialpadSearchData.nameInitial = cursor.getString(
                    cursor.getColumnIndexOrThrow("sec_primary_name_initial"));

            String formatted =
                    PhoneNumbers.formatNumberWithFormatter(phoneNumber, countryCode);

            dialpadSearchData.number = formatted;
            dialpadSearchData.actionCode = "";

            dialpadSearchData.photoId = cursor.getLong(
                    cursor.getColumnIndexOrThrow("photo_id"));

            // 4112 tags rows from this layout; SingleRowMapper uses the same value for its rows.
            dialpadSearchData.searchType = 4112;

            dialpadSearchData.sortKey = cursor.getString(
                    cursor.getColumnIndexOrThrow("sort_key"));

            // e164Number is computed from the formatted string, not the raw data1 value.
            dialpadSearchData.e164Number =
                    PhoneNumbers.formatNumberToE164(formatted, countryCode);

            // getLookupUri combines the int contact id, widened to long, with the lookup key from
            // the same row.
            dialpadSearchData.lookupUri =
                    ContactsContract.Contacts.getLookupUri(
                            dialpadSearchData.contactId,
                            cursor.getString(cursor.getColumnIndexOrThrow("lookup"))
                    );
        }

        // For a repeated number this is the blank object created at the top, not null, with fields
        // left as DialpadSearchData's constructor sets them.
        return dialpadSearchData;
    }

    private DialpadSearchData getSipAddressMatch(
            HashSet set, Cursor cursor, String countryCode) {
        DialpadSearchData dialpadSearchData = new DialpadSearchData();

        String phoneNumber = cursor.getString(
                cursor.getColumnIndexOrThrow("data1"));

        // Records the number without checking it first, so this row is always filled, while a
        // later contact-layout row with the same normalized number comes back blank.
        set.add(PhoneNumberUtils.normalizeNumber(phoneNumber));

        dialpadSearchData.contactId =
                cursor.getInt(cursor.getColumnIndexOrThrow("contact_id"));

        String displayName =
                cursor.getString(cursor.getColumnIndexOrThrow("display_name"));

        dialpadSearchData.name = displayName != null
                ? displayName
                : StringUtils.getString(R.string.missing_name);

        dialpadSearchData.nameInitial = cursor.getString(
                cursor.getColumnIndexOrThrow("sec_primary_name_initial"));

        String formatted =
                PhoneNumbers.formatNumberWithFormatter(phoneNumber, countryCode);

        dialpadSearchData.number = formatted;
        dialpadSearchData.actionCode = "";

        dialpadSearchData.photoId = cursor.getLong(
                cursor.getColumnIndexOrThrow("photo_id"));

        // Unlike the 4112 layout, this one reads no sort_key.
        dialpadSearchData.searchType = 4113;

        dialpadSearchData.e164Number =
                PhoneNumbers.formatNumberToE164(formatted, countryCode);

        dialpadSearchData.lookupUri =
                ContactsContract.Contacts.getLookupUri(
                        dialpadSearchData.contactId,
                        cursor.getString(cursor.getColumnIndexOrThrow("lookup"))
                );

        return dialpadSearchData;
    }

    private DialpadSearchData getPhoneNumberMatch(
            HashSet set, Cursor cursor, String countryCode) {
        DialpadSearchData dialpadSearchData = new DialpadSearchData();

        String phoneNumber = cursor.getString(
                cursor.getColumnIndexOrThrow("number"));

        // As in kind 2, the number is recorded unconditionally.
        set.add(PhoneNumberUtils.normalizeNumber(phoneNumber));

        // contactId here holds raw_contact_id. No lookupUri, e164Number or nameInitial is set, so
        // kind 0 results keep their defaults for those fields.
        dialpadSearchData.contactId = cursor.getInt(
                cursor.getColumnIndexOrThrow("raw_contact_id"));

        String displayName =
                cursor.getString(cursor.getColumnIndexOrThrow("display_name"));

        dialpadSearchData.name = displayName != null
                ? displayName
                : StringUtils.getString(R.string.missing_name);

        String formatted =
                PhoneNumbers.formatNumberWithFormatter(phoneNumber, countryCode);

        dialpadSearchData.number = formatted;
        dialpadSearchData.actionCode = "";

        dialpadSearchData.photoId = cursor.getLong(
                cursor.getColumnIndexOrThrow("photo_id"));

        dialpadSearchData.searchType = 4096;

        return dialpadSearchData;
    }
}
