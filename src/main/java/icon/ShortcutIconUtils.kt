package icon

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.ui2.ContactPhotoUtils

/**
 * Bitmap helpers for the home-screen and edge shortcuts (ShortcutIntentBuilder's phone number edge
 * shortcut): the icon drawable becomes the bitmap the launcher intent carries.
 */
object ShortcutIconUtils {
    /** The drawable as a bitmap: its own bitmap when it has one, else drawn at its intrinsic size. */
    @JvmStatic
    fun generateBitmap(drawable: Drawable): Bitmap = ContactPhotoUtils.toBitmap(drawable)
}
