package app.history

import app.Logger2
import app.calllog.history2.CallHistoryPresenter
import app.calllog.history2.CallHistoryViewBinder
import app.calldata.HistoryItem
import app.dispatch.Schedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Action

/**
 * Runs when a history load of the call history (history2) presenter completes. kind 2
 * (createViewItems): the loaded rows are counted into loadedCount, then the presenter's
 * HistoryItemGenerator builds the list rows off the main thread (with the region's spam provider as
 * scam type) and hands them to CallHistoryViewBinder kind 2 (onGenerateFinished), which stores them
 * and requests more rows while a full page came back. kind only tells the call sites apart.
 */
class CompleteAction(
    @JvmField val presenter: CallHistoryPresenter,
    @JvmField val items: ArrayList<Any>,
    @JvmField val isInit: Boolean,
    @JvmField val kind: Int
) : Action {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            else -> {
                Logger2.debug("CallHistoryPresenter", "createViewItems complete, count : ${items.size}, isInit : $isInit")
                presenter.loadedCount = items.size
                val generator = presenter.historyItemGenerator ?: return
                // The loaders deliver app.calldata items; the generator takes app.calllog4's.
                val histories = items.mapTo(ArrayList()) { it as? app.calllog4.HistoryItem ?: app.calllog4.HistoryItem.fromLoaded(it as HistoryItem) }
                val scamType = presenter.getSpamProvider()
                val callback = CallHistoryViewBinder(presenter, 2)
                presenter.itemsDisposable.add(
                    Single.fromCallable { generator.buildItems(scamType, histories, false) ?: emptyList<Any>() }
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.ui())
                        .subscribe({ result -> callback.onResult(result) }, { error -> presenter.onError(error) })
                )
            }
        }
    }
}
