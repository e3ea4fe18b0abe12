/*
 * Maps one cursor row into a DialpadSearchData by one of three layouts chosen by kind. Kind 0 is a
 * number row carrying memo and action code, kind 1 is a SIP row, and any other kind merges a phone
 * row into a contact already built and stored in a HashMap. Each layout adds the row's normalized
 * number to the shared seenNumbers set, but only kind 0 checks it first and skips repeats. Kinds 0
 * and 1 need a DialpadDataSource as source for its BidiFormatter.
 */
package dialer.search.mapping;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.model.data.DialpadSearchData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.function.Function;

import app.PhoneNumbers;

import app.regex.StringUtils;

public final class SearchRowMapper implements Function {

    public final int kind;
    public final Object source;
    /**
     * apply adds to this set on every row, so sharing one set across mappers lets earlier rows
     * suppress later kind 0 rows with the same number.
     */
    public final HashSet seenNumbers;
    public final String countryCode;

    public SearchRowMapper(
            Object source,
            HashSet seenNumbers,
            String countryCode,
            int kind) {

        this.kind = kind;
        this.source = source;
        this.seenNumbers = seenNumbers;
        this.countryCode = countryCode;
    }

    @Override
    public final Object apply(Object obj) {

        switch (kind) {

            case 0:
                return mapRegularContactIfUnique(
                        (DialpadDataSource) source,
                        seenNumbers,
                        countryCode,
                        (Cursor) obj);

            case 1:
                return getSipAddressMatch(
                        (DialpadDataSource) source,
                        seenNumbers,
                        countryCode,
                        (Cursor) obj);

            // Every kind other than 0 and 1 lands here, so source must then be a HashMap or the
            // cast throws ClassCastException.
            default:
                return mapPhoneNumberCursorToExistingMatch(
                        (HashMap) source,
                        seenNumbers,
                        countryCode,
                        (Cursor) obj);
        }
    }

    private DialpadSearchData mapPhoneNumberCursorToExistingMatch(
            HashMap map,
            HashSet set,
            String countryCode,
            Cursor cursor) {

        // getInt is boxed to Integer for the lookup, so the map has to be keyed by Integer contact
        // ids; Long keys would never match and every row would return null.
        DialpadSearchData original =
                (DialpadSearchData) map.get(
                        cursor.getInt(cursor.getColumnIndexOrThrow("contact_id")));

        // A contact id with no stored entry yields null here, not a blank object.
        if (original == null) {
            return null;
        }

        // Copies every field of the stored entry into a new object, so the map's entry keeps its
        // own number. Only number and e164Number are replaced below, giving one result per phone
        // number of the same contact.
        DialpadSearchData data = new DialpadSearchData(
                original.contactId,
                original.photoId,
                original.name,
                original.nameInitial,
                original.number,
                original.actionCode,
                original.searchType,
                original.highlightStartIndex,
                original.highlightEndIndex,
                original.logoName,
                original.sortKey,
                original.rallaTorData,
                original.logMemo,
                original.lookupUri,
                original.e164Number,
                original.cachedFormattedNumber,
                original.cnapName,
                original.numberPresentation,
                original.logType,
                original.duoCallId,
                original.serviceType,
                original.isStarred
        );

        String phoneNumber = cursor.getString(
                cursor.getColumnIndexOrThrow("data1"));

        set.add(PhoneNumberUtils.normalizeNumber(phoneNumber));

        data.number =
                PhoneNumbers.formatNumberWithFormatter(phoneNumber, countryCode);

        // e164Number comes from the plain formatted number, which this layout does not bidi-wrap.
        data.e164Number =
                PhoneNumbers.formatNumberToE164(data.number, countryCode);

        return data;
    }

    private static DialpadSearchData getSipAddressMatch(
            DialpadDataSource ds,
            HashSet set,
            String countryCode,
            Cursor cursor) {

        DialpadSearchData data = new DialpadSearchData();

        String phoneNumber = cursor.getString(
                cursor.getColumnIndexOrThrow("data1"));

        set.add(PhoneNumberUtils.normalizeNumber(phoneNumber));

        data.contactId =
                cursor.getInt(cursor.getColumnIndexOrThrow("contact_id"));

        String displayName =
                cursor.getString(cursor.getColumnIndexOrThrow("display_name"));

        data.name = displayName != null
                ? displayName
                : StringUtils.getString(R.string.missing_name);

        data.nameInitial = cursor.getString(
                cursor.getColumnIndexOrThrow("sec_primary_name_initial"));

        String formatted =
                PhoneNumbers.formatNumberWithFormatter(phoneNumber, countryCode);

        // unicodeWrap with the LTR heuristic keeps the number reading left to right inside
        // right-to-left text. e164Number below uses the unwrapped string, so any direction marks
        // added by wrapping stay out of it.
        data.number = ds.bidiFormatter.unicodeWrap(formatted, TextDirectionHeuristics.LTR);

        data.actionCode = "";

        data.photoId = cursor.getLong(
                cursor.getColumnIndexOrThrow("photo_id"));

        data.searchType = 4128;

        data.e164Number =
                PhoneNumbers.formatNumberToE164(formatted, countryCode);

        data.lookupUri =
                ContactsContract.Contacts.getLookupUri(
                        data.contactId,
                        cursor.getString(cursor.getColumnIndexOrThrow("lookup"))
                );

        return data;
    }

    private static DialpadSearchData mapRegularContactIfUnique(
            DialpadDataSource ds,
            HashSet set,
            String countryCode,
            Cursor cursor) {

        DialpadSearchData data = new DialpadSearchData();

        String phoneNumber = cursor.getString(
                cursor.getColumnIndexOrThrow("number"));

        // The stored normalized_number is preferred. Only when it is null or empty is the raw
        // number normalized here, so the set key comes from the provider whenever it has one.
        String normalized = cursor.getString(
                cursor.getColumnIndexOrThrow("normalized_number"));

        if (TextUtils.isEmpty(normalized)) {
            normalized = PhoneNumberUtils.normalizeNumber(phoneNumber);
        }

        // Only the first row for a number gets filled in
        if (!set.contains(normalized)) {
            set.add(normalized);

            String memo =
                    cursor.getString(cursor.getColumnIndexOrThrow("sec_memo"));

            String actionCode =
                    cursor.getString(cursor.getColumnIndexOrThrow("action_code"));

            // A stored e164_number is used as is; otherwise it is computed from the formatted
            // number.
            String storedE164 =
                    cursor.getString(cursor.getColumnIndexOrThrow("e164_number"));

            String formatted =
                    PhoneNumbers.formatNumberWithFormatter(phoneNumber, countryCode);

            String e164 = TextUtils.isEmpty(storedE164)
                    ? PhoneNumbers.formatNumberToE164(formatted, countryCode)
                    : storedE164;

            data.number = ds.bidiFormatter.unicodeWrap(formatted, TextDirectionHeuristics.LTR);
            data.actionCode = actionCode;
            data.searchType = 4160;
            data.e164Number = e164;
            // name comes from sec_memo, not a display name, and this layout never sets contactId,
            // photoId or lookupUri.
            data.name = memo;
        }

        // A repeated number returns the blank object from the top, not null.
        return data;
    }
}
