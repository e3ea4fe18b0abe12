/*
 * Maps cursor rows to DialpadSearchData entries, with the mode fixed at construction choosing one
 * of three row layouts and the meaning of source. Modes 0 and 1 expect source to be a
 * DialpadSearcher, whose BidiFormatter wraps the number, while any other mode expects a HashMap
 * from Integer contact id to a prebuilt DialpadSearchData that is copied per row. All modes share
 * seenNumbers: mode 0 skips numbers already in it, while mode 1 and the default mode add to it
 * unchecked, so rows mapped by those modes first make mode 0 drop the same numbers.
 */
package contacts.search;

import app.common.PhoneNumberHelper;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;

import app.text.DebugLog;
import com.samsung.android.dialtacts.model.data.DialpadSearchData;
import com.samsung.android.dialtacts.util.CscFeatureUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.function.Function;

public final class DialpadResultMapper implements Function {
    public final int mode;
    public final Object source;
    public final HashSet seenNumbers;
    public final String countryCode;

    public DialpadResultMapper(Object source, HashSet seenNumbers, String countryCode, int mode) {
        this.mode = mode;
        this.source = source;
        this.seenNumbers = seenNumbers;
        this.countryCode = countryCode;
    }

    @Override
    public final Object apply(Object obj) {
        String countryCode = this.countryCode;
        HashSet seenNumbers = this.seenNumbers;
        Object source = this.source;
        // A source of the wrong type for the mode fails with ClassCastException at the cast.
        switch (this.mode) {
            case 0:
                Cursor cursor = (Cursor) obj;
                DialpadSearcher dialpadSearcher = (DialpadSearcher) source;
                DialpadSearchData dialpadSearchData = new DialpadSearchData();
                String number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
                String normalizedNumber = cursor.getString(cursor.getColumnIndexOrThrow("normalized_number"));
                // The stored normalized_number is preferred; only when it is null or empty is the
                // raw number normalized, e.g. "(555) 123-4567" becomes "5551234567".
                if (TextUtils.isEmpty(normalizedNumber)) {
                    normalizedNumber = PhoneNumberUtils.normalizeNumber(number);
                }
                // Numbers that were already mapped produce an empty entry.
                if (seenNumbers.contains(normalizedNumber)) {
                    return dialpadSearchData;
                }
                // Recorded only after the check, so the first row with a given normalized number
                // wins and later ones come back as empty entries.
                seenNumbers.add(normalizedNumber);
                String memo = cursor.getString(cursor.getColumnIndexOrThrow("sec_memo"));
                String actionCode = cursor.getString(cursor.getColumnIndexOrThrow("action_code"));
                String e164Number = cursor.getString(cursor.getColumnIndexOrThrow("e164_number"));
                // Formatting happens before the E.164 fallback below, so that fallback parses the
                // formatted text.
                if (!CscFeatureUtil.getDisablePhoneNumberFormatting()) {
                    number = PhoneNumberHelper.formatNationalNumber(number, countryCode);
                }
                // A stored e164_number is kept as is; only a null or empty one is computed here.
                if (TextUtils.isEmpty(e164Number)) {
                    e164Number = PhoneNumberUtils.formatNumberToE164(number, countryCode);
                }
                dialpadSearchData.number = dialpadSearcher.bidiFormatter.unicodeWrap(number, TextDirectionHeuristics.LTR);
                dialpadSearchData.actionCode = actionCode;
                dialpadSearchData.searchType = 4160;
                dialpadSearchData.e164Number = e164Number;
                // The sec_memo column stands in as the name; contactId, photoId and lookupUri are
                // not set in this mode.
                dialpadSearchData.name = memo;
                return dialpadSearchData;
            case 1:
                Cursor cursor2 = (Cursor) obj;
                DialpadSearcher dialpadSearcher2 = (DialpadSearcher) source;
                DialpadSearchData dialpadSearchData2 = new DialpadSearchData();
                String number2 = cursor2.getString(cursor2.getColumnIndexOrThrow("data1"));
                // No duplicate check in this mode: every row maps fully and only feeds the set.
                seenNumbers.add(PhoneNumberUtils.normalizeNumber(number2));
                int contactId = cursor2.getInt(cursor2.getColumnIndexOrThrow("contact_id"));
                dialpadSearchData2.contactId = contactId;
                String displayName = cursor2.getString(cursor2.getColumnIndexOrThrow("display_name"));
                if (displayName == null) {
                    dialpadSearchData2.name = DebugLog.getString(2131952587);
                } else {
                    dialpadSearchData2.name = displayName;
                }
                String formattedNumber;
                // With formatting disabled this mode strips punctuation from the number, unlike
                // mode 0 and the default mode, which keep the raw text.
                if (CscFeatureUtil.getDisablePhoneNumberFormatting()) {
                    formattedNumber = PhoneNumberHelper.stripPunctuation(number2);
                } else {
                    formattedNumber = PhoneNumberHelper.formatNationalNumber(number2, countryCode);
                }
                dialpadSearchData2.number = dialpadSearcher2.bidiFormatter.unicodeWrap(formattedNumber, TextDirectionHeuristics.LTR);
                dialpadSearchData2.actionCode = "";
                dialpadSearchData2.photoId = cursor2.getLong(cursor2.getColumnIndexOrThrow("photo_id"));
                dialpadSearchData2.searchType = 4128;
                // Built from the formatted or stripped number, since the raw data1 value is not
                // kept.
                dialpadSearchData2.e164Number = PhoneNumberUtils.formatNumberToE164(formattedNumber, countryCode);
                dialpadSearchData2.lookupUri = ContactsContract.Contacts.getLookupUri(contactId,
                        cursor2.getString(cursor2.getColumnIndexOrThrow("lookup")));
                return dialpadSearchData2;
            default:
                Cursor cursor3 = (Cursor) obj;
                // Boxed to Integer so the lookup matches the map's keys; the map must hold every
                // contact id the cursor yields, or the copy below throws NullPointerException.
                Integer contactIdKey = cursor3.getInt(cursor3.getColumnIndexOrThrow("contact_id"));
                DialpadSearchData cachedData = (DialpadSearchData) ((HashMap) source).get(contactIdKey);
                // Copy of the cached contact entry that only gets this row's number.
                DialpadSearchData dialpadSearchData3 = new DialpadSearchData(cachedData.contactId, cachedData.photoId,
                        cachedData.name, cachedData.nameInitial, cachedData.number, cachedData.actionCode, cachedData.searchType,
                        cachedData.highlightStartIndex, cachedData.highlightEndIndex, cachedData.logoName, cachedData.sortKey,
                        cachedData.rallaTorData, cachedData.logMemo, cachedData.lookupUri, cachedData.e164Number,
                        cachedData.cachedFormattedNumber, cachedData.cnapName, cachedData.numberPresentation, cachedData.logType,
                        cachedData.duoCallId, cachedData.serviceType, cachedData.isStarred);
                String number3 = cursor3.getString(cursor3.getColumnIndexOrThrow("data1"));
                seenNumbers.add(PhoneNumberUtils.normalizeNumber(number3));
                if (!CscFeatureUtil.getDisablePhoneNumberFormatting()) {
                    number3 = PhoneNumberHelper.formatNationalNumber(number3, countryCode);
                }
                // Only number and e164Number differ from the cached entry, and in this mode the
                // number is not bidi-wrapped.
                dialpadSearchData3.number = number3;
                dialpadSearchData3.e164Number = PhoneNumberUtils.formatNumberToE164(number3, countryCode);
                return dialpadSearchData3;
        }
    }
}
