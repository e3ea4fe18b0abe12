package app.widget.recent;

import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsDatabase_Impl;

public final class RecentCallsWidgetDaoHolder {
    public final RecentCallsWidgetSettingsDatabase_Impl database;
    public final EntityInsertAdapter insertAdapter;

    public RecentCallsWidgetDaoHolder(RecentCallsWidgetSettingsDatabase_Impl database) {
        this.database = database;
        // Kind 0 selects the widget settings SQL and bind order in EntityInsertAdapter.
        this.insertAdapter = new EntityInsertAdapter(0);
    }
}
