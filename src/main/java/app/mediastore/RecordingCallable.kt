package app.mediastore

import android.media.MediaScannerConnection
import app.Logger2
import app.recording.RecordingFileResolver
import app.recording.RecordingPathTask
import java.util.concurrent.Callable

/**
 * The call history (history2) presenter's work on the call's recording files, through the media
 * store model (RecordingFileResolver):
 * - kind 0 (queryRecordings, on window focus): the recordings of the given paths that exist on the
 *   device, as RecordingPathTask's list of (path, uri) pairs (only the first carries a file uri);
 *   the presenter keeps them as recordingPaths.
 * - kind 1 (loadRecordingFiles, once READ_MEDIA_AUDIO is granted): the kept recordings are handed
 *   to the media scanner so the player can open them; gives the number of files handed over.
 */
class RecordingCallable(
    @JvmField val mediaStoreModel: RecordingFileResolver,
    @JvmField val paths: List<*>,
    @JvmField val kind: Int
) : Callable<Any> {
    override fun call(): Any {
        when (kind) {
            0 -> {
                val recordPaths = paths.filterNotNull().map { it.toString() }.filter { it.isNotEmpty() }
                return RecordingPathTask(recordPaths, mediaStoreModel, false).call()
            }
            1 -> {
                // The kept entries are (path, uri) pairs; plain strings are resolved again.
                val files = paths.mapNotNull { entry ->
                    when (entry) {
                        is android.util.Pair<*, *> -> entry.first as? String
                        is String -> RecordingFileResolver.resolvePath(entry, false)
                        else -> null
                    }
                }.filter { it.isNotEmpty() }
                Logger2.debug("MediaStoreModel", "scan recording files : ${files.size}")
                if (files.isNotEmpty()) {
                    MediaScannerConnection.scanFile(Logger2.getContext(), files.toTypedArray(), null, null)
                }
                return files.size
            }
            else -> throw IllegalArgumentException("RecordingCallable: unknown kind $kind")
        }
    }
}
