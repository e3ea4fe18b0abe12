package media

import com.samsung.android.dialtacts.model.data.MediaAudio

/**
 * The media store's audio files as the recording and call record sync code reads them;
 * MediaStoreAudioDataSource implements it over the MediaStore audio table.
 */
interface MediaDataSource {
    /** The audio files matching a MediaStore selection (no arguments). */
    fun queryAudio(selection: String): ArrayList<MediaAudio>

    /** The audio files stored at the given paths. */
    fun queryAudioByPaths(path: List<String>): ArrayList<MediaAudio>
}
