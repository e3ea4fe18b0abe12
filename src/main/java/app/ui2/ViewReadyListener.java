/*
 * Global-layout listener that waits until the view is shown and has a nonzero width and height,
 * then unregisters itself and runs the callback once.
 */
package app.ui2;

import android.view.View;
import android.view.ViewTreeObserver;

import app.accessibility.TaskRunnable;

public final class ViewReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TaskRunnable callback;
    public final View view;

    public ViewReadyListener(View view, TaskRunnable callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void onGlobalLayout() {
        View view = this.view;
        if (view.isShown() && view.getWidth() != 0 && view.getHeight() != 0) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            this.callback.run();
        } else if (!view.isEnabled()) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

    }

}
