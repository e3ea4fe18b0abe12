package app.calllog

import app.factory3.CommonUtils
import app.variation.CarrierIds
import app.contactlist2.ContactListSearchHelper
import app.belvero.BelveRoBrowserPresenter
import app.belvero.BelveRoProgressBarHelper
import app.belvero.BelveRoRecyclerViewPresenterHelper
import app.belvero.BelveRoSelectionHelper
import app.belvero.BelveRoSwipeActionHelper
import calllog.api.Refreshable

/**
 * Builds one presenter component, chosen by index. Index 7 and above all fall to the last branch.
 */
class ComponentFactory(@JvmField val presenter: BelveRoPresenter, @JvmField val index: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (index) {
            0 -> CommonUtils.createActionHelper(CarrierIds.getRegionCarrierId(), presenter.navigator, presenter.dataSource, presenter)
            1 -> ContactListSearchHelper(presenter.getSearchStatus())
            2 -> I18nRouter(presenter.listView, presenter.model, presenter.dataSource, presenter.schedulerProvider, presenter.navigator, presenter, presenter.getSearchQueryState(), presenter).also {
                // The new router is stored in the two-pane state, so later lookups find this same
                // instance.
                presenter.getTwoPaneState().cache = it
            }
            3 -> BelveRoSelectionHelper(presenter.model, presenter.getTwoPaneState())
            4 -> BelveRoSwipeActionHelper(presenter.navigator, presenter.model, presenter.schedulerProvider, MappedFunction(0, presenter))
            5 -> BelveRoBrowserPresenter(presenter.navigator, presenter.getSearchStatus(), presenter.schedulerProvider, presenter.getTwoPaneState(), presenter.expandView)
            // refresher must implement Refreshable, or the cast throws ClassCastException.
            6 -> BelveRoProgressBarHelper(presenter.listView, presenter.schedulerProvider, presenter.refresher as Refreshable, presenter.searchCache)
            else -> BelveRoRecyclerViewPresenterHelper(presenter, presenter.model, presenter.getTwoPaneState(), presenter.getSelectionManager(), presenter.getExpandViewHelper(), presenter.twoPaneRouter, presenter.schedulerProvider).also {
                // The view is assigned before the helper is made the selection manager's expanded
                // item. This way the helper has its view when the selection manager first reaches
                // it.
                it.view = presenter.listView
                presenter.getSelectionManager().expandedItem = it
            }
        }
    }
}
