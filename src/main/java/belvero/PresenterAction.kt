package belvero

import io.reactivex.rxjava3.functions.Action
import app.Logger2 as Logger

/**
 * Completion actions of [BelveRoPresenter]. kind 0: the delayed collapse of an expanded row has
 * run, so the detail view closes. kind 1: the selected tags were deleted; the search is refreshed.
 */
class PresenterAction(@JvmField val presenter: BelveRoPresenter, @JvmField val kind: Int) : Action {

    override fun run() {
        when (kind) {
            0 -> presenter.closeDetailView()
            1 -> {
                Logger.info("BelveRoPresenter", "tags deleted")
                presenter.refreshSearch()
            }
            else -> throw IllegalArgumentException("PresenterAction kind $kind")
        }
    }
}
