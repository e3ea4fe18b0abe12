/*
 * ActionHelperCommon subclass whose only addition is reporting kind 3; its constructor passes its
 * four managers unchanged to the superclass.
 */
package app.dialer.ui;

import app.calllog3.TabManager;
import app.delegate.ActionHelperCommon;
import navigationrail.NavigationRailManager;

public final class ThreeKindFloatingItem extends ActionHelperCommon {
    @Override
    public final int getKind() {
        return 3;
    }

    public ThreeKindFloatingItem(final AppBarManager uiCommonHelper, final TabManager dialerListContainer, final TwoPaneManager dialerRightPaneContainer, final NavigationRailManager floatingBottomLayout) {
        super(uiCommonHelper, dialerListContainer, dialerRightPaneContainer, floatingBottomLayout);
    }
}
