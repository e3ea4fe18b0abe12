/*
 * An adapter for a floating bottom layout that picks, for each panel state, the view that layout
 * anchors to. Only START_FIRST gets a view, which is the controller's bottom navigation view;
 * every other state returns null.
 */
package app.drasanor;

import android.view.View;

import app.blur2.PanelState;
import app.dialer.support.DelegatingAdapter;

import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;

public final class BottomLayoutHelperImpl extends DelegatingAdapter {
    public final BottomBarController host;

    public BottomLayoutHelperImpl(BottomBarController bottomBarController, FloatingBottomLayout floatingBottomLayout) {
        super(floatingBottomLayout);
        this.host = bottomBarController;
    }

    @Override
    public final View createAnchorView(PanelState panelState) {
        switch (panelState) {
            case START_FIRST:
                return this.host.getBottomNavigationView();
            default:
                return null;
        }
    }
}
