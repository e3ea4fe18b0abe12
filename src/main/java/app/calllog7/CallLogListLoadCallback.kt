/*
 * Finishes one paged call-log load for CallLogListImpl, where offset and limit describe the page.
 * On success it merges the rows into callLogs and recomputes loadOffset. It then pushes the list
 * to the view and either attaches data-change listeners or schedules a refresh and any queued
 * reload. On failure it resets loadState, reports the error and retries the same page after 10
 * seconds. Both delayed tasks go into callLogDisposables, so disposing that set cancels them.
 */
package app.calllog7

import app.calllog3.CallLogPaneInteraction
import app.Logger2
import app.calllog4.CallLogViewItem
import app.dispatch.Schedulers
import app.parcel3.ConfigRefreshTask
import app.suggest.PresenterRunnable
import java.util.concurrent.TimeUnit
import app.text.DebugLog
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver

class CallLogListLoadCallback(
    @JvmField val listImpl: CallLogListImpl,
    @JvmField val offset: Int,
    @JvmField val limit: Int,
    @JvmField val kind: Int
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val result = arg as List<CallLogViewItem>
                val callLogs = listImpl.callLogs
                val injectData = listImpl.injectData

                // loadState is reset before anything else in both branches, so it never stays set
                // once a result or error arrives.
                listImpl.loadState = 0

                // A page from offset 0 replaces the list, and later pages append to it.
                if (offset == 0) {
                    callLogs.clear()
                }

                // Skip rows that are already in the list
                val filter = callLogs.toMutableSet()
                for (row in result) {
                    if (filter.add(row)) {
                        callLogs.add(row)
                    }
                }

                // Counts call rows only, not headers: 3 headers and 40 calls give 40. The same
                // value drives the empty view and the listener decision below.
                listImpl.loadOffset = callLogs.count { !it.isHeader() }

                val isLazyLoad = injectData.isSpecialTab
                val view = injectData.view
                if (isLazyLoad) {
                    view.onListLoaded(callLogs)
                } else {
                    val viewManager = view.viewManager
                    if (viewManager != null) {
                        viewManager.updateCallLogs(callLogs)
                    }
                }
                view.refreshList()

                DebugLog.logCount("visibleCallLogCount : ", listImpl.loadOffset, "CallLogListImpl")

                // Only the recents pane has an empty detail side; the blocked list's pane callback (JalleRaPaneCallback) has none.
                (injectData.interaction as? CallLogPaneInteraction)?.setEmptyViewVisible(listImpl.loadOffset == 0)

                val inSearchMode = view.isMultiSelectEnabled()
                view.onDetached()

                if (!view.isCompactLayout()) {
                    listImpl.onListUpdated()
                }
                // Listeners attach at once in multi-select mode, or when nothing loaded and no
                // reload is queued; otherwise the page may be one of several.
                if (inSearchMode || listImpl.loadOffset == 0 && !listImpl.reloadQueued) {
                    listImpl.addDataChangeListeners()
                    Logger2.info("CallLogListImpl", "search mode $inSearchMode")
                } else {
                    // The load counts as finished when no reload is queued and the page came back
                    // empty or ended at row 2500, for example offset 2000 with limit 500.
                    val isFakeLoadFinished = !listImpl.reloadQueued
                            && (result.isEmpty() || (offset + limit) == 2500)
                    if (isFakeLoadFinished) {
                        listImpl.addDataChangeListeners()
                    } else {
                        if (listImpl.loadOffset == listImpl.getCountLimit()) {
                            Logger2.info("CallLogListImpl", "The fake load is finished")
                        } else if (!listImpl.pendingReload) {
                            listImpl.pendingReload = true
                            Logger2.info("CallLogListImpl", "The second load is finished")
                        }

                        // A refresh task runs 700 ms later on the main thread and is tracked with
                        // the list subscriptions, so the reload below from 0 cancels it.
                        val disposable = Schedulers.mainThread()
                            .scheduleDirect(ConfigRefreshTask(listImpl, 22), 700L, TimeUnit.MILLISECONDS)
                        listImpl.callLogDisposables.add(disposable)

                        // The flag is cleared before reloadCallLogs runs, so the queued reload
                        // happens once.
                        if (listImpl.reloadQueued) {
                            Logger2.info("CallLogListImpl", "onLoadComplete : reload")
                            listImpl.reloadQueued = false
                            listImpl.reloadCallLogs()
                        }
                    }
                }
            }
            else -> {
                val error = arg as Throwable
                listImpl.loadState = 0
                listImpl.onLoadError(error)

                // Retry the load after a delay
                val timer = Completable.timer(10L, TimeUnit.SECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation())
                val observe = timer.observeOn(Schedulers.mainThread())
                // PresenterRunnable kind 2 gets this callback's offset and limit, so the retry
                // asks for the same page that failed.
                val observer = CallbackCompletableObserver(Functions.ON_ERROR_MISSING, PresenterRunnable(listImpl, offset, limit, 2))
                observe.subscribe(observer)
                listImpl.callLogDisposables.add(observer)
            }
        }
        return Unit
    }
}

/**
 * After a list load outside the compact layout the not-replied missed-call suggestion is loaded
 * (as CallLogCallback's refresh does under the same layout check: "Suggestions are loaded only in
 * the non-compact layout").
 */
private fun CallLogListImpl.onListUpdated() = loadSuggestCallLog()
