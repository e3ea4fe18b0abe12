/*
 * Listens for window focus changes. Each time the window gains focus, it posts a task built from
 * the stored CallMessageController to the anchor view.
 */
package app.contacts.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import app.delegate.CallMessageController;

public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final View anchor;
    public final CallMessageController callback;

    public WindowFocusListener(View view, CallMessageController callMessageController) {
        this.anchor = view;
        this.callback = callMessageController;
    }

    @Override // android.view.ViewTreeObserver.OnWindowFocusChangeListener
    public final void onWindowFocusChanged(boolean z) {
        // Losing focus does nothing. Posting means the task runs later on the view's thread, not
        // inside the focus callback.
        if (z) {
            this.anchor.post(new o4.d0_2(26, this.callback));
        }
    }
}
