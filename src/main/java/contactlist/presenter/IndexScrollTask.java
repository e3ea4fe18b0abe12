/*
 * Deferred action that the presenter's delayed completables run on the main thread; its mode
 * chooses between showing and hiding the index scrollbar. Mode 0, queued by
 * scheduleIndexScrollCheck 100 ms after dragging starts, shows the bar. Mode 1, queued by
 * scheduleShow 1500 ms after scrolling goes idle, hides it.
 */
package contactlist.presenter;
import io.reactivex.rxjava3.functions.Action;

import app.text.DebugLog;
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;
import app.contacts.list.IndexScrollController;
import app.calls.ui.ContactListAdapter;

public final class IndexScrollTask implements Action
{
    public final int mode;
    public final IndexScrollPresenter presenter;

    public IndexScrollTask(IndexScrollPresenter presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                IndexScrollPresenter presenter = this.presenter;
                ContactListAdapter model = presenter.model;
                if (!model.searchActive) {
                    int indexMode = presenter.indexMode;
                    // The bar is shown only when no search is active, indexMode is 2 or 4,
                    // indexing is enabled and the adapter has contacts.
                    if ((indexMode == 2 || indexMode == 4) && presenter.enabled && model.hasContacts()) {
                        ContactListView listView = presenter.listView;
                        ((IndexScrollController)listView.contactListController.indexScrollController).showIndexScrollbar(listView.isIndexScrollEnabled(), true);
                    }
                }

                return;
            }
            default: {
                StringBuilder builder = new StringBuilder("mScrollState ");
                IndexScrollPresenter presenter = this.presenter;
                DebugLog.logAppendingInt(builder, presenter.scrollState, "ContactListPresenter.IndexScrollPresenter");
                int scrollState = presenter.scrollState;
                // The hide is skipped if scrolling resumed (state 1 or 2) during the delay, so the
                // bar stays up while the user scrolls; pendingHide is cleared only when the hide
                // actually happens.
                if (scrollState != 1 && scrollState != 2) {
                    presenter.listView.hideIndexScrollbar(true);
                    presenter.pendingHide = false;
                }

                return;
            }
        }
    }
}
