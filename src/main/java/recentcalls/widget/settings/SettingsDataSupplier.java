/*
 * Supplier whose invoke result depends on mode. Mode 0 yields a RecentCallsWidgetSettingsData
 * built from the activity's current widget id and fixed constants. Any other mode yields a new
 * ShapeAdapter bound to the activity.
 */
package recentcalls.widget.settings;

import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity;
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData;

import kotlin.jvm.functions.Function0;

public final class SettingsDataSupplier implements Function0 {
    public final int mode;
    public final RecentCallsWidgetSettingsActivity activity;

    public SettingsDataSupplier(RecentCallsWidgetSettingsActivity activity2,
                                int i) {
        this.mode = i;
        this.activity = activity2;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        RecentCallsWidgetSettingsActivity recentCallsWidgetSettingsActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = RecentCallsWidgetSettingsActivity.zeroValue;
                // The widget id is read at invoke time, while the three trailing constants are the
                // same on every call.
                return new RecentCallsWidgetSettingsData(recentCallsWidgetSettingsActivity.getWidgetId(),
                        0, 2, 1);
            default:
                int i3 = RecentCallsWidgetSettingsActivity.zeroValue;
                return new ShapeAdapter(recentCallsWidgetSettingsActivity);
        }
    }
}
