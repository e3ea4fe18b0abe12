package duplicates

import android.database.Cursor
import com.samsung.android.dialtacts.model.data.ContactDataItem
import java.util.function.Function

/**
 * Maps a data row of the duplicate count to a ContactDataItem: kind 1 reads (contact_id, data1) of
 * an e-mail row, kind 0 (contact_id, data1, data4) of a phone row, data4 being the normalized number.
 */
class DataRowMapper(val model: DuplicateContactModel, val kind: Int) : Function<Cursor, Any?> {
    override fun apply(cursor: Cursor): Any? = ContactDataItem(
        cursor.getLong(0),
        cursor.getString(1),
        if (kind == 0) cursor.getString(2) else null
    )
}
