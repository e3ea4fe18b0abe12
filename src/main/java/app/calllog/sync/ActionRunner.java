package app.calllog.sync;

import core.UnitValue;

import functions.Supplier2;

/**
 * kind 0 syncs tracking and then media info. Kind 1 syncs only tracking, and any other kind only
 * media info.
 */
public final class ActionRunner implements Supplier2 {
    public final int kind;
    public final CallRecordSyncManager manager;

    public ActionRunner(CallRecordSyncManager callRecordSyncManager, int i) {
        this.kind = i;
        this.manager = callRecordSyncManager;
    }

    @Override // functions.Supplier2
    public final Object invoke() {
        int i = this.kind;
        CallRecordSyncManager callRecordSyncManager = this.manager;
        switch (i) {
            case 0:
                // Tracking sync runs before media info sync.
                callRecordSyncManager.syncMediaInfoTracking();
                callRecordSyncManager.syncMediaInfo();
                // The result carries no data.
                return UnitValue.INSTANCE;
            case 1:
                callRecordSyncManager.syncMediaInfoTracking();
                return UnitValue.INSTANCE;
            default:
                callRecordSyncManager.syncMediaInfo();
                return UnitValue.INSTANCE;
        }
    }
}
