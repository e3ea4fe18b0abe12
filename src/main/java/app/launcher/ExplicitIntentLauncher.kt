/*
 * Starts explicit intents, but shows a guide dialog instead when the target app is disabled. Each
 * launch method first calls hasComponent and then isUniqueDisabledTarget, which queries the
 * package manager with disabled components included. Only when exactly one activity matches and
 * its application is disabled does the method show GuideDialogFragment kind 0 with the target's
 * package name, whose positive button opens the system app-details screen. The dialog is shown
 * only while the activity or fragment is resumed; otherwise only a log line is written and the
 * intent is not started. Intents without a component always launch directly.
 */
package app.launcher

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import app.Logger2
import app.device.PackageManagerHolder
import fragment.BaseFragment
import app.text.DebugLog
import androidx.appcompat.app.AppCompatActivity

object ExplicitIntentLauncher {
    /**
     * Returns true only for exactly one match whose application is disabled; no match, several
     * matches or an enabled app give false, so the caller launches normally.
     */
    fun isUniqueDisabledTarget(intent: Intent): Boolean {
        var z = false
        // MATCH_DISABLED_COMPONENTS lets activities of disabled apps appear in the result; without
        // it a disabled target would give no match.
        val list = PackageManagerHolder.packageManager.queryIntentActivities(
            intent, PackageManager.MATCH_DISABLED_COMPONENTS)
        val hasUniqueTarget = list.size == 1
        DebugLog.debugWithFlag("hasUniqueTarget : ", "ExplicitIntentLauncher", hasUniqueTarget)
        if (hasUniqueTarget) {
            val isTargetEnabled = list[0].activityInfo.applicationInfo.enabled
            DebugLog.debugWithFlag("isTargetEnabled : ", "ExplicitIntentLauncher", isTargetEnabled)
            if (!isTargetEnabled) {
                z = true
            }
        }
        return z
    }

    @JvmStatic
    fun hasComponent(intent: Intent): Boolean {
        return intent.component != null
    }

    @JvmStatic
    fun launchActivity(activity: AppCompatActivity, intent: Intent, bundle: Bundle?) {
        if (hasComponent(intent) && isUniqueDisabledTarget(intent)) {
            // The !! holds because hasComponent has just checked that the component is non-null.
            val packageName = intent.component!!.packageName
            // When the host is not resumed, neither the dialog nor the activity starts.
            if (activity.isResumed) {
                GuideDialogFragment(kind = 0, arg = packageName).show(
                    activity.supportFragmentManager,
                    "AppActivateGuideDialog"
                )
            } else {
                Logger2.debug("ExplicitIntentLauncher", "try to show the dialog in the background")
            }
        } else {
            activity.startActivity(intent, bundle)
        }
    }

    @JvmStatic
    fun launchActivityForResult(activity: AppCompatActivity, intent: Intent, requestCode: Int, bundle: Bundle?) {
        if (hasComponent(intent) && isUniqueDisabledTarget(intent)) {
            val packageName = intent.component!!.packageName
            if (activity.isResumed) {
                GuideDialogFragment(kind = 0, arg = packageName).show(
                    activity.supportFragmentManager,
                    "AppActivateGuideDialog"
                )
            } else {
                Logger2.debug("ExplicitIntentLauncher", "try to show the dialog in the background")
            }
        } else {
            activity.startActivityForResult(intent, requestCode, bundle)
        }
    }

    @JvmStatic
    fun launchFromFragment(fragment: BaseFragment, intent: Intent, bundle: Bundle?) {
        if (hasComponent(intent) && isUniqueDisabledTarget(intent)) {
            val packageName = intent.component!!.packageName
            if (fragment.isResumed) {
                GuideDialogFragment(kind = 0, arg = packageName).show(
                    fragment.childFragmentManager,
                    "AppActivateGuideDialog"
                )
            } else {
                Logger2.debug("ExplicitIntentLauncher", "try to show the dialog in the background")
            }
        } else {
            // Fragment launches always use request code 5, so their results come back under that
            // code.
            fragment.startActivityForResult(intent, 5, bundle)
        }
    }
}
