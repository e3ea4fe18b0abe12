package settingsquery

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

/**
 * Room blocks on the recent calls widget settings table that take one widget id; [kind] picks the
 * statement. Kind 3 deletes the widget's row (a widget removed from the home screen) and gives the
 * number of rows deleted. The id is bound as a parameter. Any other kind throws.
 */
class WidgetIdQuery(@JvmField val kind: Int, @JvmField val widgetId: Int) : (SQLiteConnection) -> Int {
    override fun invoke(connection: SQLiteConnection): Int = when (kind) {
        3 -> {
            val statement = connection.prepare("DELETE FROM recent_calls_widget_settings WHERE widget_id = ?")
            try {
                statement.bindLong(1, widgetId.toLong())
                statement.step()
                getTotalChangedRows(connection)
            } finally {
                statement.close()
            }
        }
        else -> throw IllegalArgumentException("WidgetIdQuery: unknown kind $kind")
    }
}
