/*
 * Forwards a click on a search result to the adapter's callback along with the row position. Mode
 * 0 passes the item's photo view as the clicked view, and every other mode passes its content
 * layout. With no callback set, the click is ignored.
 */
package app.ui.listeners2;

import android.view.View;

import dialer.search.viewholder.SearchResultViewHolder;
import app.dialpad5.DialpadSearchListViewManager;

public final class ViewClickListener implements View.OnClickListener {

    public final int mode;
    public final DialpadSearchAdapter owner;
    public final SearchResultViewHolder item;
    public final int position;

    public ViewClickListener(DialpadSearchAdapter owner, SearchResultViewHolder item, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        DialpadSearchListViewManager callback;
        switch (mode) {
            case 0:
                // The callback is read at click time, so a callback set after this listener was
                // created is still used.
                callback = owner.callback;
                if (callback != null) {
                    callback.onItemClick(item.photoView, position);
                }
                break;
            default:
                callback = owner.callback;
                if (callback != null) {
                    callback.onItemClick(item.searchResultContentLayout, position);
                }
                break;
        }
    }
}
