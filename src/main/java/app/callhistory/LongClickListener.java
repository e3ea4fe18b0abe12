/*
 * Long-click handler that forwards to the adapter's communication callback, passing 1 for kind 0
 * and 0 for any other kind. The returned value tells Android whether the long click was consumed.
 */
package app.callhistory;

import android.view.View;

public final class LongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final TwoPaneCommunicationCardAdapter owner;

    public LongClickListener(TwoPaneCommunicationCardAdapter communicationCardAdapter, int i) {
        this.kind = i;
        this.owner = communicationCardAdapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0: {
                CommunicationCallback callback = this.owner.communicationCallback;
                // With no callback set, it returns false, so the long click is not consumed.
                return callback != null ? callback.onItemLongClick(1) : false;
            }
            default: {
                CommunicationCallback callback = this.owner.communicationCallback;
                return callback != null ? callback.onItemLongClick(0) : false;
            }
        }
    }
}
