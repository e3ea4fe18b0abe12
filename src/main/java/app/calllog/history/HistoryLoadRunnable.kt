package app.calllog.history

import android.content.ContentValues
import android.provider.CallLog
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import app.callhistory.CallHistoryFragment
import app.callhistory.InsetsPaddingListener
import app.calllog4.HistoryItem
import app.calllog6.CallHistoryModel
import com.samsung.android.dialer.R
import app.factory3.CommonUtils
import feature.CallFeature
import app.Logger2 as Logger
import sim.DataMapper
import message.MessageFeature
import calllog4.CallLogsCommonModel
import app.calllog7.CallLogGroupModel as CallLogsModel
import app.calllog.history2.CallHistoryPresenter
import app.calllog.history2.CallHistoryViewBinder
import contactsearch.SearchEventListener
import io.reactivex.rxjava3.functions.Action as CleanupTask
import java.util.stream.Collectors

/**
 * `kind` decides the owner's type and what `items` and `flag` mean. The default branch marks
 * voicemail rows as old.
 */
class HistoryLoadRunnable(@JvmField val owner: Any, @JvmField val items: List<*>, @JvmField val flag: Boolean, @JvmField val kind: Int) : CleanupTask {

    /**
     * This constructor always selects the voicemail-marking branch.
     */
    constructor(flag: Boolean, owner: CallLogsModel, items: ArrayList<Any>, unused: Int) : this(owner, items, flag, 3)

    override fun run() {
        when (kind) {
            0 -> {
                val presenter = owner as GalsaLioHistoryPresenter
                val historyItems = items as ArrayList<*>
                val fragment = presenter.spamModel
                if (flag) {
                    // Visibility 8 is View.GONE.
                    fragment.historyActivity.findViewById<View>(R.id.history_empty_view)?.visibility = 8
                }
                val size = historyItems.size
                val loaded = presenter.pageIndex
                // A size equal to pageIndex means no new items arrived, so loading ends. Otherwise
                // pageIndex is advanced before the view items are built.
                if (size == loaded) {
                    Logger.debug("KisaGalsaLioHistoryPresenter", "createViewItems, load completed:$loaded")
                    fragment.onLoadCompleted()
                } else {
                    Logger.debug("KisaGalsaLioHistoryPresenter", "createViewItems, history item count: " + historyItems.size)
                    presenter.pageIndex = historyItems.size
                    val generator = presenter.historyViewItemGenerator
                    generator.createViewItems(SearchEventListener(20, presenter), historyItems, false, 1)
                }
                return
            }

            1 -> {
                val callHistoryModel = owner as CallHistoryModel
                val deletedItems = items
                val notify = flag
                val recyclerViewAdapter = callHistoryModel.adapter as CallLogsCommonModel
                recyclerViewAdapter.notifyDeleteCallLogs(deletedItems, notify)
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
                    // Editing is enabled only when at least one item is not hidden.
                    val hasVisibleItem = historyItems.any { !(it as HistoryItem).callLog.isHidden() }
                    val fragment = historyView as CallHistoryFragment
                    fragment.view.findViewById<View>(R.id.history_empty_view)?.visibility = 8
                    if (!fragment.presenter!!.isFirstLoad) {
                        fragment.view.findViewById<View>(R.id.one_pane_communication_card)?.visibility = 8
                        fragment.onePaneToolbarController.updateState(
                            isMenuVisible = !fragment.presenter!!.isFirstLoad,
                            isEditEnabled = hasVisibleItem
                        )
                    }
                }
                // The empty view is shown only for an empty list when historyType is not 3. Type 3
                // passes even an empty list on to createViewItems.
                if (historyItems.isEmpty() && presenter.historyType != 3) {
                    // The no-call message is kept only when neither the call feature nor the
                    // message feature is available.
                    if ((historyModel.callFeature as CallFeature).isAvailable() || (historyModel.messageFeature as MessageFeature).isAvailable()) {
                        showNoCallMessage = false
                    }
                    presenter.isVideoCallAvailable()
                    val fragment = historyView as CallHistoryFragment
                    fragment.appBarLayout?.setUseFloatingToolbar(false)
                    // No rows remain, so selection mode is left and its selected ids are cleared.
                    if (fragment.isSelectionModeActive()) {
                        fragment.presenter!!.selectedIds.clear()
                        fragment.selectionController?.exitActionMode()
                    }
                    // The first time, the empty view is inflated from its stub and gets the insets
                    // listener once. Later calls find it by id.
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
                    // On the first load the description is hidden entirely.
                    when (fragment.presenter!!.isFirstLoad) {
                        true -> description.visibility = View.GONE
                        false -> if (showNoCallMessage) {
                            description.setText(R.string.no_history_description_no_call_message)
                        }
                    }
                    emptyView.visibility = View.VISIBLE
                    fragment.refreshVisibleRange()
                    fragment.selectionController?.actionModeController?.updateSelectMode()
                } else {
                    Logger.debug("CallHistoryPresenter", "createViewItems, history item count:" + historyItems.size)
                    // loadedCount is updated before the view items are built.
                    presenter.loadedCount = historyItems.size
                    val generator = presenter.recentsFetcher!!
                    generator.createViewItems(CallHistoryViewBinder(presenter, 2), historyItems, presenter.contactSearchInfo.isEnabled(), presenter.spamProvider)
                }
                return
            }

            else -> {
                val resolverHolder = (owner as CallLogsModel).cursorProvider
                val ids = items as ArrayList<*>
                // Setting "new" to 0 marks the rows as old.
                val oldValue = 0
                if (flag) {
                    Logger.info("CallLogsProviderDataSource", "markNewOnDeviceVoicemailAsOld ${ids.toString()}")
                    val values = ContentValues()
                    values.put("new", oldValue)
                    val joinedIds = ids.stream().map(DataMapper(27)).collect(Collectors.joining(",")) as String
                    // AND binds tighter than OR. Rows match either new = 1, logtype 1800 and a
                    // listed id, or a date shared with any listed id plus a non-null service_type.
                    // The second case does not test "new".
                    val selection = CommonUtils.concatFive(
                        "new = 1 AND (logtype = 1800) AND (_id IN (",
                        joinedIds,
                        ")) OR (date IN (SELECT date FROM CALLS WHERE _id IN (",
                        joinedIds,
                        ")) AND service_type IS NOT NULL)"
                    )
                    resolverHolder.resolver.update(CallLog.Calls.CONTENT_URI_WITH_VOICEMAIL, values, selection, null)
                } else {
                    Logger.info("CallLogsProviderDataSource", "markNewVoicemailAsOld ${ids.size}")
                    val values = ContentValues()
                    values.put("new", oldValue)
                    // Only rows of type 4 whose ids are listed and that are still new are updated.
                    val selection = "new = 1 AND (type = 4) AND (_id IN (${ids.stream().map(DataMapper(27)).collect(Collectors.joining(","))}))"
                    resolverHolder.resolver.update(CallLog.Calls.CONTENT_URI_WITH_VOICEMAIL, values, selection, null)
                }
                return
            }
        }
    }
}
