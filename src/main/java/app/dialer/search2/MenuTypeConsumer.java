/*
 * Handles the user's choice of share format for one contact. accept asks the controller's listener
 * to share the stored view and target, passing true when the chosen mode is MENU_AS_TEXT and false
 * otherwise. It then dismisses the controller's dialog holder if one is set.
 */
package app.dialer.search2;

import android.view.View;

import java.util.function.Consumer;

import app.search2.MenuDisplayMode;

public final class MenuTypeConsumer implements Consumer {
    public final ShareWarningDialogController dialogOwner;
    public final int target;
    public final View view;

    public MenuTypeConsumer(ShareWarningDialogController contactListItemGetViewImpl, View view, int i) {
        this.dialogOwner = contactListItemGetViewImpl;
        this.view = view;
        this.target = i;
    }

    @Override
    public final void accept(Object obj) {
        MenuDisplayMode menuDisplayMode = (MenuDisplayMode)obj;
        ShareWarningDialogController contactListItemGetViewImpl = this.dialogOwner;
        // Throws a NullPointerException at once if no controller was supplied.
        contactListItemGetViewImpl.getClass();
        contactListItemGetViewImpl.listener.shareContactAsVcardOrText(this.view, this.target, menuDisplayMode == MenuDisplayMode.MENU_AS_TEXT);
        // The holder is cleared after dismissing so a later choice does not dismiss the same
        // dialog again.
        if (contactListItemGetViewImpl.dialogHolder != null) {
            contactListItemGetViewImpl.dialogHolder.dismiss();
            contactListItemGetViewImpl.dialogHolder = null;
        }
    }
}
