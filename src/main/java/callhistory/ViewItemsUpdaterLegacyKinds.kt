package callhistory

import android.view.View
import app.Logger2
import historyview.HistoryViewItemGenerator
import logging.LogUtils
import timeutil.TimeUtils
import callback.ViewItemsCallback
import galsalio.KisaGalsaLioHistoryPresenter
import app.calls.ui3.GalsaLioFragment

// ViewItemsUpdater's else kind (1): built only by galsalio.KisaGalsaLioHistoryPresenter, the KR history presenter that
// nothing in the start's reach creates (s15 r2, ruling 209). Moved here unchanged; this file stays out of the build.
internal class ViewItemsUpdaterLegacyKinds(val target: Any, val items: ArrayList<*>, val flag: Boolean, val kind: Int) {
    fun run() {
        when (this.kind) {
            else -> {
                val presenter = this.target as KisaGalsaLioHistoryPresenter
                val historyItemList = this.items
                val view = presenter.view
                if (this.flag) {
                    (view as GalsaLioFragment).historyActivity.findViewById<View>(2131362768)?.setVisibility(8)
                    (presenter.historyViewItemGenerator as HistoryViewItemGenerator).baseTime = TimeUtils.now()
                }
                val size = historyItemList.size
                val pageNumber = presenter.pageNumber
                // pageNumber holds the size of the last list passed to the generator. For example,
                // with 20 items and pageNumber 0, items are generated and pageNumber becomes 20.
                // The next call with 20 items counts as load completed, and only selection and the
                // adapter are refreshed.
                if (size == pageNumber) {
                    LogUtils.logValue(pageNumber, "createViewItems, load completed:", "KisaGalsaLioHistoryPresenter")
                    val fragment = view as GalsaLioFragment
                    if (fragment.shouldResetSelection) {
                        // If exactly one item exists after a reset, it is selected automatically.
                        // The reset flag is cleared in every case.
                        if ((fragment.presenter.items as ArrayList<*>).size == 1) {
                            val spamPresenter = fragment.presenter
                            val id = spamPresenter.getItemAt(0).id
                            (spamPresenter.selectedIds as HashSet<Long>).add(id)
                        }
                    }
                    fragment.shouldResetSelection = false
                    fragment.actionModeCallback?.updateSelection()
                    val selectionActionModeCallback = fragment.actionModeCallback
                    if (selectionActionModeCallback != null) {
                        // Select-all becomes clickable again once loading completes.
                        selectionActionModeCallback.selectAll.getSelectAllView().isClickable = true
                    }
                    fragment.historyAdapter.notifyDataSetChanged()
                } else {
                    Logger2.info("KisaGalsaLioHistoryPresenter", "createViewItems, history item count: " + historyItemList.size)
                    presenter.pageNumber = historyItemList.size
                    (presenter.historyViewItemGenerator as HistoryViewItemGenerator).generateItems(ViewItemsCallback(5, presenter), historyItemList)
                }
            }
        }
    }
}

/** The presenter's view: the screen it was set up with, held in rootView. */
private val KisaGalsaLioHistoryPresenter.view: Any?
    get() = rootView
