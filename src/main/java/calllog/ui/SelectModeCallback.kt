/*
 * Runs the call log's selection action mode: setupActionMode disables row swipes and stores the
 * mode's menu items on the controller. It also installs the floating-toolbar slot provider and an
 * app-bar offset listener, and resets the selection unless a long press started the mode.
 * teardownActionMode undoes these steps. prepareMenu and handleActionItem manage the menu, and
 * onSelectionChanged passes select-all to the adapter. Most shared state lives in fields of
 * CallLogActionModeManager. The offset listener is one lazy instance, so the removal at teardown
 * matches the registration made at setup.
 */
package calllog.ui

import android.app.Activity
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.k0
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.R
import actionmode.BaseActionModeController
import app.Logger2
import app.common.DeviceSpec
import app.calllog.history2.ViewUtils
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import dialpad4.ActionRunnable
import app.text.DebugLog
import actionmode.SelectAllView
import app.calllog10.CallLogAdapter
import app.contacts.ui.ContactListMenuActionManager
import java.util.regex.Pattern

/**
 * Does not keep its own selection state: every method reads and writes the controller's adapter,
 * selection controller and menu-item fields.
 */
class SelectModeCallback(
    private val controller: CallLogActionModeManager,
    activity: Activity
) : BaseActionModeController() {
    /**
     * The constructor's activity is stored in the inherited field before any other initializer
     * runs.
     */
    init {
        this.activity = activity
    }

    /**
     * Looked up on first use; the non-null assertion throws if the activity's layout has no app
     * bar with this id.
     */
    private val appBarLayout: AppBarLayout by lazy { activity.findViewById<AppBarLayout>(R.id.app_bar)!! }
    @get:JvmName("floatingToolbarView") // getFloatingToolbar() below is the public accessor
    private val floatingToolbar: FloatingToolbarLayout by lazy { activity.findViewById<FloatingToolbarLayout>(R.id.sem_floating_toolbar)!! }
    /**
     * Typed as Lazy<Any?> and cast at use, so setup and teardown get the same listener object and
     * removeOnOffsetChangedListener finds what was added.
     */
    private val appBarListenerLazy: Lazy<Any?> = lazy {
        object : Any(), AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                // Without a select-all view, offset changes do nothing; otherwise the count view
                // is shown only while bit 2 of the app bar state is set.
                selectAllView?.let { selectAll ->
                    selectAll.setCenterViewVisible((appBarLayout.k0.a and 2) != 0)
                }
            }
        }
    }

    /**
     * Building the provider here reads floatingToolbar at once, so the floating toolbar view must
     * already exist in the activity when this callback is constructed.
     */
    val slotProvider = SelectModeSlotProvider(activity, this, controller, floatingToolbar)

    /** The names CallLogListViewManager reads when it refreshes the mode's floating toolbar. */
    val actionModeManager: CallLogActionModeManager get() = controller

    fun getAnchorView(): AppBarLayout = appBarLayout

    fun getFloatingToolbar(): FloatingToolbarLayout = floatingToolbar

    /** The select-all header of the mode: the checked count over the call rows of the list. */
    val selectionHeader = SelectionHeader()

    /**
     * Header refresh on demand, called from outside this class; it does nothing when there is no
     * select-all view.
     */
    inner class SelectionHeader {
        fun update() {
            val adapter = controller.adapter
            // Only rows whose isCallLog is true count toward the total. For example, 5 list
            // entries with 3 call rows, 2 of them checked, give "2 of 3".
            val total = adapter.callLogs.count { it.isCallLog() }
            selectAllView?.updateSelection(adapter.controller.countSelectedItems(adapter.callLogs), total)
        }
    }

    override fun handleActionItem(mode: ActionMode, item: MenuItem) {
        val host = controller.host
        val itemId = item.itemId

        // Both list actions end the mode even when setAllowList returns early because the
        // selection is not exactly one row.
        if (itemId == R.id.menu_allow_list_settings) {
            controller.setAllowList(true)
            controller.endActionMode()
        } else if (itemId == R.id.menu_block_list_settings) {
            controller.setAllowList(false)
            controller.endActionMode()
        } else if (itemId == R.id.menu_cancel) {
            controller.endActionMode()
        } else if (itemId == R.id.menu_copy) {
            controller.onCopyClicked()
        } else if (itemId == R.id.menu_delete) {
            // Passes the toolbar's overflow button to the delete handler; findViewById yields null
            // if the toolbar has no such child.
            val overflow = floatingToolbar.findViewById<View>(R.id.sesl_action_bar_overflow_button)
            controller.onDeleteClicked(overflow)
        }
    }

    override fun setupActionMode(mode: ActionMode, menu: Menu, activity: Activity) {
        val selectionController = controller.selectionController
        val swipeHelper = controller.selectionController.callLogSwipeHelper

        // Swipe stays off for the whole mode; teardownActionMode turns it back on.
        swipeHelper.enabled = false
        controller.copyMenuItem = menu.findItem(R.id.menu_delete)
        controller.blockMenuItem = menu.findItem(R.id.menu_copy)

        val cancelItem = menu.findItem(R.id.menu_cancel)
        // Only debug builds swap the cancel icon; the item is stored either way.
        if (Logger2.isDebugBuild()) {
            cancelItem.setIcon(R.drawable.ic_cancel_close_xmark)
        }
        controller.reportMenuItem = cancelItem

        controller.shareMenuItem = controller.getBottomNavigation().menu.findItem(R.id.menu_copy)
        controller.getBottomNavigation().menu.findItem(R.id.menu_delete)

        // post defers the runnable to the toolbar's message queue, so it runs after
        // setupActionMode has returned.
        floatingToolbar.post(ActionRunnable(18, controller, this))

        val selectAll = selectAllView
        if (selectAll != null) {
            val emptyText = activity.resources.getString(R.string.call_log_selectmode_title)
            selectAll.emptyText = emptyText
        }

        // Select-all starts checked only when bit 4 of the app bar state is set.
        selectAllView?.setAllSelected((appBarLayout.k0.a and 4) == 4)

        val adapter = controller.adapter
        val controllerHelper = adapter.controller
        // For any entry other than a long press, explicit ids are dropped and the selection starts
        // as all-selected; a long press keeps the row it already chose.
        if (!controller.longPressSelecting) {
            controllerHelper.selection.selectedIds.clear()
            controllerHelper.selection.allSelected = true
        }

        val dialogHelper = controller.dialogHelper
        if (dialogHelper != null) {
            // The cast throws if the helper's owner is not the dialer app bar manager; suggestions
            // are cleared only in app bar mode 1.
            val appBar = dialogHelper.owner as AppBarManager
            val mode = appBar.appBarMode
            if (mode != null && mode == 1) {
                appBar.suggestAppBarManager.clearSuggestions()
            }
        }

        floatingToolbar.setFloatingSlotProvider(slotProvider)
        appBarLayout.addOnOffsetChangedListener(appBarListenerLazy.value as AppBarLayout.OnOffsetChangedListener)

        if (!controller.longPressSelecting) {
            // Collapse the expanded row if there is one, otherwise clear the selection
            val itemLayout = selectionController.getItemLayout(selectionController.getExpandedPosition())
            // An expanded row is collapsed by clearing the pending id to -1 and unexpanding its
            // position; with nothing expanded, the selection is cleared instead.
            if (itemLayout != null) {
                val pos = selectionController.getExpandedPosition()
                selectionController.pendingExpandedId = -1L
                selectionController.listBinder.setExpandView(pos, false)
            } else {
                selectionController.clearSelection(true)
            }
        }

        selectionController.resetFloatingLayouts()
        controller.filterState?.onResume()

        // With an update pending and exactly one call-log group, the mode opens with everything
        // selected.
        if (controller.pendingUpdate && controller.adapter.countCallLogGroups() == 1) {
            onSelectionChanged(true)
        }
        // Runs last so the mode reflects the selection and menu state set above.
        controller.refreshActionMode()
    }

    override fun teardownActionMode(mode: ActionMode, activity: Activity) {
        // Clears the pending flag first so a later setup does not auto-select again.
        controller.pendingUpdate = false
        val adapter = controller.adapter
        // The all-selected flag and the per-row state are both cleared, then resetSelection drops
        // the kept numbers and rebinds every row.
        adapter.controller.selection.allSelected = false
        adapter.setAllSelected(false)
        adapter.resetSelection()

        controller.selectionController.refreshFloatingLayouts()

        controller.selectionController.callLogSwipeHelper.enabled = true
        controller.actionMode = null
        controller.copyMenuItem = null
        controller.selectedItems.clear()

        // Removes the same lazy listener instance added in setupActionMode.
        appBarLayout.removeOnOffsetChangedListener(appBarListenerLazy.value as AppBarLayout.OnOffsetChangedListener)
        controller.filterState?.onDestroy()
        controller.updateSelectionMode(false)

        // Once the mode is gone, the list reloads its call-log suggestions.
        controller.host.getListImpl().loadSuggestCallLog()
    }

    override fun prepareMenu(mode: ActionMode, menu: Menu) {
        // The firewall items show only when that package is enabled and exactly one row is
        // selected; for example, 2 selected rows hide both.
        if (Logger2.isPackageEnabled("com.sec.android.app.firewall")) {
            val controllerHelper = controller.adapter.controller
            val count = controllerHelper.countSelectedItems(controller.adapter.callLogs)
            if (count == 1) {
                menu.findItem(R.id.menu_allow_list_settings).setVisible(true)
                menu.findItem(R.id.menu_block_list_settings).setVisible(true)
            } else {
                menu.findItem(R.id.menu_allow_list_settings).setVisible(false)
                menu.findItem(R.id.menu_block_list_settings).setVisible(false)
            }
        } else {
            menu.findItem(R.id.menu_allow_list_settings).setVisible(false)
            menu.findItem(R.id.menu_block_list_settings).setVisible(false)
        }

        // Called on every menu preparation so the controller can react to the current selection.
        controller.onSelectionUpdated()

        // The tint is reapplied on each prepare to the three stored items; any item that is null
        // is skipped.
        val iconStateList = Logger2.context.getColorStateList(R.color.action_bar_action_button_color)
        controller.copyMenuItem?.setIconTintList(iconStateList)
        controller.blockMenuItem?.setIconTintList(iconStateList)
        controller.reportMenuItem?.setIconTintList(iconStateList)
    }

    override fun onSelectionChanged(selectAll: Boolean) {
        val adapter = controller.adapter
        // The adapter is updated and the mode refreshed before the checkbox is synced, so the
        // title count matches the new state.
        adapter.setAllSelected(selectAll)
        controller.refreshActionMode()

        selectAllView?.let { view ->
            (view.selectAllCheckBox.value as CheckBox).isChecked = selectAll
        }

        val selectCtx = controller.selectionController
        val adapterSelect = selectCtx.adapter
        
        // The detail-pane handling below applies only in desktop mode; on other devices only the
        // adapter notify at the end runs.
        if (DeviceSpec.getInstance().isDesktopMode(selectCtx.context as Activity)) {
            if (selectAll) {
                // Select the last call log entry in the detail pane
                val lastIdx = adapterSelect.currentList().size - 1
                val callLog = adapterSelect.callLogs[lastIdx]
                
                adapterSelect.selectedCallLogId = callLog.timestamp
                
                // A header row shifts adapter positions by one. For example, 10 entries give
                // lastIdx 9, and position 10 with a header.
                val position = if (!adapterSelect.hasHeader()) lastIdx else lastIdx + 1
                adapterSelect.selectedPosition = position

                val item = adapterSelect.currentList()[lastIdx]
                if (item.isFrameC) {
                    val impl = selectCtx.host.getListImpl()
                    val data = impl.injectData
                    data.rcsState.bindCallLogRow(item, item.callLogGroup)
                }

                // A visible tip row also shifts the target by one, so with the tip shown lastIdx 9
                // targets position 10.
                val targetPosition = if (adapterSelect.tipType != CallLogTipType.HIDE) lastIdx + 1 else lastIdx

                // When ViewUtils reports enabled, the row is selected and its action data is sent
                // to the host, marked with whether the selection was cleared; otherwise only the
                // position is selected.
                if (ViewUtils.isEnabled(selectCtx.context)) {
                    selectCtx.selectItem(targetPosition)
                    val actionData = item.actionData
                    actionData.isActionMode = adapterSelect.isSelectionCleared()
                    selectCtx.host.doAction(60, actionData, null)
                } else {
                    adapterSelect.selectPosition(targetPosition)
                }
            } else {
                // Clearing select-all in desktop mode brings the keypad back into the pane.
                selectCtx.paneInteraction.showKeypad()
            }
        }

        // Rows are rebound after every change, in any mode.
        selectCtx.notifyAdapterChanged()
    }
}

/**
 * The row flag under which the list re-runs the row binding of the call-log helper (CallLogAdapter's bind does
 * `if (item.isSelected) rcsState.bindCallLogRow(item, group)`, the same step as here).
 */
private val app.calllog4.CallLogViewItem.isFrameC: Boolean
    get() = isSelected

/**
 * The select-all view's title in the toolbar (the selected count, action_title) shows once the app bar has
 * scrolled from fully expanded (state bit 2), where the expanded title no longer shows it.
 */
private fun SelectAllView.setCenterViewVisible(visible: Boolean) {
    // INVISIBLE rather than GONE keeps the count view's space in the layout, so toggling it does
    // not shift the toolbar.
    getSelectedCountView().visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * The allow list (true) or block list (false) entry of the firewall for the one selected row (prepareMenu shows
 * both items only with exactly one row selected): its number, up to the first run of commas or semicolons, goes
 * to the firewall's config dialog, as the contact list's addToBlockOrAllowList does for one number. The
 * original reached it through the host's parent delegate, which exists under no name.
 */
private fun CallLogActionModeManager.setAllowList(allow: Boolean) {
    // Any count other than one is logged and ignored, so the firewall is never opened for zero or
    // several rows.
    val selectedIds = adapter.getSelectedIds()
    if (selectedIds.size != 1) {
        Logger2.debug("SelectModeCallback", "setAllowList: ${selectedIds.size} selected")
        return
    }
    val number = adapter.findItemById(selectedIds.first())?.callLogGroup?.firstCallLog?.number
    // Rows whose first call has a null or empty number are logged and skipped.
    if (number.isNullOrEmpty()) {
        Logger2.debug("SelectModeCallback", "setAllowList: no number")
        return
    }
    // The number is cut at the first run of commas or semicolons; for example, "123,,456;789"
    // passes "123".
    ContactListMenuActionManager.openFirewallConfig(
        context, Pattern.compile("[,;]+").split(number)[0], if (allow) "allowlist" else "blocklist"
    )
}

/**
 * Teardown's reset after the ids were cleared: the numbers the selection kept go too, and the rows are bound
 * again without their checks.
 */
private fun CallLogAdapter.resetSelection() {
    // Only the numbers are cleared here; the ids and all-selected flag were reset by the caller
    // just before.
    controller.selection.selectedNumbers.clear()
    notifyDataSetChanged()
}

/**
 * The selection's number tracking, set on when a long press enters selection (CallLogListViewManager's
 * isSelectionReset) and off again at teardown.
 */
private fun CallLogActionModeManager.updateSelectionMode(enabled: Boolean) {
    // Writes straight to the adapter's selection; teardown calls it with false.
    adapter.controller.selection.selectionMode = enabled
}
