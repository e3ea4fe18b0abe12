/*
 * Maps call log cursor rows to dialpad search results, one row per apply call, for a typed digit
 * prefix. Each apply normalizes the row's number and checks it against a set shared with the
 * caller. The first row for a number gets a full entry and later rows get an empty one, so cursor
 * order decides which row wins. A full entry carries the number formatted for the row's country,
 * copied call log columns, a memo or parsed smart call data, and a highlight range for the prefix.
 * When formatting has split the prefix, findSplitPrefix finds that range.
 */
package app.calllog3;

import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import app.PhoneNumbers;
import com.samsung.android.dialtacts.model.data.DialpadSearchData;
import com.samsung.android.dialtacts.model.data.RallaTorData;

import java.util.HashSet;
import java.util.function.Function;
import java.util.regex.Pattern;

public final class CallLogContactMapper implements Function {
    public final boolean includeRallator;
    public final int serviceType;
    public final String prefix;
    public final String countryCode;
    /**
     * Normalized numbers already mapped. The set belongs to the caller and every apply mutates it,
     * so mapping the same numbers again needs a fresh or cleared set.
     */
    public final HashSet seenNumbers;
    public final FenvoTiaSource owner;

    public CallLogContactMapper(FenvoTiaSource callLogsModule, int serviceType, String prefix, boolean includeRallator, String countryCode, HashSet seenNumbers) {
        this.owner = callLogsModule;
        this.serviceType = serviceType;
        this.prefix = prefix;
        this.includeRallator = includeRallator;
        this.countryCode = countryCode;
        this.seenNumbers = seenNumbers;
    }

    @Override
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        int highlightEndIdx = 0;
        DialpadSearchData result = new DialpadSearchData();
        String rawNumber = cursor.getString(cursor.getColumnIndexOrThrow("number"));
        Pattern numberPattern = PhoneNumbers.LETTER_PATTERN;
        String number = PhoneNumberUtils.normalizeNumber(rawNumber);
        HashSet set = this.seenNumbers;
        // Each number is mapped only once; duplicates yield an empty entry
        if (set.contains(number)) {
            return result;
        }
        set.add(number);

        // The row's own country ISO wins; the constructor's countryCode is the fallback only when
        // that column is null or empty.
        String countryCode2 = cursor.getString(cursor.getColumnIndexOrThrow("countryiso"));
        String country = this.countryCode;
        if (!TextUtils.isEmpty(countryCode2)) {
            country = countryCode2;
        }
        String formattedNumber = PhoneNumbers.formatNumberWithFormatter(
                cursor.getString(cursor.getColumnIndexOrThrow("number")), country);
        result.contactId = cursor.getInt(cursor.getColumnIndexOrThrow("contactid"));
        result.number = formattedNumber;
        result.searchType = 4144;
        String lookupUriStr = cursor.getString(cursor.getColumnIndexOrThrow("lookup_uri"));
        if (!TextUtils.isEmpty(lookupUriStr)) {
            result.lookupUri = Uri.parse(lookupUriStr);
        }

        result.e164Number = cursor.getString(cursor.getColumnIndexOrThrow("e164_number"));
        result.cachedFormattedNumber = cursor.getString(cursor.getColumnIndexOrThrow("formatted_number"));
        result.cnapName = cursor.getString(cursor.getColumnIndexOrThrow("cnap_name"));
        result.numberPresentation = cursor.getInt(cursor.getColumnIndexOrThrow("presentation"));
        result.logType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));

        // Only rows whose subscription component equals this fixed connection service component
        // get their data2 column stored as the call id.
        if ("com.google.android.apps.tachyon/com.google.android.apps.tachyon.telecom.TachyonTelecomConnectionService"
                .equals(cursor.getString(cursor.getColumnIndexOrThrow("subscription_component_name")))) {
            result.duoCallId = cursor.getString(cursor.getColumnIndexOrThrow("data2"));
        }

        // A memo takes precedence: smart call data is parsed only when there is no memo,
        // serviceType isn't 30 and includeRallator is set.
        String memo = cursor.getString(cursor.getColumnIndexOrThrow("sec_memo"));
        if (!TextUtils.isEmpty(memo)) {
            result.logMemo = memo;

        } else if (serviceType != 30 && includeRallator) {
            result.rallaTorData = new RallaTorData(cursor.getString(cursor.getColumnIndexOrThrow("sec_rallator")));
        }

        // For service type 30 the row's own service_type column is copied; other service types
        // leave the field unset.
        if (serviceType == 30) {
            result.serviceType = cursor.getInt(cursor.getColumnIndexOrThrow("service_type"));
        }

        // The highlight is located in the formatted number. For "010-1234-5678" and prefix "1234"
        // it gives start 4 and end 8. If formatting splits the prefix, the separators between its
        // characters are skipped and included in the range.
        highlightEndIdx = formattedNumber.indexOf(prefix);
        result.highlightStartIndex = highlightEndIdx;
        result.highlightEndIndex = prefix.length() + highlightEndIdx;
        // With no direct match, start is -1 and end is prefix.length() - 1, and those values stay
        // when findSplitPrefix finds nothing. An empty prefix never reaches here, since indexOf
        // returns 0 for it.
        if (highlightEndIdx < 0) {
            int[] range = findSplitPrefix(formattedNumber, prefix);
            if (range != null) {
                result.highlightStartIndex = range[0];
                result.highlightEndIndex = range[1];
            }
        }

        return result;
    }

    /**
     * Tries each position holding the prefix's first character and walks forward. A matching
     * character advances through the prefix, a separator is skipped, and any other character
     * abandons that start. The end is exclusive, just past the last matched character. For
     * "010-1234-5678" and prefix "0101", start 0 matches '0', '1', '0', skips '-', matches '1' at
     * 4 and returns {0, 5}. Null means no start worked.
     */
    private static int[] findSplitPrefix(String formatted, String prefix) {
        for (int start = 0; start < formatted.length(); start++) {
            if (formatted.charAt(start) != prefix.charAt(0)) {
                continue;
            }
            int i = start;
            int j = 0;
            while (i < formatted.length() && j < prefix.length()) {
                char c = formatted.charAt(i);
                if (c == prefix.charAt(j)) {
                    j++;
                } else if (PhoneNumberUtils.isNonSeparator(c)) {
                    break;
                }
                i++;
            }
            if (j == prefix.length()) {
                return new int[] {start, i};
            }
        }
        return null;
    }
}
