package app.ui

import android.content.res.Configuration

/**
 * Reads the screen orientation the dialpad keeps (a Configuration.orientation value).
 */
object OrientationUtil {

    @JvmStatic
    fun isLandscape(orientation: Int): Boolean = orientation == Configuration.ORIENTATION_LANDSCAPE
}
