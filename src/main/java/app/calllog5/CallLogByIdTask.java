/*
 * Runs one call-log job for a single row id, chosen by mode. Mode 0 loads the row with that _id
 * and returns its group entry when it belongs to a group, or the row itself otherwise. Any other
 * mode returns the data source's markCallNoteFieldEmpty result for the id.
 */
package app.calllog5;

import app.Logger2;

import app.calllog4.BaseCallLog;

import com.samsung.android.dialtacts.model.data.DataCursor;

import java.util.concurrent.Callable;

public final class CallLogByIdTask implements Callable {
    public final int mode;
    public final CallHistoryModel model;
    public final long id;

    public CallLogByIdTask(CallHistoryModel callHistoryModel, long id, int mode) {
        this.mode = mode;
        this.model = callHistoryModel;
        this.id = id;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.mode) {
            case 0:
                CallHistoryModel callHistoryModel = this.model;
                callHistoryModel.getClass();
                long callLogId = this.id;
                Logger2.debug("CallHistoryModel", "getCallLogWithId: " + callLogId);
                // The value from c_2.G() is returned unchanged when no row has this id, the cursor
                // is null or the query throws.
                BaseCallLog result = com.bumptech.glide.c_2.G();
                try (DataCursor dataCursor = callHistoryModel.cursorSource.getCallLogs("_id=?", new String[]{Long.toString(callLogId)}, null)) {
                    if (dataCursor != null && dataCursor.cursor.moveToNext()) {
                        // getGroupCallLogWithId returns null for an empty group id without
                        // querying, so ungrouped rows fall back to the row itself.
                        BaseCallLog groupCallLog = callHistoryModel.getGroupCallLogWithId(((BaseCallLog) dataCursor.getTypedData()).getGroupCallId(), ((BaseCallLog) dataCursor.getTypedData()).getPhoneAccountComponentName());
                        result = groupCallLog == null ? (BaseCallLog) dataCursor.getTypedData() : groupCallLog;
                    }
                } catch (Exception e) {
                    Logger2.error("CallHistoryModel", "getCallLogWithId Fail");
                    e.printStackTrace();
                }
                return result;
            default:
                return this.model.cursorSource.markCallNoteFieldEmpty(this.id);
        }
    }
}
