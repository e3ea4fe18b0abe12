/*
 * Handles one refreshed call log view item. It pins the captured item and, when the content
 * differs, swaps the emitted copy into the owner's list and tells the adapter. It also adds
 * newItem to the owner's pendingCallLogs when newItem's content differs from oldItem.
 */
package app.recents;

import java.util.ArrayList;

import app.calllog4.BaseCallLog;
import app.calllog4.CallLogViewItem;

import io.reactivex.rxjava3.functions.Consumer;

public final class CallLogItemConsumer implements Consumer {
    public final RecentsWidgetCallLogList owner;
    public final CallLogViewItem item;
    public final BaseCallLog oldItem;
    public final BaseCallLog newItem;
    public final int position;

    public CallLogItemConsumer(RecentsWidgetCallLogList owner, CallLogViewItem item,
            BaseCallLog oldItem, BaseCallLog newItem, int position) {
        this.owner = owner;
        this.item = item;
        this.oldItem = oldItem;
        this.newItem = newItem;
        this.position = position;
    }

    @Override
    public final void accept(Object obj) {
        CallLogViewItem newItem = (CallLogViewItem) obj;
        RecentsWidgetCallLogList recents = this.owner;
        recents.getClass();
        this.item.setPinned(true);
        if (!this.item.isContentEqual(newItem)) {
            java.util.List items = recents.callLogItems;
            // The replacement happens only if position is still inside the list and the entry
            // there equals the emitted item. Otherwise the list and adapter are left untouched.
            if (this.position < items.size() && newItem.equals(items.get(this.position))) {
                items.set(this.position, newItem);
                recents.callLogAdapter.onItemSelected(newItem, this.position);
            }
        }
        // This check runs whether or not the view item was replaced. It compares the two
        // BaseCallLog snapshots given at construction.
        if (!this.oldItem.isContentEqual(this.newItem)) {
            recents.pendingCallLogs.add(this.newItem);
        }
    }
}
