/*
 * Runs a deferred update against a ContactListView, with kind choosing one of six tasks. The tasks
 * are: updating the recycler manager, showing the account subtitle, refreshing and scrolling to
 * the top, reporting the visible list height, restoring or clearing action mode, or reloading data
 * when the favorite-card state changed. Several branches cast the view's presenter to
 * ContactListPresenter, so the presenter must be of that type.
 */
package app.contacts.ui;

import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;

import app.Logger2;
import app.contacts.list2.ContactListPresenter;

public final class ContactListRunnable2 implements Runnable {
    public final int kind;
    public final ContactListView owner;

    public ContactListRunnable2(ContactListView contactListFragment, int i) {
        this.kind = i;
        this.owner = contactListFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i2 = this.kind;
        ContactListView contactListFragment = this.owner;
        switch (i2) {
            case 0:
                contactListFragment.recyclerViewManager.update();
                return;
            case 1:
                ((ContactListPresenter) contactListFragment.getContactListPresenter()).showAccountSubtitle();
                return;
            case 2:
                contactListFragment.adapter.refresh();
                // Scrolling to position 0 after the refresh puts the list back at its first item.
                contactListFragment.getContactRecyclerView().scrollToPosition(0);
                return;
            case 3:
                // Nothing happens when no recycler view is attached yet. Otherwise its measured
                // height is reported with a second argument of 0.
                if (contactListFragment.recyclerView != null) { // the @JvmField behind getContactRecyclerView()
                    contactListFragment.getContactListStrategy().onListVisibleHeightChanged(contactListFragment.getContactRecyclerView().getMeasuredHeight(), 0);
                    return;
                }
                return;
            case 4:
                Logger2.logDebug("ContactListFragment", "startActionModeIfVisible " + contactListFragment.isActionModeShown());
                // If action mode should be shown it is started again; otherwise the activated
                // items and the presenter's selection state are both cleared.
                if (contactListFragment.isActionModeShown()) {
                    contactListFragment.startActionMode();
                    return;
                }
                contactListFragment.resetActivatedItems();
                ((ContactListPresenter) contactListFragment.getContactListPresenter()).clearSelectionState();
                return;
            default:
                boolean isFavoriteCardViewOn = ((ContactListPresenter) contactListFragment.getContactListPresenter()).isFavoriteCardViewOn();
                // hasSuggestionHeader caches the last known favorite-card state, and only a change
                // triggers the mode switch and a full reload. For example, cached false and now
                // true stores true, switches the mode and reloads; equal values do nothing.
                if (contactListFragment.hasSuggestionHeader != isFavoriteCardViewOn) {
                    Logger2.logDebug("ContactListFragment", "knownFavoriteCardViewEnabled : " + contactListFragment.hasSuggestionHeader + " != " + isFavoriteCardViewOn + " reload data");
                    contactListFragment.hasSuggestionHeader = isFavoriteCardViewOn;
                    ((ContactListPresenter) contactListFragment.getContactListPresenter()).setFavoriteCardMode(isFavoriteCardViewOn);
                    ((ContactListPresenter) contactListFragment.getContactListPresenter()).loadContactsData();
                    return;
                }
                return;
        }
    }
}
