/*
 * Implements one Function whose branch is fixed by kind, with query used as a name, a search term
 * or a number depending on the branch. Kinds 0 and 2 build starred profile BaseContacts without
 * reading the row. Kind 1 turns a dialpad search row into DialpadSearchData. Any other kind maps a
 * call log with a matching number to a recent HistoryItem.
 */
package app.profile3;

import app.calldata.BaseCallLog;
import app.calldata.HistoryItem;
import app.calldata.ShareTarget;

import android.database.Cursor;
import android.text.TextUtils;

import com.samsung.android.dialtacts.model.data.BaseContact;
import com.samsung.android.dialtacts.model.data.DialpadSearchData;

import java.util.function.Function;

// Mapping function selected by kind: builds profile contacts, dialpad search
// results matched against the query, or a recent history item for a matching call log.
public final class ProfileRowMapper implements Function {
    public final int kind;
    public final String query;

    public ProfileRowMapper(String query, int kind) {
        this.kind = kind;
        this.query = query;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0: {
                Cursor row = (Cursor) obj;
                BaseContact contact = new BaseContact();
                contact.isStarred = true;
                // With an empty or null query, the display name stays unset and the lookup key is
                // null; otherwise the query becomes the display name under the "profile" lookup
                // key.
                if (!TextUtils.isEmpty(query)) {
                    contact.displayName = query;
                    contact.lookupKey = "profile";
                } else {
                    contact.lookupKey = null;
                }
                return contact;
            }
            case 1: {
                Cursor row = (Cursor) obj;
                DialpadSearchData data = new DialpadSearchData();
                data.contactId = -1;
                String name = row.getString(row.getColumnIndexOrThrow("name"));
                data.name = name;
                String phoneNumber = row.getString(row.getColumnIndexOrThrow("number"));
                data.number = phoneNumber;
                data.actionCode = "";
                data.photoId = 0L;
                String namePy = row.getString(row.getColumnIndexOrThrow("name_py_first_num"));
                String namePyFull = row.getString(row.getColumnIndexOrThrow("name_py_num"));
                // A match on the name or either py column takes precedence over a number match,
                // and when neither matches, searchType keeps its default.
                if (name.contains(query) || namePy.contains(query) || namePyFull.contains(query)) {
                    data.searchType = 4288;
                } else if (phoneNumber.contains(query)) {
                    data.searchType = 4304;
                    // For example, query "55" in number "0155" gives start 2 and end 4, which
                    // bounds the highlighted span.
                    int start = phoneNumber.indexOf(query);
                    data.highlightStartIndex = start;
                    data.highlightEndIndex = query.length() + start;
                }
                return data;
            }
            case 2: {
                Cursor row = (Cursor) obj;
                BaseContact contact = new BaseContact();
                // Unlike kind 0, this sets the contact id to 0 and takes the name from query even
                // when query is empty.
                contact.contactId = 0L;
                contact.displayName = query;
                contact.lookupKey = "profile";
                contact.isStarred = true;
                return contact;
            }
            default: {
                BaseCallLog callLog = (BaseCallLog) obj;
                // A log whose number does not match maps to null, while a match becomes a RECENT
                // item dated with the call's date.
                return TextUtils.equals(callLog.getNumber(), query)
                        ? new HistoryItem(ShareTarget.RECENT, callLog.getDate(), callLog, null, null)
                        : null;
            }
        }
    }
}
