/*
 * Handles a tap on the call button of a recent-calls Glance widget. If call action data came with
 * the click, WidgetCallHelper places the call for the widget's app widget id. Then the click index
 * is cleared, the widget is redrawn and a size-specific screen log is sent.
 */
package com.samsung.android.dialer.widget.glance.actions

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.state.updateAppWidgetState
import app.SaLogger
import app.args.ArgKeys
import app.widget.recent2.RecentCallsGlanceWidget
import app.widget.recent2.WidgetCallHelper

class CallButtonClickAction : ActionCallback {

  override suspend fun onAction(context: Context, key: GlanceId, args: ActionParameters) {
    val callActionData = args[ArgKeys.callActionDataKey]
    if (callActionData != null) {
      // placeCall takes the platform app widget id, so the Glance id is converted first.
      val widgetId = GlanceAppWidgetManager(context).getAppWidgetId(key)
      WidgetCallHelper.placeCall(widgetId, callActionData)
    }

    // This runs whether or not a call was placed, so a tap without call data still returns the
    // widget to its list.
    updateAppWidgetState(context, key) {
      // ClickIndex -1: the widget leaves the call action view and shows the list again.
      it[RecentCallsGlanceWidget.CLICK_INDEX_KEY] = -1
    }
    RecentCallsGlanceWidget().update(context, key)

    // If the size argument is absent, the action returns here without logging.
    val size = args[ArgKeys.widgetSizeKey] ?: return
    if (size == "large") {
      SaLogger.sendScreenLog("222", "1964")
    } else if (size == "medium") {
      SaLogger.sendScreenLog("221", "1954")
    }
  }
}
