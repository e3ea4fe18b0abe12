/*
 * Runs call-log searches for the list. An empty query restores the normal list and restarts
 * loading. A non-empty query fetches call-log groups off the main thread, turns each group into
 * view items and shows them when the stream completes. createSearchViewItem fills searchResults
 * while the stream runs, and the completion callback reads it, so each new search first cancels
 * the previous subscription and clears the list. When rcsOverride is set, it can replace the
 * default message-log flag passed to the query.
 */
package calllog3
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Single

import android.text.TextUtils
import app.calllog4.CallLogGroup
import app.calllog4.CallLogViewItem
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.common.DeviceSpecHolder
import app.Logger2
import app.dispatch.Schedulers as AppSchedulers
import app.settings.SettingModel as SettingModelImpl
import dialer.contacts.AndroidUtils

class FenvoTiaPresenter(injectData: CallLogContext) : AndroidUtils() {
    val injected: CallLogContext = injectData
    val disposables = CompositeDisposable()
    /**
     * The trimmed copy of the last query. It is passed to applyAccentColor once results are shown.
     */
    var query = ""
    /**
     * Filled in stream order as groups are mapped; this is the list handed to updateCallLogList.
     */
    val searchResults: ArrayList<CallLogViewItem> = ArrayList()
    var rcsOverride: Boolean? = null

    /**
     * Called once per group through DispatchingFunction kind 1. A group that starts a new date
     * first adds a header item, so there can be more items than groups. For example, two groups
     * that are both flagged isDateChanged give header, row, header, row.
     */
    fun createSearchViewItem(group: CallLogGroup): CallLogViewItem {
        val context = injected
        if (group.isDateChanged) {
            val headerItem = CallLogViewItem(group)
            context.callLogHelper.setDateKey(headerItem, group)
            searchResults.add(headerItem)
        }
        val item = CallLogViewItem(group)
        context.callLogHelper.fillCallLogRow(item, group)
        searchResults.add(item)
        // Only the row is returned; the header reaches the display only through searchResults.
        return item
    }

    fun searchCallLogs(query: String) {
        // A query of only whitespace trims to empty and takes the restore branch.
        this.query = query.trim()
        Logger2.log("FenvoTiaImpl", "searchCallLogs")
        val context = injected
        if (TextUtils.isEmpty(this.query)) {
            context.view.viewManager!!.setEmptyMessageVisible(false)
            val callLogFragment = context.view
            val callLogAdapter = callLogFragment.viewManager!!.callLogAdapter
            callLogAdapter.expanded = false
            callLogAdapter.state.displayList = callLogAdapter.displayList
            callLogAdapter.notifyDataSetChanged()
            val callLogListPresenter = callLogFragment.presenter
            if (callLogListPresenter != null) {
                callLogListPresenter.callLogList.restartLoading()
            }
            callLogFragment.applyAccentColor(null)
        } else {
            // Clearing the disposables cancels an earlier search that is still running, so its
            // results cannot mix into this one. searchResults is then emptied for this run.
            disposables.clear()
            searchResults.clear()
            val callLogAdapter = context.view.viewManager!!.callLogAdapter
            // The restore branch sets expanded to false and a search sets it to true.
            callLogAdapter.expanded = true
            callLogAdapter.state.displayList = callLogAdapter.displayList
            callLogAdapter.notifyDataSetChanged()
            val model = context.modelSet
            // Two-mode holds only on a tablet with CMC enabled.
            val isInTwoMode = DeviceSpecHolder.spec.isTablet && (model.getHapticFeedback() as CmcSettingManager).isCmcEnabled()
            // The override is ignored when it is null, and also when neither defaultSimAll nor
            // two-mode holds. In that case message logs are included only if the app is the
            // default and the setting shows them. For example, with rcsOverride true,
            // defaultSimAll false and no tablet, the first branch runs and passes false.
            val source = if (rcsOverride == null || !context.defaultSimAll && !isInTwoMode) {
                model.getLifecycleCleaner().searchCallLogGroup(this.query, context.filterSimType,
                        context.filterType, !context.searchMode,
                        context.defaultSimAll && (model.getThemeProvider() as SettingModelImpl).isShowMessageLogs())
            } else {
                model.getLifecycleCleaner().searchCallLogGroup(this.query, context.filterSimType,
                        context.filterType, !context.searchMode, rcsOverride!!)
            }
            // The query runs on the io scheduler. The map then runs on the main thread, so
            // searchResults is changed only on the main thread.
            val subscribed = source.subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread())
            val createItem = DispatchingFunction(1, this, FenvoTiaPresenter::class.java, "createSearchViewItem",
                    "createSearchViewItem(Lcom/samsung/android/dialtacts/model/data/calllog/CallLogGroup;)Lcom/samsung/android/dialer/calllog/CallLogViewItem;",
                    0, 1)
            val mapped = subscribed.map(CallbackAdapter(6, createItem))
            // toList waits for the whole stream, so results are shown once, at completion, and not
            // group by group.
            val single: Single<List<Any>> = mapped.toList()
            val observed = single.observeOn(AppSchedulers.mainThread())
            val observer = ConsumerSingleObserver<Any>(CallbackAdapter(7) { _: Any? ->
                Logger2.log("FenvoTiaImpl", "onSearchComplete")
                // If the fragment has no call-log adapter when results arrive, the results are
                // logged as not in search mode and dropped.
                if (!context.view.hasCallLogAdapter()) {
                    Logger2.log("FenvoTiaImpl", "It is not search mode")
                } else {
                    val callLogFragment = context.view
                    callLogFragment.updateCallLogList(searchResults)
                    callLogFragment.applyAccentColor(this.query)
                    callLogFragment.viewManager!!.setEmptyMessageVisible(searchResults.isEmpty())
                    callLogFragment.resetViews()
                }
            }, CallbackAdapter(8) { throwable: Any? -> this.onLoadError(throwable as Throwable) })
            observed.subscribe(observer)
            // Kept so that the next non-empty search can cancel it.
            disposables.add(observer)
        }
    }
}
