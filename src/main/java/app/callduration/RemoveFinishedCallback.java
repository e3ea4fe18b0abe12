package app.callduration;

import app.Logger2;
import app.animation.AnimationFinishListener;

public final class RemoveFinishedCallback implements AnimationFinishListener {
    public final CallLogItemAnimator owner;

    public RemoveFinishedCallback(final CallLogItemAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void onRemoveFinished() {
        // Sets the presenter flag to false before logging under the list manager tag.
        this.owner.presenter.setRemoveFinished(false);
        Logger2.debug("CallLogListViewManager", "onRemoveFinished");
    }
}
