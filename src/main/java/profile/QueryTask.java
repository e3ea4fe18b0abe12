/*
 * A Callable whose call runs a speed dial lookup for typed digits, whatever mode it holds; the
 * DialpadModel constructor sets mode 2. It queries the contacts provider's speeddial path for rows
 * whose key_number equals the input. When a feature flag is on, it keeps only contacts not marked
 * read-only. The cursor is wrapped in a CallLogCursor with a ContactRowMapper. Input that cannot
 * be a key, a missing provider client or a failed query yields null.
 */
package profile;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.ContactsContract;

import app.datasource.DialpadModel;
import app.geomodel.CountryCodeResolver;
import app.projection.ContactProjections;
import com.samsung.android.dialtacts.model.data.CallLogCursor;
import dialer.search.mapping.ContactRowMapper;
import dialer.search.mapping.DialpadDataSource;
import features.FeatureFlags;

import java.io.Serializable;
import java.util.HashSet;
import java.util.concurrent.Callable;

public final class QueryTask implements Callable {
    /**
     * Generic slots. For the lookup, source is the DialpadModel, input the typed digits, filter
     * the HashSet handed to the row mapper, and extra the CancellationSignal.
     */
    public final Object extra;
    public final Object filter;
    public final Serializable input;
    public final int mode;
    public final Object source;

    /**
     * Callers must pass objects of the types call casts them to, since call casts every slot,
     * whatever the mode.
     */
    public QueryTask(Object source, Object filter, Serializable input, Serializable extra, int mode) {
        this.mode = mode;
        this.source = source;
        this.filter = filter;
        this.input = input;
        this.extra = extra;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            // Modes 0 and 1 are built by nothing; their branches stand in QueryTaskLegacyKinds.java.
            default: {
                DialpadModel dialpadModel = (DialpadModel) this.source;
                String str = (String) this.input;
                HashSet hashSet = (HashSet) this.filter;
                CancellationSignal cancellationSignal = (CancellationSignal) this.extra;
                DialpadDataSource dialpadDataSource = dialpadModel.contactsProvider;
                String countryIso = ((CountryCodeResolver) dialpadModel.mHistorySource).getCountryIso();
                FeatureFlags.init();
                // When true, the selection gains a subquery that keeps only contacts whose
                // sec_read_only_contacts is 0.
                boolean z = FeatureFlags.instance.excludeReadOnly;
                CallLogCursor callLogCursor2 = null;
                // Speed dial keys are one digit from 2 to 9 or up to three digits.
                if (str.length() <= 3) {
                    int i3 = 0;
                    // Every character is checked first, and the query is built only once i3
                    // reaches the length. An invalid character returns null at once, and an empty
                    // input skips the checks and still queries.
                    while (true) {
                        if (i3 >= str.length()) {
                            Uri withAppendedPath = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "speeddial");
                            // For input "25", the selection is key_number=25.
                            String m = "key_number=".concat(str);
                            String selection2 = z
                                    ? m.concat(" AND ").concat("contact_id IN (SELECT _id FROM contacts WHERE sec_read_only_contacts = 0)")
                                    : m;
                            // A null client skips the query, leaving the result null.
                            ContentProviderClient acquireContentProviderClient = dialpadDataSource.resolver.acquireContentProviderClient(withAppendedPath);
                            if (acquireContentProviderClient != null) {
                                // If the inner block throws a Throwable that is not an Exception,
                                // the outer block closes the client, keeps any close failure as
                                // suppressed, and rethrows. An Exception is printed and leaves the
                                // cursor null.
                                try {
                                    try {
                                        // No selection arguments or sort order are used, and the
                                        // caller's signal can cancel the query.
                                        Cursor query2 = acquireContentProviderClient.query(withAppendedPath, ContactProjections.speedDialProjection, selection2, null, null, cancellationSignal);
                                        if (query2 != null) {
                                            // The mapper gets the caller's set and the current
                                            // country ISO, which was read before the query.
                                            callLogCursor2 = new CallLogCursor(query2, new ContactRowMapper(0, hashSet, countryIso));
                                        }
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                } catch (Throwable th) {
                                    try {
                                        acquireContentProviderClient.close();
                                    } catch (Throwable th2) {
                                        th.addSuppressed(th2);
                                    }
                                    throw th;
                                }
                            }
                            // On the normal path, the client is closed here whether or not the
                            // query returned rows.
                            if (acquireContentProviderClient != null) {
                                acquireContentProviderClient.close();
                            }
                            // Called even when the cursor is null.
                            DialpadDataSource.printSearchDataSize(callLogCursor2, "speeddial");
                            return callLogCursor2;
                        }
                        // Examples: "0" or "1" alone fails the first test, "10" passes every step,
                        // and "1a" fails at 'a'.
                        if (str.length() == 1 && (str.charAt(0) < '2' || str.charAt(0) > '9')
                                || str.length() > 1 && (str.charAt(i3) < '0' || str.charAt(i3) > '9')) {
                            return callLogCursor2;
                        }
                        i3++;
                    }
                }
                return callLogCursor2;
            }
        }
    }

    /**
     * Sets mode 2 and stores each argument in the slot that call reads it from.
     */
    public QueryTask(DialpadModel dialpadModel, String str, HashSet hashSet, CancellationSignal cancellationSignal) {
        this.mode = 2;
        this.source = dialpadModel;
        this.input = str;
        this.filter = hashSet;
        this.extra = cancellationSignal;
    }
}
