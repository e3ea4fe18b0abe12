package window

import android.app.Activity
import android.view.WindowInsetsController
import com.samsung.android.dialer.R

/**
 * Window set-up shared by the main screen: the status and navigation bar icons follow the light
 * or dark bars that the current resources ask for. Run again on every configuration change, since
 * a night mode switch changes those resources.
 */
object WindowUtils {

    @JvmStatic
    fun applyWindowSettings(activity: Activity) {
        val window = activity.window ?: return
        val resources = activity.resources
        val controller = window.insetsController ?: return
        val lightStatusBar = resources.getBoolean(R.bool.sem_window_light_status_bar)
        controller.setSystemBarsAppearance(
            if (lightStatusBar) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        )
        val lightNavigationBar = resources.getBoolean(R.bool.isLightNavigationBar)
        controller.setSystemBarsAppearance(
            if (lightNavigationBar) WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS else 0,
            WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        )
        // No contrast scrim behind the navigation bar.
        window.isNavigationBarContrastEnforced = false
    }
}
