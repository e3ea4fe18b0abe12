package app.blur2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import app.layout.ListConverter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Frame layout that reports each FlowCollectorRef child's pre-layout bounds once the normal layout
 * finishes.
 */
public final class FloatingFrameLayout extends FrameLayout {

    public FloatingFrameLayout(final Context context) {
        // FrameLayout
        super(context);
    }

    @Override
    public final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        Object object1;
        // Bounds must be captured before super.onLayout moves the children, or the new positions
        // would be recorded. LinkedHashMap keeps child order.
        LinkedHashMap boundsByView = new LinkedHashMap();
        // For each child view of this FloatingFrameLayout
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i); // Get the view at the given index
            if (child instanceof FlowCollectorRef) {
                // If the view has a valid size
                if (((FlowCollectorRef) child).getWidth() > 0 && ((FlowCollectorRef) child).getHeight() > 0) {
                    // Get the view's bounds
                    int left = ((FlowCollectorRef) child).getLeft();
                    int top = ((FlowCollectorRef) child).getTop();
                    int right = ((FlowCollectorRef) child).getRight();
                    int bottom = ((FlowCollectorRef) child).getBottom();
                    // Put the view's bounds in the map
                    boundsByView.put(child, new Rect(left, top, right, bottom));
                }
            }
        }

        // Call the base FrameLayout layout, which lays out children normally
        super.onLayout(changed, l, t, r, b);

        Iterator iterator = boundsByView.entrySet().iterator();
        while (iterator.hasNext()) {
            // For each map entry
            object1 = iterator.next();
            // Pass the bounds the view had before this layout on
            ListConverter.onBoundsChanged((Rect) ((Map.Entry) object1).getValue(), (View) ((Map.Entry) object1).getKey());
        }
    }
}
