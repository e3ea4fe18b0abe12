/*
 * Creates call log list helpers on demand from a list view manager: opcode 0 builds a context menu
 * from the manager's recycler view, adapter and host, and any other opcode builds a PreInflater
 * for its context.
 */
package calllog.ui;


import kotlin.jvm.functions.Function0;

public final class CallLogSupplier implements Function0 {
    public final int $opcode;
    public final CallLogListViewManager owner;

    public CallLogSupplier(CallLogListViewManager callLogListViewManager, int opcode) {
        this.$opcode = opcode;
        this.owner = callLogListViewManager;
    }

    @Override // function.Supplier2
    public final Object invoke() {
        // Every invoke builds a new object and reads the manager's recycler view and adapter as
        // they are at that moment.
        switch (this.$opcode) {
            case 0:
                CallLogListViewManager callLogListViewManager = this.owner;
                return new CallLogContextMenu(callLogListViewManager.getRecyclerView(), callLogListViewManager.adapter, callLogListViewManager.host);
            default:
                return new PreInflater(this.owner.context);
        }
    }
}
