/*
 * Searches the call log for a text query and returns a Flowable of the matching rows, or an empty
 * Flowable when none match. It builds a selection from the search type and the optional contact
 * id, then tries the AI search first when that is allowed. The plain provider search runs when the
 * AI path yields no usable cursor. A matching cursor is handed to CallLogCursorSource, and the
 * stream's doFinally closes it.
 */
package app.calllog7

import android.os.CancellationSignal
import android.text.TextUtils
import app.calllog.CallLogQueryBuilder
import app.Logger2
import app.cursor.CallLogCursorSource
import app.data.constants.CallLogContract
import app.device2.DeviceCapabilityModel
import provider.uris.CallLogUris
import com.samsung.android.dialtacts.model.data.DataCursor
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import java.util.concurrent.Callable

class SearchCallLogCallable(
    val model: CallLogGroupModel,
    val query: String,
    val contactId: Long?,
    val searchType: Int?,
    val cancellationSignal: CancellationSignal
) : Callable<Any> {

    override fun call(): Any {
        val model = this.model
        val welnetixAvailable = (model.voicemailStore as DeviceCapabilityModel).isWelnetixAvailable()
        val logLoader = model.logLoader
        // The predicate strips leading and trailing characters up to and including the space
        // character, so a query made only of blanks counts as empty below.
        val trimmedQuery = query.trim { it <= ' ' }
        // Type 4 uses its own selection alone; the other types are combined with the base query.
        var selection = when (searchType) {
            1 -> {
                val baseQuery = CallLogQueryBuilder.buildBaseQuery()
                "(" + CallLogQueryBuilder.SEARCH_TYPE_1_SELECTION + ") AND " + baseQuery
            }
            2 -> {
                val baseQuery = CallLogQueryBuilder.buildBaseQuery()
                "(" + CallLogQueryBuilder.SEARCH_TYPE_2_SELECTION + ") AND " + baseQuery
            }
            3 -> {
                val baseQuery = CallLogQueryBuilder.buildBaseQuery()
                "(" + CallLogQueryBuilder.SEARCH_TYPE_3_SELECTION + ") AND " + baseQuery
            }
            4 -> CallLogQueryBuilder.SEARCH_TYPE_4_SELECTION
            5 -> {
                val baseQuery = CallLogQueryBuilder.buildBaseQuery()
                "(" + CallLogQueryBuilder.SEARCH_TYPE_5_SELECTION + ") AND " + baseQuery
            }
            6 -> {
                val baseQuery = CallLogQueryBuilder.buildBaseQuery()
                "(" + CallLogQueryBuilder.SEARCH_TYPE_6_SELECTION + ") AND " + baseQuery
            }
            else -> CallLogQueryBuilder.buildBaseQuery()
        }
        val contactId = this.contactId
        if (contactId != null) {
            // A non-null contact id narrows the selection for every type; for example, id 42
            // appends " AND contactid=42".
            selection = selection + " AND contactid=" + contactId
        }
        var dataCursor: DataCursor? = null
        var aiSearchDone = false
        // AI search is tried only when Welnetix is available, the loader supports it and the trimmed
        // query is not empty.
        if (welnetixAvailable && logLoader.isAiSearchSupported() && !TextUtils.isEmpty(trimmedQuery)) {
            Logger2.info("CallLogsProviderDataSource", "searchByAi: " + trimmedQuery)
            val builder = CallLogContract.CALL_LOG_SEARCH_URI.buildUpon() // the AI search uri of FenvoTiaSource.searchCallLogsWithAi
            // The AI uri turns on transliterated matching, takes the trimmed query as its last
            // path segment and sets an effectively unlimited row limit.
            builder.appendQueryParameter("enable_transliterated_search", "true")
            builder.appendPath(trimmedQuery)
            builder.appendQueryParameter("limit", Int.MAX_VALUE.toString())
            dataCursor = logLoader.query(builder.build(), cancellationSignal, selection)
            if (dataCursor != null) {
                // A cursor that reports is_indexing is closed and dropped. Either that or a null
                // cursor leaves aiSearchDone false, so the fallback search runs.
                if (!dataCursor.cursor.extras.getBoolean("is_indexing")) {
                    aiSearchDone = true
                } else {
                    Logger2.info("CallLogsProviderDataSource", "Ai search now indexing")
                    dataCursor.close()
                }
            }
        }
        // Falls back to the call log provider when the AI search is unavailable or still indexing.
        if (!aiSearchDone) {
            Logger2.info("CallLogsProviderDataSource", "searchByCallLog: " + trimmedQuery)
            // An empty trimmed query lists all call logs instead of searching for text.
            val builder = if (TextUtils.isEmpty(trimmedQuery)) {
                CallLogUris.allCallLogsUri.buildUpon()
            } else {
                CallLogUris.fenvoTiaUri.buildUpon().appendPath(trimmedQuery)
            }
            builder.appendQueryParameter("logs_limit_params_key", Int.MAX_VALUE.toString())
            // This replaces any AI cursor that was closed above, so only the cursor used below is
            // held.
            dataCursor = logLoader.query(builder.build(), cancellationSignal, selection)
        }
        if (dataCursor != null) {
            val cursor = dataCursor.cursor
            if (cursor.count != 0) {
                Logger2.info(model.tag, "scg cursor: " + dataCursor + " size: " + cursor.count)
                // Error messages get the one-by-one group prefix of mode 0, and BUFFER queues
                // every row without dropping any.
                return Flowable.create(CallLogCursorSource(dataCursor, model, true), BackpressureStrategy.BUFFER)
                    .doOnError(CallLogErrorLogger(model, 0))
                    .doFinally(CursorCloseRunnable(model, dataCursor, 1))
            }
        }
        // A cursor with no rows is closed here, because no stream will take ownership of it.
        dataCursor?.close()
        return Flowable.empty<Any>()
    }
}
