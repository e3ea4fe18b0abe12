package app.widget.recent;

import androidx.sqlite.SQLiteStatement;

import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData;

import app.calllog.sync.CallRecordTrackInfo;

/**
 * kind picks the table. 0 is recent_calls_widget_settings and anything else is call_record_sync.
 * bind() binds one row and createQuery() returns the matching SQL.
 */
public final class EntityInsertAdapter extends androidx.room.EntityInsertAdapter<Object> {
    /**
     * kind is fixed at construction, so one adapter always writes the same table;
     * RecentCallsWidgetDaoHolder builds kind 0.
     */
    public final int kind;

    public EntityInsertAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    protected final void bind(SQLiteStatement queryCursor, Object obj) {
        // Bind indexes start at 1 and must follow the column order of createQuery() for the same kind.
        switch (this.kind) {
            case 0:
                // The four getters fill widget_id, bg_shape, bg_color and bg_opacity, in that
                // order.
                RecentCallsWidgetSettingsData recentCallsWidgetSettingsData = (RecentCallsWidgetSettingsData) obj;
                queryCursor.bindLong(1, recentCallsWidgetSettingsData.getWidgetId());
                queryCursor.bindLong(2, recentCallsWidgetSettingsData.getBgShape());
                queryCursor.bindLong(3, recentCallsWidgetSettingsData.getBgColor());
                queryCursor.bindLong(4, recentCallsWidgetSettingsData.getBgOpacity());
                return;
            default:
                CallRecordTrackInfo callRecordTrackInfo = (CallRecordTrackInfo) obj;
                queryCursor.bindLong(1, callRecordTrackInfo.getCallLogId());
                String path = callRecordTrackInfo.getPath();
                // A nullable text column gets bindNull instead of bindText when its value is null;
                // path, extras and stat_key all follow this pattern.
                if (path == null) {
                    queryCursor.bindNull(2);
                } else {
                    queryCursor.bindText(2, path);
                }
                String extras = callRecordTrackInfo.getExtras();
                if (extras == null) {
                    queryCursor.bindNull(3);
                } else {
                    queryCursor.bindText(3, extras);
                }
                queryCursor.bindLong(4, callRecordTrackInfo.getOrder());
                // The boolean is stored as an integer, so deleted true binds 1 and false binds 0.
                queryCursor.bindLong(5, callRecordTrackInfo.isDeleted() ? 1 : 0);
                String statKey = callRecordTrackInfo.getStatKey();
                if (statKey == null) {
                    queryCursor.bindNull(6);
                } else {
                    queryCursor.bindText(6, statKey);
                }
                return;
        }
    }

    @Override
    protected final String createQuery() {
        switch (this.kind) {
            case 0:
                // With OR REPLACE, a row that conflicts on a unique or primary key replaces the
                // existing row instead of failing.
                return "INSERT OR REPLACE INTO `recent_calls_widget_settings` (`widget_id`,`bg_shape`,`bg_color`,`bg_opacity`) VALUES (?,?,?,?)";
            default:
                // This is a plain INSERT, so a row that violates a table constraint raises an
                // error instead of replacing anything.
                return "INSERT INTO `call_record_sync` (`calllog_id`,`path`,`extras`,`order`,`deleted`,`stat_key`) VALUES (?,?,?,?,?,?)";
        }
    }
}
