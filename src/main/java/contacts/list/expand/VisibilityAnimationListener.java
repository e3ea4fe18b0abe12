/*
 * An animation listener that changes a view's visibility based on mode. Modes 0 and 1 make the
 * view VISIBLE when the animation starts. Any mode other than 0 sets it to GONE when it ends. So
 * mode 0 only shows the view, mode 1 shows and then hides it, and higher modes only hide it at the
 * end. The repeat callback has no effect.
 */
package contacts.list.expand;

import android.view.View;
import android.view.animation.Animation;

public final class VisibilityAnimationListener implements Animation.AnimationListener {
    public final View view;
    public final int mode;

    public VisibilityAnimationListener(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    private final void noopAnimationA(Animation animation) {}

    private final void noopAnimationB(Animation animation) {}

    private final void noopAnimationC(Animation animation) {}

    private final void noopAnimationD(Animation animation) {}

    private final void noopAnimationE(Animation animation) {}

    private final void noopAnimationF(Animation animation) {}

    private final void noopAnimationG(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE also removes the view from layout, not just from sight. Mode 0 leaves the view as
        // it was.
        switch (mode) {
            case 0:
                break;
            case 1:
                view.setVisibility(View.GONE);
                break;
            case 2:
                view.setVisibility(View.GONE);
                return;
            default:
                view.setVisibility(View.GONE);
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        int mode = this.mode;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Modes of 2 and above leave visibility unchanged at start, so the view must already be
        // showing for its animation to be seen.
        switch (mode) {
            case 0:
                view.setVisibility(View.VISIBLE);
                return;
            case 1:
                view.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
