/*
 * An RxJava Action that applies one batch operation to a list of call log items, chosen by kind.
 * Kind 0 reports the items as deleted through the group model's data store, and any other kind
 * marks them as voicemail read through its cursor provider.
 */
package calllog4;

import app.calllog7.CallLogGroupModel;

import java.util.List;

import io.reactivex.rxjava3.functions.Action;

public final class CallLogBatchTask implements Action {
    public final int kind;
    public final CallLogGroupModel provider;
    public final List items;

    public CallLogBatchTask(CallLogGroupModel provider, List list, int kind) {
        this.kind = kind;
        this.provider = provider;
        this.items = list;
    }

    @Override // app.task.CleanupTask
    public final void run() {
        switch (kind) {
            case 0:
                ((CallLogsCommonModel) provider.dataStore).notifyDeleteCallLogs(this.items, false);
                return;
            default:
                provider.cursorProvider.markVoicemailAsRead(this.items);
                return;
        }
    }
}
