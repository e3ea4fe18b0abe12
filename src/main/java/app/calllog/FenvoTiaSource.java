/*
 * Runs call-log searches against the provider's search URI. searchCallLogsWithAi first tries the
 * transliterated, index-backed search when the caller allows it and the provider reports its index
 * as ready. It falls back to the plain search when that query returns nothing or the index is
 * still building. Both paths end in searchCallLogs, which builds the selection from the bundle and
 * sorts newest first; searchCallLogsBySelection does the same with a ready-made selection.
 */
package app.calllog;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import app.Logger2;
import app.data.constants.CallLogContract;
import app.di.factory.CursorMapper;
import logging.LogUtils;
import contract.SearchStatusContract;
import com.samsung.android.dialtacts.model.data.DataCursor;

public final class FenvoTiaSource {
    public static final String[] searchColumns;
    public static final String[] searchColumnsWithServiceType;
    public final ContentResolver resolver;
    public final CallLogQueryBuilder selectionBuilder;

    static {
        // Both projections share the same columns, except that the service-type variant drops
        // sec_rallator and adds service_type. The mapper reads one or the other depending on
        // listType 30.
        searchColumns = new String[]{"_id", "contactid", "logtype", "number", "date", "countryiso", "sec_rallator", "sec_memo", "lookup_uri", "subscription_component_name", "e164_number", "formatted_number", "cnap_name", "presentation", "type", "data2"};
        searchColumnsWithServiceType = new String[]{"_id", "contactid", "logtype", "number", "date", "countryiso", "sec_memo", "lookup_uri", "subscription_component_name", "e164_number", "formatted_number", "cnap_name", "presentation", "type", "data2", "service_type"};
    }

    public FenvoTiaSource(final ContentResolver resolver) {
        this.selectionBuilder = CallLogQueryBuilder.INSTANCE;
        this.resolver = resolver;
    }

    public final boolean isAiSearchReady() {
        String status = "";
        try {
            // Any failure, including a null Bundle from the call, leaves the initial status in
            // place, so the method returns false; only the exact value ready counts.
            status = resolver.call(SearchStatusContract.CONTENT_URI, "get_index_status", "logs.call", null).getString("index_status");
            Logger2.info("CallLogsProviderDataSource", "isAiSearchReady " + status);
        }
        catch (Exception ex) {
            LogUtils.logError(ex, new StringBuilder("isAiSearchReady error "), "CallLogsProviderDataSource");
        }
        return "ready".equals(status);
    }

    public final DataCursor searchCallLogs(final Uri uri, final CancellationSignal cancellationSignal, final CallLogsBundle callLogsBundle) {
        this.selectionBuilder.getClass();
        final String[] columns = CallLogQueryBuilder.getColumns();
        final String buildQuery = CallLogQueryBuilder.buildQuery(callLogsBundle);
        final Cursor query;
        try {
            // Results are ordered by date, newest first. Cancelling the signal makes the query
            // throw, and that is caught and returned as null, like any other query error.
            query = this.resolver.query(uri, columns, buildQuery, null, "date DESC", cancellationSignal);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        if (query == null) {
            return null;
        }
        DataCursor dataCursor = null;
        try {
            dataCursor = new DataCursor(query, new CursorMapper(1, false));
            Logger2.info("CallLogsProviderDataSource", "searchCallLogs count " + dataCursor.cursor.getCount());
        }
        catch (Exception ex) {
            ex.printStackTrace();
            query.close();
        }
        return dataCursor;
    }

    /**
     * Same as searchCallLogs, but uses the given selection instead of one built from a bundle.
     */
    public final DataCursor searchCallLogsBySelection(final Uri uri, final CancellationSignal cancellationSignal, final String s) {
        this.selectionBuilder.getClass();
        final String[] columns = CallLogQueryBuilder.getColumns();
        final Cursor query;
        try {
            query = this.resolver.query(uri, columns, s, null, "date DESC", cancellationSignal);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        if (query == null) {
            return null;
        }
        DataCursor dataCursor = null;
        try {
            dataCursor = new DataCursor(query, new CursorMapper(1, false));
            Logger2.info("CallLogsProviderDataSource", "searchCallLogs count " + dataCursor.cursor.getCount());
        }
        catch (Exception ex) {
            ex.printStackTrace();
            query.close();
        }
        return dataCursor;
    }

    public final DataCursor searchCallLogsWithAi(final String s, final int i, final CancellationSignal cancellationSignal, final CallLogsBundle callLogsBundle, boolean b) {
        // The search text is trimmed once, and both paths use it as the final path segment.
        final String trim = s.trim();
        if (b && this.isAiSearchReady()) {
            Logger2.info("CallLogsProviderDataSource", "searchByAi: " + i + " " + trim + " " + " " + callLogsBundle.toString());
            final Uri.Builder buildUpon = CallLogContract.CALL_LOG_SEARCH_URI.buildUpon();
            buildUpon.appendQueryParameter("enable_transliterated_search", "true");
            buildUpon.appendPath(trim);
            // With s 555 and i 20, the indexed query is
            // CALL_LOG_SEARCH_URI/555?enable_transliterated_search=true&limit=20; an i of 0 or
            // less adds no limit.
            if (i > 0) {
                buildUpon.appendQueryParameter("limit", String.valueOf(i));
            }
            final DataCursor calllogs = this.searchCallLogs(buildUpon.build(), cancellationSignal, callLogsBundle);
            if (calllogs != null) {
                b = true;
                // A null result, or one whose extras set is_indexing, means the indexed results
                // cannot be used. That cursor is closed below and the plain search runs instead.
                if (!calllogs.cursor.getExtras().getBoolean("is_indexing")) {
                    return calllogs;
                }
            }
            else {
                b = false;
            }
            if (b) {
                Logger2.info("CallLogsProviderDataSource", "Ai search now indexing");
                calllogs.cursor.close();
            }
        }
        Logger2.info("CallLogsProviderDataSource", "searchByCallLog: " + i + " " + trim + " " + " " + callLogsBundle.toString());
        final Uri.Builder buildUpon2 = CallLogContract.CALL_LOG_SEARCH_URI.buildUpon();
        buildUpon2.appendPath(trim);
        // The fallback passes the limit under logs_limit_params_key rather than limit.
        if (i > 0) {
            buildUpon2.appendQueryParameter("logs_limit_params_key", String.valueOf(i));
        }
        return this.searchCallLogs(buildUpon2.build(), cancellationSignal, callLogsBundle);
    }
}
