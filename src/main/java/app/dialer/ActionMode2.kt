package app.dialer

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Insert statement of a work database table; kind selects the table. Kind 1 writes Preference
 * rows, replacing the value stored under the same key.
 */
class ActionMode2(database: RoomDatabase, private val kind: Int) : EntityInsertionAdapter<Preference2?>(database) {
    override fun createQuery(): String = when (kind) {
        1 -> "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)"
        else -> throw IllegalStateException("No insert statement for kind $kind")
    }

    override fun bind(statement: SupportSQLiteStatement, entity: Preference2?) {
        val preference = entity!!
        statement.bindString(1, preference.key)
        if (preference.value == null) {
            statement.bindNull(2)
        } else {
            statement.bindLong(2, preference.value)
        }
    }
}
