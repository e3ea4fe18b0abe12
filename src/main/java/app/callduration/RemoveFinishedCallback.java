package app.callduration;

import app.Logger2;
import androidx.recyclerview.widget.RecyclerView;

public final class RemoveFinishedCallback implements RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {
    public final CallLogItemAnimator owner;

    public RemoveFinishedCallback(final CallLogItemAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationsFinished() {
        // Swipe is turned off once the removals have finished, before logging under the list
        // manager tag.
        this.owner.presenter.setSwipeEnabled(false);
        Logger2.debug("CallLogListViewManager", "onRemoveFinished");
    }
}
