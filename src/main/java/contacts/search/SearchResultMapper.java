/*
 * Maps search results to list entries, usable both as a java.util.function.Function and as a
 * Kotlin Function1 whose invoke just calls apply. Mode 23 turns a DialpadSearchData into a
 * DialpadSearchViewItem bound through the dialpad search's contacts cache; every other mode turns
 * a cursor row into a DialpadSearchData. The cursor modes differ in the columns they read and in
 * how they treat the shared seenNumbers set: mode 1 skips numbers already in it, while mode 0 and
 * the default mode only add to it.
 */
package contacts.search;

import app.common.PhoneNumberHelper;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import app.text.DebugLog;
import com.samsung.android.dialtacts.model.data.DialpadSearchData;
import com.samsung.android.dialtacts.util.CscFeatureUtil;

import dialpad.DialpadSearchViewItem;
import dialpad3.DialpadSearchImpl;

import java.util.HashSet;
import java.util.function.Function;

public final class SearchResultMapper implements Function, kotlin.jvm.functions.Function1<Object, Object> {
    public final int mode;
    public final HashSet seenNumbers;
    public final String countryCode;
    /** Mode 23's dialpad search (DialpadSearchImpl); null in the cursor modes. */
    public final Object source;

    /**
     * For the cursor modes only; source stays null, so a mode 23 mapper built here fails with
     * NullPointerException in apply.
     */
    public SearchResultMapper(HashSet seenNumbers, String countryCode, int mode) {
        this.mode = mode;
        this.seenNumbers = seenNumbers;
        this.countryCode = countryCode;
        this.source = null;
    }

    /**
     * Mode 23: maps one DialpadSearchData of the dialpad search to its list item, bound by the
     * search's config (contactsCache) for the current keyword, as the cover screen's
     * ResultCollector binds its items.
     */
    public SearchResultMapper(int mode, Object source) {
        // seenNumbers and countryCode stay null, so any cursor mode built here fails at its first
        // seenNumbers call.
        this.mode = mode;
        this.seenNumbers = null;
        this.countryCode = null;
        this.source = source;
    }

    @Override
    public final Object invoke(Object obj) {
        return apply(obj);
    }

    @Override
    public final Object apply(Object obj) {
        // Checked before the Cursor cast below, since in this mode obj is a DialpadSearchData.
        if (this.mode == 23) {
            DialpadSearchImpl searchImpl = (DialpadSearchImpl) this.source;
            DialpadSearchViewItem item = new DialpadSearchViewItem();
            // The keyword is read from the search object on each call, so items bind against the
            // keyword current at mapping time.
            searchImpl.getContactsCache().bind(item, (DialpadSearchData) obj, searchImpl.getKeyword());
            return item;
        }
        String countryCode = this.countryCode;
        HashSet seenNumbers = this.seenNumbers;
        // Every mode other than 23 must be given a Cursor.
        Cursor cursor = (Cursor) obj;
        switch (this.mode) {
            case 0:
                DialpadSearchData dialpadSearchData = new DialpadSearchData();
                String number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
                seenNumbers.add(PhoneNumberUtils.normalizeNumber(number));
                // Mode 0 stores raw_contact_id as the contact id and reads the number from the
                // number column.
                dialpadSearchData.contactId = cursor.getInt(cursor.getColumnIndexOrThrow("raw_contact_id"));
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                if (displayName == null) {
                    dialpadSearchData.name = DebugLog.getString(2131952587);
                } else {
                    dialpadSearchData.name = displayName;
                }
                // Disabled formatting strips punctuation instead of keeping the raw number.
                if (CscFeatureUtil.getDisablePhoneNumberFormatting()) {
                    dialpadSearchData.number = PhoneNumberHelper.stripPunctuation(number);
                } else {
                    dialpadSearchData.number = PhoneNumberHelper.formatNationalNumber(number, countryCode);
                }
                dialpadSearchData.actionCode = "";
                dialpadSearchData.photoId = cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"));
                // Mode 0 leaves e164Number and lookupUri unset.
                dialpadSearchData.searchType = 4096;
                return dialpadSearchData;
            case 1:
                DialpadSearchData dialpadSearchData2 = new DialpadSearchData();
                String number2 = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
                String normalizeNumber = PhoneNumberUtils.normalizeNumber(number2);
                // Numbers that were already mapped produce an empty entry.
                if (!seenNumbers.contains(normalizeNumber)) {
                    seenNumbers.add(normalizeNumber);
                    // The _id column supplies the contact id here and also feeds the lookup URI.
                    int contactId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    dialpadSearchData2.contactId = contactId;
                    String displayName2 = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                    if (displayName2 == null) {
                        dialpadSearchData2.name = DebugLog.getString(2131952587);
                    } else {
                        dialpadSearchData2.name = displayName2;
                    }
                    if (!CscFeatureUtil.getDisablePhoneNumberFormatting()) {
                        number2 = PhoneNumberHelper.formatNationalNumber(number2, countryCode);
                    }
                    dialpadSearchData2.number = number2;
                    dialpadSearchData2.actionCode = "";
                    dialpadSearchData2.photoId = cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"));
                    dialpadSearchData2.searchType = 4112;
                    // Only this mode fills sortKey.
                    dialpadSearchData2.sortKey = cursor.getString(cursor.getColumnIndexOrThrow("sort_key"));
                    dialpadSearchData2.e164Number = PhoneNumberUtils.formatNumberToE164(number2, countryCode);
                    dialpadSearchData2.lookupUri = ContactsContract.Contacts.getLookupUri(contactId,
                            cursor.getString(cursor.getColumnIndexOrThrow("lookup")));
                }
                return dialpadSearchData2;
            default:
                DialpadSearchData dialpadSearchData3 = new DialpadSearchData();
                String number3 = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
                // Added without a check, so these rows always map fully.
                seenNumbers.add(PhoneNumberUtils.normalizeNumber(number3));
                int contactId2 = cursor.getInt(cursor.getColumnIndexOrThrow("contact_id"));
                dialpadSearchData3.contactId = contactId2;
                String displayName3 = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                // A null display name is replaced by the same fixed DebugLog string the other
                // modes use.
                if (displayName3 == null) {
                    dialpadSearchData3.name = DebugLog.getString(2131952587);
                } else {
                    dialpadSearchData3.name = displayName3;
                }
                if (!CscFeatureUtil.getDisablePhoneNumberFormatting()) {
                    number3 = PhoneNumberHelper.formatNationalNumber(number3, countryCode);
                }
                dialpadSearchData3.number = number3;
                dialpadSearchData3.actionCode = "";
                dialpadSearchData3.photoId = cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"));
                dialpadSearchData3.searchType = 4113;
                // Computed from the possibly formatted number; PhoneNumberUtils returns null when
                // it cannot parse it for countryCode.
                dialpadSearchData3.e164Number = PhoneNumberUtils.formatNumberToE164(number3, countryCode);
                dialpadSearchData3.lookupUri = ContactsContract.Contacts.getLookupUri(contactId2,
                        cursor.getString(cursor.getColumnIndexOrThrow("lookup")));
                return dialpadSearchData3;
        }
    }
}
