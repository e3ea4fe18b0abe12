package bundle

import android.content.Intent
import android.os.Bundle

/** Reads back what call history's onSaveInstanceState put into its saved state. */
object BundleUtils {
    /**
     * The launch intent saved under "historyIntent" while the screen was in list mode, or null when
     * none was saved.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getHistoryIntent(savedState: Bundle): Intent? = savedState.getParcelable("historyIntent")
}
