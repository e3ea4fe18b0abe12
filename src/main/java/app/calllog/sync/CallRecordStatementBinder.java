/*
 * Fills the statement from createQuery with a CallRecordTrackInfo's fields for Room's
 * delete-or-update adapter. The kind given at construction makes both createQuery and bind pick
 * delete (0) or full update (anything else), so the two switches must stay in step. Null strings
 * are bound as SQL NULL through bindNull.
 */
package app.calllog.sync;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

public final class CallRecordStatementBinder extends EntityDeleteOrUpdateAdapter<Object> {
    public final int kind;

    public CallRecordStatementBinder(int i) {
        this.kind = i;
    }

    /**
     * The statement bind() fills (room-runtime's EntityDeleteOrUpdateAdapter): kind 0 deletes the
     * track stored at the path, other kinds overwrite every column of the track stored at the path.
     * The SQL is CallRecordSyncBatchOp's.
     */
    @Override
    protected final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `call_record_sync` WHERE `path` = ?";
            default:
                return "UPDATE `call_record_sync` SET `calllog_id` = ?,`path` = ?,`extras` = ?,`order` = ?,`deleted` = ?,`stat_key` = ? WHERE `path` = ?";
        }
    }

    @Override // androidx.room.d_2
    public final void bind(SQLiteStatement statement, Object entity) {
        switch (this.kind) {
            case 0:
                // Placeholder 1 is the WHERE path; a null path binds NULL, and since = NULL is
                // never true in SQL, no row is deleted.
                java.lang.String string = ((CallRecordTrackInfo) entity).getPath();
                if (string == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, string);
                }
                return;
            default:
                CallRecordTrackInfo callRecordTrackInfo = (CallRecordTrackInfo) entity;
                // Placeholders 1 to 6 follow the SET column order; call log id and order are bound
                // as longs.
                statement.bindLong(1, callRecordTrackInfo.getCallLogId());
                java.lang.String verified = callRecordTrackInfo.getPath();
                if (verified == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, verified);
                }
                java.lang.String name = callRecordTrackInfo.getExtras();
                if (name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, name);
                }
                statement.bindLong(4, callRecordTrackInfo.getOrder());
                // SQLite has no boolean type, so the deleted flag is stored as 1 or 0.
                statement.bindLong(5, (long) (callRecordTrackInfo.isDeleted() ? 1 : 0));
                java.lang.String string2 = callRecordTrackInfo.getStatKey();
                if (string2 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, string2);
                }
                // Placeholder 7 is the WHERE path and reuses the same value, so the row is found
                // by its current path and path is rewritten unchanged; a null path matches no row.
                if (verified == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, verified);
                }
                return;
        }
    }
}
