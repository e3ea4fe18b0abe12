/*
 * Applies a finished history load to the screen. For a CallHistoryPresenter, an empty list
 * replaces the list with the empty view, and a non-empty list goes to the item generator. For a
 * KisaGalsaLioHistoryPresenter, the list size is compared with pageNumber: a match ends the load
 * and refreshes selection and the adapter, and any other size generates items. When flag is set,
 * both paths first hide the view with the empty view's id and set the generator's baseTime to the
 * current time.
 */
package callhistory

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import app.Logger2
import calllog.ui.ActionClickListener
import calllog.ui.CallHistoryFragment
import historyview.HistoryViewItemGenerator
import logging.LogUtils
import app.contacts.flow.ContactFilter
import app.dialer.MultiModeHolder
import app.telephony.TelephonyModel
import timeutil.TimeUtils
import app.calllog.history2.ViewUtils
import io.reactivex.rxjava3.functions.Action
import callback.ViewItemsCallback
import galsalio.KisaGalsaLioHistoryPresenter
import app.calls.ui3.GalsaLioFragment

/**
 * Runs one of two result handlers, chosen by kind. Kind 0 expects target to be a
 * CallHistoryPresenter, and any other kind expects a KisaGalsaLioHistoryPresenter. A target of
 * the wrong type throws ClassCastException here.
 */
public class ViewItemsUpdater(
    public val target: Any,
    public val items: ArrayList<*>,
    public val flag: Boolean,
    public val kind: Int
) : Action {

    public override fun run() {
        when (this.kind) {
            0 -> {
                val presenter = this.target as CallHistoryPresenter
                val historyItemList = this.items
                val view = presenter.view
                // On a flagged run, the empty view is hidden and the options menu is invalidated.
                // After the initial load, the select-all bar is set up, and anyMatch is computed
                // over the whole list so the bar's icon reflects every item.
                if (this.flag) {
                    val anyMatch = historyItemList.stream().anyMatch(ContactFilter(26))
                    val fragment = view as CallHistoryFragment
                    fragment.requireView().findViewById<View>(2131362768)?.setVisibility(View.GONE)
                    fragment.getActivity()?.invalidateOptionsMenu()
                    if (!fragment.presenter!!.isInitialLoad) {
                        // The holder is created on first use and reused afterwards. Its click
                        // listeners are reattached on every flagged run.
                        if (fragment.selectAllBarHolder == null) {
                            fragment.selectAllBarHolder = MultiModeHolder(fragment.requireView(), fragment.requireContext(), SelectionBarListener(fragment))
                        }
                        val multiModeHolder = fragment.selectAllBarHolder!!
                        val sourceView = multiModeHolder.source as View
                        val selectAllView = sourceView.findViewById<View>(2131363193)!!
                        selectAllView.setOnClickListener(ActionClickListener(multiModeHolder, 1))
                        ViewUtils.expandTouchArea(selectAllView.parent as View, selectAllView, 7)
                        (sourceView.findViewById<View>(2131362240) as TextView).setVisibility(View.VISIBLE)
                        val imageView = sourceView.findViewById<View>(2131362239) as ImageView
                        val iconContainer = sourceView.findViewById<View>(2131363191)
                        // The icon is shown only when some item matches ContactFilter(26).
                        // Otherwise it is hidden and the container's touch delegate is cleared, so
                        // an enlarged touch area does not stay on the container once the icon is GONE.
                        if (anyMatch) {
                            imageView.setVisibility(View.VISIBLE)
                            imageView.setOnClickListener(ActionClickListener(multiModeHolder, 0))
                            ViewUtils.expandTouchArea(iconContainer, imageView, 11)
                        } else {
                            imageView.setVisibility(View.GONE)
                            iconContainer?.touchDelegate = null
                        }
                    }
                    // baseTime is set to the current time on every flagged run, before any items
                    // are generated below.
                    presenter.itemGenerator.baseTime = TimeUtils.now()
                }
                // An empty list clears the view items and clears the selected ids before it leaves
                // selection mode. It then hides the recycler view and shows the empty view.
                if (historyItemList.isEmpty()) {
                    val dataModel = presenter.dataModel
                    // showNoHistoryText is true only when the network is unavailable and cmc is
                    // not enabled.
                    val showNoHistoryText = !dataModel.telephonyModel.isNetworkAvailable() &&
                        !dataModel.cmcModel.isCmcEnabled()
                    presenter.clearViewItems()
                    val fragment = view as CallHistoryFragment
                    if (fragment.isSelectionMode()) {
                        fragment.presenter!!.selectedIds.clear()
                        fragment.exitActionMode()
                    }
                    var emptyView: View? = fragment.requireView().findViewById(2131362768)
                    if (emptyView == null) {
                        // The empty view is inflated from its stub on first use
                        emptyView = (fragment.requireView().findViewById<View>(2131362769) as ViewStub).inflate()
                    }
                    val recyclerView = fragment.recyclerView
                    if (recyclerView != null) {
                        recyclerView.isFocusable = false
                        recyclerView.setVisibility(View.GONE)
                    }
                    val emptyText = emptyView!!.findViewById<View>(2131362394) as TextView
                    // The text is made visible, then hidden again during the initial load.
                    // Otherwise it is set to resource 2131952724 only when showNoHistoryText is
                    // true, and it keeps its current text when that is false.
                    emptyText.setVisibility(View.VISIBLE)
                    if (fragment.presenter!!.isInitialLoad) {
                        emptyText.setVisibility(View.GONE)
                    } else if (showNoHistoryText) {
                        emptyText.setText(2131952724)
                    }
                    emptyView.setVisibility(View.VISIBLE)
                    // These run after the empty view is shown, and onListEmpty is skipped when
                    // selectionState is null.
                    fragment.updateVisibleRange()
                    fragment.selectionState?.onListEmpty()
                } else {
                    Logger2.info("CallHistoryPresenter", "createViewItems, history item count:" + historyItemList.size)
                    // loadedItemCount records the list size before generateItems runs with a
                    // CallHistoryHandler of kind 1 as its callback.
                    presenter.loadedItemCount = historyItemList.size
                    presenter.itemGenerator.generateItems(CallHistoryHandler(presenter, 1), historyItemList)
                }
            }
            else -> {
                val presenter = this.target as KisaGalsaLioHistoryPresenter
                val historyItemList = this.items
                val view = presenter.view
                if (this.flag) {
                    (view as GalsaLioFragment).historyActivity.findViewById<View>(2131362768)?.setVisibility(View.GONE)
                    (presenter.historyViewItemGenerator as HistoryViewItemGenerator).baseTime = TimeUtils.now()
                }
                // pageNumber holds the size of the list last passed to generateItems. A list of
                // the same size is therefore treated as a finished load. For example, after 20
                // items are generated pageNumber is 20, so a later call with 20 items takes the
                // completion branch instead of generating again.
                val size = historyItemList.size
                val pageNumber = presenter.pageNumber
                if (size == pageNumber) {
                    LogUtils.logValue(pageNumber, "createViewItems, load completed:", "KisaGalsaLioHistoryPresenter")
                    val fragment = view as GalsaLioFragment
                    // When a reset is pending and the presenter holds exactly one item, that
                    // item's id is preselected. The flag is cleared whether or not this applied.
                    if (fragment.shouldResetSelection) {
                        if ((fragment.presenter.items as ArrayList<*>).size == 1) {
                            val spamPresenter = fragment.presenter
                            val id = spamPresenter.getItemAt(0).id
                            (spamPresenter.selectedIds as HashSet<Long>).add(id)
                        }
                    }
                    fragment.shouldResetSelection = false
                    // When an action mode callback exists, it updates its selection and its
                    // select-all view is made clickable, before the adapter is notified of the
                    // change.
                    fragment.actionModeCallback?.updateSelection()
                    val selectionActionModeCallback = fragment.actionModeCallback
                    if (selectionActionModeCallback != null) {
                        selectionActionModeCallback.selectAll.getSelectAllView().isClickable = true
                    }
                    fragment.historyAdapter.notifyDataSetChanged()
                } else {
                    Logger2.info("KisaGalsaLioHistoryPresenter", "createViewItems, history item count: " + historyItemList.size)
                    // Storing the size here is what lets the next call with a list of equal size
                    // finish instead of generating items again.
                    presenter.pageNumber = historyItemList.size
                    (presenter.historyViewItemGenerator as HistoryViewItemGenerator).generateItems(ViewItemsCallback(5, presenter), historyItemList)
                }
            }
        }
    }
}
