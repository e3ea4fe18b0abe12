/*
 * Global layout listener that, after each layout pass, has AnchoredDialogFragment update the
 * owner's anchor. It passes the animate flag fixed at construction.
 */
package app.dialer;

import android.view.ViewTreeObserver;

public final class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AnchoredDialogFragment owner;
    public final boolean animate;

    public ViewLayoutListener(AnchoredDialogFragment anchoredDialogFragment, boolean animate) {
        this.owner = anchoredDialogFragment;
        this.animate = animate;
    }

    @Override
    public final void onGlobalLayout() {
        AnchoredDialogFragment.updateAnchor(this.owner, this.animate);
    }
}
