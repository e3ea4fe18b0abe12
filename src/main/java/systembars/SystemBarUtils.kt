package systembars

import android.app.Activity
import android.view.WindowInsetsController
import com.samsung.android.dialer.R

/**
 * The system bars' icon colours of a screen, from the theme resources: light (dark-icon) status
 * and navigation bars where the resources ask for them, dark ones otherwise (as
 * BlockStatisticActivity sets them). Called once the screen's views and status-bar colour are set.
 */
object SystemBarUtils {

    @JvmStatic
    fun applySystemBars(activity: Activity) {
        val controller = activity.window.insetsController ?: return
        val resources = activity.resources
        val lightStatus = resources.getBoolean(R.bool.sem_window_light_status_bar)
        val lightNavigation = resources.getBoolean(R.bool.isLightNavigationBar)
        // The second argument is the mask; 0 under it clears only that bit.
        controller.setSystemBarsAppearance(
            if (lightStatus) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
        )
        controller.setSystemBarsAppearance(
            if (lightNavigation) WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS else 0,
            WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
        )
    }
}
