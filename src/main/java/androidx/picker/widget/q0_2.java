/*
 * Listener for DynamicAnimation updates, with code a choosing the target. Code 0 drives the
 * spinning date picker delegate t0_2, and any other code drives the number picker delegate k0_2.
 * On each update the change since the last value is rounded and scrolled, and the current value is
 * stored. When the change rounds to 0 and the one-shot flag is clear, the animation is cancelled
 * and the scroll is finished.
 */
package androidx.picker.widget;

public final class q0_2 implements androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationUpdateListener {
    public final int a;
    public final Object b;

    public q0_2(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override // animation.DragListener
    public final void onAnimationUpdate(androidx.dynamicanimation.animation.DynamicAnimation scrollHelper, float f, float f2) {
        switch (this.a) {
            case 0:
                t0_2 delegate = (t0_2) this.b;
                // B holds the previous animated value. For example, 100.4 then 100.6 gives 0.2,
                // which rounds to 0.
                float f3 = f - delegate.B;
                boolean z = delegate.H0;
                if (!z && Math.round(f3) == 0) {
                    scrollHelper.cancel();
                    delegate.c(0);
                    return;
                } else {
                    // While H0 is set, the first zero step clears it instead of stopping, so the
                    // animation can go on once more.
                    if (Math.round(f3) == 0) {
                        delegate.H0 = false;
                    }
                    delegate.n(Math.round(f3));
                    delegate.B = f;
                    ((SeslSpinningDatePickerSpinner) delegate.b).invalidate();
                    return;
                }
            default:
                k0_2 numberPickerDelegate = (k0_2) this.b;
                if (f2 <= 0.0f) {
                    f2 = -f2;
                }
                // X0 keeps the velocity's absolute value, whatever its direction.
                numberPickerDelegate.X0 = f2;
                float f4 = f - numberPickerDelegate.J;
                boolean z2 = numberPickerDelegate.W0;
                if (!z2 && Math.round(f4) == 0) {
                    scrollHelper.cancel();
                    // D is called only when e(0) returns false.
                    if (!numberPickerDelegate.e(0)) {
                        numberPickerDelegate.D();
                        return;
                    }
                    return;
                } else {
                    if (Math.round(f4) == 0) {
                        numberPickerDelegate.W0 = false;
                    }
                    numberPickerDelegate.v(Math.round(f4));
                    numberPickerDelegate.J = f;
                    ((SeslNumberPicker) numberPickerDelegate.b).invalidate();
                    return;
                }
        }
    }
}
