/*
 * Dialog button listener that ends the widget settings activity in one of two ways, chosen by
 * mode. Mode 0 sets RESULT_CANCELED (0) and finishes without saving. Any other mode saves the
 * settings, then sets RESULT_OK (-1) with the widget id under the appWidgetId extra and finishes.
 */
package recentcalls.widget.settings;

import android.content.DialogInterface;
import android.content.Intent;

import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity;

public final class WidgetSaveClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final RecentCallsWidgetSettingsActivity activity;

    public WidgetSaveClickListener(RecentCallsWidgetSettingsActivity activity2,
                                   int i) {
        this.mode = i;
        this.activity = activity2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface,
                              int i) {
        int i2 = this.mode;
        RecentCallsWidgetSettingsActivity recentCallsWidgetSettingsActivity = this.activity;
        switch (i2) {
            case 0:
                // Cancel: leave without saving.
                int i3 = RecentCallsWidgetSettingsActivity.zeroValue;
                recentCallsWidgetSettingsActivity.setResult(0);
                recentCallsWidgetSettingsActivity.finish();
                return;
            default:
                // Save the settings and return the widget id.
                int i4 = RecentCallsWidgetSettingsActivity.zeroValue;
                // Settings are saved before the result is set and the activity finishes, so the
                // widget id is returned only after saveSettings completes.
                recentCallsWidgetSettingsActivity.saveSettings();
                recentCallsWidgetSettingsActivity.setResult(-1, new Intent().putExtra("appWidgetId", recentCallsWidgetSettingsActivity.getWidgetId()));
                recentCallsWidgetSettingsActivity.finish();
                return;
        }
    }
}
