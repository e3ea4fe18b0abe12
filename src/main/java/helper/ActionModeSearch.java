package helper;

import android.view.View;
import androidx.appcompat.widget.SearchView;
import app.Logger2;
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView;

/**
 * The search field of the contact list's action mode (log tag "ContactListActionModeSearch"): the
 * list fragment binds the search view, the presenter (host) and the list; search mode shows the
 * field and leaving it hides and clears it. kind is the owner's variant; the yellow page entrance
 * row of the phone tab uses one as well (kind 13), with the list as host.
 */
public class ActionModeSearch {
    private static final String TAG = "ContactListActionModeSearch";

    public final int kind;
    public final boolean initialSearchMode;
    public View searchView;
    public Object host;
    public ContactRecyclerView recyclerView;
    public boolean isSearchMode;

    public ActionModeSearch(int kind, boolean initialSearchMode) {
        this.kind = kind;
        this.initialSearchMode = initialSearchMode;
        this.isSearchMode = initialSearchMode;
    }

    /** Shows the search view in search mode and hides it otherwise. */
    public void refreshSearchView() {
        View view = searchView;
        if (view == null) {
            Logger2.debug(TAG, "refreshSearchView : searchView is null");
            return;
        }
        view.setVisibility(isSearchMode ? View.VISIBLE : View.GONE);
    }

    /** Gives the search field the focus and shows the keyboard for it. */
    public void requestSearchFocus() {
        View view = searchView;
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.requestFocus();
        app.calendar.InputMethodUtils.showInputMethod(view.findFocus() != null ? view.findFocus() : view, 0);
    }

    /** Enters or leaves search mode; leaving clears the query. */
    public void setSearchMode(boolean searchMode) {
        Logger2.debug(TAG, "setSearchMode : " + searchMode);
        isSearchMode = searchMode;
        if (!searchMode && searchView instanceof SearchView) {
            ((SearchView) searchView).setQuery("", false);
        }
        refreshSearchView();
    }
}
