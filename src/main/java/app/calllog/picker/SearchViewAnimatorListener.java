/*
 * Animator listener that sets a ContactSearchView's search visibility around an animation, one
 * instance per direction chosen by kind. Only the start and end callbacks do work: kind 0 acts
 * when the animation starts, and every other kind acts when it ends. The cancel and repeat
 * callbacks only read kind and change nothing. The listener keeps no state beyond the two final
 * fields, so one instance can be attached to an animator again.
 */
package app.calllog.picker;

import android.animation.Animator;

import com.samsung.android.dialtacts.common.widget.ContactSearchView;

public final class SearchViewAnimatorListener implements Animator.AnimatorListener {
    // 0 shows the search icon when the animation starts, any other value hides it when it ends.
    public final int kind;
    public final ContactSearchView view;

    public SearchViewAnimatorListener(ContactSearchView contactSearchView, int i) {
        this.kind = i;
        this.view = contactSearchView;
    }

    private final void showCancelled(Animator animator) {}

    private final void showEnded(Animator animator) {}

    private final void showRepeated(Animator animator) {}

    private final void hideCancelled(Animator animator) {}

    private final void hideRepeated(Animator animator) {}

    private final void hideStarted(Animator animator) {}

    @Override
    public final void onAnimationCancel(Animator animator) {
        int i = this.kind;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                return;
            default:
                ContactSearchView contactSearchView = this.view;
                // 8 is View.GONE. Hiding at the end rather than the start keeps the view visible
                // for the whole animation.
                contactSearchView.setSearchVisibility(8);
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        int i = this.kind;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 0:
                ContactSearchView contactSearchView = this.view;
                // 0 is View.VISIBLE. The icon is shown at the start so its fade-in plays on a
                // visible view.
                contactSearchView.setSearchVisibility(0);
                return;
            default:
                return;
        }
    }
}
