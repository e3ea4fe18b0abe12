/*
 * Maps one contact phone row into a DialpadSearchData tagged 4112, reading either the primary or
 * the alternative name and action-code columns depending on mode. Every row is mapped in full. Its
 * normalized number goes into the shared seenNumbers set without a prior check, so other mappers
 * using that set see it. The DialpadDataSource supplies the BidiFormatter that wraps the displayed
 * number.
 */
package dialer.search.mapping;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextDirectionHeuristics;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.model.data.DialpadSearchData;

import java.util.HashSet;
import java.util.function.Function;

import app.PhoneNumbers;

import app.regex.StringUtils;

public final class SingleRowMapper implements Function {
    public final DialpadDataSource dataSource;
    public final HashSet seenNumbers;
    public final int mode;
    public final String countryCode;

    public SingleRowMapper(
            DialpadDataSource dataSource,
            HashSet seenNumbers,
            int mode,
            String countryCode) {
        this.dataSource = dataSource;
        this.seenNumbers = seenNumbers;
        this.mode = mode;
        this.countryCode = countryCode;
    }

    @Override
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;

        DialpadSearchData data = new DialpadSearchData();

        String phoneNumber =
                cursor.getString(cursor.getColumnIndexOrThrow("data1"));

        String normalized =
                PhoneNumberUtils.normalizeNumber(phoneNumber);

        // Added even when already present, so duplicates are not filtered here; only code that
        // later checks the set reacts to it.
        seenNumbers.add(normalized);

        String displayName;
        // accountType holds the action_code or action_code_alt value, which ends up in actionCode.
        String accountType;

        // Mode 1 reads the primary name columns, any other the alternative ones
        if (mode == 1) {
            displayName = cursor.getString(
                    cursor.getColumnIndexOrThrow("display_name"));
            accountType = cursor.getString(
                    cursor.getColumnIndexOrThrow("action_code"));
        } else {
            displayName = cursor.getString(
                    cursor.getColumnIndexOrThrow("display_name_alt"));
            accountType = cursor.getString(
                    cursor.getColumnIndexOrThrow("action_code_alt"));
        }

        data.contactId = cursor.getInt(
                cursor.getColumnIndexOrThrow("contact_id"));

        // A null name in the chosen column falls back to the missing_name resource; with any mode
        // other than 1, a contact lacking display_name_alt gets that fallback even if display_name
        // exists.
        data.name = displayName != null
                ? displayName
                : StringUtils.getString(R.string.missing_name);

        data.nameInitial = cursor.getString(
                cursor.getColumnIndexOrThrow("sec_primary_name_initial"));

        String formatted =
                PhoneNumbers.formatNumberWithFormatter(phoneNumber, countryCode);

        data.number =
                dataSource.bidiFormatter.unicodeWrap(
                        formatted,
                        TextDirectionHeuristics.LTR);

        data.actionCode = accountType;

        data.photoId = cursor.getLong(
                cursor.getColumnIndexOrThrow("photo_id"));

        data.searchType = 4112;

        // E.164 is computed from the unwrapped formatted number, not data.number, so bidi marks
        // stay out of it.
        data.e164Number =
                PhoneNumbers.formatNumberToE164(formatted, countryCode);

        data.lookupUri =
                ContactsContract.Contacts.getLookupUri(
                        data.contactId,
                        cursor.getString(cursor.getColumnIndexOrThrow("lookup"))
                );

        return data;
    }
}
