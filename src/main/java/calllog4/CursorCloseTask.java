/*
 * An RxJava Action that closes a CallLogCursor and logs the close under the group model's tag. It
 * is used as a doFinally step, so the cursor stays open until its stream ends. Kinds differ only
 * in log text and order: kind 1 closes before logging, kinds 0 and 2 log first, and other kinds
 * also print the cursor.
 */
package calllog4;

import app.calllog7.CallLogGroupModel;

import app.Logger2;
import io.reactivex.rxjava3.functions.Action;
import com.samsung.android.dialtacts.model.data.CallLogCursor;

public final class CursorCloseTask implements Action {
    public final int kind;
    public final CallLogCursor cursor;
    public final CallLogGroupModel provider;

    /**
     * The two-argument constructor always uses kind 1.
     */
    public CursorCloseTask(CallLogCursor callLogCursor, CallLogGroupModel callLogsModel) {
        this.kind = 1;
        this.cursor = callLogCursor;
        this.provider = callLogsModel;
    }

    @Override // app.task.CleanupTask
    public final void run() {
        switch (this.kind) {
            case 0:
                Logger2.log(this.provider.tag, "cursor close final");
                this.cursor.close();
                return;
            case 1:
                this.cursor.close();
                Logger2.log(this.provider.tag, "cursor close final");
                return;
            case 2:
                Logger2.log(this.provider.tag, "cursor close final");
                this.cursor.close();
                return;
            default:
                Logger2.log(this.provider.tag, "semantic search result getCallLogGroup cursor close final : " + this.cursor);
                this.cursor.close();
                return;
        }
    }

    /**
     * The caller chooses the kind; FenvoTiaQuery passes 0.
     */
    public CursorCloseTask(CallLogGroupModel callLogsModel, CallLogCursor callLogCursor, int kind) {
        this.kind = kind;
        this.provider = callLogsModel;
        this.cursor = callLogCursor;
    }
}
