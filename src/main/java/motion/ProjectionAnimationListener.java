/*
 * End listener tied to one ButtonsLayout: whatever its kind, each end event, canceled or not,
 * calls ButtonsLayout.notifyEnd on that layout. Neither the end value nor the canceled flag is
 * passed on, so notifyEnd cannot tell a finished animation from a canceled one.
 */
package motion;

import dynamics.EndListener;

public final class ProjectionAnimationListener
implements EndListener {
    public final int kind;
    public final ButtonsLayout animator;

    public ProjectionAnimationListener(ButtonsLayout animator, int kind) {
        this.kind = kind;
        this.animator = animator;
    }

    @Override
    public final void onAnimationEnd(float value, boolean canceled) {
        switch (this.kind) {
            default: {
                ButtonsLayout.notifyEnd(this.animator);
                return;
            }
            case 3: {
                ButtonsLayout.notifyEnd(this.animator);
                return;
            }
            case 2: {
                ButtonsLayout.notifyEnd(this.animator);
                return;
            }
            case 1: {
                ButtonsLayout.notifyEnd(this.animator);
                return;
            }
            // Falls through to the same notifyEnd call as every other kind.
            case 0: 
        }
        ButtonsLayout.notifyEnd(this.animator);
    }
}
