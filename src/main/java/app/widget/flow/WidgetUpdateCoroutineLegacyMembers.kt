@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.widget.flow

import android.content.ComponentName
import android.content.Context
import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import app.widget.recent2.RecentCallsGlanceWidget
import com.samsung.android.dialer.widget.glance.RecentCallsWidgetProvider
import cx.a_2
import app.future.c_2
import androidx.glance.appwidget.GlanceAppWidget
import y90.x1_2

// The Glance-fork receiver's per-widget update step: its only caller (RecentCallsWidgetProvider.launchWidgetUpdates)
// moved aside when the provider came onto the real GlanceAppWidgetReceiver; nothing calls it.
internal class WidgetUpdateCoroutineLegacyMembers {
    suspend fun notifyWidgetUpdateSuspend(
        provider: RecentCallsWidgetProvider,
        context: Context,
        widgetId: Int,
        widgetIds: IntArray
    ) {
        // Every Exception other than cancellation is caught and logged here, so one widget's
        // failure never reaches the caller.
        try {
            val widget = RecentCallsGlanceWidget()
            (widget as GlanceAppWidget).update(context, widgetId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {

            // Only an x1_2 failure calls a_2.G for this provider's component; every failure is
            // still logged below.
            if (e is x1_2) {
                a_2.G(
                    context,
                    widgetId,
                    ComponentName(
                        context,
                        provider.javaClass
                    )
                )
            }
            val dumpMessage =
                (if (e is IllegalArgumentException) "Invalid AppWidgetId Error" else e.toString()) +
                        " / AppWidgetProvider : ${provider.javaClass}" +
                        " AppWidgetIds : ${widgetIds.joinToString(",", "{", "}")}"


            Log.e(
                "GWT:GlanceAppWidgetReceiver",
                "${c_2.b} $dumpMessage"
            )
        }
    }
}
