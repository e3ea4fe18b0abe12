/*
 * Handles clicks on the two keypad side buttons; kind 0 logs as the left button and any other kind
 * logs as the right.
 */
package dialpad4;

import android.view.View;

import app.Logger2;
import appbar.AppBarHolder;
import app.dialer.presenter.DialpadPresenter;

public final class DialpadClickListener implements View.OnClickListener {
    public final AppBarHolder holder;
    public final int kind;

    public DialpadClickListener(AppBarHolder appBarHolder, int i) {
        this.kind = i;
        this.holder = appBarHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Both paths pass the clicked view's id to the presenter, which tells the buttons apart;
        // holder.presenter must be a DialpadPresenter or the cast throws.
        switch (this.kind) {
            case 0:
                Logger2.info("DialpadContainerViewManager", "leftButton");
                ((DialpadPresenter) this.holder.presenter).onKeypadSideButtonClicked(v.getId());
                return;
            default:
                Logger2.info("DialpadContainerViewManager", "rightButton");
                ((DialpadPresenter) this.holder.presenter).onKeypadSideButtonClicked(v.getId());
                return;
        }
    }
}
