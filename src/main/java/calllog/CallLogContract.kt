package calllog

import android.net.Uri

/**
 * The root of the device call-log provider ("logs" authority); its tables (call, sec_memo ...) are
 * paths under it, as app.data.constants.CallLogContract spells them out.
 */
object CallLogContract {
    @JvmField
    val CONTENT_URI: Uri = Uri.parse("content://logs")
}
