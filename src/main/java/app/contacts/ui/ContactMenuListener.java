package app.contacts.ui;

import android.view.MenuItem;

import appbar.AppBarHolder;
import app.delegate.CallMessageController;
import app.parcel4.a2;
import app.parcel4.z1_2;

/**
 * Bridges popup menu dismiss and click callbacks to AppBarHolder.
 */
public final class ContactMenuListener implements a2, z1_2 {
    public final AppBarHolder presenter;

    public ContactMenuListener(AppBarHolder appBarHolder) {
        this.presenter = appBarHolder;
    }

    @Override
    public void a(jd.d_2 helper) {
        AppBarHolder appBarHolder = presenter;
        // Reference check: a dismiss from an older popup leaves the current popup and its overlay
        // untouched.
        if (((jd.d_2) appBarHolder.popupMenuHelper) == helper) {
            appBarHolder.popupMenuHelper = null;
            ((CallMessageController) appBarHolder.messageController).detachOverlay();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return presenter.handleMenuItem(item);
    }
}
