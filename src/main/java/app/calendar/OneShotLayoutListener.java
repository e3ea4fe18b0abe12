/*
 * Runs a given action once, on the first global layout pass of the view's tree after registration,
 * removing itself before running so later layouts do not repeat it.
 */
package app.calendar;

import android.view.View;
import android.view.ViewTreeObserver;

public final class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final View view;
  public final Runnable action;

  public OneShotLayoutListener(View view, Runnable action) {
    this.view = view;
    this.action = action;
  }

  @Override
  public final void onGlobalLayout() {
    this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    this.action.run();
  }
}
