/*
 * Implements one Function whose branch is fixed by kind, with context and argument read
 * differently in each branch. Kind 0 turns a profile contacts Cursor row into a starred
 * BaseContact and asks the ProfileDataSource which display name to use. Kind 1 keeps only call
 * logs with a given number and fills missing formatted numbers in their grouped entries. Any other
 * kind merges the group call log and then hands it to a wrapped Function.
 */
package app.profile3;

import app.calllog4.BaseCallLog;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import app.calllog5.CallHistoryModel;
import calllog4.CallLogsCommonModel;
import app.sync.FieldMapper;
import com.samsung.android.dialtacts.model.data.BaseContact;

// Mapping function selected by kind: 0 maps a profile contacts row to a BaseContact,
// 1 formats the grouped numbers of a matching call log, otherwise merges the group
// call log and delegates to the given function.
public final class ContactRowMapper implements Function {
    /**
     * 0 and 1 pick explicit branches, and every other value falls through to the
     * merge-and-delegate path after the switch.
     */
    public final int kind;
    /**
     * A ProfileDataSource when kind is 0 and a CallHistoryModel otherwise; apply casts it without
     * checking.
     */
    public final Object context;
    /**
     * A fallback display name for kind 0, the number to match for kind 1, or the Function to
     * delegate to for other kinds.
     */
    public final Object argument;

    public ContactRowMapper(Object context, int kind, Object argument) {
        this.kind = kind;
        this.context = context;
        this.argument = argument;
    }

    @Override
    public final Object apply(Object o) {
        switch (kind) {
            case 0: {
                Cursor row = (Cursor) o;
                ProfileDataSource source = (ProfileDataSource) context;
                source.getClass();
                BaseContact contact = new BaseContact();
                contact.isStarred = true;
                contact.contactId = row.getLong(row.getColumnIndexOrThrow("_id"));
                String displayName = row.getString(row.getColumnIndexOrThrow("display_name"));
                // The cursor's display_name is used only when the profile has a name row, and this
                // check runs one provider query for each mapped row.
                if (source.hasStructuredName()) {
                    contact.displayName = displayName;
                } else {
                    contact.displayName = (String) argument;
                }
                contact.rawContactId = row.getLong(row.getColumnIndexOrThrow("photo_id"));
                contact.displayNameAlt = row.getString(row.getColumnIndexOrThrow("photo_uri"));
                contact.lookupKey = row.getString(row.getColumnIndexOrThrow("lookup"));
                return contact;
            }
            case 1: {
                BaseCallLog callLog = (BaseCallLog) o;
                CallHistoryModel model2 = (CallHistoryModel) context;
                model2.getClass();
                // TextUtils.equals treats two nulls as equal, and a log that does not match maps
                // to null.
                if (!TextUtils.equals(callLog.getNumber(), (String) argument)) {
                    return null;
                }
                boolean formatChanged = false;
                for (BaseCallLog grouped : (List<BaseCallLog>) (List) callLog.getGroupCallLogList()) {
                    // Only entries without a cached formatted number are formatted.
                    if (grouped.getCachedFormattedNumber() == null) {
                        String number = grouped.getNumber();
                        String countryIso = grouped.getCountryIso();
                        grouped.setCachedFormattedNumber(((CallLogsCommonModel) model2.logSource).formatPhoneNumber(number, countryIso));
                        formatChanged = true;
                    }
                }
                // The joined fields are rebuilt only when at least one entry was formatted; two
                // entries give their two mapped values joined as "x, y".
                if (formatChanged) {
                    callLog.setCachedFormattedNumber((String) ((List) callLog.getGroupCallLogList()).stream()
                            .map(new FieldMapper(13))
                            .collect(Collectors.joining(", ")));
                    callLog.setCachedName((String) ((List) callLog.getGroupCallLogList()).stream()
                            .map(new FieldMapper(14))
                            .collect(Collectors.joining(", ")));
                }
                return callLog;
            }
        }
        BaseCallLog callLog2 = (BaseCallLog) o;
        ((CallLogsCommonModel) ((CallHistoryModel) context).logSource).mergeGroupCallLog(callLog2);
        return ((Function) argument).apply(callLog2);
    }
}
