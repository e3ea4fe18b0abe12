package call.history

import android.net.Uri

/**
 * The business-calling (fenmeVan) details of one call: importance and subject, or the ten
 * "|"-separated fields of the packed record (title, description, url, extra info, tag and the
 * voice or message attachment).
 */
class FenmeVanInfo {
    var importance: String = ""
    var subject: String = ""
    var title: String = ""
    var description: String = ""
    var url: String = ""
    var extraInfo: String = ""
    var tag: String = ""

    /** Icon of the attachment: a message (iconType 0) or a voice/audio file (iconType 1). */
    var iconResId: Int = 0
    var iconType: Int = -1

    /** Text shown for the attachment: the raw message text, or "received"/"sent" for voice. */
    var uriText: String = ""

    /** The voice or audio attachment; null when the attachment is a message. */
    var uri: Uri? = null

    /** The attachment's kind as the packed record names it ("Voice", "Audio", or a message kind); "" without one. */
    var type: String = ""

    /** Whether the row shows these details opened (the history adapter's details toggle). */
    var isExpanded: Boolean = false
}
