package urilog

import android.net.Uri
import app.Logger2

/**
 * Logs a content URI after a prefix. A URI can name a contact or a photo, so it is written
 * masked, as the other personal values are.
 */
object UriLog {

    @JvmStatic
    fun log(uri: Uri?, prefix: String, tag: String) {
        Logger2.secureDebug(tag, prefix + uri)
    }
}
