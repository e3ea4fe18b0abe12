/*
 * Builds one presenter collaborator per invoke, chosen by index and wired from the given
 * presenter's fields. Any index outside 0 to 6, negatives included, falls to the recycler view
 * helper. Two branches also store the new object back on shared presenter state, so each call to
 * them replaces what that state holds.
 */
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
import belvero.BelveRoPresenter

class ComponentFactory(@JvmField val presenter: BelveRoPresenter, @JvmField val index: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (index) {
            0 -> CommonUtils.createActionHelper(CarrierIds.getRegionCarrierId(), presenter.hostActivity, presenter.dataSource, presenter)
            1 -> ContactListSearchHelper(presenter.searchStatus)
            // The new presenter is also kept as twoPaneState.cache, so that cache always holds the
            // latest instance built here.
            2 -> BelveRoPresenter2(presenter.mBelveRoListView, presenter.belveRoModel, presenter.dataSource, presenter.schedulerProvider, presenter.hostActivity, presenter, presenter.queryState, presenter).also {
                presenter.twoPaneState.cache = it
            }
            3 -> BelveRoSelectionHelper(presenter.belveRoModel, presenter.twoPaneState)
            // MappedFunction kind 0 maps a list position to that row's id through
            // presenter.twoPaneState.
            4 -> BelveRoSwipeActionHelper(presenter.hostActivity, presenter.belveRoModel, presenter.schedulerProvider, MappedFunction(0, presenter))
            5 -> BelveRoBrowserPresenter(presenter.hostActivity, presenter.searchStatus, presenter.schedulerProvider, presenter.twoPaneState, presenter.expandView)
            6 -> BelveRoProgressBarHelper(presenter.mBelveRoListView, presenter.schedulerProvider, presenter.refreshable, presenter.sharedFilterState)
            else -> BelveRoRecyclerViewPresenterHelper(presenter, presenter.belveRoModel, presenter.twoPaneState, presenter.selectionManager, presenter.expandViewHelper, presenter.intentHandler, presenter.schedulerProvider).also {
                it.view = presenter.mBelveRoListView
                presenter.selectionManager.mExpandedItem = it
            }
        }
    }
}
