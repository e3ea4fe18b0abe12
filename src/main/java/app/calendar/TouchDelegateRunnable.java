/*
 * Builds a larger touch area for one view in a row of sibling views and adds it to a
 * CompositeTouchDelegate. It reads the view's hit rect and gets a horizontal offset to each
 * neighbour from CalendarLayoutUtils. offsetRectForPosition then adjusts the rect using the slop
 * and those offsets, fixed padding is added, and a new TouchDelegate is registered. Hit rects are
 * read only when the Runnable runs.
 */
package app.calendar;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class TouchDelegateRunnable implements Runnable {
    public final int position;
    public final int slop;
    public final List siblings;
    public final Rect padding;
    public final View view;
    public final CompositeTouchDelegate touchDelegate;

    public TouchDelegateRunnable(View view, int position, ArrayList siblings, int slop, Rect padding, CompositeTouchDelegate touchDelegate) {
        this.view = view;
        this.position = position;
        this.siblings = siblings;
        this.slop = slop;
        this.padding = padding;
        this.touchDelegate = touchDelegate;
    }

    public final void run() {
        Rect hitRect = new Rect();
        this.view.getHitRect(hitRect);

        // 10000 is used when there is no neighbour on that side: the first view has no previous
        // sibling, and the last has no next.
        int horizontalOffset = 10000;
        // position must lie in 0..size-1. A list with one view takes both defaults.
        if (this.position != 0) {
            Rect previousRect = new Rect();
            ((View) this.siblings.get(this.position - 1)).getHitRect(previousRect);
            horizontalOffset = CalendarLayoutUtils.getHorizontalOffset(previousRect, hitRect);
        }

        int horizontalOffsetForNext = 10000;
        if (this.position != this.siblings.size() - 1) {
            Rect nextRect = new Rect();
            ((View) this.siblings.get(this.position + 1)).getHitRect(nextRect);
            horizontalOffsetForNext = CalendarLayoutUtils.getHorizontalOffset(hitRect, nextRect);
        }

        CalendarLayoutUtils.offsetRectForPosition(hitRect, this.slop, horizontalOffset, horizontalOffsetForNext);

        // Each padding edge is added as given, so padding (-8, -8, 8, 8) as left, top, right,
        // bottom grows the area by 8 px on every side.
        hitRect.top += this.padding.top;
        hitRect.right += this.padding.right;
        hitRect.bottom += this.padding.bottom;
        hitRect.left += this.padding.left;

        TouchDelegate delegate = new TouchDelegate(hitRect, this.view);

        CompositeTouchDelegate delegateGroup = this.touchDelegate;
        // Appends to the list that the composite delegate iterates, so each run adds one more
        // delegate.
        delegateGroup.delegates.add(delegate);
    }
}
