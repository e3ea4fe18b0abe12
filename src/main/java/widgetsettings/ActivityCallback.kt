package widgetsettings

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import app.Logger2
import com.samsung.android.dialer.widget.glance.RecentCallsWidgetProvider
import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData

/**
 * The widget settings screen's callbacks; kind says which one:
 * - 0: back pressed (the BackPressCallback's handler): leaves like the cancel item, with no result.
 * - 1: loading the settings failed: logged, and the screen closes, having nothing to show.
 * - 2: the settings were saved (the row id): the widget is asked to update, so it draws them.
 * - 3: the settings were loaded: the screen shows them (onSettingsLoaded).
 */
class ActivityCallback(
    @JvmField val activity: RecentCallsWidgetSettingsActivity,
    @JvmField val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                activity.setResult(0)
                activity.finish()
            }
            1 -> {
                Logger2.error(value as Throwable?, TAG, "loadSettings error")
                activity.finish()
            }
            2 -> {
                Logger2.log(TAG, "saveSettings done : $value")
                // The provider's onUpdate redraws the widgets named in the broadcast.
                val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                intent.component = ComponentName(activity, RecentCallsWidgetProvider::class.java)
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(activity.getWidgetId()))
                activity.sendBroadcast(intent)
            }
            3 -> activity.onSettingsLoaded(value as RecentCallsWidgetSettingsData)
            else -> throw IllegalArgumentException("ActivityCallback: kind $kind is not written")
        }
    }

    companion object {
        private const val TAG = "RecentCallsWidgetSettingsActivity"
    }
}
