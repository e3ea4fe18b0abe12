package app.contacts.datasource

import android.content.ContentResolver
import app.calllog3.CallLogDataSource
import app.calllog5.CallHistoryModel
import app.contacts.prefs.PreferenceWrapper
import app.dialer.data.PreferenceModel
import app.recording.RecordingFileResolver
import app.resolver2.ResolverHolder
import calllog4.CallLogsCommonModel
import com.samsung.android.dialtacts.model.data.CallLogCursor
import io.reactivex.rxjava3.subjects.PublishSubject

// The members DataTaskCallable's constructed kinds read, under the names the kinds use, on the
// classes their callers pass; each hands on to the member that does that work.

/** Kind 1: the subject PreferenceModel.buildSuggestionFlow passes, which carries each changed key. */
internal typealias EventSubject = PublishSubject<Any>

/** Kind 1: the shared preferences behind the wrapper (read with get() when the listener is registered). */
internal val PreferenceWrapper.lazyPreferences
    get() = preferences

/** Kind 8: the media store side of the recording file resolver: its resolver holder. */
internal val RecordingFileResolver.mediaStoreDataSource: ResolverHolder
    get() = dataSource

/** Kind 8: the holder's resolver; until something assigns one, the app's own resolver. */
internal val ResolverHolder.contentResolver: ContentResolver
    get() = resolver ?: app.Logger2.getAppContext().contentResolver

/** Kind 10 (PreferenceModel.getString): the stored string, or defaultValue when the key is unset. */
internal fun PreferenceModel.getValue(key: String, defaultValue: String?): String? =
    preference.getString2(key, defaultValue)

/** Kinds 12 and 13: the common call log model (SIM/account checks, contact enrichment). */
internal val CallHistoryModel.commonModel: CallLogsCommonModel
    get() = logSource

/** Kind 12: the group call ids of the rows whose number is one of numbers. */
internal fun CallHistoryModel.toQueryNumbers(numbers: List<String>): List<*> =
    getGroupCallIdList(numbers)

/**
 * Kind 12: the group call logs of those group ids under the account (every account when it is
 * empty), newest first, each passed through mapper.
 */
internal fun CallHistoryModel.queryLatestCallLogs(
    account: String?,
    groupIds: List<*>,
    mapper: java.util.function.Function<Any?, Any?>
): List<*> = getGroupCallLog(account, groupIds, mapper)

/** Kind 13: the call log provider source the history model queries. */
internal val CallHistoryModel.callLogsDataSource: CallLogDataSource
    get() = cursorSource

/** Kind 13: the resolver the source queries through (its first query argument). */
internal val CallLogDataSource.context: ContentResolver
    get() = resolver

/** Kind 13: the call logs matching selection (deleted rows left out); null when the query fails. */
internal fun CallLogDataSource.queryCallLogs(
    resolver: ContentResolver,
    query: String?,
    selection: StringBuilder,
    sortOrder: String?
): CallLogCursor? = processQuery(resolver, query, selection, sortOrder)
