/*
 * Connects a PopupMenu to an AppBarHolder. Item clicks are delegated to its handleMenuItem, and
 * dismissal clears the holder's popup reference and detaches the message overlay.
 */
package app.contacts.ui;

import android.view.MenuItem;

import appbar.AppBarHolder;
import app.delegate.CallMessageController;
import androidx.appcompat.widget.PopupMenu;

public final class ContactMenuListener implements PopupMenu.OnDismissListener, PopupMenu.OnMenuItemClickListener {
    public final AppBarHolder presenter;

    public ContactMenuListener(AppBarHolder appBarHolder) {
        this.presenter = appBarHolder;
    }

    @Override
    public void onDismiss(PopupMenu helper) {
        AppBarHolder appBarHolder = presenter;
        // Only the popup the holder still tracks is cleared, so dismissing an older popup leaves a
        // newer one and its overlay untouched.
        if (((PopupMenu) appBarHolder.popupMenuHelper) == helper) {
            appBarHolder.popupMenuHelper = null;
            ((CallMessageController) appBarHolder.messageController).detachOverlay();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return presenter.handleMenuItem(item);
    }
}
