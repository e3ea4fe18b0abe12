package call.history

import android.net.Uri

/**
 * One playable attachment of a call shown as a badge in the call history: a call recording, an
 * answering memo or a voicemail, with its icon, label, file and whether it can be played.
 */
class AdBadge {
    var category: CallCategory = CallCategory.NONE
    var label: String = ""
    var iconResId: Int = 0
    var path: String = ""
    var fileName: String = ""
    var filePath: String? = null
    var uri: Uri? = null
    var simName: String = ""
    var isSecure: Boolean = false
    var playable: Boolean = false
    var hasStt: Boolean = false

    /** More than one file was found for the attachment, so the user picks one. */
    var isMultiple: Boolean = false
    var isSelectedByUser: Boolean = false

    /** The badge's player opens in a sub row of an expanded group (not in a top-level row). */
    var subExpanded: Boolean = false

    val iconRes: Int get() = iconResId
    val kind: CallCategory? get() = category
    val contentDescription: String get() = label
    val toastName: String get() = simName

    /** The badge is shown (and enabled) only when its file can be played. */
    val visible: Boolean get() = playable
    val enabled: Boolean get() = playable
}
