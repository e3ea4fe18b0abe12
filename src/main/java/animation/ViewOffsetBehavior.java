/*
 * CoordinatorLayout behavior that lets a child keep a vertical offset across layout passes.
 * onLayoutChild lays the child out and records its laid-out top and left in a ViewOffsetHelper,
 * which it creates on first use. It then reapplies the stored offset. An offset queued in
 * pendingTopOffset before the helper exists is applied once and then reset.
 */
package animation;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior;

public abstract class ViewOffsetBehavior extends Behavior<View> {
    public ViewOffsetHelper offsetHelper;
    /**
     * Offset waiting to be applied at the next layout; 0 means nothing is queued.
     */
    public int pendingTopOffset = 0;

    public ViewOffsetBehavior() {
    }

    /**
     * Returns 0 until the first layout has created the helper.
     */
    public final int getTopAndBottomOffset() {
        ViewOffsetHelper viewOffsetHelper = this.offsetHelper;
        if (viewOffsetHelper != null) {
            return viewOffsetHelper.targetTopOffset;
        }
        return 0;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View view, int i) {
        layoutChildView(coordinatorLayout, view, i);
        if (this.offsetHelper == null) {
            this.offsetHelper = new ViewOffsetHelper(view);
        }
        ViewOffsetHelper viewOffsetHelper = this.offsetHelper;
        View view2 = viewOffsetHelper.view;
        // Refreshing the baseline after every layout lets applyOffsets compute the offset from the
        // new position rather than adding onto a stale one.
        viewOffsetHelper.layoutTop = view2.getTop();
        viewOffsetHelper.layoutLeft = view2.getLeft();
        this.offsetHelper.applyOffsets();
        int i2 = this.pendingTopOffset;
        if (i2 != 0) {
            this.offsetHelper.setTopAndBottomOffset(i2);
            this.pendingTopOffset = 0;
        }
        return true;
    }

    /**
     * Default layout delegates to the parent; subclasses can override it to place the child
     * differently before offsets are applied.
     */
    public void layoutChildView(CoordinatorLayout coordinatorLayout, View view, int i) {
        coordinatorLayout.onLayoutChild(view, i);
    }

    /**
     * Behaves like the no-argument constructor; the argument is not used.
     */
    public ViewOffsetBehavior(int i) {
    }
}
