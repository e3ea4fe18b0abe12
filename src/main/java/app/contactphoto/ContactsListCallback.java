/*
 * Callback whose a() asks the contact list view to refresh its floating bottom layout, through the
 * delegate held by the adapter.
 */
package app.contactphoto;

import y5.w0_2;

import app.contacts.ui.ContactListDelegate;

import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;

public final class ContactsListCallback implements w0_2 {
    public final FavoriteCardAdapter cache;

    public ContactsListCallback(FavoriteCardAdapter cache) {
        this.cache = cache;
    }

        @Override
    public final void a() {
        // The delegate field may be null, and then the call does nothing.
        ContactListDelegate delegate = cache.contactsPresenterHolder;

        if (delegate != null) {
            ((ContactListView) delegate.target).refreshFloatingBottomLayout();
        }
    }
}
