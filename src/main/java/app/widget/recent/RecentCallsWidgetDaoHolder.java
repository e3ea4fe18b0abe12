/*
 * Pairs the widget settings database with a kind-0 insert adapter, whose INSERT OR REPLACE writes
 * rows into recent_calls_widget_settings.
 */
package app.widget.recent;

import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsDatabase;

public final class RecentCallsWidgetDaoHolder {
    public final RecentCallsWidgetSettingsDatabase database;
    public final EntityInsertAdapter insertAdapter;

    public RecentCallsWidgetDaoHolder(RecentCallsWidgetSettingsDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter(0);
    }
}
