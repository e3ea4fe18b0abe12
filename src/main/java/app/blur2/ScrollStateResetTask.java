package app.blur2;

import android.view.View;

import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout;

// Runnable that resets the scroll state of a FloatingGroupLayout
public final class ScrollStateResetTask implements Runnable {
    public final int mode;
    public final FloatingGroupLayout layout;

    public ScrollStateResetTask(final FloatingGroupLayout layout, final int value) {
        this.mode = value;
        this.layout = layout;
    }

    // 0: cancel the pending reset and clear the state
    // otherwise: also show the floating views again, depending on whether the content can still scroll down
    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                this.layout.c0.removeCallbacks(this.layout.d0);
                this.layout.P = 0;
                return;
            }
            default: {
                // Any non-zero mode first does the same reset as mode 0.
                FloatingGroupLayout floatingGroupLayout = this.layout;
                floatingGroupLayout.c0.removeCallbacks(floatingGroupLayout.d0);
                floatingGroupLayout.P = 0;
                // Only a scrollable that is a View can be queried; anything else counts as unable
                // to scroll.
                androidx.core.widget.m0_2 scrollable = floatingGroupLayout.getFloatingScrollableManager$material_release().a.c();
                View scrollableView;
                if (scrollable instanceof View) {
                    scrollableView = (View) scrollable;
                }
                else {
                    scrollableView = null;
                }
                boolean canScroll = false;
                // Direction 1 asks about scrolling further down.
                if (scrollableView != null && scrollableView.canScrollVertically(1)) {
                    canScroll = true;
                }
                // The fourth flag is true only when the view cannot scroll further down, including
                // when there is no view.
                FloatingGroupLayout.D(floatingGroupLayout, true, false, false, !canScroll, 22);
                return;
            }
        }
    }
}
