/*
 * Turns one row of a contacts data cursor into a FlowCollectorRef when the kind is 12; every other
 * kind gives null.
 */
package sim

import android.database.Cursor
import com.samsung.android.dialtacts.model.data.FlowCollectorRef

// The DataMapper kind that nothing in this tree constructs; this file stays out of the build.
internal class DataMapperLegacyKinds(val kind: Int) {
    /**
     * For kind 12 the input must be a Cursor already on a row, and a missing column makes
     * getColumnIndexOrThrow throw IllegalArgumentException.
     */
    fun apply(input: Any?): Any? {
        return when (kind) {
            12 -> {
                val cursor = input as Cursor
                // is_super_primary is true only when its value is exactly 1.
                FlowCollectorRef(
                    cursor.getLong(cursor.getColumnIndexOrThrow("contact_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("mimetype")),
                    cursor.getString(cursor.getColumnIndexOrThrow("data1")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("is_super_primary")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("data15")),
                    cursor.getString(cursor.getColumnIndexOrThrow("account_type")),
                    cursor.getString(cursor.getColumnIndexOrThrow("account_name")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("data2"))
                )
            }
            else -> null
        }
    }
}
