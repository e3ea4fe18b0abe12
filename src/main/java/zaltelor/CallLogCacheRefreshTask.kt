package zaltelor

import android.content.Context
import app.widget.recent2.updateWidgetStates
import com.samsung.android.dialer.widget.glance.RecentCallsWidgetProvider
import kotlinx.coroutines.CoroutineScope

/**
 * The recent calls widget provider's cache refresh (RecentCallsWidgetProvider.refreshCallLogCache),
 * launched on the IO dispatcher: each listed widget's Glance state is touched and the widget is
 * updated, so its body runs again and reloads the call log when the provider has marked the cache as
 * stale (recent_widget_is_cache_update_required). Ids the widget manager does not know are logged
 * and skipped by updateWidgetStates.
 *
 * It is a suspend (CoroutineScope) -> Unit, which launch takes as its block (a function value with the
 * scope as argument stands for one with the scope as receiver). The fourth argument is the continuation slot of the compiled lambda this stands for; it is unused.
 */
class CallLogCacheRefreshTask(
    @JvmField val widgetIds: IntArray,
    @JvmField val context: Context,
    @JvmField val provider: RecentCallsWidgetProvider,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        updateWidgetStates(context, widgetIds, provider)
    }
}
