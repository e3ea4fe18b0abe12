/*
 * Runnable that applies one deferred action to a view, chosen by kind. Kind 0 clicks, 1 and 3 show
 * the soft keyboard, 2 requests layout, 4 clears the pressed state, and 5 or any other value
 * requests window insets.
 */
package app.callhistory;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.Logger2;
import app.ui2.InputMethodHolder;

public final class ViewTask implements Runnable {
    public final int kind;
    public final View view;

    public ViewTask(View view, int i) {
        this.kind = i;
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        switch (this.kind) {
            case 0:
                view.performClick();
                return;
            case 1:
                Logger2.debug("Utils-InputMethodWrapper", "forceShowSoftInput view: " + view);
                if (view != null) {
                    // Uses the shared InputMethodManager from InputMethodHolder, while kind 3
                    // looks one up from the view's context; flag 1 asks for an implicit show.
                    InputMethodHolder.inputMethodManager.showSoftInput(view, 1);
                }
                return;
            case 2:
                view.requestLayout();
                return;
            case 3:
                view.getContext().getSystemService(InputMethodManager.class).showSoftInput(view, 1);
                return;
            case 4:
                view.setPressed(false);
                return;
            case 5:
                if (view != null) {
                    view.requestApplyInsets();
                }
                return;
            default:
                view.requestApplyInsets();
                return;
        }
    }
}
