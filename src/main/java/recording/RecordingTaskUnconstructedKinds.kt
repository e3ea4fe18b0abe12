/*
 * Handles two record-file jobs, picked by mode, over a list of item strings and a
 * RecordingFileResolver that supplies the call-log source and the MediaStore source. Mode 0 builds
 * a selection from the items and reads call-log rows that have a sec_record value. It resolves
 * each row's stored item list through a blocking background task and clears the rows whose
 * resolved path comes back empty. Mode 1 looks up MediaStore audio by the item paths and wraps
 * their ids in a deferred dispatch. Any other mode returns Unit.
 */
package recording

import android.os.Parcelable
import android.util.Pair
import dialer.contacts.MultiCallback
import io.reactivex.rxjava3.core.Single
import async.TaskWithFallback
import app.contacts.tasks.BackgroundTask
import diagmonlogging.CloudBackupHelper
import collectionutil.CollectionUtils as CollectionUtils2
import com.samsung.android.dialtacts.model.data.MediaAudio
import app.dispatch.ContactMapper
import app.dispatch.ContactPredicate
import app.contacts.list2.DispatchRunnable
import media.MediaStoreAudioDataSource
import app.calllog4.ItemList
import app.retail.DeferredStream
import kotlin.Triple
import app.Logger2
import java.util.stream.Collectors

// RecordingTask modes 0 (clear call-log rows whose recordings are gone) and 1 (collect MediaStore ids):
// nothing here constructs them (the live callers pass 2; mode 1 only a side file), and they name classes
// that exist under no name (TaskWithFallback, DeferredStream, q60). Moved here unchanged.
// Constructed by nothing; out of the build.
internal class RecordingTaskUnconstructedKinds(val dataSource: RecordingFileResolver, val items: List<String>, val mode: Int) {
    fun call(): Any {
        return when (mode) {
            0 -> { // Call log rows whose recording files can no longer be found
                val callLogSource = this.dataSource.callLogSource
                Logger2.logDebug(
                    "CallLogsProviderDataSource",
                    "getCallLogRecordFiles"
                )
                val collection: Collection<Any?> = ArrayList<Any?>(items)
                // Each item that passes ContactPredicate(4) becomes a clause through
                // ContactMapper(21), and the clauses are joined with OR. With two clauses A and B,
                // the selection is "((A) or (B)) AND sec_record IS NOT NULL".
                val selection = "((" +
                    (collection.stream()
                        .filter(ContactPredicate(4))
                        .map(ContactMapper(21))
                        .map { it as CharSequence }
                        .collect(Collectors.joining(") or (")) as String) +
                    "))" + " AND sec_record IS NOT NULL"

                val cursor = callLogSource.getRecordFiles(selection)
                if (cursor != null) {
                    val paths = ArrayList<Long>()
                    val oldestKeptPaths = ArrayList<Long>()
                    try {
                        while (cursor.cursor.moveToNext()) {
                            // The row's first value is the row id, the second a string parsed into
                            // an ItemList, and the third a number that is collected alongside the
                            // id.
                            val triple = cursor.readRow() as IndexedPair
                            val id = (triple.first as Number).toLong()
                            val size = (triple.third as Number).toLong()
                            val creator: Parcelable.Creator<ItemList> = ItemList.CREATOR
                            val itemList = CloudBackupHelper.parse(triple.second as String).toArrayList()
                            val bgTask = BackgroundTask(21, itemList, dataSource)
                            val waitTask = TaskWithFallback(
                                Single.fromCallable(bgTask),
                                MultiCallback(1),
                                null
                            )
                            // The call blocks until the background task gives its pair, whose
                            // first element is the resolved path.
                            val resolvedPair = waitTask.execute() as Pair<*, *>
                            val resolvedPath = resolvedPair.first as CharSequence
                            // A non-empty path means the row is skipped. Only rows that resolve to
                            // an empty path are collected.
                            if (resolvedPath.length > 0) continue
                            paths.add(id)
                            oldestKeptPaths.add(size)
                        }
                        // The clear runs only when at least one row was collected. Otherwise the
                        // result is false together with an empty list.
                        if (paths.isNotEmpty()) {
                            return Pair.create(
                                callLogSource.clearRecordFiles(paths),
                                oldestKeptPaths
                            )
                        }
                        return Pair.create(false, oldestKeptPaths)
                    } catch (e: Exception) {
                        Logger2.logError(
                            "MediaStoreModel",
                            "checkRecordFilesExist exception : ${e.message}"
                        )
                    } finally {
                        cursor.close()
                    }
                }
                Pair.create(false, emptyList<Any?>()) // q60.v_2.a: kotlin.collections.EmptyList
            }

            1 -> {
                val mediaStore = this.dataSource.mediaStore
                val audioFiles = (mediaStore
                    as MediaStoreAudioDataSource).queryAudioByPaths(items)
                Logger2.logInfo("MediaStoreModel", "media files : ${audioFiles.size}")
                val audioIds = ArrayList<Long>(
                    CollectionUtils2.sizeOrDefault(audioFiles, 10)
                )
                audioFiles.forEach { audioIds.add((it as MediaAudio).id) }

                // The collected ids are not returned directly. They are handed to a
                // DispatchRunnable(19) with the MediaStore source, and that runnable is wrapped in
                // a DeferredStream of kind 2.
                DeferredStream(
                    2,
                    DispatchRunnable(19, audioIds, mediaStore as MediaStoreAudioDataSource)
                )
            }

            else -> Unit
        }
    }
}
