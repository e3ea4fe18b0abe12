package app.callhistory.util;

import app.belvero.BelveRoRecyclerViewPresenterHelper;
import ek.CoverScreenBelveRoPresenter;

// Moved unchanged from ComponentFactory.invoke case 3: the cover screen presenter's view is
// coverscreen.search.CoverScreenBelveRoFragment, a CoverScreenSearchView and not the search list contract
// (belvero.BelveRoListView) the recycler helper's view is; the cast would throw, so the view stays unset.
final class ComponentFactoryLegacyLines {
    void setView(BelveRoRecyclerViewPresenterHelper recyclerViewHelper, CoverScreenBelveRoPresenter presenter) {
        // The view is set after construction rather than passed in.
        recyclerViewHelper.view = presenter.view;
    }
}
