/*
 * Turns one call-log cursor row into a DialpadSearchData entry for dialpad search, and marks where
 * the match text falls so it can be highlighted. If a row's normalized number is already in the
 * shared seenNumbers set, the row is skipped and apply returns a new empty object, so the first
 * row for each number in cursor order wins. The set, match text, list type and country fallback
 * are fixed at construction and reused for every row passed to apply.
 */
package app.calllog;

import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import app.common.PhoneNumberHelper;
import com.samsung.android.dialtacts.model.data.DialpadSearchData;
import com.samsung.android.dialtacts.model.data.RallaTorData;
import com.samsung.android.dialtacts.util.CscFeatureUtil;

import java.util.HashSet;
import java.util.function.Function;

public final class CallLogEntryMapper implements Function {
    public final FenvoTiaSource source;
    public final String defaultCountryIso;
    public final String matchText;
    /**
     * Shared by every apply call and changed by it; pass the same set for all rows of one result
     * so duplicates are caught.
     */
    public final HashSet seenNumbers;
    public final int listType;
    public final boolean includeRallaTor;

    public CallLogEntryMapper(FenvoTiaSource source, int listType, String matchText, boolean includeRallaTor, String defaultCountryIso, HashSet seenNumbers) {
        this.source = source;
        this.listType = listType;
        this.matchText = matchText;
        this.includeRallaTor = includeRallaTor;
        this.defaultCountryIso = defaultCountryIso;
        this.seenNumbers = seenNumbers;
    }

    @Override
    public final Object apply(final Object o) {
        final Cursor cursor = (Cursor)o;
        final FenvoTiaSource source = this.source;
        source.getClass();
        final DialpadSearchData dialpadSearchData = new DialpadSearchData();
        final String string = cursor.getString(cursor.getColumnIndexOrThrow("number"));
        // normalizeNumber strips separators, so 555-1234 and 555 1234 both become 5551234 and
        // count as one number.
        final String normalizeNumber = PhoneNumberUtils.normalizeNumber(string);
        if (!seenNumbers.contains(normalizeNumber)) {
            seenNumbers.add(normalizeNumber);
            String s = cursor.getString(cursor.getColumnIndexOrThrow("countryiso"));
            // A row with an empty countryiso is formatted with the default country passed in at
            // construction.
            if (TextUtils.isEmpty((CharSequence)s)) {
                s = defaultCountryIso;
            }
            String s2;
            // With formatting disabled, the raw number only loses its punctuation; otherwise it is
            // formatted for the row's country. Either way s2 is both the stored number and the
            // text searched for the highlight.
            if (!CscFeatureUtil.getDisablePhoneNumberFormatting()) {
                s2 = PhoneNumberHelper.formatDialString(cursor.getString(cursor.getColumnIndexOrThrow("number")), s);
            }
            else {
                s2 = PhoneNumberHelper.stripPunctuation(string);
            }
            dialpadSearchData.contactId = cursor.getInt(cursor.getColumnIndexOrThrow("contactid"));
            dialpadSearchData.number = s2;
            dialpadSearchData.searchType = 4144;
            final String string3 = cursor.getString(cursor.getColumnIndexOrThrow("lookup_uri"));
            // lookupUri stays unset when the row has no lookup URI.
            if (!TextUtils.isEmpty((CharSequence)string3)) {
                dialpadSearchData.lookupUri = Uri.parse(string3);
            }
            dialpadSearchData.e164Number = cursor.getString(cursor.getColumnIndexOrThrow("e164_number"));
            dialpadSearchData.cachedFormattedNumber = cursor.getString(cursor.getColumnIndexOrThrow("formatted_number"));
            dialpadSearchData.cnapName = cursor.getString(cursor.getColumnIndexOrThrow("cnap_name"));
            dialpadSearchData.numberPresentation = cursor.getInt(cursor.getColumnIndexOrThrow("presentation"));
            dialpadSearchData.logType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            // data2 is kept as the call id only for rows whose subscription_component_name equals
            // this exact component string.
            if ("com.google.android.apps.tachyon/com.google.android.apps.tachyon.telecom.TachyonTelecomConnectionService".equals(cursor.getString(cursor.getColumnIndexOrThrow("subscription_component_name")))) {
                dialpadSearchData.duoCallId = cursor.getString(cursor.getColumnIndexOrThrow("data2"));
            }
            final String string4 = cursor.getString(cursor.getColumnIndexOrThrow("sec_memo"));
            final boolean empty = TextUtils.isEmpty((CharSequence)string4);
            final int listType = this.listType;
            // A memo takes precedence over smart-call data. listType 30 never reads sec_rallator
            // and instead reads service_type, which matches searchColumnsWithServiceType.
            if (!empty) {
                dialpadSearchData.logMemo = string4;
            }
            else if (listType != 30 && includeRallaTor) {
                dialpadSearchData.rallaTorData = new RallaTorData(cursor.getString(cursor.getColumnIndexOrThrow("sec_rallator")));
            }
            if (listType == 30) {
                dialpadSearchData.serviceType = cursor.getInt(cursor.getColumnIndexOrThrow("service_type"));
            }
            final String matchText = this.matchText;
            // Highlight bounds come from the shown number s2: with s2 010-1234 and matchText 1234,
            // start is 4 and end 8; when the text is absent, start is -1 and end is the match
            // text's length minus one.
            final int index = s2.indexOf(matchText);
            dialpadSearchData.highlightStartIndex = index;
            dialpadSearchData.highlightEndIndex = matchText.length() + index;
        }
        return dialpadSearchData;
    }
}
