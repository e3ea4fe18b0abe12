package app.search;

import com.samsung.android.dialtacts.common.widget.ContactSearchView;

public final class SearchViewCancelListener implements q50.d_2 {
    public final ContactSearchView searchView;

    public SearchViewCancelListener(ContactSearchView searchView) {
        this.searchView = searchView;
    }

    /**
     * Detaches the query text listener so the view stops delivering text to it.
     */
    @Override
    public final void cancel() {
        int ignored = ContactSearchView.DEFAULT_VALUE;
        searchView.setOnQueryTextListener(null);
    }
}
