package contract

import android.net.Uri
import android.provider.MediaStore
import app.ringtone.RingtoneDataSource

/**
 * Ringtones for the contact detail screen. dataSource answers title and validity questions;
 * resolve turns what the sound picker returned into the Uri stored on the contact.
 */
class RingtoneRepository(@JvmField val dataSource: RingtoneDataSource) {

    /**
     * A file picked from storage ("Add") is stored by its media Uri when the media store holds it;
     * any other Uri is stored as it is.
     */
    fun resolve(uri: Uri): Uri {
        if (uri.scheme != "file") {
            return uri
        }
        val path = uri.path ?: return uri
        val audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        dataSource.resolver.query(audioUri, arrayOf(MediaStore.Audio.Media._ID),
                MediaStore.Audio.Media.DATA + " = ?", arrayOf(path), null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return Uri.withAppendedPath(audioUri, cursor.getLong(0).toString())
            }
        }
        return uri
    }
}
