package app.dialer

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * Reusable statement of a work database table; kind selects the SQL. Kind 20 deletes every tag of
 * one work spec.
 */
class SharedStatement(database: RoomDatabase, private val kind: Int) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = when (kind) {
        20 -> "DELETE FROM worktag WHERE work_spec_id=?"
        else -> throw IllegalStateException("No statement for kind $kind")
    }
}
