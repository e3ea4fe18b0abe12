/*
 * Sizes and places the index scroll view inherited from IndexScrollController2, together with a
 * letter overlay container kept in an IndexScrollHolder. layoutIndexScroll sets the overlay
 * margins from screen density, orientation and the bottom navigation bar, then caps the index
 * view's height and posts the change. bindIndexScroll reapplies the pendingOffset cap to
 * scrollHeight, and hideIndexScrollBar hides both views. scrollToPosition clamps the target and
 * passes it to the IndexScrollPresenter and the scroll delegate.
 */
package app.contacts.list;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SeslRecyclerViewPaddings;
import androidx.work.multiprocess.b_2;

import com.samsung.android.dialer.R;

import app.contactlist2.IndexScrollPresenter;
import app.text.DebugLog;
import logging.LogFormatter;
import app.ui2.DialerUiUtils;

public final class ChnIndexScrollController extends IndexScrollController2 {
    /**
     * Holds the overlay's views and bottomOffset. When it is null, the overlay steps in layout and
     * hide are skipped.
     */
    public IndexScrollHolder scrollState;

    @Override
    public final void bindIndexScroll() {
        View view = this.indexScrollView;
        if (view != null) {
            int scrollHeight = this.scrollHeight;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int pendingOffset = this.pendingOffset;
            // A pendingOffset of 0 means no cap. Otherwise the height is the smaller of the two,
            // so scrollHeight 900 with pendingOffset 600 gives 600, and scrollHeight 500 gives
            // 500.
            if (pendingOffset != 0 && scrollHeight > pendingOffset) {
                layoutParams.height = pendingOffset;
            } else {
                layoutParams.height = scrollHeight;
            }
            LogFormatter.appendAndLog(new StringBuilder("updateIndexerBottomMargin : "), layoutParams.height, "ContactFlexibleFablessListChnIndexScroll");
            // requestLayout makes the new height take effect in the next layout pass.
            this.indexScrollView.setLayoutParams(layoutParams);
            this.indexScrollView.requestLayout();
        }
    }

    @Override
    public final void hideIndexScrollBar(boolean hide) {
        View view = this.indexScrollView;
        if (view != null) {
            // The overlay is hidden and bottomOffset is zeroed only when the holder has a
            // listView. A cleared offset is not added again by a later portrait layout unless it
            // is recomputed.
            view.setVisibility(View.GONE);
            IndexScrollHolder indexScrollHolder = this.scrollState;
            if (indexScrollHolder != null && indexScrollHolder.listView != null) {
                indexScrollHolder.container.setVisibility(View.GONE);
                indexScrollHolder.bottomOffset = 0;
            }
        }
    }

    @Override
    public final void layoutIndexScroll(RecyclerView recyclerView, int height) {
        int navigationHeight;
        int bottomMargin;
        int paddingSum;
        IndexScrollHolder indexScrollHolder = this.scrollState;
        if (indexScrollHolder != null) {
            View container = (LinearLayout) indexScrollHolder.container;
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            float density = indexScrollHolder.context.getResources().getDisplayMetrics().density;
            // These convert dp to pixels. At density 3.0, sideMargin is 150 px and topMargin is
            // 240 px.
            int sideMargin = (int) (density * 50.0f);
            int topMargin = (int) (density * 80.0f);
            int doubleSideMargin = sideMargin * 2;
            // The top margin shrinks when the height leaves too little room. With height 700 at
            // density 3.0, available is 400, which is below 480, so topMargin becomes 200. A
            // height of zero or less skips this step.
            if (height > 0) {
                int available = height - doubleSideMargin;
                if (available < topMargin * 2) {
                    topMargin = available / 2;
                }
            }
            ViewGroup viewGroup = (ViewGroup) indexScrollHolder.context.findViewById(R.id.bottom_navigation_container);
            // The navigation bar counts only when it is found and VISIBLE.
            if (viewGroup == null || viewGroup.getVisibility() != View.VISIBLE) {
                navigationHeight = 0;
            } else {
                navigationHeight = viewGroup.getHeight();
            }
            // Without a navigation bar, the bottom margin is twice the side margin (300 px at
            // density 3.0). With a 168 px bar, it is 168 + 150 = 318.
            if (navigationHeight == 0) {
                bottomMargin = sideMargin + sideMargin;
            } else {
                bottomMargin = navigationHeight + sideMargin;
            }
            // Landscape ignores topMargin, the navigation height and bottomOffset, and uses a
            // fixed bottom margin of two side margins.
            if (DialerUiUtils.isLandscape(indexScrollHolder.context)) {
                marginLayoutParams.setMargins(0, 0, sideMargin, sideMargin + sideMargin);
            } else {
                int remaining = height - topMargin - bottomMargin;
                ViewParent parent = indexScrollHolder.container.getParent();
                if (parent instanceof View) {
                    View view = (View) parent;
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    // An extra offset is added only when the parent sits below the screen top and
                    // more than 300 dp remains. Density 3.0, height 2000, top 240 and bottom 318
                    // leave 1442, which is above 900, so bottomOffset is 318 and the total bottom
                    // margin is 636. If the parent is not a View, the earlier bottomOffset is
                    // kept.
                    if (location[1] > 0 && remaining > ((int) (density * 300.0f))) {
                        indexScrollHolder.bottomOffset = navigationHeight + sideMargin;
                    } else {
                        indexScrollHolder.bottomOffset = 0;
                    }
                }
                marginLayoutParams.setMargins(0, topMargin, sideMargin, bottomMargin + indexScrollHolder.bottomOffset);
            }
            // The container was cast to LinearLayout above, so any other container type throws
            // ClassCastException before this point.
            container.setLayoutParams(marginLayoutParams);
            container.requestLayout();
        }
        // This half runs whether or not scrollState is set.
        View indexView = this.indexScrollView;
        if (indexView != null) {
            ViewGroup.LayoutParams layoutParams = indexView.getLayoutParams();
            int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.index_scroll_min_height);
            // Heights below the index_scroll_min_height dimension collapse to 0. The log prints
            // the current height, not the new one.
            if (height < dimensionPixelSize) {
                LogFormatter.appendAndLog(new StringBuilder("hide index scroll, indexScroll height "), layoutParams.height, "ContactFlexibleFablessListChnIndexScroll");
                height = 0;
            }
            if (recyclerView != null) {
                // The padding is the sum of two values read from the recycler view through
                // SeslRecyclerViewPaddings, and it is 0 without a recycler view.
                paddingSum = SeslRecyclerViewPaddings.getF2(recyclerView) + SeslRecyclerViewPaddings.getG2(recyclerView);
            } else {
                paddingSum = 0;
            }
            int pendingOffset = this.pendingOffset;
            // The height is capped at pendingOffset plus padding. With pendingOffset 600, padding
            // 40 and height 900, the result is 640. A pendingOffset of 0 disables the cap.
            if (!(pendingOffset == 0 || height <= pendingOffset + paddingSum)) {
                DebugLog.log("updateIndexScrollHeight offset ", paddingSum, "ContactFlexibleFablessListChnIndexScroll");
                height = this.pendingOffset + paddingSum;
            }
            // Posting only when the height differs avoids a needless relayout, and post runs the
            // change after the current pass on the UI thread.
            if (height != layoutParams.height) {
                this.indexScrollView.post(new b_2(this, layoutParams, height, 4));
            }
        }
    }

    @Override
    public final void scrollToPosition(int position) {
        int target;
        // Negative positions are clamped to 0.
        if (position >= 0) {
            target = position;
        } else {
            target = 0;
        }
        if (this.listView != null) {
            this.indexScrollView.setEffectBackgroundColor(0);
            this.indexScrollView.setEffectTextColor(0);
            // Calling getClass() throws if sectionScroller is null, before the static scroll call
            // runs.
            this.sectionScroller.getClass();
            IndexScrollPresenter.scrollToPosition(target, this);
            IndexScrollPresenter indexScrollPresenter = this.sectionScroller;
            // The delegate, when present, is told before the presenter's onScrollEvent is called
            // with the same target.
            if (this.scrollDelegate != null) this.scrollDelegate.onIndexScrolled();
            indexScrollPresenter.onScrollEvent(target, this);
        }
    }

    @Override
    public final void setUpIndexScroll() {
    }
}
