/*
 * Runnable that runs one of several deferred tasks, chosen by the code a, against the target
 * object b. Codes 2, 1 and 0 drive a programmatic spin on the spinning date picker delegate t0_2.
 * Code 2 starts the spin and posts an e0_2 holding a distance and this runnable. Code 1 reads such
 * an e0_2 and scrolls by its distance. Code 0 finalises the spin later. Codes 6 and 5 do the same
 * scroll and finalise steps for the number picker delegate k0_2. The remaining codes jump the
 * month pager, show the soft keyboard or re-enable a picker.
 */
package androidx.picker.widget;

import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

public final class o0_2 implements Runnable {
    public final int a;
    public final Object b;

    public o0_2(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final void run() {
        switch (this.a) {
            // Runs 857 ms after code 1. It finishes the spin by aborting both scrollers, calling
            // c(0), restoring scroller x to j0 and clearing g0.
            case 0:
                // Target is the type 1 runnable, whose scroll task leads to the spinner delegate
                e0_2 scrollTask = (e0_2) ((o0_2) this.b).b;
                t0_2 delegate = (t0_2) ((o0_2) scrollTask.c).b;
                delegate.j(delegate.x);
                t0_2 delegate2 = (t0_2) ((o0_2) scrollTask.c).b;
                delegate2.x.abortAnimation();
                delegate2.z.abortAnimation();
                delegate2.c(0);
                t0_2 delegate3 = (t0_2) ((o0_2) scrollTask.c).b;
                delegate3.x = delegate3.j0;
                delegate3.g0 = false;
                ((SeslSpinningDatePickerSpinner) delegate3.b).invalidate();
                ((t0_2) ((o0_2) scrollTask.c).b).q(true);
                ((t0_2) ((o0_2) scrollTask.c).b).getClass();
                return;
            case 1:
                e0_2 scrollTask2 = (e0_2) this.b;
                o0_2 runnable = (o0_2) scrollTask2.c;
                t0_2 delegate4 = (t0_2) runnable.b;
                // If j reports false for scroller x, scroller z is passed to j as well.
                if (!delegate4.j(delegate4.x)) {
                    t0_2 delegate5 = (t0_2) runnable.b;
                    delegate5.j(delegate5.z);
                }
                t0_2 delegate6 = (t0_2) runnable.b;
                delegate6.A = 0;
                // Scroller.startScroll takes startX, startY, dx, dy and a duration. This scrolls
                // up by the distance held in the e0_2 over 557 ms, with A reset to 0 for the new
                // scroll.
                delegate6.x.startScroll(0, 0, 0, -scrollTask2.b, 557);
                ((SeslSpinningDatePickerSpinner) ((t0_2) runnable.b).b).invalidate();
                // The code 0 step is scheduled 857 ms later, after the 557 ms scroll has ended.
                new Handler().postDelayed(new o0_2(0, this), 857L);
                return;
            case 2:
                t0_2 delegate7 = (t0_2) this.b;
                int i = delegate7.u;
                // With u at 0 there is nothing to spin, so only h0 is set.
                if (i == 0) {
                    delegate7.h0 = true;
                    return;
                } else {
                    delegate7.g0 = true;
                    delegate7.x = delegate7.i0;
                    delegate7.n(i * 5);
                    ((SeslSpinningDatePickerSpinner) delegate7.b).invalidate();
                    // For example, u = 3 calls n(15) and posts an e0_2 with a distance of (int)
                    // 16.2 = 16.
                    new Handler().postDelayed(new e0_2((int) (i * 5.4d), 1, this), 0);
                    return;
                }
            // Jumps the pager to page T without animation.
            case 3:
                SeslDatePicker seslDatePicker = (SeslDatePicker) this.b;
                seslDatePicker.c0.setCurrentItem(seslDatePicker.T, false);
                return;
            // "input_method" is Context.INPUT_METHOD_SERVICE. The keyboard is shown only when the
            // manager exists, j0 is set and the edit text has focus.
            case 4:
                d0_2 inputTask = (d0_2) this.b;
                InputMethodManager inputMethodManager = (InputMethodManager) inputTask.b.a.getSystemService("input_method");
                if (inputMethodManager != null) {
                    k0_2 numberPickerDelegate = inputTask.b;
                    if (numberPickerDelegate.j0 && numberPickerDelegate.e.isFocused()) {
                        inputMethodManager.showSoftInput(inputTask.b.e, 0);
                        return;
                    }
                    return;
                }
                return;
            case 5:
                // Target is the type 6 runnable, whose scroll task leads to the number picker delegate
                e0_2 scrollTask3 = (e0_2) ((o0_2) this.b).b;
                k0_2 numberPickerDelegate2 = ((d0_2) scrollTask3.c).b;
                numberPickerDelegate2.q(numberPickerDelegate2.F);
                k0_2 numberPickerDelegate3 = ((d0_2) scrollTask3.c).b;
                numberPickerDelegate3.F.abortAnimation();
                numberPickerDelegate3.H.abortAnimation();
                numberPickerDelegate3.e(0);
                k0_2 numberPickerDelegate4 = ((d0_2) scrollTask3.c).b;
                numberPickerDelegate4.F = numberPickerDelegate4.u0;
                numberPickerDelegate4.r0 = false;
                ((SeslNumberPicker) numberPickerDelegate4.b).invalidate();
                ((d0_2) scrollTask3.c).b.A(true);
                ((d0_2) scrollTask3.c).b.getClass();
                return;
            // Same step as code 1 but for k0_2. It also calls A(false), and the scroll lasts 857
            // ms when h0 is set or 557 ms otherwise.
            case 6:
                e0_2 scrollTask4 = (e0_2) this.b;
                d0_2 inputTask2 = (d0_2) scrollTask4.c;
                k0_2 numberPickerDelegate5 = inputTask2.b;
                if (!numberPickerDelegate5.q(numberPickerDelegate5.F)) {
                    k0_2 numberPickerDelegate6 = inputTask2.b;
                    numberPickerDelegate6.q(numberPickerDelegate6.H);
                }
                inputTask2.b.A(false);
                k0_2 numberPickerDelegate7 = inputTask2.b;
                numberPickerDelegate7.I = 0;
                numberPickerDelegate7.F.startScroll(0, 0, 0, -scrollTask4.b, numberPickerDelegate7.h0 ? 857 : 557);
                ((SeslNumberPicker) inputTask2.b.b).invalidate();
                // Code 5 runs after 857 ms to finalise this scroll.
                new Handler().postDelayed(new o0_2(5, this), 857L);
                return;
            // Clears y on the z0_2 layout and re-enables its number picker j, if there is one.
            case 7:
                z0_2 pickerLayout = ((w0_2) this.b).b;
                pickerLayout.y = false;
                SeslNumberPicker seslNumberPicker = pickerLayout.j;
                if (seslNumberPicker != null) {
                    seslNumberPicker.setEnabled(true);
                    return;
                }
                return;
            // Any other code treats b as a z0_2 layout. When x is set, the keyboard is shown for
            // whichever of l or k has focus, with l tried first.
            default:
                z0_2 pickerLayout2 = (z0_2) this.b;
                InputMethodManager inputMethodManager2 = (InputMethodManager) pickerLayout2.b.getSystemService("input_method");
                if (pickerLayout2.x && inputMethodManager2 != null) {
                    inputMethodManager2.showSoftInput(pickerLayout2.l.hasFocus() ? pickerLayout2.l : pickerLayout2.k, 0);
                    return;
                }
                return;
        }
    }
}
