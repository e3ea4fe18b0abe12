/*
 * Handles a tap on a row of a recent-calls Glance widget. The row index from the click selects an
 * entry of RecentCallsCache.items. A missing index, or an entry that is not a call log, ends the
 * action silently. For a callable number, the index is stored in widget state and the widget is
 * redrawn to show that row's call actions; the back and call buttons later reset the index to -1.
 * An uncallable number shows a toast instead, and both paths then send a size-specific screen log.
 */
package com.samsung.android.dialer.widget.glance.actions

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.state.updateAppWidgetState
import app.Logger2
import app.SaLogger
import android.widget.Toast
import app.calllog4.CallLogViewItem as CallLogEntry
import com.samsung.android.dialer.R
import app.args.ArgKeys
import app.calls.PhoneUtils
import com.bumptech.glide.d_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.widget.recent2.RecentCallsGlanceWidget
import app.widget.recent2.RecentCallsCache as ProviderRegistry

class CallLogItemClickAction : ActionCallback {

  override suspend fun onAction(context: Context, key: GlanceId, args: ActionParameters) {
    val index = args[ArgKeys.itemIndexKey] ?: return
    // getOrNull gives null for an out-of-range index, for example index 5 in a 3-item cache. The
    // nullable cast keeps that null, so the item check below returns.
    val item = (ProviderRegistry.items.getOrNull(index) as CallLogEntry?)?.takeIf { it.isCallLog() }
    if (item == null) return

    val widgetId = GlanceAppWidgetManager(context).getAppWidgetId(key)
    Logger2.info(TAG, "onAction, widgetId: $widgetId")
    // The number that is checked is the first component of the pair produced from the entry's
    // phone number.
    val number = d_2.f0(item.actionData.phoneNumber).first as CharSequence?
    if (!PhoneUtils.isCallableNumber(number)) {
      // The toast is shown on the main dispatcher, because onAction runs in a coroutine that is
      // not tied to the main thread.
      withContext(Dispatchers.Main) {
        requestPermission(context)
      }
    } else {
      key.let {
        updateAppWidgetState(context, it) { prefs ->
          prefs[RecentCallsGlanceWidget.CLICK_INDEX_KEY] = index
        }
      }
      // The widget is only redrawn when the item's state was changed
      RecentCallsGlanceWidget().update(context, key)
    }

    val size = args[ArgKeys.widgetSizeKey] ?: return
    if (size == "medium") {
      SaLogger.sendScreenLog("221", "1951")
    } else if (size == "large") {
      SaLogger.sendScreenLog("222", "1961")
    }
  }

  /**
   * A row whose number cannot be called (unknown, private) places no call: the user is told so,
   * as the cover-screen recents widget does for the same click.
   */
  private fun requestPermission(context: Context) {
    Toast.makeText(context, R.string.can_not_call_unknown_number, Toast.LENGTH_SHORT).show()
  }

  companion object {
    private const val TAG = "CallLogItemClickAction"
  }
}
