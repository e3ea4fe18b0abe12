/*
 * A one-shot layout listener. On the first layout change it unregisters itself and passes the
 * laid-out view to the fragment's updateSearchViewWidth. Both types behave the same.
 */
package app.dialer.belvero;

import android.view.View;

public final class LayoutChangeOnce implements View.OnLayoutChangeListener {
    public final int type;
    public final BelveRoTabHostFragment fragment;

    public LayoutChangeOnce(BelveRoTabHostFragment belveRoTabHostFragment, int type) {
        this.type = type;
        this.fragment = belveRoTabHostFragment;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.type) {
            case 0:
                // Removed before the update, so later layout passes, including any that the width
                // change causes, do not call back again.
                view.removeOnLayoutChangeListener(this);
                this.fragment.updateSearchViewWidth(view);
                return;
            default:
                view.removeOnLayoutChangeListener(this);
                this.fragment.updateSearchViewWidth(view);
                return;
        }
    }
}
