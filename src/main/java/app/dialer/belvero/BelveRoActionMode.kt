/*
 * Runs the contextual action mode for multi-select in the search list, working through
 * BottomBarController and the list presenter it holds. setupActionMode marks the controller as in
 * action mode, turns on the presenter's selection mode and picks the bottom navigation's
 * visibility from the screen width. prepareMenu then places delete and share in one of two spots:
 * as toolbar items on a wide layout, or in a rebuilt bottom navigation menu otherwise. It reports
 * the checked count and the bottom item count to the list. Taps on these items go back to the
 * presenter. teardownActionMode undoes the setup, clears the controller's action mode reference
 * and unchecks every row. Most of the private extensions at the end only rename members of other
 * types for this class.
 */
package app.dialer.belvero

import app.Logger2
import android.app.Activity
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import actionmode.BaseActionModeController
import contactselection.DispatchingClickListener as SelectAllClickHandler
import ui.LayoutUtils as ScreenUtils
import android.content.Context
import actionmode.SelectAllView
import app.dialer.ui3.DialerListPresenter
import app.util.AppUtils
import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.dialer.R
import com.google.android.material.appbar.k0

/**
 * The activity passed in is stored in the base class's activity field in init, which prepareMenu
 * later reads to test the screen width.
 */
class BelveRoActionMode(
    val controller: BottomBarController,
    activity: AppCompatActivity
) : BaseActionModeController() {

    init {
        this.activity = activity
    }

    override fun configureSelectAllClickListener() {
        Logger2.info("BelveRoActionMode", "configureSelectAllClickListener")
        // A new handler is created on each call and gets this controller as its second argument.
        selectAllClickListener = SelectAllClickHandler(20, this)
    }

    /**
     * Delete and share are handed to the presenter with the item's view found in the bottom bar
     * and the controller's anchor position, and delete also gets the bottom navigation view.
     * Neither of them ends the action mode here. Any other id, such as the cancel item that
     * prepareMenu always shows, only finishes the action mode.
     */
    override fun handleActionItem(actionMode: ActionMode, menuItem: MenuItem) {
        Logger2.debug("BelveRoActionMode", "doActionItemClicked")
        val itemId = menuItem.itemId
        val bottomBarController = this.controller
        if (itemId != R.id.menu_delete) {
            if (itemId != R.id.menu_share_via) {
                actionMode.finish()
                return
            }
            bottomBarController.presenter.shareSelected(bottomBarController.findViewInBottomBar(itemId), bottomBarController.getAnchorPosition())
            return
        }
        val dialerListPresenter = bottomBarController.presenter
        val viewFindViewInBottomBar = bottomBarController.findViewInBottomBar(itemId)
        val anchorPosition = bottomBarController.getAnchorPosition()
        dialerListPresenter.deleteSelected(viewFindViewInBottomBar, bottomBarController.bottomNavigation, anchorPosition)
    }

    /**
     * The controller is flagged as in action mode before the presenter switches to selection mode,
     * and the selection callbacks are refreshed last, after visibility is decided.
     */
    override fun setupActionMode(actionMode: ActionMode, menu: Menu, activity: Activity) {
        Logger2.debug("BelveRoActionMode", "doCreateActionMode")
        val bottomBarController = this.controller
        bottomBarController.isActionMode = true
        bottomBarController.updateAppBarState((activity.findViewById<AppBarLayout>(R.id.appbar_layout)!!.k0.a and 4) == 4)
        bottomBarController.presenter.setSelectionMode(true)
        // selectAllView must already be set when this runs, or the !! throws.
        val selectAllView = this.selectAllView!!
        selectAllView.title = activity.resources.getString(R.string.call_log_selectmode_title)
        // On a wide layout the actions sit in the toolbar, so the bottom navigation is hidden.
        // Otherwise it is shown at once, and prepareMenu fills or leaves its menu.
        if (ScreenUtils.isWideLayout(activity)) {
            bottomBarController.bottomNavigation.visibility = View.GONE
        } else {
            bottomBarController.bottomNavigation.visibility = View.VISIBLE
        }
        bottomBarController.selectionCallbacks.onRefresh()
    }

    /**
     * Undoes setupActionMode in the presenter: selection mode goes off and every row is unchecked
     * before the list data update is requested, and onClear on the selection callbacks comes last.
     */
    override fun teardownActionMode(actionMode: ActionMode, activity: Activity) {
        Logger2.debug("BelveRoActionMode", "doDestroyActionMode")
        val bottomBarController = this.controller
        bottomBarController.isActionMode = false
        // However the mode ends (Back, Cancel, Delete), the next long press starts a new one.
        bottomBarController.actionMode = null
        val dialerListPresenter = bottomBarController.presenter
        dialerListPresenter.setSelectionMode(false)
        dialerListPresenter.setAllChecked(false)
        dialerListPresenter.notifyListChanged()
        bottomBarController.selectionCallbacks.onClear()
    }

    /**
     * Worked example, narrow layout, 3 rows checked, share and delete both enabled, select-all
     * off: the bottom menu is cleared and refilled with share and then delete, bottomItemCount
     * ends at 2, and the toolbar copies are hidden. With 0 checked on a narrow layout, the bottom
     * menu, its visibility and the toolbar's delete and share are all left as they were. In every
     * case cancel is shown and updateBottomMenu gets the checked count, here (3, 2).
     */
    override fun prepareMenu(actionMode: ActionMode, menu: Menu) {
        Logger2.debug("BelveRoActionMode", "doPrepareActionMode")
        val wideLayout = ScreenUtils.isWideLayout(this.activity)
        var deleteTitleRes = R.string.menu_deleteContact
        val bottomBarController = this.controller
        var bottomItemCount = 0
        if (wideLayout) {
            // Action items go to the toolbar, the bottom navigation is hidden
            val context = bottomBarController.context!!
            val dialerListPresenter = bottomBarController.presenter
            val selectAllView = this.selectAllView
            // The delete label switches to the delete-all text only while the select-all view
            // exists and is checked.
            val string = context.getString(if (selectAllView != null && selectAllView.isSelectAllChecked()) R.string.menu_delete_all_contact else deleteTitleRes)
            // setShowAsAction(1) is MenuItem.SHOW_AS_ACTION_IF_ROOM, so each toolbar item shows as
            // an icon only when the toolbar has room. Each item's visibility follows the
            // presenter's shouldShowMenuItem for that id.
            menu.findItem(R.id.menu_delete).setVisible(dialerListPresenter.isMenuEnabled(R.id.menu_delete)).setContentDescription(string)
                .setIconTintList(Logger2.getAppContext().getColorStateList(R.color.action_bar_action_button_color))
                .setTitle(string).setShowAsAction(1)
            menu.findItem(R.id.menu_share_via).setVisible(dialerListPresenter.isMenuEnabled(R.id.menu_share_via)).setTitle(R.string.menu_share)
                .setIconTintList(Logger2.getAppContext().getColorStateList(R.color.action_bar_action_button_color))
                .setShowAsAction(1)
            // bottomItemCount stays 0 on this path, so updateBottomMenu is told that the bottom
            // bar holds no items.
            bottomBarController.bottomNavigation.visibility = View.GONE
        } else {
            val dialerListPresenter = bottomBarController.presenter
            if (dialerListPresenter.getCheckedCount() > 0) {
                bottomBarController.bottomNavigation.visibility = View.VISIBLE
                val bottomMenu = bottomBarController.bottomNavigation.menu
                // The bottom menu is rebuilt on every prepare call, so repeated calls never stack
                // duplicate items.
                bottomMenu.clear()
                if (dialerListPresenter.isMenuEnabled(R.id.menu_share_via)) {
                    bottomMenu.add(0, R.id.menu_share_via, 0, R.string.menu_share)
                    val shareItem = bottomMenu.findItem(R.id.menu_share_via)
                    shareItem.setIcon(R.drawable.tw_ic_bb_share_mtrl)
                    // Share uses flag 1 (show if room), while delete below uses flag 2 (always
                    // show).
                    shareItem.setShowAsActionFlags(1)
                    shareItem.setContentDescription(Logger2.getAppContext().getString(R.string.menu_share))
                    bottomItemCount = 1
                } else {
                    bottomItemCount = 0
                }
                val selectAllView = this.selectAllView
                if (selectAllView != null && selectAllView.isSelectAllChecked()) {
                    deleteTitleRes = R.string.menu_delete_all_contact
                }
                // bottomItemCount counts only the items that were actually added: 0, 1 or 2.
                if (dialerListPresenter.isMenuEnabled(R.id.menu_delete)) {
                    bottomMenu.add(0, R.id.menu_delete, 0, deleteTitleRes)
                    val deleteItem = bottomMenu.findItem(R.id.menu_delete)
                    deleteItem.setIcon(R.drawable.tw_ic_bb_delete_mtrl)
                    deleteItem.setShowAsActionFlags(2)
                    deleteItem.setContentDescription(Logger2.getAppContext().getString(deleteTitleRes))
                    bottomItemCount++
                }
                // The toolbar copies are hidden because the bottom bar now carries these actions.
                menu.findItem(R.id.menu_delete).setVisible(false)
                menu.findItem(R.id.menu_share_via).setVisible(false)
            }
        }
        // Cancel is always shown as a text action with no icon (flag 2, always), and tapping it
        // reaches the finish branch of handleActionItem.
        menu.findItem(R.id.menu_cancel).setVisible(true).setTitle(R.string.cancel).setIcon(null).setShowAsAction(2)
        bottomBarController.recyclerView.updateBottomMenu(bottomBarController.presenter.getCheckedCount(), bottomItemCount)
    }

    /**
     * Forwards the select-all toggle so the presenter checks or unchecks every row.
     */
    override fun onSelectionChanged(checked: Boolean) {
        Logger2.debug("BelveRoActionMode", "executeSelectAllAction")
        controller.presenter.selectAll(checked)
    }
}

/** A wide layout is a large screen (smallest width 600dp and up): the actions sit in the toolbar there. */
private fun ScreenUtils.isWideLayout(context: Context?): Boolean = isLargeScreen(context)

/** The select-all view's title while nothing is counted is its empty text (as TagSelectionCallback sets it). */
private var SelectAllView.title: String
    get() = emptyText
    set(value) { emptyText = value }

/** The list presenter's actions under the names this action mode uses (ImsActionConsumer calls the same two). */
private fun DialerListPresenter.shareSelected(view: android.view.View?, anchorPosition: Int) = performShareAction(view, anchorPosition)
private fun DialerListPresenter.deleteSelected(view: android.view.View?, bottomBar: android.view.View, anchorPosition: Int) =
    performDeleteAction(view, bottomBar, anchorPosition)
private fun DialerListPresenter.setSelectionMode(enabled: Boolean) = setMultiSelectEnabled(enabled)
/**
 * This is the same presenter call as onSelectionChanged; teardown passes false to uncheck every
 * row.
 */
private fun DialerListPresenter.setAllChecked(checked: Boolean) = selectAll(checked)
private fun DialerListPresenter.notifyListChanged() = doDefaultUpdateDataList()
private fun DialerListPresenter.isMenuEnabled(menuId: Int): Boolean = shouldShowMenuItem(menuId)
/**
 * The count read here decides whether the narrow layout fills the bottom bar, and it is also
 * passed to updateBottomMenu.
 */
private fun DialerListPresenter.getCheckedCount(): Int = getSelectedCount()

/**
 * The list's bottom-menu update (checked count, items in the bottom bar): the search list's fragment shows its bottom bar
 * container while something is checked and the bar holds items, and hides it otherwise (BelveRoFragment.doPrepareActionMode).
 */
private fun com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView?.updateBottomMenu(checkedCount: Int, bottomItemCount: Int) {
    Logger2.debug("BelveRoActionMode", "updateBottomMenu : checked $checkedCount, bottom items $bottomItemCount")
    // A null list skips the update. Otherwise the fragment that holds the list view is looked up,
    // and findFragment throws if the view is not inside a fragment. Only a BelveRoFragment
    // receives the counts.
    val list = this ?: return
    (androidx.fragment.app.FragmentManager.findFragment<androidx.fragment.app.Fragment>(list) as? BelveRoFragment)
        ?.doPrepareActionMode(checkedCount, bottomItemCount)
}
