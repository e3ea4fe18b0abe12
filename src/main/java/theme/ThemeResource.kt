package theme

import android.content.Context
import android.content.res.Configuration

/**
 * A resource with a light and a dark variant (theme.ThemeResourceColor is one). [resolve] gives
 * the variant for the context's current night mode; a subclass may resolve it further (to the
 * colour or drawable it names).
 */
abstract class ThemeResource(val resourceLight: Int, val resourceDark: Int) {

    open fun resolve(context: Context): Any? {
        val nightMask = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return if (nightMask == Configuration.UI_MODE_NIGHT_YES) resourceDark else resourceLight
    }
}
