package androidx.recyclerview.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;

/**
 * Stands in for the SESL RecyclerView fork's fast scroller (SeslRecyclerViewFastScroller), the object
 * seslGetFastScroller returns. It is the plain androidx FastScroller (package-level, so this class
 * sits in the same package) with the two SESL members the lists use: whether it is switched on
 * (j / isEnabled) and the threshold (V / setThreshold): the thumb shows and takes touches only when
 * the list's content is at least V times as tall as the list (0 = whenever the list can scroll).
 */
public class SeslRecyclerViewFastScroller extends FastScroller {

    /** SESL threshold, in list heights of content. */
    public float V;

    private boolean enabled = true;
    private final RecyclerView list;

    SeslRecyclerViewFastScroller(RecyclerView recyclerView, StateListDrawable verticalThumbDrawable,
            Drawable verticalTrackDrawable, StateListDrawable horizontalThumbDrawable,
            Drawable horizontalTrackDrawable, int defaultWidth, int scrollbarMinimumRange, int margin) {
        super(recyclerView, verticalThumbDrawable, verticalTrackDrawable, horizontalThumbDrawable,
                horizontalTrackDrawable, defaultWidth, scrollbarMinimumRange, margin);
        list = recyclerView;
    }

    /** SESL isEnabled: true from creation until the scroller is taken off its list. */
    public boolean j() {
        return enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setThreshold(float threshold) {
        V = threshold;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        enabled = recyclerView != null;
    }

    private boolean isOverThreshold() {
        int height = list.getHeight();
        return height > 0 && list.computeVerticalScrollRange() >= V * height;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (enabled && isOverThreshold()) {
            super.onDrawOver(canvas, parent, state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if (!enabled || !isOverThreshold()) {
            return false;
        }
        return super.onInterceptTouchEvent(recyclerView, event);
    }
}
