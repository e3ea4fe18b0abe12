/*
 * Grows one view's hit rectangle and appends it as a TouchDelegate to the owner's composite list,
 * which must already exist, so touches near the view reach it. It needs laid-out views, since it
 * reads hit rectangles. It measures the gaps to the neighboring siblings and extends each side by
 * half the view's shorter dimension, capping left and right at those gaps. Flag overrides and the
 * padding rect are applied last.
 */
package app.ui2;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;

public final class TouchAreaExpander implements Runnable {
    public final View view;
    public final int index;
    public final ArrayList siblings;
    public final int flags;
    public final Rect padding;
    public final CompositeTouchDelegate owner;

    public TouchAreaExpander(View view, int index, ArrayList siblings, int flags, Rect padding,
                             CompositeTouchDelegate owner) {
        this.view = view;
        this.index = index;
        this.siblings = siblings;
        this.flags = flags;
        this.padding = padding;
        this.owner = owner;
    }

    @Override
    public void run() {
        int horizontalGap;
        Rect viewRect = new Rect();
        View view = this.view;
        view.getHitRect(viewRect);
        int index = this.index;
        ArrayList siblings = this.siblings;
        // 10000 stands for no neighbor on that side, so the first and last views are limited only
        // by their own size.
        int leftGap = 10000;
        if (index != 0) {
            Rect previousSiblingRect = new Rect();
            ((View) siblings.get(index - 1)).getHitRect(previousSiblingRect);
            leftGap = DialerUiUtils.getHorizontalGap(previousSiblingRect, viewRect);
        }
        if (index != siblings.size() - 1) {
            Rect nextSiblingRect = new Rect();
            ((View) siblings.get(index + 1)).getHitRect(nextSiblingRect);
            horizontalGap = DialerUiUtils.getHorizontalGap(viewRect, nextSiblingRect);
        } else {
            horizontalGap = 10000;
        }
        int bottom = viewRect.bottom;
        int top = viewRect.top;
        int right = viewRect.right;
        int left = viewRect.left;
        // Example: a view 100 wide and 40 high extends by 20. With a 12 px gap to the previous
        // sibling, the left side grows by only 12, and top and bottom are never capped by
        // siblings.
        int extendhiehgt = Math.min(bottom - top, right - left);
        double extendBouns = extendhiehgt * 0.5d;
        int extendLeft = extendBouns < leftGap ? (int) extendBouns : leftGap;
        int extendRight = extendBouns < horizontalGap ? (int) extendBouns : horizontalGap;
        int flags = this.flags;
        // Bits 0x10..0x80 suppress the default extension of a side; bits 0x1..0x8 push a side far out.
        viewRect.top = (int) (top - (((flags & 0x10) > 0 ? 0 : 1) * extendBouns + (flags & 1) * 10000));
        // The masked bit value itself is multiplied, so bits 1, 2, 4 and 8 push a side out by
        // 10000, 20000, 40000 and 80000 px.
        viewRect.left = left - ((flags & 4) * 10000 + ((flags & 0x40) > 0 ? 0 : 1) * extendLeft);
        viewRect.bottom = (int) (extendBouns * ((flags & 0x20) > 0 ? 0 : 1) + (flags & 2) * 10000 + bottom);
        viewRect.right = (flags & 8) * 10000 + extendRight * ((flags & 0x80) > 0 ? 0 : 1) + right;
        Rect padding = this.padding;
        // Padding is added to each edge as-is, so a positive top or left shrinks the area while a
        // positive bottom or right grows it.
        viewRect.top += padding.top;
        viewRect.right += padding.right;
        viewRect.bottom += padding.bottom;
        viewRect.left += padding.left;
        this.owner.delegates.add(new TouchDelegate(viewRect, view));
    }
}
