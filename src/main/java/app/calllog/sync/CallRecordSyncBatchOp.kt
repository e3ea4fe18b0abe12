package app.calllog.sync

import android.database.SQLException
import androidx.room.EntityInsertAdapter
import app.calllog.sync.MultiTypeHandler
import app.support.SupportUtils
import androidx.sqlite.SQLiteConnection
import app.regex.StringUtils

internal class CallRecordSyncBatchOp(
    private val dao: MultiTypeHandler,
    private val entities: List<Any?>?,
    private val opType: Int
) : Function1<SQLiteConnection, Any> {

    // opType 0 inserts the entities (updating on a unique conflict), any other value deletes them
    override fun invoke(connection: SQLiteConnection): Any {
        when (opType) {
            0 -> {
                val insertData = dao.tertiary as SimContactDataSource
                // A null list inserts nothing and returns an empty list.
                if (entities == null) {
                    return emptyList<Long>()
                }
                val ids: MutableList<Any?> = SupportUtils.createDefaultBuffer()
                val size = entities.size
                var i = 0
                while (i < size) {
                    val entity: Any? = entities.get(i)
                    try {
                        // Appends one result per entity, in input order.
                        ids.add((insertData.primary as EntityInsertAdapter<Any?>).insertAndReturnId(connection, entity))
                    } catch (e: SQLException) {
                        // An exception without a message cannot be checked for a unique conflict,
                        // so it is rethrown.
                        val message: String = e.message ?: throw e
                        // Only unique constraint violations fall back to an update
                        if (!StringUtils.contains(message, "unique", true) && !StringUtils.contains(message, "2067", false) && !StringUtils.contains(message, "1555", false)) {
                            throw e
                        }
                        val update = insertData.secondary
                        if (entity != null) {
                            // On conflict the existing row is matched by path, and all of its
                            // other columns are overwritten.
                            val stmt = connection.prepare("UPDATE `call_record_sync` SET `calllog_id` = ?,`path` = ?,`extras` = ?,`order` = ?,`deleted` = ?,`stat_key` = ? WHERE `path` = ?")
                            stmt.use {
                                update!!.bind(stmt, entity as CallRecordSyncEntity)
                                stmt.step()
                            }
                            androidx.room.util.getTotalChangedRows(connection)
                        }
                        // A conflicted entity records -1 instead of a row id, so ids always has
                        // one entry per entity. A null entity gets -1 without any update.
                        ids.add(-1L)
                    }
                    i += 1
                }
                return SupportUtils.finalizeBuilder(ids)
            }
            else -> {
                val delete = dao.secondary
                var count: Int = 0
                // A null list deletes nothing and returns 0.
                if (entities != null) {
                    val stmt = connection.prepare("DELETE FROM `call_record_sync` WHERE `path` = ?")
                    stmt.use {
                        val size = entities.size
                        var i = 0
                        while (i < size) {
                            val entity: Any? = entities.get(i)
                            // Null entities are skipped and add nothing to count.
                            if (entity != null) {
                                delete!!.bind(stmt, entity as CallRecordSyncEntity)
                                stmt.step()
                                // reset lets the one prepared statement be bound again for the
                                // next entity.
                                stmt.reset()
                                count += androidx.room.util.getTotalChangedRows(connection)
                            }
                            i += 1
                        }
                    }
                }
                return count
            }
        }
    }
}

/*
 * Names of the generated Room code: the upsert pair (the DAO's tertiary) is a MultiTypeHandler holding
 * the insert adapter (app.widget.recent.EntityInsertAdapter kind 1, a room-runtime EntityInsertAdapter)
 * and the update adapter; the update and delete adapters are CallRecordStatementBinder (room-runtime's
 * EntityDeleteOrUpdateAdapter), whose bind fills a prepared statement with one track.
 */
private typealias CallRecordSyncEntity = CallRecordTrackInfo

/** The upsert pair's holder (the DAO's tertiary). */
private typealias SimContactDataSource = MultiTypeHandler

private fun Any.bind(statement: androidx.sqlite.SQLiteStatement, entity: CallRecordSyncEntity) =
    (this as CallRecordStatementBinder).bind(statement, entity)
