/*
 * Handles a tap on the back button of a recent-calls Glance widget. It clears the stored click
 * index, redraws the widget, and then sends a screen log chosen by the widget size argument.
 */
package com.samsung.android.dialer.widget.glance.actions

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.state.updateAppWidgetState
import app.SaLogger
import app.args.ArgKeys
import app.widget.recent2.RecentCallsGlanceWidget

class BackButtonClickAction : ActionCallback {

  override suspend fun onAction(context: Context, key: GlanceId, args: ActionParameters) {
    updateAppWidgetState(context, key) {
      // ClickIndex -1: the widget leaves the call action view and shows the list again.
      it[RecentCallsGlanceWidget.CLICK_INDEX_KEY] = -1
    }
    RecentCallsGlanceWidget().update(context, key)

    // If the click carries no size argument, nothing is logged. A size other than "medium" or
    // "large" also logs nothing.
    val size = args[ArgKeys.widgetSizeKey] ?: return
    if (size == "medium") {
      SaLogger.sendScreenLog("221", "1953")
    } else if (size == "large") {
      SaLogger.sendScreenLog("222", "1963")
    }
  }
}
