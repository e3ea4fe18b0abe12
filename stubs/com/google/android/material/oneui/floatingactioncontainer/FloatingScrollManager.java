package com.google.android.material.oneui.floatingactioncontainer;

import android.view.View;

/**
 * Stands in for the vendor Material fork's oneui FloatingScrollManager: follows the scrollable
 * view (a RecyclerView or NestedScrollView) under a floating layout and brings the layout's shown
 * or hidden state in line with it. visibilityState is the state the layout last reported (one of
 * FloatingGroupLayout's STATE_ values); update() applies it, updateScroll re-checks the list.
 */
public class FloatingScrollManager {
    /** The layout this manager moves. */
    public final FloatingGroupLayout layout;
    /** The state the layout reported (FloatingGroupLayout.STATE_SHOW, STATE_HIDE or STATE_GONE). */
    public int visibilityState = FloatingGroupLayout.STATE_SHOW;
    private View scrollableView;

    public FloatingScrollManager(FloatingGroupLayout layout) {
        this.layout = layout;
    }

    public View getScrollableView() {
        return scrollableView;
    }

    void setScrollableView(View view) {
        scrollableView = view;
    }

    /** Applies visibilityState: a shown layout slides in, a hidden one out; a gone one is left alone. */
    public void update() {
        if (visibilityState == FloatingGroupLayout.STATE_SHOW) {
            layout.y(true, false, false);
        } else if (visibilityState == FloatingGroupLayout.STATE_HIDE) {
            layout.y(false, false, false);
        }
    }

    /**
     * Re-checks the scrollable view: at either end of the list (or with nothing to scroll) the
     * layout is shown.
     */
    public void updateScroll(boolean animate) {
        View view = scrollableView;
        if (view == null || !view.canScrollVertically(1) || !view.canScrollVertically(-1)) {
            layout.y(true, animate, false);
        }
    }
}
