/*
 * Runs one of two index scroll bar actions for an IndexScrollPresenter as an RxJava Action, chosen
 * by kind. Kind 0 may show the bar; any other kind hides it unless scrollState is 1 or 2.
 */
package app.contactlist2;
import io.reactivex.rxjava3.functions.Action;

public final class ContactListTask implements Action {

    public final IndexScrollPresenter presenter;

    public ContactListTask(IndexScrollPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    IndexScrollPresenter presenter = this.presenter;
                    ContactListDataManager state = presenter.state;
                    if (!state.isSearchMode) {
                        int indexMode = presenter.indexMode;
                        // The bar is shown only outside search mode, when indexMode is 2 or 4,
                        // indexing is enabled and extra contacts exist; in every other case
                        // nothing happens.
                        if ((indexMode != 2 && indexMode != 4) || !presenter.indexEnabled || !state.hasExtraContacts()) {
                        } else {
                            com.samsung.android.dialtacts.common.contactslist.view.ContactListView view = presenter.view;
                            appbar.AppBarHolder appBarHolder = view.getContactListStrategy();
                            boolean isAppBarExpanded = view.isAppBarExpanded();
                            ((app.contacts.list.IndexScrollController2) appBarHolder.indexScrollController).showIndexScrollBar(isAppBarExpanded, true);
                        }
                    }
                    return;
                }
            default:
                {
                    StringBuilder builder = new StringBuilder("mScrollState ");
                    IndexScrollPresenter presenter = this.presenter;
                    logging.LogFormatter.appendValue(builder, presenter.scrollState, "ContactListPresenter.IndexScrollPresenter");
                    int scrollState = presenter.scrollState;
                    // States 1 and 2 leave the bar as it is; every other state hides it and clears
                    // dummyStarred.
                    if (scrollState != 1 && scrollState != 2) {
                        presenter.view.hideIndexScrollBar(true);
                        presenter.dummyStarred = false;
                    }
                    return;
                }
        }
    }
/**
 * 0 selects the show path; every other value selects the hide path.
 */
public final int kind;
}
