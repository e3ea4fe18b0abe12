package input

import android.content.Context
import android.content.res.Configuration

/**
 * What the device offers for input besides touch: enabled when a hardware keyboard or a
 * navigation (d-pad, trackball) is present and exposed, so that the list moves focus with keys.
 */
class InputRepository(private val context: Context) {

    fun isEnabled(): Boolean {
        val configuration = context.resources.configuration
        val keyboard = configuration.keyboard != Configuration.KEYBOARD_NOKEYS &&
            configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO
        val navigation = configuration.navigation != Configuration.NAVIGATION_NONAV &&
            configuration.navigationHidden == Configuration.NAVIGATIONHIDDEN_NO
        return keyboard || navigation
    }
}
