/*
 * Animation listener that shows or hides a view around an animation, according to a mode number.
 * On end, modes 0, 1 and 2 set the view to GONE, and other modes leave it as it is. On start, mode
 * 2 and any mode outside 0 to 2 make the view VISIBLE, while 0 and 1 leave it. Repeats change
 * nothing.
 */
package app.ui2;

import android.view.View;
import android.view.animation.Animation;

public final class AnimationVisibilityListener implements Animation.AnimationListener {
    /**
     * No range is enforced; values beyond 2 follow the default branches.
     */
    public final int visibilityMode;
    public final View view;

    public AnimationVisibilityListener(View view, int visibilityMode) {
        this.visibilityMode = visibilityMode;
        this.view = view;
    }

    private void ignoreStart(Animation animation) {

    }

    private void ignoreEnd(Animation animation) {
    }

    private void ignoreRepeat(Animation animation) {
    }

    private void ignoreHiddenStart(Animation animation) {
    }

    private void ignoreHiddenEnd(Animation animation) {
    }

    private void ignoreHiddenRepeat(Animation animation) {
    }

    private void ignoreShownRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch(this.visibilityMode) {
            case 0:
                this.view.setVisibility(View.GONE);
                break;
            case 1:
                this.view.setVisibility(View.GONE);
                break;
            case 2:
                this.view.setVisibility(View.GONE);
            default:
        }

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch(this.visibilityMode) {
            case 0:
            case 1:
                break;
            default:
        }

    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Example: mode 2 shows the view at start and hides it at end, so it is visible only while
        // the animation runs.
        switch(this.visibilityMode) {
            case 0:
            case 1:
                break;
            case 2:
                this.view.setVisibility(View.VISIBLE);
                break;
            default:
                this.view.setVisibility(View.VISIBLE);
        }

    }

}
