package app.calllog.sync;

import androidx.room.d_2;

import db.QueryCursor;

/**
 * Binds CallRecordTrackInfo fields to a prepared statement. kind picks which statement shape is
 * bound. Indexes are 1-based.
 */
public final class CallRecordStatementBinder extends d_2 {
    public final int kind;

    public CallRecordStatementBinder(int i) {
        this.kind = i;
    }

    @Override // androidx.room.d_2
    public final void a(QueryCursor statement, Object entity) {
        switch (this.kind) {
            case 0:
                // Kind 0 binds only path, at index 1.
                java.lang.String string = ((CallRecordTrackInfo) entity).path;
                if (string == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, string);
                }
                return;
            default:
                // Other kinds bind all fields at 1 to 6. Path is bound again at 7, so the seventh
                // placeholder must also expect the path.
                CallRecordTrackInfo callRecordTrackInfo = (CallRecordTrackInfo) entity;
                statement.bindLong(1, callRecordTrackInfo.callLogId);
                java.lang.String verified = callRecordTrackInfo.path;
                if (verified == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, verified);
                }
                java.lang.String name = callRecordTrackInfo.name;
                if (name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, name);
                }
                statement.bindLong(4, callRecordTrackInfo.order);
                // isDeleted is stored as 1 or 0.
                statement.bindLong(5, (long) (callRecordTrackInfo.isDeleted ? 1 : 0));
                java.lang.String string2 = callRecordTrackInfo.statKey;
                if (string2 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, string2);
                }
                if (verified == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, verified);
                }
                return;
        }
    }
}
