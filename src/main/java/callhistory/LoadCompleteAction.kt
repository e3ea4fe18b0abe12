package callhistory

import app.Logger2
import io.reactivex.rxjava3.functions.Action

/**
 * Runs when a history load of the call history presenter completes. Kind 0: the loaded call
 * logs are counted and handed to the presenter's item generator, whose result comes back to
 * CallHistoryHandler kind 1 (onGenerateFinished: it stores the items and stops paging when fewer
 * rows came than were requested).
 */
class LoadCompleteAction(
    @JvmField val presenter: CallHistoryPresenter,
    @JvmField val items: ArrayList<Any>,
    @JvmField val fromDB: Boolean,
    @JvmField val kind: Int
) : Action {
    override fun run() {
        when (kind) {
            else -> {
                Logger2.debug("CallHistoryPresenter", "loadHistoryItems complete, count : ${items.size}, isInit : $fromDB")
                presenter.loadedItemCount = items.size
                presenter.itemGenerator.generateItems(CallHistoryHandler(presenter, 1), items)
            }
        }
    }
}
