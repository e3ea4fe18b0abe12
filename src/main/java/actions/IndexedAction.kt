package actions

import app.Logger2
import io.reactivex.rxjava3.functions.Action

/**
 * An action picked by kind, run through DeferredMapper kind 2:
 * 8: clears every "recently added" mark of the contact list (ContactTab, when the recently-added filter's list is
 * left, ContactListUiModel "clearAllRecentlyAddedContact"). [target] is the list's data source, the store the marks
 * belong to. No store of recently added contacts exists in this tree (as contactdata.RecentlyAddedCleaner and
 * ContactListPresenter.clearRecentlyAddedContact say): the request is logged only.
 */
class IndexedAction(@JvmField val kind: Int, @JvmField val target: Any?) : Action {

    override fun run() {
        when (kind) {
            8 -> Logger2.info("ContactListDataSource", "clearAllRecentlyAddedContact")
        }
    }
}
