package androidx.picker.widget;

import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for androidx.picker.widget.e0 of the vendor's SESL picker library: a posted scroll
 * step of b pixels for c, built by the picker runnables (o0_2). Written from those callers.
 * For a number picker (c is its d0_2 input task) running it scrolls the wheel by b over 557 ms
 * (857 ms when the delegate's h0 is set), hides the input field meanwhile, and 857 ms later stops
 * both scrollers, puts the fling scroller back and shows the field again. For kind 1 (c is the
 * spinning date picker's runnable) the step is that runnable's own work, which o0_2 does; this
 * stand-in scrolls nothing for it.
 */
public final class e0_2 implements Runnable {
    /** Scroll distance in pixels. */
    public final int b;
    /** The d0_2 input task of a number picker, or (kind 1) the spinning date picker's runnable. */
    public final Object c;
    private final int kind;

    public e0_2(int distance, int kind, Object target) {
        this.b = distance;
        this.kind = kind;
        this.c = target;
    }

    @Override
    public void run() {
        if (kind == 1 || !(c instanceof d0_2)) {
            return;
        }
        final k0_2 delegate = ((d0_2) c).b;
        if (!delegate.q(delegate.F)) {
            delegate.q(delegate.H);
        }
        delegate.A(false);
        delegate.I = 0;
        delegate.F.startScroll(0, 0, 0, -b, delegate.h0 ? 857 : 557);
        delegate.b.invalidate();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            delegate.q(delegate.F);
            delegate.F.abortAnimation();
            delegate.H.abortAnimation();
            delegate.e(0);
            delegate.F = delegate.u0;
            delegate.r0 = false;
            delegate.b.invalidate();
            delegate.A(true);
        }, 857L);
    }
}
