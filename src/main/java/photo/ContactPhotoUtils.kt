package photo

import android.graphics.drawable.Drawable
import contacts.workutil.createShortcutIcon

/**
 * The contact photo of a shortcut, as ShortcutIntentBuilder's edge shortcut asks for it.
 */
object ContactPhotoUtils {
    /**
     * The shaped contact photo from [photo], or, when there is none or it cannot be decoded, the
     * generated icon for [contactId] with the initial of [displayName] (contacts.workutil's
     * createShortcutIcon, the shortcut icon maker).
     */
    @JvmStatic
    fun getPhotoDrawable(photo: ByteArray?, contactId: Long, displayName: String?): Drawable =
        createShortcutIcon(photo, contactId, displayName, null)
}
