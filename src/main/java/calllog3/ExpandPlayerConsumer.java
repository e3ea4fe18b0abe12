/*
 * Applies the outcome of asynchronous call-log work to one list item and its row. Kind 0 takes a
 * (path, uri) Pair, records both on the item and rebinds the record player of the row at the
 * adapter's last position. Any other kind recomputes the item's block state.
 */
package calllog3;

import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.util.Pair;

import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout;

import io.reactivex.rxjava3.functions.Consumer;

import app.Logger2;

import app.dialer.types.ListActionData;

import app.calllog6.CallLogListViewManager;

public final class ExpandPlayerConsumer implements Consumer {
    public final int kind; // 0 = show record player, other = refresh block state
    public final SimIconBinder owner;
    public final ListActionData item;

    public ExpandPlayerConsumer(SimIconBinder owner, ListActionData item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void accept(Object value) {
        if (kind == 0) {
            Pair pair = (Pair) value;
            item.setRecordUri((Uri) pair.second);
            item.setRecordPath((String) pair.first);
            CallLogListViewManager viewManager = owner.injectData.view.getViewManager();
            int position = viewManager.callLogAdapter.state.lastPosition;
            Logger2.i("CallLogListViewManager", "showExpandPlayer - position : " + position);
            // A null layout means no row is bound at that position, but the item still keeps the
            // new uri and path.
            CallLogItemLayout layout = viewManager.getItemLayout(position);
            if (layout != null) {
                Object listener = viewManager.callLogAdapter.state.listener; // the adapter state's row listener, read (unused) as the twin reads its selection controller
                layout.bindRecordPlayer(item, true, layout.isExpandFlagSet());
            }
        } else {
            // The lookup runs only while a row is selected (-1 means none). It passes the number
            // both as stored and with separators stripped, so "010-1234-5678" is also checked as
            // "01012345678".
            if (owner.injectData.view.getViewManager().getSelectedPosition() != -1) {
                item.setBlockState(
                        owner.injectData.modelSet.getNetworkClient()
                                .isNumberBlocked(item.getPhoneNumber(),
                                        PhoneNumberUtils.stripSeparators(item.getPhoneNumber())));
            }
        }
    }
}
