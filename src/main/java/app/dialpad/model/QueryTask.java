/*
 * Runs one of two dialpad searches, chosen by mode, using the owner as a DialpadModel. Mode 1
 * searches the memo URI for rows whose action_code contains the keyword. Mode 0 searches phone
 * data rows whose normalized number contains the keyword or whose normalized data4 equals it, and
 * can skip read-only contacts. Both modes acquire a ContentProviderClient and pass the query the
 * CancellationSignal. Any cursor is wrapped in a DataCursor with a DialpadResultMapper that shares
 * the HashSet and country ISO, then the client is released and the size logged.
 */
package app.dialpad.model;

import app.calldata.BaseCallLog;
import app.calldata.HistoryItem;
import calllog4.CallLogsCommonModel;
import app.Logger2;
import contacts.search.DialpadResultMapper;
import contacts.search.DialpadSearcher;
import app.data.constants.CallLogContract;
import feature.FeatureFlags;
import app.dialer.data.ChainedSearchSingle;
import app.geomodel.CountryCodeResolver;
import app.calllog5.CallHistoryModel;
import core.lifecycle.Disposable;
import projection.ContactProjection;
import sorting.ElementComparator;
import io.reactivex.rxjava3.core.Flowable;
import app.text.DebugLog;
import app.common.util.HashUtils;

import com.samsung.android.dialtacts.model.data.DataCursor;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.Callable;

public final class QueryTask implements Callable {
    public final String keyword;
    public final boolean flag;
    /**
     * Cast to HashSet in both modes and passed to DialpadResultMapper.
     */
    public final Object firstArg;
    /**
     * Cast to CancellationSignal and passed to the provider query, so cancelling it stops that
     * query.
     */
    public final Object secondArg;
    public final int mode;
    /**
     * Must be a DialpadModel for modes 0 and 1, or the cast throws.
     */
    public final Disposable owner;

    public QueryTask(Disposable disposable, String keyword2, boolean z, Object a3, Object a4, int n) {
        this.mode = n;
        this.owner = disposable;
        this.keyword = keyword2;
        this.flag = z;
        this.firstArg = a3;
        this.secondArg = a4;
    }

    @Override
    public final Object call() {
        Cursor cursor;
        DataCursor dataCursor2;
        Object a3;
        Object a4;
        boolean z;
        // The locals swap names: a3 holds secondArg (the CancellationSignal) and a4 holds firstArg
        // (the HashSet).
        a3 = this.secondArg;
        a4 = this.firstArg;
        z = this.flag;
        dataCursor2 = null;
        cursor = null;
        String KEYWORD = this.keyword;
        Disposable ownObj = this.owner;
        switch (this.mode) {
            case 1: {
                HashSet set = (HashSet) a4;
                CancellationSignal cancellationSignal = (CancellationSignal) a3;
                DialpadModel obj = (DialpadModel) ownObj;
                String countryCodeResolver = ((CountryCodeResolver) obj.callLogCache).getCountryIso();
                DialpadSearcher dialpadSearcher = obj.context;
                dialpadSearcher.getClass();
                // Starts as an empty DataCursor rather than null, so mode 1 returns a non-null
                // result even when there is no client or the query fails.
                DataCursor dataCursor1 = new DataCursor();
                Uri.Builder builder = CallLogContract.SEC_MEMO_URI.buildUpon();
                DialpadSearcher.addLimitParam(builder, z);
                Uri build = builder.build();
                ContentProviderClient contentProviderClient = dialpadSearcher.resolver.acquireContentProviderClient(build);
                try {
                    if (contentProviderClient != null) {
                        try {
                            // Substring match on action_code: keyword 12 becomes %12%. No sort
                            // order is requested.
                            cursor = contentProviderClient.query(build, ContactProjection.TAG_PROJECTION, "action_code LIKE ?", new String[]{"%" + KEYWORD + "%"}, null, cancellationSignal);
                            if (cursor != null) {
                                // The last mapper argument, 0 here and 1 in mode 0, is the only
                                // mapper argument that differs between the modes.
                                dataCursor1 = new DataCursor(cursor, new DialpadResultMapper(dialpadSearcher, set, countryCodeResolver, 0));
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    try {
                        contentProviderClient.close();
                    } catch (Throwable throwable2) {
                        throwable.addSuppressed(throwable2);
                    }
                    throw throwable;
                }
                if (contentProviderClient != null) {
                    contentProviderClient.close();
                }
                DialpadSearcher.logSearchDataSize(dataCursor1, "tag");
                return dataCursor1;
            }
            case 0: {
                HashSet set2 = (HashSet) a4;
                CancellationSignal cancellationSignal2 = (CancellationSignal) a3;
                DialpadModel dataCursor5 = (DialpadModel) ownObj;
                String countryCodeResolver2 = ((CountryCodeResolver) dataCursor5.callLogCache).getCountryIso();
                dataCursor5.featureFlags.getClass();
                // The flags are loaded before excludeReadOnlyContacts is read from the shared
                // instance.
                FeatureFlags.ensureLoaded();
                boolean b2 = FeatureFlags.instance.excludeReadOnlyContacts;
                DialpadSearcher dialpadSearcher3 = dataCursor5.context;
                dialpadSearcher3.getClass();
                Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                Uri.Builder builder3 = uri.buildUpon().appendQueryParameter("strequent", "true");
                // The flag decides, through addLimitParam, whether a row limit is added after
                // strequent.
                DialpadSearcher.addLimitParam(builder3, z);
                Uri uri2 = builder3.build();
                int searchType = dataCursor5.searchType;
                String[] projection;
                // Same type rule as the call-log search: 0, 10 and 20 use PHONE_PROJECTION, 30
                // uses the alternate projection, and any other type throws.
                if (searchType != 0 && searchType != 10 && searchType != 20) {
                    if (searchType != 30) {
                        throw new RuntimeException(HashUtils.describe(searchType, "Unknown type exception : "));
                    }
                    projection = ContactProjection.PHONE_PROJECTION_ALT;
                } else {
                    projection = ContactProjection.PHONE_PROJECTION;
                }
                // With keyword 0123 the arguments become %0123% and 0123: normalized data1 must
                // contain the keyword or normalized data4 must equal it exactly.
                String selection = "(" + DialpadSearcher.buildNormalizeSql("data1") + " LIKE ? OR " + DialpadSearcher.buildNormalizeSql("data4") + " = ?)";
                if (b2) {
                    // The OR is in parentheses, so this read-only filter narrows both
                    // alternatives.
                    selection = selection.concat(" AND ").concat("contact_id IN (SELECT _id FROM contacts WHERE sec_read_only_contacts = 0)");
                }
                String[] selectionArgs2 = new String[]{"%".concat(KEYWORD).concat("%"), KEYWORD};
                // Sorted by display name in locale order; within one name, super-primary numbers
                // come first.
                String order2 = "display_name".concat(" COLLATE LOCALIZED ASC").concat(", ").concat("is_super_primary").concat(" DESC");
                Logger2.debug("DialpadDataSource", " selection : " + selection);
                // Only the LIKE pattern is logged, not the exact-match argument.
                DebugLog.log(new StringBuilder(" selectionArgs : "), selectionArgs2[0], "DialpadDataSource");
                ContentProviderClient contentProviderClient3 = dialpadSearcher3.resolver.acquireContentProviderClient(uri2);
                try {
                    if (contentProviderClient3 != null) {
                        Cursor phoneCursor = null;
                        try {
                            phoneCursor = contentProviderClient3.query(uri2, projection, selection, selectionArgs2, order2, cancellationSignal2);
                            if (phoneCursor != null) {
                                dataCursor2 = new DataCursor(phoneCursor, new DialpadResultMapper(dialpadSearcher3, set2, countryCodeResolver2, 1));
                            }
                        } catch (Exception exception3) {
                            exception3.printStackTrace();
                            if (phoneCursor != null) {
                                phoneCursor.close();
                            }
                        }
                    }
                } catch (Throwable throwable3) {
                    try {
                        contentProviderClient3.close();
                    } catch (Throwable throwable4) {
                        throwable3.addSuppressed(throwable4);
                    }
                    throw throwable3;
                }
                if (contentProviderClient3 != null) {
                    contentProviderClient3.close();
                }
                // Unlike mode 1, the result can still be null here, so the size is logged before
                // the empty fallback is put in.
                DialpadSearcher.logSearchDataSize(dataCursor2, "number");
                if (dataCursor2 == null) {
                    dataCursor2 = new DataCursor();
                }
                int n3 = dataCursor2.cursor.getCount();
                boolean bl2 = n3 > 0;
                // The model records whether this number search found any rows; a failed or
                // cancelled query sets it to false.
                dataCursor5.contactNumberSearched = bl2;
                return dataCursor2;
            }
            default:
                // Mode 2 (the message-log search of app.calllog5.CallHistoryModel.getCallLogMessages,
                // which nothing calls) is in QueryTaskUnconstructedKinds.
                throw new IllegalStateException("QueryTask mode " + this.mode);
        }
    }

}
