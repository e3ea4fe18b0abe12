/*
 * Runs deferred view work chosen by the constructor. The EditText form asks the input method to
 * show the keyboard for that view with flag 1. The other form sets the view's layout height to the
 * given value and requests a new layout.
 */
package app.calendar;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.Logger2;

public final class DeferredViewRunnable implements Runnable {
    public final View view;
    public final int value;
    public final int mode;

    public DeferredViewRunnable(View view, int value) {
        this.mode = 1;
        this.view = view;
        this.value = value;
    }

    public DeferredViewRunnable(EditText view) {
        this.mode = 0;
        this.view = view;
        this.value = 1;
    }

    public final void run() {
        switch (mode) {
            case 0:
                View view = this.view;
                int value = this.value;
                Logger2.debug("Utils-InputMethodWrapper", "forceShowSoftInput view: " + view);
                if (view != null) {
                    InputMethodManager inputMethodManager = InputMethodHolder.inputMethodManager;
                    // The flag is the value the constructor set, which is always 1 for the
                    // EditText form.
                    inputMethodManager.showSoftInput(view, value);
                }
                return;
            default:
                View view2 = this.view;
                int value2 = this.value;

                // The view must already have layout params. The height is in pixels, or a
                // LayoutParams constant such as MATCH_PARENT (-1).
                ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
                layoutParams.height = value2;
                // Editing the params in place does not trigger a layout by itself, so a layout has
                // to be requested.
                view2.requestLayout();
        }
    }
}
