package recording

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import com.samsung.android.dialtacts.model.data.MediaAudio
import app.text.DebugLog
import media.MediaStoreAudioDataSource
import sectrash.SecTrashSource as EmulatedStorageMatcher
import app.Logger2
import java.io.File
import java.util.concurrent.Callable

/**
 * items are file paths handed unchanged to queryAudioByPaths; mode does not change the behaviour
 * of call().
 */
class RecordingTask(
    val dataSource: RecordingFileResolver,
    val items: List<String>,
    val mode: Int,
) : Callable<Any> {

    override fun call(): Any {
        // Every mode value falls to the else branch, so all modes move files to the trash.
        return when (mode) {
            // Modes 0 and 1 are constructed by nothing here; they stand in RecordingTaskUnconstructedKinds.kt.
            else -> { // Move the existing audio files to the trash, with up to two attempts
                val mediaStore = this.dataSource.mediaStore
                // The cast throws ClassCastException if the resolver was built with any other
                // MediaDataSource.
                val audioFiles = (mediaStore
                    as MediaStoreAudioDataSource).queryAudioByPaths(items)
                val secTrash = this.dataSource.secTrashSource
                val valuesList = ArrayList<ContentValues>()
                for (item in audioFiles) {
                    val audioFile = item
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
                            // The expiry is the current time plus a fixed offset; it reads the
                            // clock separately from date_deleted, so the two can differ by a few
                            // milliseconds.
                            v.put(
                                "date_expires",
                                System.currentTimeMillis() + 2678400000L
                            )
                            v.put("_size", audioFile.size)
                            v.put("parent", 0)
                            v.put("is_cloud", 1)
                            // user_id is capture group 1 of the emulated-storage pattern, and null
                            // when the path does not match. It is also null when matching throws;
                            // that exception is logged and does not stop the row.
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
                // With no qualifying rows, the provider is never called and the result is 0.
                if (bulk.isNotEmpty()) {
                    var attempt = 0
                    // At most two attempts, numbered 0 and 1, are made. Success returns at once;
                    // an exception is logged and retried; after two failures the loop exits to the
                    // final 0.
                    while (true) {
                        if (attempt >= 2) break
                        try {
                            val uri = Uri.parse("content://sectrash/files/trash")
                            // The inserted-row count is logged with the attempt number and becomes
                            // the task's result, boxed as Any.
                            return secTrash.emulatedRoots.value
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
