/*
 * Keeps the state of a call log search screen and hands it to a BelveRoFragment. The fragment's
 * list adapter gets the search results and the query, which it uses for highlighting. Edited call
 * log entries wait in a map keyed by Long until flushUpdateCallLogs writes them all through the
 * call log model. The helper built by the factory is created once, at construction, and is exposed
 * through callLogQuery.
 */
package app.fenvotia
import io.reactivex.rxjava3.disposables.CompositeDisposable

import android.content.Context
import app.Logger2
import app.contacts5.ContactsHelper
import app.calllog4.CallLogViewItem
import app.calllog8.CallLogAdapterImpl
import app.dialer.belvero.BelveRoFragment
import factory.CallLogHelperFactory
import app.highlight.HighlightSelector
import app.phone.AppServices
import app.reflect.DialerHelper
import app.variation.CarrierIds
import app.calllog4.BaseCallLog
import kotlin.jvm.Volatile

class FenvoTiaDataLoader(val belveRoListView: BelveRoFragment,
        val phoneCommonModelSet: AppServices, val schedulerProvider: ContactsHelper, context:
        Context?) {

    /**
     * Built once, using the region carrier id; a null context makes construction fail with a
     * NullPointerException at the `!!`.
     */
    val loader = CallLogHelperFactory.createFeatureHandler(CarrierIds.getRegionCarrierId(),
        context!!, phoneCommonModelSet, false)

    /** The call log search helper: the query text and the cached voicemail numbers. */
    val callLogQuery get() = loader

    /**
     * Null until the first call log search reads them. After that it holds two slots, and slot 1
     * stays null on a single-SIM device.
     */
    var voiceMailNumbers: Array<String?>? = null

    /**
     * Holds the latest search results; the adapter receives its own copy, so a later clear here
     * leaves the adapter's list untouched.
     */
    val items = ArrayList<CallLogViewItem>()
    val disposables = CompositeDisposable()
    /**
     * Keyed by Long, so a second update under the same key replaces the first, and only the newest
     * one is flushed.
     */
    val pendingUpdates: HashMap<Long, BaseCallLog>? = HashMap()
    var projection: Array<String>? = null
    /**
     * Volatile, so a query written on one thread is visible to readers on other threads.
     */
    @Volatile
    var searchQuery: String? = null

    fun flushUpdateCallLogs() {
        val list = ArrayList<BaseCallLog>()

        // Values are copied and the map cleared before the write starts, so updates added during
        // the write go into the next flush. With an empty map, only the count 0 is logged.
        if(pendingUpdates != null) {
            list.addAll(pendingUpdates.values)
            pendingUpdates.clear()
        }
        Logger2.info("BelveRoPresenter.FenvoTiaDataLoaderHelper", "flushUpdateCallLogs : " + list.size)
        if(!list.isEmpty()) {
            // The write runs on the default scheduler and nothing waits for it.
            phoneCommonModelSet.getCallLogModel().updateCallLogEntries(list)
                .subscribeOn(ContactsHelper.getDefaultScheduler()!!).subscribe()
        }
    }

    fun updateSearchResults(searchText: String?, newItems: List<CallLogViewItem>) {
        // Sets the query before touching the adapter. For example, three new items leave `items`
        // at size 3 and give the adapter a new list of 3 with the same query.
        searchQuery = searchText
        items.clear()
        items.addAll(newItems)
        val listView = belveRoListView
        (listView.getViewManager.listHolder().adapter as CallLogAdapterImpl).items = ArrayList<CallLogViewItem>(items)
        (listView.getViewManager.listHolder().adapter as CallLogAdapterImpl).highlightInfo.query = searchText
        // The highlight selector is created once, with the highlight color resource
        if (listView.highlightSelector == null) {
            // Created only while the fragment has none; later calls reuse it and leave the
            // adapter's selector alone.
            listView.highlightSelector = HighlightSelector(listView.D0().getColor(2131099945))
            (listView.getViewManager.listHolder().adapter as CallLogAdapterImpl).highlightInfo.selector = listView.highlightSelector
        }
        Logger2.info(
            "BelveRoPresenter.FenvoTiaDataLoaderHelper",
            "onCallLogLoaded : " + items.size
        )
    }
}
