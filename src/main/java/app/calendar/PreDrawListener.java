/*
 * Runs an action once, just before the view's next draw, and then unregisters itself. Returning
 * false cancels that one draw pass, so the action's changes appear in the following frame.
 */
package app.calendar;

import android.view.View;
import android.view.ViewTreeObserver;


public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final Runnable action;
    public final boolean returnValue;
    public final View view;

    public PreDrawListener(View popupAnchorView, Runnable runnable) {
        this.view = popupAnchorView;
        this.action = runnable;
        this.returnValue = false;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        // The listener is removed before the action runs, so a pre-draw triggered by the action
        // does not run the action again.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        this.action.run();
        return this.returnValue;
    }
}
