package app.dialer.belvero;

import core.UnitValue;

import functions.Supplier2;

/**
 * Supplier for two actions on the search host fragment, chosen by type.
 */
public final class ClickRunnable implements Supplier2 {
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
                // The floating bottom view is removed only while the search view is not attached.
                if (!belveRoTabHostFragment.isSearchViewAttached) {
                    belveRoTabHostFragment.removeFloatingBottomView();
                    return UnitValue.INSTANCE;
                }
                return UnitValue.INSTANCE;
            default:
                BelveRoTabHostFragment belveRoTabHostFragment2 = this.fragment;
                // After back handling, the search listener is updated so it matches the new state.
                belveRoTabHostFragment2.handleBackPress();
                belveRoTabHostFragment2.searchListener.update();
                return UnitValue.INSTANCE;
        }
    }
}
