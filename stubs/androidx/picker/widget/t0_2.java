package androidx.picker.widget;

import android.content.Context;
import android.view.View;
import android.widget.OverScroller;

/**
 * Stands in for androidx.picker.widget.t0 of the vendor's SESL picker library: the delegate of the
 * spinning date wheel (SeslSpinningDatePickerSpinner). Only the members this tree calls (the drag
 * listener q0_2 and the runnables o0_2), written from those callers: a wheel moved by scrollers,
 * with a slow animated scroll of u steps.
 */
public class t0_2 {
    /** The wheel view (a SeslSpinningDatePickerSpinner) this delegate draws into. */
    public final View b;
    /** The scroller that moves the wheel now (j0 normally, i0 during the slow scroll). */
    public OverScroller x;
    /** The scroller that snaps the wheel back onto a value. */
    public final OverScroller z;
    /** The normal fling scroller. */
    public final OverScroller j0;
    /** The slow scroller used for the animated scroll. */
    public final OverScroller i0;
    /** Last scroller position handed to {@link #n(int)} during a scroller-driven scroll. */
    public int A;
    /** Number of values the animated scroll moves over. */
    public int u;
    /** Last drag position. */
    public float B;
    /** Lets the first zero-length drag step through once. */
    public boolean H0;
    /** Whether the animated scroll is running. */
    public boolean g0;
    /** Set when there was nothing to animate. */
    public boolean h0;

    private int scrollState;
    private int scrollOffset;
    private boolean valueShown = true;

    public t0_2(View spinner, Context context) {
        this.b = spinner;
        this.j0 = new OverScroller(context);
        this.i0 = new OverScroller(context);
        this.z = new OverScroller(context);
        this.x = this.j0;
    }

    /** Ends the scroller at its final position and moves the wheel there; true if the wheel moved. */
    public boolean j(OverScroller scroller) {
        scroller.forceFinished(true);
        int amount = scroller.getFinalY() - scroller.getCurrY();
        if (amount == 0) {
            return false;
        }
        n(amount);
        return true;
    }

    /** Records the scroll state (0 = idle); a change redraws the wheel. */
    public void c(int state) {
        if (scrollState != state) {
            scrollState = state;
            b.invalidate();
        }
    }

    /** Moves the wheel by dy pixels. */
    public void n(int dy) {
        scrollOffset += dy;
        b.invalidate();
    }

    /** Shows (true) or hides the selected value's text; it is hidden while the wheel spins. */
    public void q(boolean show) {
        if (valueShown != show) {
            valueShown = show;
            b.invalidate();
        }
    }
}
