/*
 * Sets or clears the delegate on the shared Welnetix state for the dialer activity: kind 0 clears
 * it, and any other kind installs a WelnetixAppStateHandler that wraps a TaggedDelegate built from
 * the activity's listener manager and two-pane manager.
 */
package app.dialer.provider

import app.common.FloatingFeatureUtil
import app.Logger2
import app.delegate.TaggedDelegate
import welnetix.WelnetixContextHolder
import com.samsung.android.dialer.DialtactsActivity

class WelnetixInitTask(
    private val kind: Int,
    private val activity: DialtactsActivity,
) {
    fun run() {
        when (kind) {
            0 -> clearWelnetixContext()
            else -> handleFlow()
        }
    }

    private fun handleFlow() {
        val modelSet = activity.modelSet
        val applicationContext = activity.applicationContext
        val manager = activity.twoPaneManager
        // A handler is installed only when Welnetix is supported and the holder is not yet
        // initialized for the application context. Otherwise the existing state delegate is left
        // untouched.
        if (FloatingFeatureUtil.isSupportWelnetix() && !WelnetixContextHolder.isInitialized(applicationContext)) {
            val delegate =
                TaggedDelegate(
                    11,
                    activity.activityListenerManager,
                    manager,
                    false,
                )
            Logger2.debug("WelnetixDialtactsHandler", "welnetixAppContextInitialize ")
            // The new handler replaces whatever delegate the state held, so running this twice
            // before initialization swaps in a fresh handler each time.
            WelnetixContextHolder.getState().delegate = WelnetixAppStateHandler(0, delegate)
        }
    }

    private fun clearWelnetixContext() {
        activity.modelSet
        // Clearing uses the same guard as installing, but it checks initialization against
        // Logger2.getContext() instead of the activity's application context.
        if (FloatingFeatureUtil.isSupportWelnetix() && !WelnetixContextHolder.isInitialized(Logger2.getContext())) {
            WelnetixContextHolder.getState().delegate = null
        }
    }
}
