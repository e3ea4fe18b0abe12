package app.contactlist2;

import app.Logger2;
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;
import io.reactivex.rxjava3.functions.Action;
import strategy.ContactListStrategy;

/**
 * The index scroll bar's timer ends (IndexScrollPresenter.scheduleShow / scheduleHide): kind 0
 * shows the bar, any other kind hides it.
 */
public final class GameLauncherPresenter implements Action {
    public final IndexScrollPresenter presenter;
    public final int kind;

    public GameLauncherPresenter(IndexScrollPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void run() {
        IndexScrollPresenter presenter = this.presenter;
        ContactListView view = presenter.view;
        switch (this.kind) {
            case 0: {
                // Shown only outside search, in index mode 2 or 4, while the index is enabled.
                if (!presenter.state.isSearchMode) {
                    int indexMode = presenter.indexMode;
                    ContactListStrategy controller = view.contactListController;
                    if ((indexMode == 2 || indexMode == 4) && presenter.indexEnabled && controller != null) {
                        controller.indexScroll.show();
                    }
                }
                return;
            }
            default: {
                Logger2.debug("ContactListPresenter.IndexScrollPresenter", "mScrollState " + presenter.scrollState);
                int scrollState = presenter.scrollState;
                // A scroll that started again (state 1 or 2) before the timer ended keeps the bar.
                if (scrollState != 1 && scrollState != 2) {
                    view.hideIndexScrollbar(true);
                }
                return;
            }
        }
    }
}
