/*
 * Opens the gaming hub's play-on-profile screen for a game through StellaScreenLauncher when the
 * play button is clicked, after sending a detail usage log that carries the game id. A Launched
 * result ends the click. Each failure result is logged with its own message, and then a
 * missing-app toast is shown.
 */
package contactdetail

import android.view.View
import android.widget.Button
import android.widget.Toast
import app.Logger2 as Logger
import app.SaLogger
import app.factory3.CommonUtils
import com.samsung.android.dialer.R
import com.samsung.android.stella.sdk.StellaScreenLauncher
import com.samsung.android.stella.sdk.model.ActivityLaunchResult
import com.samsung.android.stella.sdk.model.StellaDeepLinkType

class GamingHubClickListener(val gameController: ContactDetailCardBinder, val gameId: Long, val playButton: Button, val companyId: Long, val profileKey: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        // logFeature!! throws if it is null, before any launch is tried.
        SaLogger.sendDetailLog(gameController.saLogManager.logFeature!!, "1600", gameId.toString())
        val context = playButton.context
        Logger.info("GameUtils", "launch GamingHubPlayOnProfile gameId=" + gameId + " companyId=" + companyId + " subPage=0")
        // The sub page is fixed at 0, as the log line above states.
        val result = StellaScreenLauncher.launch(context, StellaDeepLinkType.GamingHubPlayOnProfile(gameId, companyId, 0L, profileKey))
        if (result is ActivityLaunchResult.Launched) {
            return
        }
        if (result is ActivityLaunchResult.AgentNotInstalled) {
            Logger.error("GameUtils", "GamingHubPlayOnProfile launch failed: Stella agent not installed")
        } else if (result is ActivityLaunchResult.PermissionDenied) {
            Logger.error("GameUtils", "GamingHubPlayOnProfile failed: permission denied (" + result.requiredPermission + ')')
        } else if (result is ActivityLaunchResult.SdkAccessDenied) {
            Logger.error("GameUtils", "GamingHubPlayOnProfile launch failed: sdk access denied")
        } else {
            if (result !is ActivityLaunchResult.LaunchFailed) {
                // A result of none of the known kinds throws, so no toast is shown.
                throw NoWhenBranchMatchedException()
            }
            CommonUtils.logError("GamingHubPlayOnProfile launch failed: ", "GameUtils", result.cause)
        }
        Toast.makeText(context, R.string.quickcontact_missing_app, Toast.LENGTH_LONG).show()
    }
}
