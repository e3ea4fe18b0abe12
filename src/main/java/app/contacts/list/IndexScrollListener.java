/*
 * Forwards each scroll-state change of a list to the holder's scrollHandler and ignores per-frame
 * scroll positions. scrollHandler must be set before the first state change, or the call throws.
 */
package app.contacts.list;

import android.widget.AbsListView;

public final class IndexScrollListener implements AbsListView.OnScrollListener {
    public final IndexScrollHolder state;

    public IndexScrollListener(IndexScrollHolder indexScrollHolder) {
        this.state = indexScrollHolder;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        this.state.scrollHandler.updateScrollVisibility(scrollState);
    }
}
