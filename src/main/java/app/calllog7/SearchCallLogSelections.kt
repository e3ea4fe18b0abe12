package app.calllog7

import android.net.Uri
import android.os.CancellationSignal
import app.calllog.CallLogQueryBuilder
import app.calllog.FenvoTiaSource
import app.calllog3.CallLogQueries
import com.samsung.android.dialtacts.model.data.DataCursor

/*
 * The names SearchCallLogCallable reads, on the classes the built model holds. The six search-type
 * selections are the call-type filters of its twin calllog4.FenvoTiaQuery (1 incoming, 2 outgoing,
 * 3 missed, 4 the Orange exclusion used alone, 5 voicemail, 6 rejected), which live in
 * app.calllog3.CallLogQueries; the loader's two calls are the built FenvoTiaSource's AI index check
 * and its raw-selection search (date DESC).
 */
val CallLogQueryBuilder.SEARCH_TYPE_1_SELECTION: String get() = CallLogQueries.INCOMING_SELECTION
val CallLogQueryBuilder.SEARCH_TYPE_2_SELECTION: String get() = CallLogQueries.OUTGOING_SELECTION
val CallLogQueryBuilder.SEARCH_TYPE_3_SELECTION: String get() = CallLogQueries.MISSED_SELECTION
val CallLogQueryBuilder.SEARCH_TYPE_4_SELECTION: String get() = CallLogQueries.ORANGE_EXCLUDED_SELECTION
val CallLogQueryBuilder.SEARCH_TYPE_5_SELECTION: String get() = CallLogQueries.VOICEMAIL_SELECTION
val CallLogQueryBuilder.SEARCH_TYPE_6_SELECTION: String get() = CallLogQueries.REJECTED_SELECTION

/** True when the call-log AI search index reports "ready". */
fun FenvoTiaSource.isAiSearchSupported(): Boolean = isAiSearchReady()

/** The call logs at uri matching the raw selection, newest first; null when the query fails. */
fun FenvoTiaSource.query(uri: Uri, cancellationSignal: CancellationSignal, selection: String): DataCursor? =
    searchCallLogsBySelection(uri, cancellationSignal, selection)
