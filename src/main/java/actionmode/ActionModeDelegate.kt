package actionmode

import android.app.Activity
import app.Logger2
import app.contacts.list2.ContactListPresenter
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView
import sweep.SelectionHelper

/**
 * Runs the contact list's action mode (selection of contacts): started by the list fragment with
 * the bottom navigation of the selection actions, it keeps the menu in step with the selection and
 * ends action mode on back or finish (log tag "ContactListActionModeDelegate").
 */
class ActionModeDelegate {

    @JvmField var activity: Activity? = null
    @JvmField var selectionHelper: SelectionHelper? = null
    @JvmField var listView: ContactListView? = null
    @JvmField var bottomNavigationView: BottomNavigationView? = null
    @JvmField var presenter: ContactListPresenter? = null
    @JvmField var isSplitMode: Boolean = false
    @JvmField var isStarted: Boolean = false
    /** The last app bar offset and scroll range seen in action mode. */
    @JvmField var appBarOffset: Int = 0
    @JvmField var appBarScrollRange: Int = 0

    fun start(
        activity: Activity?,
        selectionHelper: SelectionHelper?,
        listView: ContactListView?,
        bottomNavigationView: BottomNavigationView?,
        presenter: ContactListPresenter?,
        splitMode: Boolean
    ) {
        Logger2.info(TAG, "start")
        this.activity = activity
        this.selectionHelper = selectionHelper
        this.listView = listView
        this.bottomNavigationView = bottomNavigationView
        this.presenter = presenter
        this.isSplitMode = splitMode
        isStarted = true
        listView?.onCreateActionMode()
        updateMenu()
    }

    /**
     * A long click outside action mode asks for a drag selection to start; inside action mode (or
     * for the picker, caller type 5) the long click only toggles the item.
     */
    fun onItemLongClick(position: Int, presenter: ContactListPresenter): Boolean {
        Logger2.debug(TAG, "onItemLongClick : $position")
        return position >= 0 && !presenter.mListModel.mIsActionMode && presenter.getCallerActivityType() != 5
    }

    fun onBackPressed() {
        Logger2.info(TAG, "onBackPressed")
        finish()
    }

    /** Leaves action mode: the selection is cleared and the list restores its normal state. */
    fun finish() {
        Logger2.info(TAG, "finish")
        val listPresenter = presenter ?: listView?.presenter
        if (listPresenter != null && listPresenter.mListModel.setActionMode(false)) {
            listPresenter.mSelectionModel.clear()
        }
        if (isStarted) {
            listView?.onDestroyActionMode()
        }
    }

    fun isAllSelected(): Boolean {
        val listPresenter = presenter ?: return false
        val count = listPresenter.getListInfo().itemCount
        return count > 0 && listPresenter.mSelectionModel.getSelectedCount() >= count
    }

    fun onAppBarOffsetChanged(offset: Int, range: Int) {
        appBarOffset = offset
        appBarScrollRange = range
    }

    /** The selection actions are usable only while something is selected. */
    fun updateMenu() {
        val navigation = bottomNavigationView ?: return
        val selected = presenter?.mSelectionModel?.getSelectedCount() ?: 0
        val menu = navigation.menu
        for (i in 0 until menu.size()) {
            menu.getItem(i).isEnabled = selected > 0
        }
    }

    /**
     * The selection toolbar after a saved selection is put back: the collapsing toolbar shows the
     * selection title (its description names the chosen contacts while selecting), and the
     * selection actions are usable only while something is checked.
     */
    fun updateSelectionToolbar(
        isSelecting: Boolean,
        hasCheckedItems: Boolean,
        selectedNames: List<String?>?,
        title: String?,
        collapsingToolbar: CollapsingToolbarLayout?
    ) {
        collapsingToolbar?.title = title
        collapsingToolbar?.contentDescription =
            if (isSelecting && selectedNames != null) selectedNames.filterNotNull().joinToString(", ") else title
        val navigation = bottomNavigationView ?: return
        val menu = navigation.menu
        for (i in 0 until menu.size()) {
            menu.getItem(i).isEnabled = hasCheckedItems
        }
    }

    fun onDestroy() {
        Logger2.info(TAG, "onDestroy")
        isStarted = false
        bottomNavigationView = null
        selectionHelper = null
    }

    companion object {
        const val TAG = "ContactListActionModeDelegate"
    }
}
