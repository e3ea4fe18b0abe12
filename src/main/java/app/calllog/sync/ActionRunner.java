/*
 * Wraps calls into CallRecordSyncManager as a Kotlin Function0, so they can be passed wherever a
 * no-argument function is expected; kind picks the work. Kind 0 syncs tracking and then media
 * info, kind 1 only tracking, and any other value only media info.
 */
package app.calllog.sync;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ActionRunner implements Function0<Unit> {
    public final int kind;
    public final CallRecordSyncManager manager;

    public ActionRunner(CallRecordSyncManager callRecordSyncManager, int i) {
        this.kind = i;
        this.manager = callRecordSyncManager;
    }

    @Override // functions.Supplier2
    public final Unit invoke() {
        int i = this.kind;
        CallRecordSyncManager callRecordSyncManager = this.manager;
        switch (i) {
            case 0:
                callRecordSyncManager.syncMediaInfoTracking();
                callRecordSyncManager.syncMediaInfo();
                return Unit.INSTANCE;
            case 1:
                callRecordSyncManager.syncMediaInfoTracking();
                return Unit.INSTANCE;
            default:
                callRecordSyncManager.syncMediaInfo();
                return Unit.INSTANCE;
        }
    }
}
