/*
 * Reacts to results of call-log background work, with one behaviour per kind chosen at
 * construction. Kind 0 re-binds the block state of the selected row, and kind 1 asks the owner
 * CallModel to refresh. Kind 2 passes the error to showError, and any other kind shows a toast
 * when the value is true.
 */
package calllog3;

import app.calllog8.CallLogAdapter;
import adapter.ExpandHelper;

import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout;

import io.reactivex.rxjava3.functions.Consumer;

import app.Logger2;

import app.calllog6.CallLogFragment;
import app.calllog6.CallLogListViewManager;

import app.calllog4.CallLogViewItem;

public final class CallLogExpandConsumer implements Consumer {
    public final int kind; // 0 = block state changed, 1 = refresh, 2 = error, other = toast
    public final CallModel owner;

    public CallLogExpandConsumer(CallModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            // Nothing happens if the fragment is gone, if the selected row has no layout (for
            // example when it is scrolled off screen), or if the row is not expanded. Otherwise
            // the layout gets the blockInfo of the adapter item at that same position.
            case 0: {
                Logger2.i("CallLogExpandImpl", "block number changed");
                CallLogFragment fragment = owner.callLogContext.view;
                if (fragment != null) {
                    int position = fragment.viewManager.getSelectedPosition();
                    CallLogListViewManager viewManager = fragment.viewManager;
                    Logger2.i("CallLogListViewManager", "updateBlockStateExpandView - position : " + position);
                    CallLogItemLayout layout = viewManager.getItemLayout(position);
                    if (layout != null) {
                        CallLogAdapter adapter = viewManager.callLogAdapter;
                        ExpandHelper expandHelper = adapter.expandHelper;
                        if (ExpandHelper.isExpanded(position, expandHelper.state)) {
                            CallLogViewItem viewItem = (CallLogViewItem) adapter.items.get(position);
                            expandHelper.getListener();
                            layout.updateBlockState(viewItem.blockInfo);
                        }
                    }
                }
                break;
            }
            case 1:
                owner.refresh();
                break;
            case 2:
                owner.showError((Throwable) value);
                break;
            default:
                // The value must be a non-null Boolean, because a null would throw on unboxing.
                if ((Boolean) value) {
                    owner.callLogContext.view.showToast(2131951807);
                }
                break;
        }
    }
}
