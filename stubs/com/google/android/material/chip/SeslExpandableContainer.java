package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

/**
 * Stands in for the vendor fork's SeslExpandableContainer: holds a collapsed view (one scrolling
 * row, in the scroll view a, child 0) and an expanded view (child 1), with a button o that
 * toggles between them. q is the expanded state, a() shows the view of that state, b() refreshes
 * the toggle button after the row scrolled; v makes the toggle fade, w is told of toggles.
 */
public class SeslExpandableContainer extends FrameLayout {
    /** Duration of the row's scroll animation, in milliseconds. */
    public static int z = 300;

    /** The horizontal scroll view holding the collapsed row. */
    public HorizontalScrollView a;
    /** The collapsed content (child 0). */
    public View n;
    /** The expand/collapse button. */
    public View o;
    /** Whether the container shows its expanded view. */
    public boolean q;
    /** Whether toggling fades the views. */
    public boolean v;
    /** The object told of toggles (set by the owner). */
    public Object w;

    public SeslExpandableContainer(Context context) {
        this(context, null);
    }

    public SeslExpandableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        a = new HorizontalScrollView(context);
        a.setHorizontalScrollBarEnabled(false);
        a.setOnScrollChangeListener((view, x, y, oldX, oldY) -> b());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        n = getChildCount() > 0 ? getChildAt(0) : null;
        a();
    }

    /** Shows the expanded view when q is set, else the collapsed one. */
    public void a() {
        View collapsed = getChildCount() > 0 ? getChildAt(0) : null;
        View expanded = getChildCount() > 1 ? getChildAt(1) : null;
        if (collapsed != null) {
            collapsed.setVisibility(q ? View.GONE : View.VISIBLE);
            collapsed.setAlpha(1.0f);
        }
        if (expanded != null) {
            expanded.setVisibility(q ? View.VISIBLE : View.GONE);
            expanded.setAlpha(1.0f);
        }
        b();
    }

    /** Shows the toggle button only when the collapsed row does not fit, or when expanded. */
    public void b() {
        if (o != null) {
            boolean overflow = getScrollContentsWidth() > a.getWidth();
            o.setVisibility(q || overflow ? View.VISIBLE : View.GONE);
        }
    }

    /** The width of the collapsed row's content. */
    public int getScrollContentsWidth() {
        return a.getChildCount() > 0 ? a.getChildAt(0).getWidth() : 0;
    }

    public boolean isExpanded() {
        return q;
    }
}
