package app.widget.recent2

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import com.samsung.android.dialer.widget.glance.RecentCallsWidgetProvider
import app.Logger2

internal suspend fun updateWidgetStates(
    context: Context,
    appWidgetIds: IntArray,
    provider: RecentCallsWidgetProvider
) {
    // Each id is handled separately, so an id rejected with IllegalArgumentException is logged and
    // skipped while the others still update.
    appWidgetIds.forEach { appWidgetId ->
        try {
            // Throws IllegalArgumentException("Invalid AppWidget ID.") for an unknown widget id
            val actionKeyHolder = GlanceAppWidgetManager(context).getGlanceIdBy(appWidgetId)
            // A new value under the update key changes the widget's state, so its session composes again and reads the saved settings.
            updateAppWidgetState(context, actionKeyHolder) { it[RecentCallsGlanceWidget.UPDATE_KEY] = System.nanoTime() }

            // A new RecentCallsGlanceWidget renders the widget bound to this glance id.
            val widgetStateHolder: GlanceAppWidget = RecentCallsGlanceWidget()
            widgetStateHolder.update(context, actionKeyHolder)
        } catch (e: IllegalArgumentException) {
            Logger2.error(
                e, "RecentCallsWidgetProvider", "Error is updating widget state for widget id: $appWidgetId"
            )
        }
    }
}
