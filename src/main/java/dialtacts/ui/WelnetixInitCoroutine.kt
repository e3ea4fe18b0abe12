package dialtacts.ui

import welnetix.WelnetixContextHolder as WelnetixContextManager
import app.welnetix.handler.WelnetixAppStateHandler
import welnetix.WelnetixContextHolder as WelnetixRequestHandler
import app.common.FloatingFeatureUtil
import app.Logger2
import mainview.ActivityListenerManager as ActivityState
import app.dialer.main.TwoPaneManager
import app.helper.MiscHelper
import com.samsung.android.dialer.DialtactsActivity

/**
 * Hands the Welnetix app state handler to Welnetix when Welnetix is supported and its
 * app context is not set up yet.
 */
class WelnetixInitCoroutine(
    val activity: DialtactsActivity
) {
    suspend fun run() {
        val activityListenerManager: ActivityState =
            activity.activityListenerManager
        val applicationContext = activity.getApplicationContext()
        val twoPaneManager: TwoPaneManager = activity.twoPaneManager
        // Skipped when Welnetix is unsupported or its app context is already registered, so the
        // handler is installed at most once per registration.
        if (FloatingFeatureUtil.isSupportWelnetix() && !WelnetixContextManager.isRegistered(
                applicationContext
            )
        ) {
            // The helper bundles the listener manager and the two-pane manager for the state
            // handler.
            val dialtactsHandler: MiscHelper =
                MiscHelper(
                    activityListenerManager,
                    7,
                    twoPaneManager
                )
            Logger2.warn("WelnetixDialtactsHandler", "welnetixAppContextInitialize ")
            val welnetixRequestHandler: WelnetixRequestHandler = WelnetixContextManager.getRequestHandler()
            // Replaces any state handler already set on the request handler.
            welnetixRequestHandler.appStateHandler = WelnetixAppStateHandler(1, dialtactsHandler)
            return
        }
        return
    }
}
