/*
 * Rx Action run when a favorites removal or a delete finishes. Task type 0 logs that the removal
 * from favorites finished and, when shouldRefresh is set, refreshes the presenter's list. Any
 * other type passes shouldRefresh on to the menu presenter's onDeleteComplete.
 */
package app.contactlist2;

import app.Logger2;
import app.contacts.list2.ContactListPresenter;
import io.reactivex.rxjava3.functions.Action;

public final class ContactListRunnable implements Action
{
    public final int taskType;
    public final ContactListMenuPresenter menuHelper;
    public final boolean shouldRefresh;

    public ContactListRunnable(ContactListMenuPresenter menuHelper, boolean shouldRefresh, int taskType) {
        this.taskType = taskType;
        this.menuHelper = menuHelper;
        this.shouldRefresh = shouldRefresh;
    }

    @Override
    public final void run() {
        // Only type 0 is handled apart; every other value takes the delete-complete path.
        switch (taskType) {
            case 0: {
                final ContactListMenuPresenter menuHelper = this.menuHelper;
                Logger2.info("ContactListPresenter.ContactListMenuPresenterHelper", "removeFromFavorites() is finished");
                if (this.shouldRefresh) {
                    ((ContactListPresenter) menuHelper.getView()).refreshList();
                }
                return;
            }
            default:
                this.menuHelper.onDeleteComplete(shouldRefresh);
                return;
        }
    }
}
