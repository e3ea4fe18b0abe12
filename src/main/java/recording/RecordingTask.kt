package recording

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Parcelable
import android.util.Pair
import dialer.contacts.MultiCallback
import io.reactivex.rxjava3.core.Single
import async.TaskWithFallback
import app.contacts.tasks.BackgroundTask
import diagmonlogging.CloudBackupHelper
import collectionutil.CollectionUtils as CollectionUtils2
import com.samsung.android.dialtacts.model.data.MediaAudio
import app.text.DebugLog
import app.dispatch.ContactMapper
import app.dispatch.ContactPredicate
import app.contacts.list2.DispatchRunnable
import media.MediaStoreAudioDataSource
import app.calllog4.ItemList
import sectrash.SecTrashSource as EmulatedStorageMatcher
import streams.DeferredStream
import kotlin.Triple
import app.Logger2
import java.io.File
import java.util.concurrent.Callable
import java.util.stream.Collectors

/**
 * The mode selects one of three jobs over the given paths. Mode 0 clears call-log rows whose
 * recordings are gone. Mode 1 collects MediaStore ids. Any other mode moves existing audio files
 * to the trash.
 */
class RecordingTask(
    val dataSource: RecordingFileResolver,
    val items: List<String>,
    val mode: Int,
) : Callable<Any> {

    override fun call(): Any {
        return when (mode) {
            0 -> { // Call log rows whose recording files can no longer be found
                val callLogSource = this.dataSource.callLogSource
                Logger2.logDebug(
                    "CallLogsProviderDataSource",
                    "getCallLogRecordFiles"
                )
                val collection: Collection<Any?> = ArrayList<Any?>(items)
                // Items that pass ContactPredicate(4) are mapped by ContactMapper(21) and joined.
                // For two conditions x and y the result is "((x) or (y)) AND sec_record IS NOT
                // NULL".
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
                            // Each row holds the id first, the serialized record list second, and
                            // a number third. That number is collected into the second element of
                            // the result.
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
                            // Blocks until the resolved path is available. A non-empty path means
                            // the recording still exists, so that row is kept.
                            val resolvedPair = waitTask.execute() as Pair<*, *>
                            val resolvedPath = resolvedPair.first as CharSequence
                            if (resolvedPath.length > 0) continue
                            paths.add(id)
                            oldestKeptPaths.add(size)
                        }
                        // clearRecordFiles runs only when at least one row lost its file.
                        // Otherwise the result is false plus an empty list.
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
                        cursor.close()
                    }
                }
                // Also the result when getRecordFiles returns null.
                Pair.create(false, q60.v_2.a)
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

                // The ids are handed to the deferred stream instead of being processed in this
                // call.
                DeferredStream(
                    2,
                    DispatchRunnable(19, audioIds, mediaStore as MediaStoreAudioDataSource)
                )
            }

            else -> { // Move the existing audio files to the trash, with up to two attempts
                val mediaStore = this.dataSource.mediaStore
                val audioFiles = (mediaStore
                    as MediaStoreAudioDataSource).queryAudioByPaths(items)
                val secTrash = this.dataSource.secTrashSource as EmulatedStorageMatcher
                val valuesList = ArrayList<ContentValues>()
                for (item in audioFiles) {
                    val audioFile = item as MediaAudio
                    val path = audioFile.data
                    val values: ContentValues? =
                        if (File(path).exists()) {
                            val v = ContentValues()
                            v.put("original_path", path)
                            v.put("title", audioFile.title)
                            v.put("_display_name", audioFile.displayName)
                            v.put("duration", audioFile.duration)
                            v.put("volume_name", audioFile.volumeName)
                            v.put("mime_type", audioFile.mimeType)
                            v.put("media_type", 2)
                            v.put("datetaken", audioFile.dateTaken)
                            v.put("recordingtype", 1)
                            v.put(
                                "date_deleted",
                                System.currentTimeMillis()
                            )
                            v.put(
                                "date_expires",
                                System.currentTimeMillis() + 2678400000L
                            )
                            v.put("_size", audioFile.size)
                            v.put("parent", 0)
                            v.put("is_cloud", 1)
                            // user_id is the first group of EMULATED_STORAGE_PATTERN in the path.
                            // It is null when the path does not match or the match throws.
                            v.put("user_id", try {
                                val matcher = EmulatedStorageMatcher.EMULATED_STORAGE_PATTERN
                                    .matcher(path)
                                if (matcher.find()) matcher.group(1) else null
                            } catch (e: Exception) {
                                DebugLog.logException(
                                    e,
                                    "getUserid error: ",
                                    "SecTrashDataSource"
                                )
                                null
                            })
                            v
                        } else null
                    if (values != null) valuesList.add(values)
                }
                val bulk = valuesList.toTypedArray()
                if (bulk.isNotEmpty()) {
                    var attempt = 0
                    // At most two bulkInsert attempts. The first one that does not throw returns
                    // its inserted count. If both throw, the method falls through to 0.
                    while (true) {
                        if (attempt >= 2) break
                        try {
                            val uri = Uri.parse("content://sectrash/files/trash")
                            return (secTrash.emulatedRoots.value as ContentResolver)
                                .bulkInsert(uri, bulk).also {
                                    Logger2.logInfo(
                                        "SecTrashDataSource",
                                        "moveAudioFilesToTrash($attempt): $it"
                                    )
                                }
                        } catch (e: Exception) {
                            Logger2.logError(
                                "SecTrashDataSource",
                                "moveAudioFilesToTrash($attempt) error $e"
                            )
                        }
                        attempt++
                    }
                }
                0
            }
        }
    }
}

/** A record-file row read by ContactMapper kind 20: id, serialized record list, date. */
private typealias IndexedPair = Triple<*, *, *>
