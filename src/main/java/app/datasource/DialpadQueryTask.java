/*
 * Runs one dialpad search against a content provider and wraps the resulting rows in a
 * CallLogCursor that maps them through a SearchRowMapper sharing the caller's seenIds set. Mode 0
 * searches memo rows by action code, and any other mode searches contact phone rows by number. In
 * both modes the provider client is acquired per call and closed in finally. On success the raw
 * cursor stays open inside the returned CallLogCursor, so the caller owns it. Number mode also
 * records in the model whether it found rows, which DialpadSearchTask reads later.
 */
package app.datasource;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.ContactsContract;

import app.text.DebugLog;
import features.FeatureFlags;
import app.geomodel.CountryCodeResolver;
import app.projection.ContactProjections;
import app.regex.StringUtils;

import com.samsung.android.dialtacts.model.data.CallLogCursor;

import dialer.search.mapping.DialpadDataSource;
import dialer.search.mapping.SearchRowMapper;

import java.util.HashSet;
import java.util.concurrent.Callable;

import provider.uris.CallLogUris;

public final class DialpadQueryTask implements Callable {
    public final int mode;     // 0 = search by memo action code, otherwise search by number
    public final DialpadModel model;
    public final String query;
    public final CancellationSignal signal;
    public final boolean limited;
    // contact info
    public final HashSet seenIds;

    public DialpadQueryTask(
            final int mode,
            final CancellationSignal signal,
            final String query,
            final HashSet seenIds,
            final DialpadModel model,
            final boolean limited) {
        this.mode = mode;
        this.model = model;
        this.query = query;
        this.limited = limited;
        this.seenIds = seenIds;
        this.signal = signal;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0: {
                HashSet ids = seenIds;
                CancellationSignal sig = signal;
                DialpadModel m = model;
                DialpadDataSource dataSource = m.contactsProvider;
                // Casting the history source throws ClassCastException if it is not a
                // CountryCodeResolver; the ISO code is handed to the mapper.
                String countryIso = ((CountryCodeResolver)
                                m.mHistorySource)
                        .getCountryIso();

                // Throws NullPointerException here when the model has no data source, before any
                // provider work starts.
                dataSource.getClass();

                // Starts as an empty cursor, so memo mode returns a non-null result even when no
                // client is found or the query fails.
                CallLogCursor callLogCursor = new CallLogCursor();
                Uri.Builder uriBuilder = CallLogUris.secMemoUri.buildUpon();
                DialpadDataSource.appendLimit(uriBuilder, limited);
                Uri uri = uriBuilder.build();
                // Returns null when no provider serves the URI, in which case the query is
                // skipped.
                ContentProviderClient client = dataSource.resolver.acquireContentProviderClient(uri);

                if (client != null) {
                    Cursor cursor = null;
                    try {
                        // Substring match: the query "12" becomes "%12%". Any % or _ typed by the
                        // user acts as a SQL wildcard. The cancellation signal lets the caller
                        // abort the query.
                        cursor = client.query(uri,
                                ContactProjections.numberProjection,
                                "action_code LIKE ?",
                                new String[]{"%" + query + "%"},
                                null, sig);
                        if (cursor != null) {
                            SearchRowMapper mapper =
                                    new SearchRowMapper
                                            (dataSource, ids, countryIso, 0);
                            // The cursor is not closed on success; from here on its lifetime
                            // belongs to the returned CallLogCursor.
                            callLogCursor = new CallLogCursor(cursor, mapper);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure, only a cursor that was already opened is closed, and the
                        // empty cursor from above is returned.
                        if (cursor != null) {
                            cursor.close();
                        }
                    } finally {
                        client.close();
                    }
                }

                DialpadDataSource.printSearchDataSize(callLogCursor, "tag");
                return callLogCursor;
            }
            default: {
                HashSet ids = seenIds;
                CancellationSignal sig = signal;
                DialpadModel m = model;
                DialpadDataSource dataSource = m.contactsProvider;
                int searchType = m.mSearchType;
                String countryIso = ((CountryCodeResolver)
                                m.mHistorySource)
                        .getCountryIso();

                // Null check on the logger, failing fast before the feature flags are read.
                m.mLogger.getClass();
                // Flags are loaded before the instance is read, so hideReadOnlyContacts reflects
                // the current configuration.
                FeatureFlags.load();
                boolean hideReadOnlyContacts = FeatureFlags.instance.hideReadOnlyContacts;

                dataSource.getClass();

                Uri.Builder uriBuilder = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.buildUpon()
                        .appendQueryParameter("strequent", "true");
                DialpadDataSource.appendLimit(uriBuilder, limited);
                Uri contactsLookupUri = uriBuilder.build();

                String[] phoneProjection;
                // Types 0, 10 and 20 share the plain phone projection, and type 30 uses the
                // account projection. Any other type throws a RuntimeException outside the try
                // block, so it escapes call().
                if (searchType == 0 || searchType == 10 || searchType == 20) {
                    phoneProjection = ContactProjections.dataPhoneProjection;
                } else if (searchType == 30) {
                    phoneProjection = ContactProjections.dataPhoneAccountProjection;
                } else {
                    throw new RuntimeException(StringUtils.concat(searchType, "Unknown type exception : "));
                }

                // Two placeholders: the normalized data1 must contain the query, or the normalized
                // data4 must equal it exactly. For example, "555" matches a stored "1-555-0100"
                // through data1, but through data4 only an exact "555" matches.
                String selection = DialpadDataSource.buildNormalizeExpression("data1") + " LIKE ? OR "
                        + DialpadDataSource.buildNormalizeExpression("data4") + " = ?";
                // The subquery keeps only rows whose contact has sec_read_only_contacts equal to
                // 0.
                if (hideReadOnlyContacts) {
                    // Parenthesized so the filter applies to both number matches
                    selection = "(".concat(selection).concat(")").concat(" AND ")
                            .concat("contact_id IN (SELECT _id FROM contacts WHERE sec_read_only_contacts = 0)");
                }

                String selectionTrailingClause = "%".concat(query).concat("%");
                // The argument order must follow the placeholders: the wrapped pattern goes to the
                // LIKE, and the raw query goes to the equality test.
                String[] selectionArgs = {selectionTrailingClause, query};

                // Sorts by localized display name, then puts the super-primary number first within
                // the same name.
                String sortOrder = "display_name".concat(" COLLATE LOCALIZED ASC").concat(", ")
                        .concat("is_super_primary").concat(" DESC");

                DebugLog.logValue(" selection : ", selection, "DialpadDataSource");
                ContentProviderClient client = dataSource.resolver.acquireContentProviderClient(contactsLookupUri);
                // Unlike memo mode, this stays null when the client is missing or the query fails,
                // so callers must handle a null result.
                CallLogCursor callLogCursor = null;

                if (client != null) {
                    Cursor cursor = null;
                    try {
                        cursor = client.query(contactsLookupUri, phoneProjection, selection, selectionArgs, sortOrder, sig);
                        if (cursor != null) {
                            SearchRowMapper mapper =
                                    new SearchRowMapper
                                            (dataSource, ids, countryIso, 1);
                            callLogCursor = new CallLogCursor(cursor, mapper);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (cursor != null) {
                            cursor.close();
                        }
                    } finally {
                        client.close();
                    }
                }

                DialpadDataSource.printSearchDataSize(callLogCursor, "number");
                // A null cursor or zero rows clears the flag. A stale true from an earlier search
                // is therefore always overwritten.
                if (callLogCursor != null && callLogCursor.cursor.getCount() > 0) {
                    m.hasContactNumberSearchResult = true;
                } else {
                    m.hasContactNumberSearchResult = false;
                }
                return callLogCursor;
            }
        }
    }
}
