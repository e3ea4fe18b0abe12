/*
 * Expands the recent-calls widget when its expand control is tapped, and does nothing if the click
 * carries no widget size. If the sub display policy contains COVER, LARGESCREEN and FULLSCREEN,
 * DialtactsActivity opens directly on recent calls, as the more button does. Otherwise a
 * sublauncher URI naming this widget's provider, id and size is sent in an intent to the system UI
 * package, asking the cover screen launcher to show the widget expanded.
 */
package com.samsung.android.dialer.widget.glance.actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.action.ActionCallback
import app.common.FloatingFeatureUtil
import app.Logger2
import app.args.ArgKeys
import com.samsung.android.dialer.DialtactsActivity

class WidgetExpandClickAction : ActionCallback {

  override suspend fun onAction(context: Context, key: GlanceId, args: ActionParameters) {
    // The size is read first because the launcher URI carries it, so a missing size stops before
    // any launch.
    val size = args[ArgKeys.widgetSizeKey] ?: return
    val widgetId = GlanceAppWidgetManager(context).getAppWidgetId(key)

    Logger2.info(TAG, "onAction, widgetId: $widgetId")
    val displayPolicy = FloatingFeatureUtil.getSubDisplayPolicy()!!
    val launchIntent =
      if (
        displayPolicy.contains("COVER") &&
          displayPolicy.contains("LARGESCREEN") &&
          displayPolicy.contains("FULLSCREEN")
      ) {
        Intent(Logger2.getAppContext(), DialtactsActivity::class.java).apply {
          action = ACTION_RECENT_CALLS
          flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or
              Intent.FLAG_ACTIVITY_CLEAR_TOP or
              Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
      } else {
        // Ask the cover screen launcher to show this widget in its expanded form
        val uri =
          Uri.Builder()
            .scheme("sublauncher")
            .authority(AOD_PROVIDER_AUTHORITY)
            .appendQueryParameter("COMPONENT_NAME", COMPONENT_NAME)
            .appendQueryParameter("WIDGET_ID", widgetId.toString())
            .appendQueryParameter("EXTRA_RECENT_WIDGET_SIZE", size)
            .build()
        Intent(AOD_APP_LAUNCH_ACTION).apply {
          // setPackage restricts resolution to the system UI package, so only that package can
          // receive the intent.
          setPackage("com.android.systemui")
          data = uri
          flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
      }
    // Both branches end in this single startActivity. Each branch sets NEW_TASK, which a start
    // from a context outside an activity needs.
    context.startActivity(launchIntent)
  }

  companion object {
    private const val TAG = "WidgetExpandClickAction"
    private const val ACTION_RECENT_CALLS = "com.android.phone.action.RECENT_CALLS"
    private const val AOD_PROVIDER_AUTHORITY = "com.samsung.android.app.aodservice.sublauncher"
    private const val COMPONENT_NAME =
      "com.samsung.android.dialer/com.samsung.android.dialer.widget.recents.CoverScreenRecentsWidgetProvider"
    private const val AOD_APP_LAUNCH_ACTION =
      "com.samsung.android.app.aodservice.sublauncher.LAUNCH_WIDGET"
  }
}
