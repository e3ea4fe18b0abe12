/*
 * Connects BelveRoActivity to the CheckedChangeListener and SearchDataProvider interfaces. A
 * checked change swaps between the recent-history fragment and the search-list fragment in one
 * transaction, and records the new mode in the activity's searchState. The data model and the
 * search options are read from the activity's belveRoFragment on every access, so they follow the
 * current fragment. Each of these paths uses !!, so the fragments they touch must already exist or
 * a NullPointerException is thrown.
 */
package belvero.ui

import app.calllog4.BaseCallLog
import com.samsung.android.dialer.search.activity.BelveRoActivity
import com.samsung.android.dialtacts.model.data.ContactInfo
import app.dialpad2.SearchDataProvider
import app.dialer.ui3.CheckedChangeListener
import app.model4.SearchMode
import app.Logger2

class BelveRoView(val activity: BelveRoActivity) :
    CheckedChangeListener,
    SearchDataProvider {

    override fun onCheckedChanged(isRequest: Boolean) {
        activity.updateFragmentsVisibility(isRequest)
    }

    override val dataModel: ContactInfo
        get() = activity.belveRoFragment!!.presenter.dataModel

    override val searchOptions: BaseCallLog
        get() = activity.belveRoFragment!!.createSearchOptions()

    // Shows the recent search history unless a search is requested or a filter is active.
    private fun BelveRoActivity.updateFragmentsVisibility(isRequest: Boolean) {
        // All show and hide calls go into this one transaction, committed at the end, so both
        // fragments switch visibility together.
        val transaction = FragmentTransactionRecord(activity.supportFragmentManager)
        if (!isRequest && !activity.searchState.hasActiveFilter()) {
            Logger2.logInfo("BelveRoActivity", "updateFragmentsVisibility show RecentSearchListFragment")
            if (activity.searchState.state != SearchMode.RECENT_HISTORY) {
                // DelayedActionRunnable is queued to run on commit only when the mode actually
                // changes. Calling again in the same mode does not queue it a second time.
                transaction.runOnCommit(DelayedActionRunnable(activity, 0))
            }
            activity.belveRoFragment!!.updateSearchViews(false, false)
            activity.belveRoFragment!!.setHeaderVisible(true)
            activity.searchState.state = SearchMode.RECENT_HISTORY
            activity.recentSearchListFragment!!.refresh()
            transaction.show(activity.recentSearchListFragment!!)
            transaction.hide(activity.belveRoFragment!!)
            activity.toolbar.setTitle(null)
            activity.invalidateOptionsMenu()
        } else {
            Logger2.logInfo("BelveRoActivity", "updateFragmentsVisibility show mBelveRoFragment")
            if (activity.searchState.state != SearchMode.INTEGRATED_SEARCH_LIST) {
                transaction.runOnCommit(DelayedActionRunnable(activity, 1))
            }
            // In the search list the header shows only while the presenter has no query.
            activity.belveRoFragment!!.setHeaderVisible(!activity.belveRoPresenter.hasQuery())
            transaction.show(activity.belveRoFragment!!)
            transaction.hide(activity.recentSearchListFragment!!)
            activity.searchState.state = SearchMode.INTEGRATED_SEARCH_LIST
            activity.belveRoFragment!!.onShown()
            activity.invalidateOptionsMenu()
        }
        Logger2.logInfo("BelveRoActivity", "updateFragmentsVisibility")
        // Commit comes last, after searchState and the toolbar have already been updated.
        transaction.commit(true, true)
    }

}
