package contacts.delta

import android.net.Uri

/**
 * One large (display) photo to write after a contact save: the raw contact it belongs to, the
 * picked picture (null: none picked, written uncompressed), and whether the raw contact is the
 * profile's (the write then goes out with external=true).
 */
data class LargePhotoRequest(
    val id: Long,
    val uri: Uri?,
    val isProfile: Boolean
)
