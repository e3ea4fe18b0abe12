package app.dialer

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.work.impl.model.WorkTag

/**
 * Insert statement of a work database table; kind selects the table. Kind 6 inserts WorkTag rows
 * and ignores a tag that is already stored for the same work.
 */
class EntityAdapter(database: RoomDatabase, private val kind: Int) : EntityInsertionAdapter<Any>(database) {
    override fun createQuery(): String = when (kind) {
        6 -> "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)"
        else -> throw IllegalStateException("No insert statement for kind $kind")
    }

    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        when (kind) {
            6 -> {
                val tag = entity as WorkTag
                statement.bindString(1, tag.tag)
                statement.bindString(2, tag.workSpecId)
            }
        }
    }
}
