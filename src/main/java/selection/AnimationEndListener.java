/*
 * Finishes an expand or collapse of a SelectionWindow once its animation ends.
 * SelectionWindowHandler builds kind 0 for the expand and kind 1 for the collapse, but both kinds
 * run the same steps. The view below gets its height back to MATCH_PARENT and its width set to
 * mLastPosition, mIsAttached is cleared, and enQueueWindow is called. Clearing mIsAttached matters
 * because the handler skips list syncing while it is true.
 */
package selection;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.samsung.android.dialtacts.common.contactslist.view.selection.SelectionWindow;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final SelectionWindow window;
    public final int expanding;

    public AnimationEndListener(SelectionWindow view, int i) {
        this.expanding = i;
        this.window = view;
    }

    public final void onAnimationEnd(Animation animation) {
        switch (this.expanding) {
            case 0:
                SelectionWindow view = this.window;
                if (view.mBelowView != null) {
                    view.mBelowView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    view.mBelowView.getLayoutParams().width = view.mLastPosition;
                }
                view.mIsAttached = false;
                view.enQueueWindow();
                return;
            default:
                SelectionWindow view2 = this.window;
                if (view2.mBelowView != null) {
                    view2.mBelowView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    view2.mBelowView.getLayoutParams().width = view2.mLastPosition;
                }
                view2.mIsAttached = false;
                view2.enQueueWindow();
                return;
        }
    }

    public final void onAnimationRepeat(Animation animation) {
        int i = this.expanding;
    }

    public final void onAnimationStart(Animation animation) {
        int i = this.expanding;
    }
}
