/*
 * Loads audio file rows from MediaStore's external audio table into MediaAudio objects. Both
 * public queries go through the private queryAudio. That method runs the query with the fixed
 * projection, walks the cursor, and builds one MediaAudio per row. queryAudioByPaths turns a list
 * of file paths into a parameterized IN selection, so the paths travel as bound arguments rather
 * than as SQL text.
 */
package media

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import com.samsung.android.dialtacts.model.data.MediaAudio
import app.text.DebugLog

class MediaStoreAudioDataSource(@JvmField val resolver: ContentResolver) : MediaDataSource {

    companion object {
        private const val TAG = "MediaStoreProviderDataSource"
        /**
         * The column list read back for each row, and every one of these columns is looked up by
         * name in the loop below.
         */
        private val AUDIO_FILE_PROJECTION = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.VOLUME_NAME,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.DATE_TAKEN,
            MediaStore.Audio.Media.SIZE,
        )

        val SEARCH_URI: Uri = Uri.parse("content://com.samsung.android.providers.files/search")
    }

    override fun queryAudio(selection: String): ArrayList<MediaAudio> {
        // Passes no arguments, so the selection must be complete on its own, with no "?"
        // placeholders.
        return queryAudio(selection, null)
    }

    private fun queryAudio(selection: String, selectionArgs: Array<String>?): ArrayList<MediaAudio> {
        val audios = ArrayList<MediaAudio>()

        // Query, read and close errors are all logged; whatever was read so far is returned
        try {
            // A null cursor skips the loop and yields an empty list. The use block closes the
            // cursor even if reading a row fails.
            resolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                AUDIO_FILE_PROJECTION,
                selection,
                selectionArgs,
                null
            )?.use {
                while (it.moveToNext()) {
                    // getColumnIndexOrThrow throws when a column is absent. The catch below takes
                    // it, and rows added before the failure are kept.
                    val id = it.getLong(it.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
                    // Null text columns become "", so MediaAudio always gets non-null strings.
                    val data = it.getString(it.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)) ?: ""
                    val title = it.getString(it.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)) ?: ""
                    val displayName = it.getString(it.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)) ?: ""
                    val duration = it.getLong(it.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))
                    val volumeName = it.getString(it.getColumnIndexOrThrow(MediaStore.Audio.Media.VOLUME_NAME)) ?: ""
                    val mimeType = it.getString(it.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)) ?: ""
                    val dateTaken = it.getString(it.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_TAKEN)) ?: ""
                    val size = it.getLong(it.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE))

                    audios.add(
                        MediaAudio(
                            id,
                            duration,
                            size,
                            data,
                            title,
                            displayName,
                            volumeName,
                            mimeType,
                            dateTaken
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Errors are logged rather than rethrown, so callers cannot tell a failed query from
            // an empty result.
            DebugLog.logError(e, "queryAudio error ", TAG)
        }

        return audios
    }
    override fun queryAudioByPaths(path: List<String>): ArrayList<MediaAudio> {
        // For example, the paths ["/a.mp3", "/b.mp3"] give "_data IN (?,?)", with the two paths
        // bound as its arguments in order.
        return queryAudio("_data IN (" +
            path.joinToString(",", transform = { "?" }) + ")",
            path.toTypedArray()
        )
    }
}
