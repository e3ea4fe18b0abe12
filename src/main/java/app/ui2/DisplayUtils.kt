package app.ui2

import android.content.Context
import android.content.res.Resources
import android.view.Display

/**
 * Display sizes and density conversions.
 */
object DisplayUtils {

    /** The density scale of the device display. */
    @JvmStatic
    fun dpScale(): Float = Resources.getSystem().displayMetrics.density

    /** Density-independent pixels in whole device pixels, rounded. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = Math.round(dp * dpScale())

    /** Height of the window area the context's resources describe, in pixels. */
    @JvmStatic
    fun getDisplayHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** True when the context shows on a display other than the built-in one. */
    @JvmStatic
    fun isOnSecondaryDisplay(context: Context): Boolean {
        val display = try {
            context.display
        } catch (e: UnsupportedOperationException) {
            null
        }
        return display != null && display.displayId != Display.DEFAULT_DISPLAY
    }
}

/** This many density-independent pixels in whole device pixels, rounded. */
fun Int.dpToPx(): Int = DisplayUtils.dpToPx(this)
