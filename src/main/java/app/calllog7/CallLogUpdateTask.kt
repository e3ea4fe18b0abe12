/*
 * Deletes call-log rows by id in a way chosen by mode. Both modes first delete the matching search
 * entries through recordingStore at DELETE_CONTENT_URI. Mode 0 then passes the ids to
 * removeCallLogs. Mode 1 builds one ContentProviderOperation per id, applies them as a single
 * batch on the logs authority, and returns the ids whose results pass ContentResultCountPredicate.
 * Any other mode throws IllegalArgumentException.
 */
package app.calllog7

import calllog4.CallLogsCommonModel as CallLogGroupCache

import android.content.ContentProviderOperation
import app.calllog.ContentResultCountPredicate
import app.calllog.IndexedItemFunction
import app.Logger2
import app.util5.ParcelUtils
import app.data.constants.CallLogContract as SearchUris
import app.di.factory.CursorMapper
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.Callable
import java.util.stream.Collectors
import java.util.stream.IntStream

class CallLogUpdateTask(
    val dataSource: CallLogGroupModel,
    val ids: List<Long>,
    val mode: Int,
) : Callable<Any?> {

    /**
     * The argument order is the reverse of the primary constructor, and the mode is fixed at 2.
     */
    constructor(ids: List<Long>, dataSource: CallLogGroupModel) : this(dataSource, ids, 2)

    override fun call(): Any? {
        when (mode) {
            0 -> {
                val size = dataSource.recordingStore.deleteByIds(SearchUris.DELETE_CONTENT_URI, ids)
                Logger2.d(dataSource.tag, "deleted SearchCallLogs : $size")
                return dataSource.dataQuery.removeCallLogs(ids)
            }
            1 -> {
                val size = dataSource.recordingStore.deleteByIds(SearchUris.DELETE_CONTENT_URI, ids)
                Logger2.d(dataSource.tag, "deleted SearchCallLogs : $size")
                val resolver = dataSource.dataQuery.resolver
                var list: List<*>
                // An empty id list skips the batch and the stack-trace log, and returns an empty
                // list.
                if (ids.isEmpty()) {
                    list = Collections.emptyList<Any>()
                } else {
                    Logger2.d("CallLogsProviderDataSource", "removeCallLogs id " + Arrays.toString(ids.toTypedArray()))
                    // CursorMapper(18) maps each id to one operation in id order. The cast is
                    // unchecked, so an element of any other type fails only when applyBatch reads
                    // it.
                    @Suppress("UNCHECKED_CAST")
                    val operations = ids.stream()
                        .map(CursorMapper(18, false))
                        .collect(Collectors.toCollection { ArrayList<Any?>() }) as ArrayList<ContentProviderOperation>
                    list = ArrayList<Any>()
                    try {
                        val results = resolver.applyBatch("logs", operations)
                        // Result index i belongs to ids[i] because the operations were built in id
                        // order. Indexes whose result passes the predicate go through
                        // IndexedItemFunction with ids.
                        list = IntStream.range(0, results.size)
                            .filter(ContentResultCountPredicate(results))
                            .mapToObj(IndexedItemFunction(0, ids))
                            .collect(Collectors.toList())
                    } catch (e: Exception) {
                        // On a batch failure, list stays the empty ArrayList, so the size logged
                        // below is 0.
                        Logger2.e(e, "CallLogsProviderDataSource", "updateCallLogs")
                    }
                    ParcelUtils.sendStackTraceLog(resolver, "removeCallLogs :" + list.size)
                }
                return list
            }
            // Mode 2 (the group-cache update) is built only by moved-aside code: CallLogUpdateTaskLegacyKinds.
            else -> throw IllegalArgumentException("CallLogUpdateTask mode $mode")
        }
    }
}
