/*
 * One-shot global-layout listener: on the first layout pass it unregisters itself, then runs the
 * stored action.
 */
package app.ui2;

import android.view.View;
import android.view.ViewTreeObserver;

public final class OnGlobalLayoutRunner implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Runnable action;
    public final ViewTreeObserver observer;
    public final View view;

    public OnGlobalLayoutRunner(ViewTreeObserver observer, View view, Runnable action) {
        this.observer = observer;
        this.view = view;
        this.action = action;
    }

    @Override
    public final void onGlobalLayout() {
        ViewTreeObserver original = this.observer;
        ViewTreeObserver observer;
        // A dead observer is replaced by the view's current one.
        if (!original.isAlive()) {
            observer = this.view.getViewTreeObserver();
        } else {
            observer = original;
        }

        // When removal succeeds, it happens before the action runs, so a layout triggered by the
        // action does not call back into this listener.
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }

        this.action.run();
    }

}
