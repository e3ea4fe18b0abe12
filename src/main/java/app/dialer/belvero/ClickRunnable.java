/*
 * A no-argument callback on BelveRoTabHostFragment whose type picks the action. Type 0 removes the
 * floating bottom view unless the search view is attached. Any other type handles a back press and
 * then updates the search listener. Every path returns Unit.
 */
package app.dialer.belvero;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ClickRunnable implements Function0 {
    public final int type;
    public final BelveRoTabHostFragment fragment;

    public ClickRunnable(BelveRoTabHostFragment belveRoTabHostFragment, int type) {
        this.type = type;
        this.fragment = belveRoTabHostFragment;
    }

    @Override // functions.Supplier2
    public final Object invoke() {
        switch (this.type) {
            case 0:
                BelveRoTabHostFragment belveRoTabHostFragment = this.fragment;
                if (!belveRoTabHostFragment.isSearchViewAttached) {
                    belveRoTabHostFragment.removeFloatingBottomView();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            default:
                BelveRoTabHostFragment belveRoTabHostFragment2 = this.fragment;
                belveRoTabHostFragment2.handleBackPress();
                // Runs after handleBackPress, so the listener sees the state the back press left.
                belveRoTabHostFragment2.getSearchListener().update();
                return Unit.INSTANCE;
        }
    }
}
