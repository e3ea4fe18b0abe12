package sectrash

import android.content.ContentResolver
import app.Logger2
import app.lifecycle.Disposable as DisposableModel
import java.util.regex.Pattern

/**
 * The Samsung trash data source (the "sectrash" provider) that RecordingFileResolver holds:
 * RecordingTask moves recordings to the trash through the content resolver it keeps, and reads
 * the owning user id of a file from its emulated-storage path.
 */
class SecTrashSource(val emulatedRoots: Lazy<ContentResolver>) : DisposableModel {

    override fun dispose() {
        Logger2.logDebug("SecTrashDataSource", "dispose")
    }

    companion object {
        /** "/storage/emulated/<user id>/...": group 1 is the user id of the file's storage. */
        @JvmField
        val EMULATED_STORAGE_PATTERN: Pattern = Pattern.compile("^/storage/emulated/(\\d+)/")
    }
}
