/*
 * Runs an action once, just before the view's next draw pass. The listener unregisters itself
 * before running the action, so the action cannot set it off again. Its return value decides
 * whether that frame is drawn, and false cancels it.
 */
package app.ui2;

import android.view.View;
import android.view.ViewTreeObserver;

import app.Logger2;

/** OnPreDrawListener that removes itself, runs an action once and returns the given draw result. */
public final class PreDrawRunnable implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final Runnable action;
    public final boolean proceed;

    public PreDrawRunnable(View view, Runnable action, boolean proceed) {
        this.view = view;
        this.action = action;
        this.proceed = proceed;
    }

    @Override
    public boolean onPreDraw() {
        View view = this.view;
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        action.run();
        Logger2.log("SchedulingUtils", "onPreDraw " + view);
        return proceed;
    }
}
