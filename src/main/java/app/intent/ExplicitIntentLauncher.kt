/*
 * Offers static checks on an intent's target, and a way to show AppActivateGuideDialog for a
 * package only while the host activity is resumed.
 */
package app.intent

import android.content.Intent
import android.content.pm.PackageManager
import app.Logger2
import androidx.appcompat.app.AppCompatActivity
import app.text.DebugLog

object ExplicitIntentLauncher {

    private const val TAG = "ExplicitIntentLauncher"

    /**
     * Returns true only when exactly one activity matches, disabled components counted, and that
     * activity's application is disabled; zero or several matches give false.
     */
    fun hasUniqueEnabledTarget(intent: Intent): Boolean {
        val resolveInfos = Logger2.getContext().packageManager
            .queryIntentActivities(intent, PackageManager.MATCH_DISABLED_COMPONENTS)
        val hasUniqueTarget = resolveInfos.size == 1
        DebugLog.logBooleanInfo("hasUniqueTarget : ", TAG, hasUniqueTarget)
        if (hasUniqueTarget) {
            val enabled = resolveInfos[0].activityInfo.applicationInfo.enabled
            DebugLog.logBooleanInfo("isTargetEnabled : ", TAG, enabled)
            if (!enabled) return true
        }

        return false
    }

    fun hasComponent(intent: Intent): Boolean {
        val result = intent.component != null
        return result
    }

    fun showActivateGuide(host: AppCompatActivity, packageName: String) {
        // When the host is not resumed the dialog is not shown at all; the attempt is only logged.
        if (host.isResumed) {
            AppActivateGuideDialog(packageName).show(
                host.supportFragmentManager,
                "AppActivateGuideDialog"
            )
        } else {
            Logger2.logInfo(TAG, "try to show the dialog in the background")
        }
    }
}
