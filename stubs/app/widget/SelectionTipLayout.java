package app.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stands in for the SESL RecyclerView fork's index-tip view: the bubble the fast scroller shows beside its
 * thumb with the section of the rows under it (SeslRecyclerViewFastScroller.getFragment() returns it). The
 * stand-in scroller draws the section text itself, so this view is not attached to any layout; it keeps the
 * tip's paddings (View's own) and the tip's top margin, indexTipMargin: how far down the list the tip starts
 * (the call log picker pushes it below its selection window). -1 until set: the scroller's default place.
 */
public class SelectionTipLayout extends FrameLayout {

    private int indexTipMargin = -1;

    public SelectionTipLayout(Context context) {
        super(context);
    }

    public int getIndexTipMargin() {
        return indexTipMargin;
    }

    public void setIndexTipMargin(int margin) {
        indexTipMargin = margin;
    }
}
