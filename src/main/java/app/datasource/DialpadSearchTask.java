/*
 * Searches call-log rows whose number, with dashes, parentheses and spaces removed, contains the
 * query, and returns them in a CallLogCursor mapped by a CallLogContactMapper. When
 * checkContactNumber is set and the model's last number search found rows, it first looks the
 * query up as a contact. If that lookup matches a saved contact, it returns null and skips the
 * call-log search. Message-log types and type 6 rows are filtered by the visibility settings. The
 * client is closed in finally, and an open cursor passes to the caller.
 */
package app.datasource;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import app.Logger2;
import app.PhoneNumbers;
import app.calllog3.CallLogContactMapper;
import app.calllog3.CallLogQueries;
import app.calllog3.FenvoTiaSource;
import app.data.PhoneLookupModel;
import app.text.DebugLog;
import app.filter.ContactInfo;
import app.geomodel.CountryCodeResolver;
import logging.LogFormatter;
import app.settings.SettingModel;
import app.rallator.RallaTorUtil;
import app.regex.StringUtils;

import com.samsung.android.dialtacts.model.data.CallLogCursor;

import java.util.HashSet;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import provider.uris.CallLogUris;

public final class DialpadSearchTask implements Callable {
    public final DialpadModel model;
    // contact info
    public final HashSet seenIds;
    public final boolean limited;
    public final String query;
    public final boolean checkContactNumber;

    public DialpadSearchTask(
            final DialpadModel model,
            final boolean checkContactNumber,
            final String query,
            final boolean limited,
                             final HashSet seenIds) {

        this.model = model;
        this.checkContactNumber = checkContactNumber;
        this.query = query;
        this.limited = limited;
        this.seenIds = seenIds;
    }

    @Override
    public final Object call() {
        DialpadModel m = model;
        HashSet seen = seenIds;
        boolean checkContact = checkContactNumber;

        Logger2.info("DialpadModel", "searchByLog checkContactNumber: " + checkContact + ", hasContactNumberSearchResult: " + m.hasContactNumberSearchResult);

        // Relies on hasContactNumberSearchResult having been set by the preceding number search;
        // if that flag is false, the contact lookup is skipped entirely.
        if (checkContact && m.hasContactNumberSearchResult) {
            PhoneLookupModel lookupModel = m.mContactSearchPrefs;
            String lookupQuery = query;

            ContactInfo contactInfo = lookupModel
                    .getDataViaPhoneNumber(lookupQuery, -1L, -1,
                            m.buildPhoneLookupUri(lookupQuery));


            // Fallback for a SIP-style query with "@" or an encoded "%40" when the full string
            // matched no contact.
            if (contactInfo == null && lookupQuery != null
                    && (lookupQuery.contains("@") || lookupQuery.contains("%40"))) {
                // A SIP address: look up again by its user part
                String query = lookupQuery;
                // A literal "@" is preferred. For example, "5551%40host" has no "@", so the split
                // falls on "%40" at index 4, giving the username "5551".
                int splitIndex = query.indexOf('@');
                if (splitIndex < 0) {
                    splitIndex = query.indexOf("%40");
                }
                String username;
                if (splitIndex < 0) {
                    Logger2.warn(
                            "DialpadModel",
                            "getUsernameFromUriNumber: no delimiter found in SIP addr '" + query + "'");
                    username = query;
                } else {
                    username = query.substring(0, splitIndex);
                }
                Pattern pattern = PhoneNumbers.LETTER_PATTERN;
                // The second lookup runs only when the user part looks like a global phone number,
                // so "alice@host" gets no retry.
                if (PhoneNumberUtils.isGlobalPhoneNumber(username)) {
                    contactInfo = lookupModel
                            .getDataViaPhoneNumber(username, -1L, -1,
                                    m.buildPhoneLookupUri(username));
                }
            }

            boolean exists = false;
            if (contactInfo != null) {
                LogFormatter.appendAndLog(
                        new StringBuilder("data contactId: ").append(contactInfo.contactId).append(", displayName: ")
                                .append(contactInfo.displayName).append(", number: "),
                        contactInfo.number,
                        "DialpadModel");
                boolean noNumber = TextUtils.isEmpty(contactInfo.number);
                boolean hasId = contactInfo.contactId > 0L;
                // A match counts only when it has a non-empty number, a positive contact id and a
                // non-empty display name.
                if (!noNumber && hasId && !TextUtils.isEmpty(contactInfo.displayName)) {
                    exists = true;
                }
            }
            DebugLog.logBoolean("isContactNumber: ", "DialpadModel", exists);
        // A saved contact suppresses the call-log search, and the caller receives null instead of
        // a cursor.
        if (exists) {
                return null;
            }
        }

        boolean spamCall = RallaTorUtil.isSpamCallEnabled();
        boolean showMessageLog = ((SettingModel) model.mTelephony).isMessageLogsVisible();
        boolean showVisibleAlarmLogs =
            model.mSearchScheduler.isAlarmLogVisible();

        FenvoTiaSource source = m.mNumberHelper;
        int searchType = m.mSearchType;
        String mainCountryIso = ((CountryCodeResolver)
                        model.mHistorySource)
                .getCountryIso();

        CallLogQueries queries = source.columnHelper;
        Uri.Builder uriBuilder = CallLogUris.fenvoTiaLogUri.buildUpon();

        // A limited search caps the call log at 15 rows through the URI query parameter.
        if (limited) {
            uriBuilder.appendQueryParameter("limit", String.valueOf(15));
        }
        Uri uri = uriBuilder.build();

        // SQL strips the same four characters from the stored number that the code below strips
        // from the query, so both sides compare digits alone.
        StringBuilder selection = new StringBuilder("replace(replace(replace(replace(number, '-', ''), '(', ''), ')', ''), ' ', '') LIKE ?");

        String[] callLogColumns;
        // Types 0, 10 and 20 use the plain columns, and type 30 adds the service-type column. Any
        // other type throws before the provider is contacted.
        if (searchType != 0 && searchType != 10 && searchType != 20) {
            if (searchType != 30) {
                throw new RuntimeException(StringUtils.concat(searchType, "Unknown type exception : "));
            }
            callLogColumns = FenvoTiaSource.callLogColumnsWithServiceType;
        } else {
            callLogColumns = FenvoTiaSource.callLogColumns;
        }

        // For example, "(02) 55-1" becomes "02551", so the pattern "%02551%" matches a stored
        // "02-551-234".
        String stringBuilder = "%"
                .concat(query.replace("-", "").replace("(", "").replace(")", "").replace(" ", ""))
                .concat("%");
        String[] selectionArgs = {stringBuilder};

        if (!showMessageLog) {
            queries.getClass();
            selection.append(CallLogQueries.getExcludedTypesFilter());
        }
        if (!showVisibleAlarmLogs) {
            queries.getClass();
            // Appended with a leading AND, so rows of type 6 are excluded alongside the LIKE
            // condition.
            selection.append(" AND (type!=6)");
        }

        CallLogCursor callLogCursor = null;
        ContentProviderClient client = source.contentResolver.acquireContentProviderClient(uri);

        if (client != null) {
            Cursor cursor = null;
            try {
                // Newest entries come first. No cancellation signal is passed, so this query
                // cannot be aborted.
                cursor = client.query(uri, callLogColumns, selection.toString(), selectionArgs, "date DESC");
                if (cursor != null) {
                    // The mapper receives the raw query, the spam setting and the shared seen set
                    // that the contact search also used.
                    CallLogContactMapper mapper =
                            new CallLogContactMapper(
                                    source,
                                    searchType,
                                    query,
                                    spamCall,
                                    mainCountryIso,
                                            seen
);
                    callLogCursor = new CallLogCursor(cursor, mapper);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) cursor.close();
            } finally {
                client.close();
            }
        }

        // Logs "0" when no cursor was produced.
        Logger2.debug("CallLogsProviderDataSource", "searchByLog, printDialpadSearchDataSize size : " + (callLogCursor == null ? "0" : (Object) callLogCursor.cursor.getCount()));
        return callLogCursor;
    }
}
