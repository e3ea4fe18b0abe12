/*
 * Handles the life of the search selection mode in a fixed order. populateActionMode marks the
 * mode active and places the actions by layout. onPrepareMenu builds the delete and share actions,
 * either in the toolbar menu or in the bottom navigation, and reports how many it added.
 * handleItemClick hands delete and share to the presenter with an anchor view and slot from
 * BelveRoActionMode, and setEnabledState selects or clears every item. onActionModeDestroyed
 * resets the flags and clears selection in the presenter and the adapter. The list adapter must be
 * a CallLogAdapterImpl, or the casts throw.
 */
package app.dialer.search2

import android.app.Activity
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.calllog8.CallLogAdapterImpl
import app.Logger2 as AppLog
import app.dialer.listeners.ActionClickListener
import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import selectall.ui.BaseActionModeController

/**
 * Routes action-mode callbacks from BaseActionModeController to BelveRoActionMode and the
 * search presenter it exposes.
 */
class SearchActionModeCallback(
    private val modeHelper: BelveRoActionMode,
    activity: AppCompatActivity,
) : BaseActionModeController() {
    /**
     * The activity is assigned at construction, so it is already set when the base controller's
     * callbacks read it.
     */
    init {
        this.activity = activity
    }

    override fun configureSelectAllClickListener() {
        AppLog.verbose("BelveRoActionMode", "configureSelectAllClickListener")
        // Select-all clicks go to an ActionClickListener of kind 1 bound to this controller.
        selectAllClickListener = ActionClickListener(1, this)
    }

    override fun handleItemClick(mode: ActionMode, item: MenuItem) {
        AppLog.info("BelveRoActionMode", "doActionItemClicked")
        when (item.itemId) {
            2131362996 -> {
                val icon = modeHelper.findActionItemView(2131362996)
                // The anchor is null when the mode is inactive. The slot is 0 while the bottom bar
                // shows and 1 otherwise.
                val navView = modeHelper.getBottomNavigationSlot()
                modeHelper.searchController.performDeleteAction(icon, navView, modeHelper.bottomNavigation)
            }
            2131363052 -> {
                val icon = modeHelper.findActionItemView(2131363052)
                val navView = modeHelper.getBottomNavigationSlot()
                modeHelper.searchController.performShareAction(icon, navView)
            }
            else -> mode.finish()
        }
    }

    override fun populateActionMode(mode: ActionMode, menu: Menu, activity: Activity) {
        AppLog.info("BelveRoActionMode", "doCreateActionMode")
        val helper = modeHelper
        // Must be set before any item click, or findActionItemView returns null for the anchor.
        helper.actionModeActive = true
        helper.searchController.recyclerViewHelper.actionModeEnabled = true

        val selectAllView = this.selectAllView
        val title = activity.resources.getString(2131951806)
        // Throws NullPointerException if the base controller has not created selectAllView yet.
        selectAllView!!.defaultDescription = title

        // A compact layout shows its actions in the toolbar, so the bottom bar stays hidden there.
        if (ContactListUtils.isCompactLayout(activity)) {
            helper.bottomNavigation.setVisibility(View.GONE)
        } else {
            helper.bottomNavigation.setVisibility(View.VISIBLE)
        }
        helper.menuHelper.onActionModeCreated()
    }

    override fun onActionModeDestroyed(mode: ActionMode, activity: Activity) {
        AppLog.info("BelveRoActionMode", "doDestroyActionMode")

        val helper = modeHelper
        val presenter = helper.searchController

        helper.actionModeActive = false
        presenter.recyclerViewHelper.actionModeEnabled = false

        // Selection is cleared in three places, the checkboxes, the presenter's partitions and the
        // adapter's display list, so the next mode starts with nothing selected.
        presenter.recyclerViewHelper.updateCheckBoxes(false)
        presenter.selectionHelper.setAllSelected(presenter.partitions2, false)

        val recyclerView = presenter.view.getViewManager
        val listViewHelper = recyclerView.getListViewHelper()
        val adapter = listViewHelper.adapter as CallLogAdapterImpl
        val dataList = adapter.displayList
        adapter.applySelectionToAll(dataList, false)

        helper.bottomNavigation.setVisibility(View.GONE)
        helper.menuHelper.onActionModeDestroyed()
    }

    override fun onPrepareMenu(mode: ActionMode, menu: Menu) {
        AppLog.info("BelveRoActionMode", "doPrepareActionMode")

        val isCompact = ContactListUtils.isCompactLayout(activity)
        var actionCount = 0

        // In a compact layout both actions are toolbar items without icons. Their visibility comes
        // from isActionEnabled, and actionCount stays 0.
        if (isCompact) {
            val helper = modeHelper
            val selectAllView = this.selectAllView
            var title = 2131952536
            // 5 is SHOW_AS_ACTION_IF_ROOM (1) combined with SHOW_AS_ACTION_WITH_TEXT (4).
            var type = 5
            if (selectAllView != null) {
                val isChecked = selectAllView.isSelectAllChecked()
                // The delete item's title and description switch to the second string while
                // select-all is checked.
                title = if (isChecked) 2131952537 else 2131952536
            }
            var description = helper.context.getString(title)
            menu.findItem(2131362996)
                .setVisible(helper.searchController.isActionEnabled(2131362996))
                .setIcon(null)
                .setContentDescription(description)
                .setTitle(description)
                .setShowAsAction(type)
            menu.findItem(2131363052)
                .setVisible(helper.searchController.isActionEnabled(2131363052))
                .setIcon(null)
                .setTitle(2131952568)
                .setShowAsAction(type)
            helper.bottomNavigation.setVisibility(View.GONE)
        } else {
            val helper = modeHelper
            // In a wide layout the bottom bar shows only when at least one item is selected. Its
            // menu is cleared and rebuilt on every prepare, so items never pile up.
            if (helper.searchController.getSelectedCount() > 0) {
                helper.bottomNavigation.setVisibility(View.VISIBLE)
                val bnv = helper.bottomNavigation
                val bnvMenu = bnv.getMenu()
                bnvMenu.clear()

                val searchController = helper.searchController
                val hasShare = searchController.isActionEnabled(2131363052)

                // Share is added before delete. Both use order 0, so they keep this insertion
                // order.
                if (hasShare) {
                    bnvMenu.add(0, 2131363052, 0, 2131952568)
                    val item = bnvMenu.findItem(2131363052)
                    item.setIcon(2131232363)
                    // 2 is SHOW_AS_ACTION_ALWAYS.
                    item.setShowAsActionFlags(2)
                    val ctx = AppLog.getAppContext()
                    val desc = ctx.getString(2131952568)
                    item.setContentDescription(desc)
                    actionCount = 1
                }

                val selectAll = selectAllView
                var title = 2131952536
                if (selectAll != null && selectAll.isSelectAllChecked()) {
                    title = 2131952537
                }

                val searchCtrl = helper.searchController
                val hasDelete = searchCtrl.isActionEnabled(2131362996)
                if (hasDelete) {
                    bnvMenu.add(0, 2131362996, 0, title)
                    val item = bnvMenu.findItem(2131362996)
                    item.setIcon(2131232356)
                    item.setShowAsActionFlags(2)
                    val ctx = AppLog.getAppContext()
                    val desc = ctx.getString(title)
                    item.setContentDescription(desc)
                    // Example: with share and delete both enabled, the count is 2; with only
                    // delete enabled, it is 1.
                    actionCount++
                }

                // The toolbar copies are hidden, so each action appears only in the bottom bar.
                menu.findItem(2131362996).setVisible(false)
                menu.findItem(2131363052).setVisible(false)
            } else {
                helper.bottomNavigation.setVisibility(View.GONE)
            }
        }
        val menuHelper = modeHelper.menuHelper
        modeHelper.searchController.getSelectedCount()
        // Reports how many bottom-bar actions were added: 0 in a compact layout or with nothing
        // selected.
        menuHelper.onActionItemCountChanged(actionCount)
    }

    override fun setEnabledState(enabled: Boolean) {
        AppLog.info("BelveRoActionMode", "executeSelectAllAction")

        val presenter = modeHelper.searchController

        // Selects every item when enabled is true and clears every item when false. The
        // presenter's partitions are changed first, then the view, then the adapter list.
        presenter.selectionHelper.setAllSelected(presenter.partitions2, enabled)

        val dataCount = presenter.getDataCount(false)
        // hasData is false for an empty list, and the select-all view receives it.
        val hasData = dataCount > 0

        val labels = presenter.getSelectAllLabels()
        val summary = presenter.getSelectionSummary(enabled)

        val fragment = presenter.view

        fragment.updateSelectAllView2(enabled, hasData, labels, summary)

        val recyclerView = fragment.getViewManager
        val listViewHelper = recyclerView.getListViewHelper()
        val adapter = listViewHelper.adapter as CallLogAdapterImpl
        val dataList = adapter.displayList
        adapter.applySelectionToAll(dataList, enabled)

        fragment.requestPrefetch()

        // The index of the last item: with 10 items it is 9, and with an empty list it is -1.
        val allCount = presenter.getDataCount(true) - 1
        presenter.changeDetailToLastSelectedPosition(allCount, true)
    }
}
