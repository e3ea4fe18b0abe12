/*
 * Maps one contact-data cursor row to a DialpadSearchData entry for dialpad results, reading the
 * name and action code from either the primary or the alternative columns. As a side effect it
 * records the row's normalized number in the shared seenNumbers set, which other mappers in this
 * package consult to skip numbers already listed, though this mapper never checks it. The shown
 * number is nationally formatted unless formatting is disabled, then wrapped left-to-right with
 * the searcher's BidiFormatter.
 */
package contacts.search;

import app.common.PhoneNumberHelper;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextDirectionHeuristics;

import app.text.DebugLog;
import com.samsung.android.dialtacts.model.data.DialpadSearchData;
import com.samsung.android.dialtacts.util.CscFeatureUtil;

import java.util.HashSet;
import java.util.function.Function;

public final class ContactCursorMapper implements Function {
    /**
     * Used here only for its BidiFormatter.
     */
    public final DialpadSearcher searcher;
    public final HashSet seenNumbers;
    public final int nameVariant;
    public final String countryCode;

    public ContactCursorMapper(DialpadSearcher searcher, HashSet seenNumbers, int nameVariant, String countryCode) {
        this.searcher = searcher;
        this.seenNumbers = seenNumbers;
        this.nameVariant = nameVariant;
        this.countryCode = countryCode;
    }

    @Override
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        DialpadSearcher dialpadSearcher = this.searcher;
        DialpadSearchData dialpadSearchData = new DialpadSearchData();
        String phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
        String normalizeNumber = PhoneNumberUtils.normalizeNumber(phoneNumber);
        // Added before anything else and without a check, so duplicate rows still map to full
        // entries here.
        this.seenNumbers.add(normalizeNumber);
        String displayName;
        String actionCode;
        // Only the value 1 selects display_name and action_code; any other value reads the _alt
        // columns.
        if (this.nameVariant == 1) {
            displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
            actionCode = cursor.getString(cursor.getColumnIndexOrThrow("action_code"));
        } else {
            displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name_alt"));
            actionCode = cursor.getString(cursor.getColumnIndexOrThrow("action_code_alt"));
        }
        int contactId = cursor.getInt(cursor.getColumnIndexOrThrow("contact_id"));
        dialpadSearchData.contactId = contactId;
        // A null display name is replaced by a fixed string fetched through DebugLog.getString.
        if (displayName == null) {
            dialpadSearchData.name = DebugLog.getString(2131952587);
        } else {
            dialpadSearchData.name = displayName;
        }
        if (!CscFeatureUtil.getDisablePhoneNumberFormatting()) {
            phoneNumber = PhoneNumberHelper.formatNationalNumber(phoneNumber, this.countryCode);
        }
        // LTR wrapping keeps digits and separators in order when the number is shown inside
        // right-to-left text.
        dialpadSearchData.number = dialpadSearcher.bidiFormatter.unicodeWrap(phoneNumber, TextDirectionHeuristics.LTR);
        dialpadSearchData.actionCode = actionCode;
        dialpadSearchData.photoId = cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"));
        dialpadSearchData.searchType = 4112;
        // Computed from the formatted text rather than the raw data1 value; PhoneNumberUtils
        // returns null when it cannot parse the number for countryCode.
        dialpadSearchData.e164Number = PhoneNumberUtils.formatNumberToE164(phoneNumber, this.countryCode);
        dialpadSearchData.lookupUri = ContactsContract.Contacts.getLookupUri(contactId, cursor.getString(cursor.getColumnIndexOrThrow("lookup")));
        return dialpadSearchData;
    }
}
