/*
 * Keeps a view at a target vertical offset from its laid-out position and at its laid-out
 * horizontal position. The owner records layoutTop and layoutLeft after each layout. applyOffsets
 * then moves the view by the difference between its current and desired positions.
 */
package animation;

import android.view.View;

import java.util.WeakHashMap;

import app.view.walk.ViewAccessibility;

public final class ViewOffsetHelper {
    public int layoutLeft;
    public int layoutTop;
    public int targetTopOffset;
    public final View view;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public final void applyOffsets() {
        int top = this.view.getTop();
        View view = this.view;
        int i = this.targetTopOffset;
        WeakHashMap weakHashMap = ViewAccessibility.tags;
        // Example: layoutTop 100, current top 120 and targetTopOffset 50 give an offset of 50 - 20
        // = 30, ending at top 150.
        view.offsetTopAndBottom(i - (top - this.layoutTop));
        // Moves the view back to layoutLeft, so the horizontal offset is always zero.
        this.view.offsetLeftAndRight(0 - (view.getLeft() - this.layoutLeft));
    }

    public final boolean setTopAndBottomOffset(int i) {
        // Returns whether anything changed; setting the same value does not move the view.
        if (this.targetTopOffset != i) {
            this.targetTopOffset = i;
            applyOffsets();
            return true;
        }
        return false;
    }
}
