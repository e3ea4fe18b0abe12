/*
 * A Consumer over call-log entries whose behaviour is chosen by kind; each case reads or changes
 * the owner's selectedItems set.
 */
package app.calllog8;

import app.calllog4.BaseCallLog;

import app.calllog4.CallLogViewItem;

import java.util.function.Consumer;

public final class SelectionConsumer implements Consumer {
    public final int kind;
    public final ContactHighlighter owner;

    public SelectionConsumer(ContactHighlighter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final void accept(Object item) {
        switch(this.kind) {
            // Kind 0: for a row that is neither selected nor a header, a kind-2 consumer is run
            // over every call in the row's group.
            case 0:
                CallLogViewItem item0 = (CallLogViewItem) item;
                ContactHighlighter helper = this.owner;
                if (!helper.selectedItems.contains(item0.timestamp) && !item0.isHeader()) {
                    item0.getCallLogGroup().getCallLogsArray().forEach(new SelectionConsumer(helper, 2));
                }

                return;
            // Kind 1 sets the row's mark to match whether its timestamp is currently selected.
            case 1:
                CallLogViewItem item1 = (CallLogViewItem) item;
                item1.isMarked = this.owner.selectedItems.contains(item1.timestamp);
                return;
            // Any other kind treats the item as a call log and removes its call-log id from the
            // selection.
            default:
                BaseCallLog log = (BaseCallLog) item;
                this.owner.selectedItems.remove(log.getCallLogId());
        }
    }
}
