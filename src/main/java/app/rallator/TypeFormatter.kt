package app.rallator

import android.graphics.Bitmap
import android.graphics.Paint

/**
 * The caller-reputation ("safe") badge drawn over a call-log photo (app.photo.CardDrawable). The
 * badge bitmap, its size and paint are made on the first draw that needs them and shared.
 */
class TypeFormatter {
    companion object {
        @JvmField
        var badgeBitmap: Bitmap? = null

        @JvmField
        var badgeSize: Int = 0

        @JvmField
        var badgePaint: Paint? = null
    }
}
