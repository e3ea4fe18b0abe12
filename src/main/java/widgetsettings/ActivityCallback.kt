package widgetsettings

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.Logger2
import com.samsung.android.dialer.R
import com.samsung.android.dialer.widget.glance.RecentCallsWidgetProvider
import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData
import recentcalls.widget.settings.WidgetSaveClickListener

/**
 * The widget settings screen's callbacks; kind says which one:
 * - 0: back pressed (the BackPressCallback's handler). With unsaved changes (the shown settings
 *   differ from the loaded ones) the screen asks whether to save them: WidgetSaveClickListener
 *   1 saves and returns the widget id, 0 leaves without saving. Without changes it leaves with no
 *   result, like the cancel item.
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
                val loaded = activity.initialSettingsValue
                // A non-null loaded value means onSettingsLoaded ran, so the current value is set too.
                val changed = loaded != null && loaded != activity.currentSettingsValue
                if (changed) {
                    AlertDialog.Builder(activity)
                        .setMessage(R.string.recents_widget_settings_save_changes)
                        .setPositiveButton(R.string.save, WidgetSaveClickListener(activity, 1))
                        .setNegativeButton(R.string.cancel, WidgetSaveClickListener(activity, 0))
                        .show()
                } else {
                    activity.setResult(0)
                    activity.finish()
                }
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
