package helpers

import android.database.Cursor
import com.samsung.android.dialtacts.model.data.ContactNameItem
import java.util.function.Function

/**
 * Maps a row of a (_id, name) projection to a ContactNameItem. Kind 16 reads display_name and kind
 * 17 display_name_alt; both sit in the second column.
 */
class RowMapper(val kind: Int) : Function<Cursor, Any?> {
    override fun apply(cursor: Cursor): Any? = when (kind) {
        16, 17 -> ContactNameItem(cursor.getLong(0), cursor.getString(1))
        else -> throw IllegalArgumentException("RowMapper kind $kind")
    }
}
