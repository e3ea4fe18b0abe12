/*
 * Opens the recent calls screen when the widget's more button is tapped. If the sub display policy
 * contains COVER, LARGESCREEN and FULLSCREEN, DialtactsActivity is started at once with the
 * recent-calls action. Otherwise an implicit recent-calls intent is wrapped in a pending intent
 * and handed to the keyguard, so it runs only after the device is unlocked. Nothing is returned or
 * stored; each tap starts one launch or registers one pending launch.
 */
package com.samsung.android.dialer.widget.glance.actions

import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import app.common.FloatingFeatureUtil
import app.Logger2
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.sem.semSetPendingIntentAfterUnlock

class MoreButtonClickAction : ActionCallback {

  override suspend fun onAction(context: Context, key: GlanceId, args: ActionParameters) {
    Logger2.info(TAG, "More button clicked")
    // The non-null assertion means a null policy throws here, before either launch path runs.
    val displayPolicy = FloatingFeatureUtil.getSubDisplayPolicy()!!
    if (
      displayPolicy.contains("COVER") &&
        displayPolicy.contains("LARGESCREEN") &&
        displayPolicy.contains("FULLSCREEN")
    ) {
      val intent =
        Intent(Logger2.getAppContext(), DialtactsActivity::class.java).apply {
          action = ACTION_RECENT_CALLS
          // CLEAR_TASK together with NEW_TASK starts recent calls in a fresh task, so no earlier
          // screens of that task remain beneath it.
          flags =
            (Intent.FLAG_ACTIVITY_NEW_TASK or
              Intent.FLAG_ACTIVITY_CLEAR_TOP or
              Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
      context.startActivity(intent)
    } else {
      // Open the recent calls once the device has been unlocked
      val launchIntent =
        Intent(ACTION_RECENT_CALLS, null).apply {
          flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
      // FLAG_IMMUTABLE stops the receiver from changing the wrapped intent. FLAG_UPDATE_CURRENT
      // makes a pending intent with the same request code take this intent's extras.
      val pendingIntent =
        PendingIntent.getActivity(
          context,
          -1,
          launchIntent,
          PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
      // These extras travel with the pending intent to the keyguard call, separately from the
      // launch intent.
      val coverLaunchIntent =
        Intent().apply {
          putExtra("showCoverToast", true)
          putExtra("ignoreKeyguardState", true)
        }
      val keyguardManager =
        context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
      keyguardManager.semSetPendingIntentAfterUnlock(pendingIntent, coverLaunchIntent)
    }
  }

  companion object {
    private const val TAG = "MoreButtonClickAction"
    private const val ACTION_RECENT_CALLS = "com.android.phone.action.RECENT_CALLS"
  }
}
