/*
 * Runs call log searches against content providers and wraps each resulting cursor in a
 * CallLogCursor. searchCallLogs trims the query and tries the search URI with transliterated
 * search when the caller asks for AI search and isAiSearchAvailable agrees. It falls back to the
 * fenvoTiaUri path when that query yields null or reports that indexing is still running. Both
 * searches go through queryCallLogsOrdered, which takes its projection and selection from
 * CallLogQueries and hands the open cursor to the caller.
 */
package app.calllog3

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.os.CancellationSignal
import app.Logger2
import welnetix.search.getIndexStatus
import welnetix.search.isSseDisabled
import com.samsung.android.dialtacts.model.data.CallLogCursor
import app.data.constants.CallLogContract
import provider.uris.CallLogUris
import sim.DataMapper

/**
 * Call log search data source.
 */
class FenvoTiaSource(val contentResolver: ContentResolver) {

    /**
     * Shared helper object that supplies the projection and the bundle-based selection for both
     * query methods.
     */
    val columnHelper = CallLogQueries

    /**
     * True only when isSseDisabled returns true for this resolver and the index status reported
     * for "logs.call" equals "ready". A null status fails the equality check, so it yields false.
     */
    fun isAiSearchAvailable(): Boolean {
        return isSseDisabled(contentResolver) &&
                "ready" == getIndexStatus(
                    contentResolver,
                    "logs.call"
                )
    }

    /**
     * Query ordered by date DESC, then _id DESC.
     */
    fun queryCallLogsOrdered(
        uri: Uri,
        cancellationSignal: CancellationSignal,
        callLogsBundle: CallLogsBundle
    ): CallLogCursor? {
        val columns = columnHelper.getColumns()
        // No selection arguments are passed to the query, so everything the filter needs must
        // already be inside this selection string.
        val selection = columnHelper.buildCallLogSelection(callLogsBundle)

        var cursor: Cursor? = null
        var result: CallLogCursor? = null
        try {
            // Sorting by _id after date keeps rows with equal timestamps in a fixed order, with
            // the newest id first.
            cursor = contentResolver.query(
                uri,
                columns,
                selection,
                null,
                "date DESC, _id DESC",
                cancellationSignal
            )
            // A provider that cannot serve the URI yields null. The null goes straight to the
            // caller, and searchCallLogs treats it on the AI path as a miss and falls back.
            if (cursor == null) {
                return null
            }

            result = CallLogCursor(cursor, DataMapper(26))
            Logger2.info("CallLogsProviderDataSource", "searchCallLogs count " + result.cursor.getCount())
            return result
        } catch (e: Exception) {
            // Any failure is printed, and the raw cursor is closed so it does not stay open. This
            // includes cancellation through the signal, which surfaces as
            // OperationCanceledException.
            e.printStackTrace()
            if (cursor != null) {
                cursor.close()
            }
            return result
        }
    }

    /**
     * Query with an explicit selection, ordered by date DESC.
     */
    fun queryCallLogsBySelection(
        uri: Uri,
        cancellationSignal: CancellationSignal,
        selection: String
    ): CallLogCursor? {
        val columns = columnHelper.getColumns()

        var cursor: Cursor? = null
        var result: CallLogCursor? = null
        try {
            // Same flow as queryCallLogsOrdered, but the caller supplies the selection and rows
            // are sorted by date alone. Rows with equal dates therefore come back in whatever
            // order the provider gives them.
            cursor = contentResolver.query(
                uri,
                columns,
                selection,
                null,
                "date DESC",
                cancellationSignal
            )
            if (cursor == null) {
                return null
            }

            result = CallLogCursor(cursor, DataMapper(26))
            Logger2.info("CallLogsProviderDataSource", "searchCallLogs count " + result.cursor.getCount())
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            if (cursor != null) {
                cursor.close()
            }
            return result
        }
    }

    fun searchCallLogs(
        query: String,
        cancellationSignal: CancellationSignal,
        bundle: CallLogsBundle,
        enableAiSearch: Boolean
    ): CallLogCursor? {
        // Trims every character at or below the space code point, so tabs, newlines and other
        // control characters go too. For example, "\t 555 \n" becomes "555".
        val trimmedQuery = query.trim { it <= ' ' }

        // The AI path is tried only when both the caller's flag and the device check allow it.
        if (enableAiSearch && isAiSearchAvailable()) {
            Logger2.info(
                "CallLogsProviderDataSource",
                "searchByAi: $trimmedQuery 2147483647 $bundle"
            )
            val uriBuilder: Uri.Builder = CallLogContract.CALL_LOG_SEARCH_URI.buildUpon()
            uriBuilder.appendQueryParameter("enable_transliterated_search", "true")
            // The trimmed query becomes the last path segment. The limit of Integer.MAX_VALUE
            // (2147483647, the number in the log line) asks for every match.
            uriBuilder.appendPath(trimmedQuery)
            uriBuilder.appendQueryParameter(
                "limit",
                Integer.MAX_VALUE.toString()
            )

            val result = queryCallLogsOrdered(uriBuilder.build(), cancellationSignal, bundle)
            if (result != null) {
                // A cursor whose extras flag is_indexing is closed and dropped, and control falls
                // through to the plain call log search.
                if (!result.cursor.getExtras().getBoolean("is_indexing")) {
                    return result
                }
                Logger2.info("CallLogsProviderDataSource", "Ai search now indexing")
                result.cursor.close()
            }
        }

        Logger2.info(
            "CallLogsProviderDataSource",
            "searchByCallLog: $trimmedQuery 2147483647 $bundle"
        )
        // Fallback path that uses the same trimmed query as a path segment, under its own limit
        // parameter name set to Integer.MAX_VALUE. A null result here goes straight back to the
        // caller.
        val uriBuilder: Uri.Builder = CallLogUris.fenvoTiaUri.buildUpon()
        uriBuilder.appendPath(trimmedQuery)
        uriBuilder.appendQueryParameter(
            "logs_limit_params_key",
            Integer.MAX_VALUE.toString()
        )
        return queryCallLogsOrdered(uriBuilder.build(), cancellationSignal, bundle)
    }

    companion object {
        val callLogColumns = arrayOf(
            "_id",
            "contactid",
            "logtype",
            "number",
            "date",
            "countryiso",
            "sec_rallator",
            "sec_memo",
            "lookup_uri",
            "subscription_component_name",
            "e164_number",
            "formatted_number",
            "cnap_name",
            "presentation",
            "type",
            "data2"
        )

        /**
         * This is the same projection as callLogColumns without "sec_rallator", with
         * "service_type" added at the end.
         */
        val callLogColumnsWithServiceType = arrayOf(
            "_id",
            "contactid",
            "logtype",
            "number",
            "date",
            "countryiso",
            "sec_memo",
            "lookup_uri",
            "subscription_component_name",
            "e164_number",
            "formatted_number",
            "cnap_name",
            "presentation",
            "type",
            "data2",
            "service_type"
        )
    }
}
