/*
 * Runs the call-log list's multi-selection mode. It starts and ends the system ActionMode, marks
 * and unmarks rows through the adapter's controller, and keeps the menu items, the floating bottom
 * bar, the rounded corners and the list footer padding matched to the current selection.
 * recyclerView and adapter must be assigned before any method runs, except isInActionMode, which
 * checks for that. onSelectionUpdated updates the menus when items are selected and resets the bar
 * when none are. While longPressSelecting is true, updateMenuItems does not show the floating bar
 * and updateBottomPadding does nothing until the drag selection is closed.
 */
package calllog.ui

import androidx.recyclerview.widget.N0
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.util.Patterns
import android.view.ActionMode
import android.view.MenuItem
import android.view.View
import androidx.core.view.children
import app.delegate.ActionHelperCommon
import app.calllog4.CallLogViewItem
import app.dialer.data.DialerView
import app.calllog10.CallLogAdapter
import app.calllog10.CallLogAdapterImpl
import app.calllog10.CallLogViewHolder
import app.factory3.CallLogController
import app.calllog.swipe.CallLogSwipeCallback
import app.common.util.DataUsageUtils
import app.clipboard.ClipboardModel
import app.clipboard.model.ClipboardDataSource
import app.common.DeviceSpec
import app.Logger2
import app.SaLogger
import app.text.DebugLog
import app.common.util.AppUtils
import app.clipboard.model.ClipboardDataSourceFactory
import app.calls.PhoneUtils
import app.calllog.history2.ViewUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout
import com.samsung.android.dialer.main.view.DialtactsFloatingBottomLayout
import com.samsung.android.dialtacts.common.widget.RoundedCornerCoordinatorLayout
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView

class CallLogActionModeManager(
    val context: Context,
    val host: CallLogController,
    val selectionController: CallLogListViewManager,
) {
    /**
     * These fields are assigned from outside the class. Reading either one before it is set throws
     * UninitializedPropertyAccessException, and only isInActionMode checks adapter for that first.
     */
    lateinit var recyclerView: RoundedCornerRecyclerView
    lateinit var adapter: CallLogAdapter

    /**
     * Set by startActionMode and cleared by endActionMode, so it is null whenever no mode is held.
     */
    var actionMode: ActionMode? = null
    var selectionCallback: CallLogSwipeCallback? = null

    /**
     * These stay null until they are assigned elsewhere, which is why every use here is a safe
     * call.
     */
    var shareMenuItem: MenuItem? = null
    var copyMenuItem: MenuItem? = null
    var blockMenuItem: MenuItem? = null
    var reportMenuItem: MenuItem? = null

    var dialogHelper: ActionHelperCommon? = null
    var filterState: DialerView? = null

    /**
     * True from startDragSelection until onLongPressSelectionEnded or endActionMode. While it is
     * set, updateMenuItems leaves the floating bar unchanged and updateBottomPadding returns at
     * once.
     */
    var longPressSelecting = false
    var listBottomPadding = 0
    var pendingUpdate = false
    /** The adapter position the long-press drag selection started from (-1 before any). */
    var dragStartPosition = -1
    /**
     * Built on first access. The cast throws ClassCastException if context is not an Activity.
     */
    private val actionModeCallbackLazy =
        lazy { SelectModeCallback(this, context as Activity) }
    /**
     * Each provider gets this manager and its own index. A value is only resolved when it is first
     * read, and the getters below cast it to the view type they expect.
     */
    val callLogLazy = lazy(CallLogViewProvider(this, 1))
    private val floatingBottomLazy = lazy(CallLogViewProvider(this, 2))
    private val bottomNavigationLazy = lazy(CallLogViewProvider(this, 3))
    private val contactLookupLazy = lazy(CallLogViewProvider(this, 4))
    val selectedItems = ArrayList<Any>()

    /**
     * Only acts on a marked row that is bound with a layout. It scrolls by how far the row's
     * bottom passes the list height: a row bottom of 1300 in a list 1200 tall scrolls up by 100,
     * and a row already fully visible gives a delta of 0 or less, so nothing scrolls.
     */
    fun scrollItemIntoView(position: Int) {
        adapter.controller.getItemAt(position)?.let { item ->
            if (item.isMarked) {
                val viewHolder = recyclerView.findViewHolderForLayoutPosition(position)
                if (viewHolder !is CallLogViewHolder || viewHolder.itemLayout == null) {
                    return
                }
                val view = viewHolder.itemLayout
                val itemBottom = view!!.bottom
                val viewBottom = recyclerView.height
                val delta = itemBottom - viewBottom
                if (delta > 0) {
                    recyclerView.scrollBy(0, delta)
                }
            }
        }
    }

    /**
     * Passes 12 only when a menu is present and the UI is not a tablet UI, and 0 otherwise.
     * resetActionMode always passes true, and updateMenuItems passes false when it shows the
     * floating bar.
     */
    fun updateRoundedCorners(hasMenu: Boolean) {
        val layout = contactLookupLazy.value as RoundedCornerCoordinatorLayout
        layout.setRoundedCorners(
            when {
                hasMenu && !DeviceSpec.getInstance().isTabletUi(layout.context) -> 12
                else -> 0
            }
        )
    }

    fun getBottomNavigation(): BottomNavigationView =
        bottomNavigationLazy.value as BottomNavigationView

    /**
     * Finishes the system mode first. Then, only when the adapter reports isSelectionCleared, it
     * empties the controller's selected ids and all-selected flag and clears the adapter's
     * all-selected state too. longPressSelecting is reset in every case, so later padding updates
     * are not skipped.
     */
    fun endActionMode() {
        Logger2.info("CallLogActionModeManager", "endActionMode")
        actionMode?.finish()
        actionMode = null
        val impl = adapter.controller
        if (adapter.isSelectionCleared()) {
            Logger2.debug("CallLogActionModeManager", "endActionMode : list action mode canceled")
            impl.selection.selectedIds.clear()
            impl.selection.allSelected = false
            adapter.setAllSelected(false)
        }
        longPressSelecting = false
    }

    /**
     * Only the children currently attached to the list are changed, and children of other view
     * types are passed over.
     */
    fun setAllItemsKeepLayout(keepLayout: Boolean) {
        recyclerView.children.filter { it is CallLogItemLayout }.forEach {
            (it as CallLogItemLayout).setKeepLayout(keepLayout)
        }
    }

    /**
     * Does nothing unless a drag selection is in progress. If the expanded row still has a layout,
     * that row is collapsed and the pending expanded id is set to -1; otherwise the controller
     * clears its selection. The menu items are refreshed only if some ids are still selected
     * afterwards.
     */
    fun onLongPressSelectionEnded() {
        if (longPressSelecting) {
            Logger2.info("CallLogActionModeManager", "onLongPressMultiSelectionEnded")
            longPressSelecting = false
            val controller = selectionController
            if (controller.getItemLayout(controller.getExpandedPosition()) != null) {
                val expandedPosition = controller.getExpandedPosition()
                controller.pendingExpandedId = -1L
                controller.listBinder.setExpandView(expandedPosition, false)
            } else {
                controller.clearSelection(true)
            }
            if (!adapter.getSelectedIds().isEmpty()) {
                updateMenuItems()
                return
            }
        }
    }

    /**
     * A long press on the row at position starts a drag selection from it (the list's long-press selection listener,
     * app.touch.SelectionTouchListener, then flips the rows passed over). The bar and padding wait for its end
     * (updateMenuItems / updateBottomPadding), and onLongPressSelectionEnded closes it.
     */
    fun startDragSelection(position: Int) {
        Logger2.info("CallLogActionModeManager", "startDragSelection position:$position")
        dragStartPosition = position
        longPressSelecting = true
    }

    /**
     * Copies the number of the first call in the group found for the first selected id, with
     * separators stripped, and then ends the mode. With no selection it does nothing. If no item
     * matches the id, the number is null and an empty string is copied instead.
     */
    fun onCopyClicked() {
        Logger2.debug("CallLogActionModeManager", "onClickCopy")
        val selectedIds = adapter.getSelectedIds()
        if (!selectedIds.isEmpty()) {
            SaLogger.sendScreenLog("103", "1132")
            val number = adapter.findItemById(selectedIds.first())?.let { item ->
                item.callLogGroup.firstCallLog.number
            }
            // The clipboard model is created on first use
            val modelSet = host.dependencies.modelSet
            if (modelSet.clipboardModel == null) {
                Logger2.info("PhoneCommonModelSet", "create model getClipboardModel")
                modelSet.clipboardModel = ClipboardModel(ClipboardDataSourceFactory.create())
            }
            // The !! holds because the branch above creates the model whenever it is null.
            val clipboardModel = modelSet.clipboardModel!!
            (clipboardModel.dataSource as ClipboardDataSource)
                .copyText(null, PhoneNumberUtils.stripSeparators(number ?: ""))
            endActionMode()
        }
    }

    /**
     * Opens the delete dialog with the selected ids and the recording paths of every call in every
     * marked row, anchored at view. A call with no secRecord adds no paths. Nothing happens when
     * no id is selected.
     */
    fun onDeleteClicked(view: View?) {
        Logger2.debug("CallLogActionModeManager", "onClickDelete")
        val selectedIds = adapter.getSelectedIds()
        if (!selectedIds.isEmpty()) {
            SaLogger.sendDetailLog("103", "1131", selectedIds.size.toString())
            // This local shadows the class field and holds the whole current list. The isMarked
            // filter below keeps only the marked rows.
            val selectedItems = adapter.currentList()
            val callLogViewItemNew = ArrayList<CallLogViewItem>()
            selectedItems.forEach {
                if (it.isMarked) {
                    callLogViewItemNew.add(it)
                }
            }
            val callLogList = ArrayList<String>()
            // The ids come from getSelectedIds, while the paths come from the isMarked rows, so
            // the two views of the selection are expected to agree.
            callLogViewItemNew.forEach { item ->
                callLogList.addAll(
                    item.callLogGroup
                        .callLogs
                        .flatMap { call ->
                            (call.secRecord?.paths() ?: emptyList())
                        }
                )
            }
            showDeleteDialog(host, selectedIds, callLogList, view)
        }
    }

    /**
     * Refreshes the selection header. Reading the callback creates it if it does not exist yet;
     * the lambda ignores its adapter argument.
     */
    fun refreshActionMode() {
        val actionModeCallback = getActionModeCallbackLazy()
        val listAdapter = adapter
        val refresh = { callback: SelectModeCallback, _: CallLogAdapter ->
            callback.selectionHeader.update()
        }
        refresh(actionModeCallback, listAdapter)
    }

    /**
     * Rebuilds the delete dialog only when the saved flag says it was showing. Missing arrays
     * become empty collections, the scam check defaults to true and the record check defaults to
     * false. The ids and the blocking numbers become sets, so duplicates collapse, while the
     * recording paths stay an ordered list.
     */
    fun restoreInstanceState(savedInstanceState: Bundle) {
        if (savedInstanceState.getBoolean("KEY_IS_DELETE_CALL_LOG_DIALOG_SHOWING", false)) {
            val longArray = savedInstanceState.getLongArray("KEY_DELETE_CALL_LOG_ID")
            val set = longArray?.toSet() ?: emptySet()
            val stringArray = savedInstanceState.getStringArray("KEY_BLOCKING_NUMBER")
            val strings = stringArray?.toSet() ?: emptySet()
            val removeAllCheck = savedInstanceState.getBoolean("KEY_REMOVE_ALL_SCAM_CHECK", true)
            val stringArray2 = savedInstanceState.getStringArray("KEY_RECORDED_PATH")
            val strings2 = stringArray2?.toList() ?: emptyList()
            val removeRecordCheck = savedInstanceState.getBoolean("KEY_REMOVE_RECORD_CHECK", false)
            // The dialog is anchored at the bottom navigation, so that lazy view is resolved here
            // if it has not been already.
            DataUsageUtils.restoreDeleteDialog(
                host.dependencies.owner,
                set,
                strings,
                strings2,
                getBottomNavigation(),
                removeAllCheck,
                removeRecordCheck
            )
        }
    }

    fun getActionModeCallbackLazy(): SelectModeCallback =
        actionModeCallbackLazy.value

    fun getFloatingBottomLayout(): DialtactsFloatingBottomLayout =
        floatingBottomLazy.value as DialtactsFloatingBottomLayout

    /**
     * Hides copy, block and the floating bar, recomputes the padding, and sets the corners as if a
     * menu were present. onSelectionUpdated calls it when the selected count is zero, and it does
     * not end the mode.
     */
    fun resetActionMode() {
        copyMenuItem?.setVisible(false)
        blockMenuItem?.setVisible(false)
        getFloatingBottomLayout().hide()
        updateBottomPadding()
        updateRoundedCorners(true)
    }

    /**
     * Returns false instead of throwing when adapter is not assigned yet; otherwise it returns
     * whatever adapter.isSelectionCleared reports.
     */
    fun isInActionMode(): Boolean {
        return this::adapter.isInitialized && adapter.isSelectionCleared()
    }

    /**
     * True only for exactly one selected id whose item exists and whose first number is non-empty
     * and does not match the email address pattern. For example, two selected ids give false, and
     * so does a single id with no matching item.
     */
    fun isSingleNonEmailSelection(): Boolean {
        var result = false
        val selectedIds = adapter.getSelectedIds()
        if (selectedIds.size == 1) {
            val number = adapter.findItemById(selectedIds.first())?.let { item ->
                item.callLogGroup.firstCallLog.number
            }
            if (number != null && number.length != 0 && !Patterns.EMAIL_ADDRESS.matcher(number)
                    .matches()
            ) {
                result = true
            }
        }
        return result
    }

    /**
     * Converts the layout position to a data index and flips that row's marked state. When the
     * index is invalid the selection is left alone, but the header update, the scroll and the row
     * rebind still run.
     */
    fun toggleSelection(position: Int) {
        val impl: CallLogAdapterImpl = adapter.controller
        val adapter = adapter
        val index = adapter.toDataPosition(position)
        val callLogViewItemNew = adapter.currentList()
        if (CallLogAdapterImpl.isValidIndex(index, callLogViewItemNew)) {
            val item = callLogViewItemNew[index]
            val selection = impl.selection
            val enabled = !item.isMarked
            selection.setItemSelected(item, enabled)
        }
        getActionModeCallbackLazy().selectionHeader.update()
        scrollItemIntoView(position)
        adapter.notifyItemChanged(position)
    }

    /**
     * Sets the row's checked state instead of flipping it, then refreshes the header and rebinds
     * only that row.
     */
    fun setItemSelected(position: Int, selected: Boolean) {
        adapter.setItemChecked(position, selected)
        getActionModeCallbackLazy().selectionHeader.update()
        adapter.notifyItemChanged(position)
    }

    /**
     * When the compact layout is neither required nor forced, copy and block are hidden and the
     * floating bar takes their place. The bar is only shown, with corners 0 and the padding
     * refreshed, outside a drag selection. In the compact layout, copy is shown, block is shown
     * only for a single non-email selection, and the bar is hidden.
     */
    fun updateMenuItems() {
        if (!PhoneUtils.shouldUseCompactLayout(context as Activity) && !DebugLog.isCompactLayoutForced()) {
            copyMenuItem?.setVisible(false)
            blockMenuItem?.setVisible(false)
            if (!longPressSelecting) {
                getFloatingBottomLayout().show()
                updateRoundedCorners(false)
                updateBottomPadding()
            }
            return
        }
        copyMenuItem?.setVisible(true)
        blockMenuItem?.setVisible(isSingleNonEmailSelection())
        getFloatingBottomLayout().hide()
        updateRoundedCorners(true)
    }

    /**
     * Activity.startActionMode may return null, and in that case actionMode stays null.
     */
    fun startActionMode(activity: Activity) {
        Logger2.info("CallLogActionModeManager", "startActionMode")
        actionMode = activity.startActionMode(getActionModeCallbackLazy())
    }

    /**
     * Starts from the list bottom padding. In action mode with a visible bottom navigation, it
     * adds the navigation height and the floating margin. Outside action mode, it adds the tab
     * height unless ViewUtils.isEnabled is true. Example: base 20, navigation 56 and margin 8 give
     * 84. The footer is only notified when the value changes.
     */
    fun updateBottomPadding() {
        if (!longPressSelecting) {
            var bottomPadding = context.resources.getDimensionPixelSize(
                R.dimen.call_log_list_bottom_padding
            )
            if (isInActionMode()) {
                if (isInActionMode()) {
                    if (getBottomNavigation().visibility == View.VISIBLE) {
                        bottomPadding += context.resources.getDimensionPixelSize(
                            R.dimen.w_bottom_navigation_height
                        ) + context.resources.getDimensionPixelSize(
                            R.dimen.floating_view_bottom_margin
                        )
                    }
                }
            } else if (!ViewUtils.isEnabled(context)) {
                bottomPadding += context.resources.getDimensionPixelSize(R.dimen.w_tab_height)
            }
            // The second argument is false only when in action mode with a padding of zero.
            recyclerView.N0(true, !isInActionMode() || bottomPadding != 0)
            if (adapter.footerExtraHeight != bottomPadding) {
                adapter.footerExtraHeight = bottomPadding
                adapter.notifyFooterChanged()
            }
        }
    }

    /**
     * Share is shown for a single non-email selection and hidden when other selections exist. With
     * nothing selected it keeps its current visibility. The floating bar's buttons are refreshed
     * only while the bar is visible.
     */
    fun updateMenuState() {
        when {
            isSingleNonEmailSelection() -> {
                shareMenuItem?.setVisible(true)
            }
            adapter.controller.countSelectedItems(adapter.currentList()) > 0 -> {
                shareMenuItem?.setVisible(false)
            }
        }
        if (getFloatingBottomLayout().visibility == View.VISIBLE) {
            getFloatingBottomLayout().updateButtons()
        }
    }

    /**
     * Branches on the controller's count of selected items in the current list: any selection
     * updates share, then copy, block and the bar, while zero calls resetActionMode.
     */
    fun onSelectionUpdated() {
        if (adapter.controller.countSelectedItems(adapter.currentList()) > 0) {
            updateMenuState()
            updateMenuItems()
        } else {
            resetActionMode()
        }
    }

}

/** The clipboard model's store under the name this manager reads (app.clipboard.ClipboardModel calls it host). */
private val ClipboardModel.dataSource: app.clipboard.model.ClipboardStore
    get() = host

/**
 * Opens the call-log fragment's delete dialog (CallLogBaseFragment.showDeleteCallLogDialog) for the selected ids and
 * the recordings of the checked calls, anchored at the clicked view. The selection hands no numbers to block, so the
 * dialog's block box stays hidden; the block and record boxes start at the dialog's own defaults (checked, unchecked).
 */
private fun showDeleteDialog(host: CallLogController, ids: Set<Long>, recordPaths: List<String>, anchor: View?) {
    val scope = host.dependencies
    scope.view.showDeleteCallLogDialog(ids, emptySet(), recordPaths, anchor, true, false, scope.filterType)
}

/** The call-log fragment the controller's scope serves (the delete dialog's host). */
private val app.calllog7.CallLogScope.owner: CallLogBaseFragment
    get() = view

/**
 * Shows the delete dialog again after a restore, with the ids, numbers to block, recordings and box states it had
 * when its state was saved, anchored at the bottom navigation.
 */
private fun DataUsageUtils.restoreDeleteDialog(
    owner: CallLogBaseFragment,
    ids: Set<Long>,
    blockingNumbers: Set<String>,
    recordPaths: List<String>,
    anchor: View?,
    removeAllCheck: Boolean,
    removeRecordCheck: Boolean,
) = owner.showDeleteCallLogDialog(
    ids, blockingNumbers, recordPaths, anchor, removeAllCheck, removeRecordCheck, owner.presenter.dependencies.filterType
)

/**
 * The floating bar's buttons after the share item's visibility changed: the bar lays its content out again
 * (FloatingBottomLayout.refreshLayout). The name's role read from updateMenuState.
 */
private fun DialtactsFloatingBottomLayout.updateButtons() = refreshLayout()
