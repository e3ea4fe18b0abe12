/*
 * A deferred task run against a contact list view. Kind 0 reports the recycler view's measured
 * height to the list controller. Any other kind either starts action mode or tears it down,
 * depending on a0().
 */
package app.calls.ui;

import android.view.View;

import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;

import app.Logger2;

public final class ActionModeRunnable implements Runnable {
    public final int kind;
    public final ContactListView listView;

    public ActionModeRunnable(ContactListView contactsListView, int kind) {
        this.kind = kind;
        this.listView = contactsListView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                View view = this.listView.recyclerView;
                // Skipped when the recycler view does not exist yet.
                if (view != null) {
                    this.listView.contactListController.onHeightMeasured(view.getMeasuredHeight(), 0);
                    break;
                }
                break;
            default:
                ContactListView contactsListView = this.listView;
                Logger2.debug("ContactListFragment", "startActionModeIfVisible" + contactsListView.a0());
                // When a0() is false, action mode is torn down and the presenter is then told it
                // finished.
                if (contactsListView.a0()) {
                    contactsListView.startActionMode();
                    break;
                } else {
                    contactsListView.tearDownActionMode();
                    contactsListView.presenter.onActionModeFinished();
                    break;
                }
        }
    }
}
