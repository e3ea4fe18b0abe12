package androidx.picker.widget;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.OverScroller;
import android.widget.Toast;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Locale;

/**
 * Stands in for androidx.picker.widget.k0 of the vendor's SESL picker library (not served by any
 * registry): the number picker's delegate, SeslNumberPicker.a. Only the members this tree calls
 * (the input filter j0_2, the drag listener q0_2, the scroll runnables o0_2, the touch and
 * accessibility handlers, the back handler in app.callhistory), written from those callers: a wheel
 * of values scrolled by two scrollers, with an input field that can be switched into text entry.
 */
public class k0_2 {
    /** Characters the input field accepts (digits); the filter j0_2 hands these out. */
    public static final char[] k1 = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    /** Whether a tap in the input field may place the caret; a touch that selects all clears it (shared by every picker). */
    public static boolean j1 = true;

    /** The picker's context. */
    public final Context a;
    /** The picker view (a SeslNumberPicker) this delegate draws into. */
    public final View b;
    /** The input field that shows the value and takes typed input. */
    public final EditText e;
    /** The values shown instead of numbers, or null when the picker shows numbers. */
    public String[] l;
    /** The largest value. */
    public int n;
    /** Whether the picker allows typing into its input field. */
    public boolean j0;
    /** Whether the input field is in text entry now. */
    public boolean i0;
    /** Set when the last back press left text entry. */
    public boolean r;
    /** Whether the next touch on the field is still the one that selected its text. */
    public boolean d1;
    /** The toast shown when typed input is rejected; made on first need by {@link #a(k0_2)}. */
    public Toast a1_3;
    /** Back callback registered while in text entry (API 33+), or null. */
    public OnBackInvokedCallback c1;

    /** The scroller that moves the wheel now (one of the fling scroller and the slow scroller u0). */
    public OverScroller F;
    /** The scroller that snaps the wheel back onto a value. */
    public final OverScroller H;
    /** The fling scroller; F is set back to it after a slow scroll. */
    public final OverScroller u0;
    /** Last vertical position of a drag or scroll step. */
    public float J;
    /** Last scroller position handed to {@link #v(int)} during a scroller-driven scroll. */
    public int I;
    /** Speed of the current drag (never negative). */
    public float X0;
    /** Lets the first zero-length drag step through once. */
    public boolean W0;
    /** Whether a slow (animated) value change is running. */
    public boolean r0;
    /** Whether the animated scroll runs the long way (857 ms instead of 557 ms). */
    public boolean h0;

    private int scrollState;
    private int scrollOffset;

    public k0_2(View picker, Context context) {
        this.a = context;
        this.b = picker;
        this.e = new EditText(context);
        this.u0 = new OverScroller(context);
        this.F = this.u0;
        this.H = new OverScroller(context);
    }

    /** Makes the toast that tells the user the typed value is not accepted: it shows the accepted range. */
    public static void a(k0_2 delegate) {
        String range = delegate.l == null
                ? delegate.f(0) + " - " + delegate.f(delegate.n)
                : String.join(", ", delegate.l);
        delegate.a1_3 = Toast.makeText(delegate.a, range, Toast.LENGTH_SHORT);
    }

    /** The value the typed text stands for: the number, or the index of the first shown value it starts. 0 if none. */
    public int i(String text) {
        if (l == null) {
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException ex) {
                return 0;
            }
        }
        String lower = text.toLowerCase();
        for (int index = 0; index < l.length; index++) {
            if (l[index].toLowerCase().startsWith(lower)) {
                return index;
            }
        }
        return 0;
    }

    /** The value as the picker shows it (digits of the current locale). */
    public String f(int value) {
        return String.format(Locale.getDefault(), "%d", value);
    }

    /** Records the scroll state (0 = idle); true if it changed. */
    public boolean e(int state) {
        if (scrollState == state) {
            return false;
        }
        scrollState = state;
        return true;
    }

    /** Moves the wheel by dy pixels. */
    public void v(int dy) {
        scrollOffset += dy;
        b.invalidate();
    }

    /** Ends the scroller at its final position and moves the wheel there; true if the wheel moved. */
    public boolean q(OverScroller scroller) {
        scroller.forceFinished(true);
        int amount = scroller.getFinalY() - scroller.getCurrY();
        if (amount == 0) {
            return false;
        }
        v(amount);
        return true;
    }

    /** Snaps the wheel back onto the nearest value once scrolling has stopped. */
    public void D() {
        if (scrollOffset == 0) {
            return;
        }
        I = 0;
        H.startScroll(0, 0, 0, -scrollOffset, 800);
        scrollOffset = 0;
        b.invalidate();
    }

    /** Shows the input field (true) or hides it while the wheel is being scrolled (false). */
    public void A(boolean show) {
        e.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /** Brings up the soft keyboard for the input field, after the field has taken focus. */
    public void z() {
        if (!j0) {
            return;
        }
        e.requestFocus();
        b.post(() -> {
            InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is shown only if the field still has focus when this runs.
            if (imm != null && e.isFocused()) {
                imm.showSoftInput(e, 0);
            }
        });
    }

    /** Hides the soft keyboard of the input field. */
    public void k() {
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(e.getWindowToken(), 0);
        }
    }

    /** Switches the input field into text entry (true) or back to the wheel (false). */
    public void w(boolean editTextMode) {
        if (!j0 || i0 == editTextMode) {
            return;
        }
        i0 = editTextMode;
        OnBackInvokedDispatcher dispatcher = h();
        if (editTextMode) {
            z();
            if (dispatcher != null && c1 != null) {
                dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, c1);
            }
        } else {
            k();
            e.clearFocus();
            if (dispatcher != null && c1 != null) {
                dispatcher.unregisterOnBackInvokedCallback(c1);
            }
        }
        b.invalidate();
    }

    /** The back dispatcher of the picker's window (API 33+), or null. */
    public OnBackInvokedDispatcher h() {
        if (Build.VERSION.SDK_INT < 33) {
            return null;
        }
        return b.findOnBackInvokedDispatcher();
    }
}
