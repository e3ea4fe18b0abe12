/*
 * Builds one of five helper objects for a CoverScreenBelveRoPresenter each time invoke runs,
 * choosing by the factoryIndex fixed at construction. Every branch reads its inputs from the
 * presenter's fields at call time, so those fields must be set before invoke is called. Index 3
 * also reads the selection helper held in the presenter's sharedLazy and links the new
 * recycler-view helper back into it, so that lazy value must be able to produce a
 * BelveRoSelectionHelper.
 */
package app.callhistory.util;

import app.factory3.CommonUtils;
import app.contactlist2.ContactListDataManager;
import app.contactlist2.ContactListSearchHelper;
import kotlin.jvm.functions.Function0;
import app.belvero.BelveRoProgressBarHelper;
import app.belvero.BelveRoRecyclerViewPresenterHelper;
import app.belvero.BelveRoSelectionHelper;
import app.model4.FilterState;
import app.variation.CarrierIds;
import ek.CoverScreenBelveRoPresenter;

public final class ComponentFactory implements Function0 {
    public final int factoryIndex;
    public final CoverScreenBelveRoPresenter scope;

    public ComponentFactory(CoverScreenBelveRoPresenter presenter, int factoryIndex) {
        this.factoryIndex = factoryIndex;
        this.scope = presenter;
    }

    @Override
    public final Object invoke() {
        // Indexes 0 to 3 map to fixed helpers; any other value, negative ones included, falls
        // through to the default branch.
        switch (this.factoryIndex) {
            case 0:
                return new ContactListSearchHelper((ContactListDataManager) this.scope.dataManagerLazy.getValue());
            case 1: {
                CoverScreenBelveRoPresenter presenter = this.scope;
                return new BelveRoSelectionHelper(presenter.belveRoModel, presenter.twoPaneSelection);
            }
            case 2: {
                CoverScreenBelveRoPresenter presenter = this.scope;
                return new BelveRoProgressBarHelper(presenter.view, presenter.schedulerProvider, presenter.secondaryActivity, new FilterState());
            }
            case 3: {
                CoverScreenBelveRoPresenter presenter = this.scope;
                // The two nulls leave those constructor inputs empty. The same sharedLazy value is
                // read again on the next call and given this helper through setMExpandedItem, so
                // each helper refers to the other.
                BelveRoRecyclerViewPresenterHelper recyclerViewHelper = new BelveRoRecyclerViewPresenterHelper(presenter, presenter.belveRoModel, presenter.twoPaneSelection, (BelveRoSelectionHelper) presenter.sharedLazy.getValue(), null, null, presenter.schedulerProvider);
                // The cover screen's view is no search list (belvero.BelveRoListView), so the helper's view stays unset
                // (the setting line stands in ComponentFactoryLegacyLines.java).
                ((BelveRoSelectionHelper) presenter.sharedLazy.getValue()).setMExpandedItem(recyclerViewHelper);
                return recyclerViewHelper;
            }
            default: {
                // The region carrier id is read on every call, so a change in it is picked up by
                // the next helper built.
                int carrierId = CarrierIds.getRegionCarrierId();
                CoverScreenBelveRoPresenter presenter = this.scope;
                return CommonUtils.createActionHelper(carrierId, presenter.activity, presenter.repository, presenter);
            }
        }
    }
}
