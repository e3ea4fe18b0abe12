/*
 * Rx Cancellable that detaches the query-text listener from one search view when run.
 */
package app.search;

import com.samsung.android.dialtacts.common.widget.ContactSearchView;
import io.reactivex.rxjava3.functions.Cancellable;

public final class SearchViewCancelListener implements Cancellable {
    public final ContactSearchView searchView;

    public SearchViewCancelListener(ContactSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void cancel() {
        int ignored = ContactSearchView.DEFAULT_VALUE;
        // With the listener cleared, later typing no longer reaches the ended subscription.
        searchView.setOnQueryTextListener(null);
    }
}
