package dialer.contacts

import android.content.Context
import android.util.Log
import com.google.protobuf.b2_2
import androidx.glance.appwidget.AppWidgetId
import widget.StateTransform
import app.future.logPrefix
import widgetstate.LambdaHolder
import widgetstate.WidgetStateUpdater

// AndroidUtils' inlined copy of glance's updateAppWidgetState: nothing here calls it (the widget code calls
// androidx.glance.appwidget.state.updateAppWidgetState itself); moved unchanged, out of the build.
internal object AndroidUtilsUncalledMembers {
        @JvmStatic
        suspend fun updateAppWidgetState(context: Context, glanceId: AppWidgetId, updateState: suspend (Any?) -> Unit) {
            val definition = LambdaHolder
            val stateTransform = StateTransform(updateState, null, 1)
            if (glanceId !is AppWidgetId) {
                throw IllegalArgumentException("The glance ID is not the one of an App Widget")
            }
            val message = "updateAppWidgetState / $glanceId"
            Log.d("".plus("GlanceAppWidgetState"), logPrefix + " " + message)
            WidgetStateUpdater.update(context, definition, b2_2.n(glanceId.appWidgetId), stateTransform)
        }
}
