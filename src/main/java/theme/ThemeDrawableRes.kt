package theme

import android.content.Context
import android.content.res.Configuration

/**
 * A drawable resource with a light and a dark variant; resolve picks the one for the context's
 * current night mode.
 */
class ThemeDrawableRes(val lightRes: Int, val darkRes: Int) {

    fun resolve(context: Context): Int {
        val nightMask = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return if (nightMask == Configuration.UI_MODE_NIGHT_YES) darkRes else lightRes
    }
}
