package theme

import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import com.samsung.android.sem.semDesktopModeEnabled

/**
 * Theme checks of the floating app-bar backgrounds (ProjectionLayout): whether a theme package is
 * active (the same system setting DeviceConfigurationModel.hasActiveTheme reads), whether the
 * screen cannot show themes (desktop mode, the case hasActiveTheme turns themes off for), and
 * whether the night UI mode is on.
 */
object ThemeSupport {

    @JvmStatic
    fun isThemeUnsupported(context: Context): Boolean =
        context.resources.configuration.semDesktopModeEnabled == 1

    @JvmStatic
    fun isThemeApplied(context: Context): Boolean =
        Settings.System.getString(context.contentResolver, "current_sec_active_themepackage") != null

    @JvmStatic
    fun isDarkMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
}
