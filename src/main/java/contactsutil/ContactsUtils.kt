package contactsutil

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object ContactsUtils {
    /**
     * The action-mode bottom bar is kept hidden while the soft keyboard is up (it would sit on top
     * of the keyboard), and in a multi-window split whose window is too short to hold it.
     */
    @JvmStatic
    fun shouldHideBottomBar(activity: Activity): Boolean {
        val decor = activity.window?.decorView ?: return false
        val insets = ViewCompat.getRootWindowInsets(decor)
        if (insets != null && insets.isVisible(WindowInsetsCompat.Type.ime())) {
            return true
        }
        return activity.isInMultiWindowMode &&
            activity.resources.configuration.screenHeightDp < MIN_HEIGHT_DP_FOR_BOTTOM_BAR
    }

    private const val MIN_HEIGHT_DP_FOR_BOTTOM_BAR = 360
}
