/*
 * Reacts to a finished history load. The kind picks the presenter type: 0 for
 * GalsaLioHistoryPresenter and 2 for CallHistoryPresenter, and owner and items are cast to match.
 * The flag marks the first page. Each branch either reports the load as done or shows the empty
 * view, or it records how many items it handed over and passes them to the presenter's generator
 * to build view items.
 */
package app.calllog.history

import android.view.View
import android.view.ViewStub
import android.widget.TextView
import app.callhistory.CallHistoryFragment
import app.callhistory.InsetsPaddingListener
import app.calllog4.HistoryItem
import app.calllog6.CallHistoryModel
import com.samsung.android.dialer.R
import feature.CallFeature
import message.MessageFeature
import calllog4.CallLogsCommonModel
import app.calllog.history2.CallHistoryPresenter
import app.calllog.history2.CallHistoryViewBinder
import contactsearch.SearchEventListener
import app.Logger2 as Logger
import app.calllog7.CallLogGroupModel as CallLogsModel

// The kinds of HistoryLoadRunnable that nothing here constructs (0: the GalsaLio history page; 2: the older call-history presenter's page); out of the build.
internal class HistoryLoadRunnableLegacyKinds(@JvmField val owner: Any, @JvmField val items: List<*>, @JvmField val flag: Boolean, @JvmField val kind: Int) {
    /**
     * Only kinds 0 and 2 do anything; any other kind returns without effect.
     */
    fun run() {
        when (kind) {
            0 -> {
                val presenter = owner as GalsaLioHistoryPresenter
                val historyItems = items as ArrayList<*>
                val fragment = presenter.spamModel
                // 8 is View.GONE, so the empty view is hidden before the first page's rows appear.
                if (flag) {
                    fragment.historyActivity.findViewById<View>(R.id.history_empty_view)?.visibility = 8
                }
                val size = historyItems.size
                val loaded = presenter.pageIndex
                // An item count equal to pageIndex means nothing new arrived since the last run.
                // For example, with pageIndex 40, 40 items end the load, while 60 items set
                // pageIndex to 60 and pass all 60 to the generator.
                if (size == loaded) {
                    Logger.debug("KisaGalsaLioHistoryPresenter", "createViewItems, load completed:$loaded")
                    fragment.onLoadCompleted()
                } else {
                    Logger.debug("KisaGalsaLioHistoryPresenter", "createViewItems, history item count: " + historyItems.size)
                    // This is stored before createViewItems, so the next run compares against the
                    // count just handed over.
                    presenter.pageIndex = historyItems.size
                    val generator = presenter.historyViewItemGenerator
                    generator.createViewItems(SearchEventListener(20, presenter), historyItems, false, 1)
                }
                return
            }

            2 -> {
                val presenter = owner as CallHistoryPresenter
                val historyItems = items as ArrayList<*>
                val historyModel = presenter.model
                val historyView = presenter.view
                val firstPage = flag
                var showNoCallMessage = true
                if (firstPage) {
                    // Hidden call logs don't count, so editing is enabled only when at least one
                    // row would be visible.
                    val hasVisibleItem = historyItems.any { !(it as HistoryItem).callLog.isHidden() }
                    val fragment = historyView as CallHistoryFragment
                    fragment.view.findViewById<View>(R.id.history_empty_view)?.visibility = 8
                    // The one-pane card is hidden and the toolbar is updated only once the first
                    // load is over.
                    if (!fragment.presenter!!.isFirstLoad) {
                        fragment.view.findViewById<View>(R.id.one_pane_communication_card)?.visibility = 8
                        fragment.onePaneToolbarController.updateState(
                            isMenuVisible = !fragment.presenter!!.isFirstLoad,
                            isEditEnabled = hasVisibleItem
                        )
                    }
                }
                // History type 3 never shows the empty view. An empty list of that type falls to
                // the else branch, and the generator gets the empty list.
                if (historyItems.isEmpty() && presenter.historyType != 3) {
                    // If either feature is available, the description keeps its default text. The
                    // no-call-message text is used only when neither feature is available.
                    if ((historyModel.callFeature as CallFeature).isAvailable() || (historyModel.messageFeature as MessageFeature).isAvailable()) {
                        showNoCallMessage = false
                    }
                    presenter.isVideoCallAvailable()
                    val fragment = historyView as CallHistoryFragment
                    fragment.appBarLayout?.setUseFloatingToolbar(false)
                    // In selection mode, the selected ids are cleared before the action mode is
                    // exited.
                    if (fragment.isSelectionModeActive()) {
                        fragment.presenter!!.selectedIds.clear()
                        fragment.selectionController?.exitActionMode()
                    }
                    // The empty view is inflated from its stub the first time it is needed and
                    // found by id after that. The insets listener is attached only at that
                    // inflation.
                    val emptyView = fragment.view.findViewById<View>(R.id.history_empty_view)
                            ?: (fragment.view.findViewById<View>(R.id.history_empty_view_stub) as ViewStub).inflate().apply {
                                setOnApplyWindowInsetsListener(InsetsPaddingListener(1))
                                requestApplyInsets()
                            }
                    fragment.callLogListView?.apply {
                        isFocusable = false
                        visibility = 8
                    }
                    val description = emptyView.findViewById<TextView>(R.id.description)!!
                    // During the first load the description is hidden whatever the features are.
                    when (fragment.presenter!!.isFirstLoad) {
                        true -> description.visibility = View.GONE
                        false -> {
                            description.visibility = View.VISIBLE
                            if (showNoCallMessage) {
                                description.setText(R.string.no_history_description_no_call_message)
                            }
                        }
                    }
                    emptyView.visibility = View.VISIBLE
                    fragment.refreshVisibleRange()
                    fragment.selectionController?.actionModeController?.updateSelectMode()
                } else {
                    Logger.debug("CallHistoryPresenter", "createViewItems, history item count:" + historyItems.size)
                    presenter.loadedCount = historyItems.size
                    val generator = presenter.recentsFetcher!!
                    generator.createViewItems(CallHistoryViewBinder(presenter, 2), historyItems, presenter.contactSearchInfo.isEnabled(), presenter.spamProvider)
                }
                return
            }

        }
    }
}
