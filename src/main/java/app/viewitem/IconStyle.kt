package app.viewitem

import android.graphics.ColorFilter

/**
 * How the photo slot of a call log or communication card is drawn: a photo (bytes or URL), or a
 * type icon on a background with an optional colour filter and a placeholder while loading.
 * Some sources write iconRes/backgroundRes/photoUrl/imageUrl; these are the same values as
 * iconResId/backgroundResId/photoImageUrl.
 */
class IconStyle {
    var type: Int = 0
    var iconResId: Int = 0
    var backgroundResId: Int = 0
    var placeholderDrawableId: Int = 0
    var colorFilter: ColorFilter? = null
    var photoBytes: ByteArray? = null
    var photoImageUrl: String? = null

    var iconRes: Int
        get() = iconResId
        set(value) {
            iconResId = value
        }

    var backgroundRes: Int
        get() = backgroundResId
        set(value) {
            backgroundResId = value
        }

    var photoUrl: String?
        get() = photoImageUrl
        set(value) {
            photoImageUrl = value
        }

    var imageUrl: String?
        get() = photoImageUrl
        set(value) {
            photoImageUrl = value
        }
}
