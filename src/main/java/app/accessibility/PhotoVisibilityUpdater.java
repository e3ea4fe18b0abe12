/*
 * A Runnable that pushes one contact row's selection state into its photo view: VISIBLE when
 * selected and INVISIBLE otherwise, together with the item's id and whether the list is
 * scroll-idle. The listener must be a ContactListPresenter, or run throws ClassCastException.
 */
package app.accessibility;

import android.view.View;
import app.contact.ContactViewHolder;
import app.contactphoto2.ContactListItem;
import app.contacts.callbacks.ContactListListener;
import app.contacts.list2.ContactListPresenter;

public final class PhotoVisibilityUpdater implements Runnable {

    public final ContactViewHolder holder;

    public final boolean selected;

    public final ContactListListener listener;

    public final ContactListItem item;

    public PhotoVisibilityUpdater(ContactViewHolder contactViewHolder, boolean selected, ContactListListener contactListListener, ContactListItem contactListItem) {
        this.holder = contactViewHolder;
        this.selected = selected;
        this.listener = contactListListener;
        this.item = contactListItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The cast and the isScrollIdle call happen on each run, so the scroll-idle flag is the
        // one current when the task runs, not when it was created.
        this.holder.photoView.updateSelectState(this.selected ? View.VISIBLE : View.INVISIBLE, this.item.getId(), ((ContactListPresenter) this.listener).isScrollIdle());
    }
}
