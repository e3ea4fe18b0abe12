/*
 * Kotlin callback for a search. Mode 0 runs only when the view is in multi-select mode, pushing
 * the owner's stored results, query and empty flag to the view, then refreshing it. Other modes
 * pass the received Throwable to the owner's onSearchError. Both paths return Unit.
 */
package app.calllog7;

import app.Logger2;
import calllog.ui.CallLogBaseFragment;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public final class SearchCallback implements Function1 {

    public final int mode;
    public final FenvoTiaImpl owner;

    public SearchCallback(FenvoTiaImpl owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {
        switch (mode) {
            case 0:
                List list = (List) o;
                FenvoTiaImpl fenvoTiaImpl = this.owner;
                ArrayList searchResults = fenvoTiaImpl.searchResults;
                Logger2.info("FenvoTiaImpl", "onSearchComplete");
                CallLogScope injectData = fenvoTiaImpl.injectData;
                if (!injectData.view.isMultiSelectEnabled()) {
                    Logger2.info("FenvoTiaImpl", "It is not search mode");
                } else {
                    CallLogBaseFragment view = injectData.view;
                    // The view receives the owner's searchResults field, not the list passed to
                    // invoke. The refresh comes last, after results, query and empty state are
                    // set.
                    view.onSearchResultsChanged(searchResults);
                    view.onQueryTextChanged(fenvoTiaImpl.query);
                    view.onEmptyStateChanged(searchResults.isEmpty());
                    view.refreshList();
                }
                return Unit.INSTANCE;
            default:
                this.owner.onSearchError((Throwable) o);
                return Unit.INSTANCE;
        }
    }
}
