/*
 * Runs one of two call log updates, chosen by type. Type 0 passes a copy of the given list to the
 * adapter's updateCallLogs and returns its result. Any other type deletes the ids through the
 * block repository, logs that count, then deletes them from the call database and returns that
 * result.
 */
package app.calllog6;

import calllog4.CallLogsCommonModel;
import app.text.DebugLog;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import app.data.constants.CallLogContract;

public final class CallLogDeleteTask implements Callable {
    public final int type;
    public final CallHistoryModel callHistoryModel;
    public final ArrayList callLogs;

    public CallLogDeleteTask(CallHistoryModel callHistoryModel, ArrayList callLogs, int type) {
        this.type = type;
        this.callHistoryModel = callHistoryModel;
        this.callLogs = callLogs;
    }

    @Override
    public final Object call() {
        CallHistoryModel callHistoryModel = this.callHistoryModel;
        ArrayList arrayList = this.callLogs;
        if (this.type == 0) {
            // The adapter gets a new ArrayList built from the task's list, not the task's own list
            // object.
            return ((CallLogsCommonModel) callHistoryModel.adapter).updateCallLogs(new ArrayList<>(arrayList));
        }
        // The block repository delete runs first, and its result is only logged. The database
        // delete runs afterwards, and its result is what the caller receives.
        DebugLog.logValue("removeCallLogList : ", callHistoryModel.blockRepo.deleteByIds(CallLogContract.DELETE_CONTENT_URI, arrayList), "CallHistoryModel");
        return callHistoryModel.database.deleteLogs(arrayList, false);
    }
}
