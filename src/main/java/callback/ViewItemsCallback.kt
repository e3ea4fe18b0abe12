package callback

import app.Logger2
import galsalio.KisaGalsaLioHistoryPresenter
import historyview.HistoryItemCallback

/**
 * Receives the view items HistoryViewItemGenerator made from a loaded history page. Kind 5 is the
 * KISA voice-phishing history: the items become the presenter's list, and the presenter loads
 * again; a load that returns no more rows than the page just generated counts as completed, and
 * ViewItemsUpdater then refreshes the selection and the adapter.
 */
class ViewItemsCallback(@JvmField val kind: Int, @JvmField val target: Any?) : HistoryItemCallback {

    override fun onItem(obj: Any?) {
        when (kind) {
            5 -> {
                val presenter = target as KisaGalsaLioHistoryPresenter
                // A copy, so later changes to the generator's list do not reach the shown rows.
                presenter.items = ArrayList(obj as List<*>)
                Logger2.info("KisaGalsaLioHistoryPresenter", "createViewItems, onGenerateFinished item count : " + presenter.pageNumber)
                presenter.reloadHistory(true)
            }
        }
    }
}
