/*
 * Keeps the inherited index scroll view's height in step with the list, with no letter overlay.
 * Its bind and setup steps do nothing. layoutIndexScroll hides the view when it is too short, caps
 * the height using pendingOffset and the recycler padding, and posts the change only when the
 * height differs.
 */
package app.contacts.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SeslRecyclerViewPaddings;
import androidx.work.multiprocess.b_2;

import com.samsung.android.dialer.R;

import app.text.DebugLog;
import logging.LogFormatter;

public final class IndexScrollController extends IndexScrollController2 {
    @Override
    public final void bindIndexScroll() {
    }

    @Override
    public final void layoutIndexScroll(RecyclerView recyclerView, int height) {
        int paddingSum;
        View view = this.indexScrollView;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.index_scroll_min_height);
            // Heights below the index_scroll_min_height dimension become 0, which collapses the
            // view.
            if (height < dimensionPixelSize) {
                LogFormatter.appendAndLog(new StringBuilder("hide index scroll, indexScroll height "), layoutParams.height, "ContactFlexibleFablessListIndexScroll");
                height = 0;
            }
            if (recyclerView != null) {
                paddingSum = SeslRecyclerViewPaddings.getF2(recyclerView) + SeslRecyclerViewPaddings.getG2(recyclerView);
            } else {
                paddingSum = 0;
            }
            int pendingOffset = this.pendingOffset;
            // With pendingOffset 600, padding 40 and height 900, the height is capped at 640. A
            // pendingOffset of 0 leaves it unchanged.
            if (!(pendingOffset == 0 || height <= pendingOffset + paddingSum)) {
                DebugLog.log("updateIndexScrollHeight offset ", paddingSum, "ContactFlexibleFablessListIndexScroll");
                height = this.pendingOffset + paddingSum;
            }
            // Posting defers the resize to the UI thread's queue and is skipped when the height is
            // unchanged.
            if (height != layoutParams.height) {
                this.indexScrollView.post(new b_2(this, layoutParams, height, 5));
            }
        }
    }

    @Override
    public final void setUpIndexScroll() {
    }
}
