/*
 * Runs the contextual action mode for selecting tags and keeps the bottom delete bar and the
 * select-all header in step with the selection. onCreateActionMode builds the select-all view
 * before calling updateSelectionState, which writes to it. It then syncs the bar from the
 * presenter's checked ids and rebinds the rows. The select-all click toggles every tag through the
 * fragment. onDestroyActionMode undoes the mode on the fragment: selection off, ids cleared, list
 * refreshed, bar hidden and toolbar menu invalidated.
 */
package app.drasanor

import actionmode.SelectAllView
import android.text.TextUtils
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import app.dialer.controller.ForwardingDelegate
import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.dialer.R
import android.view.View
import java.util.Locale
import tag.manage.DrasaNorPresenter
import androidx.appcompat.widget.invalidateMenu

internal class TagSelectionCallback(
    private val activity: AppCompatActivity,
    private val fragment: ForwardingDelegate,
    private val presenter: DrasaNorPresenter,
    private val drasaNorAdapter: TagListAdapter,
    private val bottomNavigationController: BottomBarController
) : ActionMode.Callback {

    /** The delegate holding the tag manage fragment (read by the select-all click). */
    internal val fragmentDelegate: ForwardingDelegate get() = fragment

    private var actionMode: ActionMode? = null
    /**
     * Assigned in onCreateActionMode; calling updateSelectionState before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectAll: SelectAllView

    /**
     * state sets bar visibility: above 0 shows it, 0 hides it, below 0 leaves it. totalCount
     * against itemCount picks the title. For example, 3 of 3 checked gives the delete-all title,
     * and 2 of 3 gives the plain delete title.
     */
    fun updateSelectionState(state: Int, totalCount: Int, itemCount: Int) {
        selectAll.updateSelection(totalCount, itemCount)
        var allSelected = true

        val bottomBar = bottomNavigationController
        if (state > 0) {
            // Shows only when the layout is hidden, so repeated selection changes don't repeat the
            // show calls.
            if (bottomBar.getBottomLayout().visibility != View.VISIBLE) {
                bottomBar.getBottomLayout().visibility = View.VISIBLE
                bottomBar.getBottomNavigationView().visibility = View.VISIBLE
                bottomBar.getBottomLayout().y(true, true, true)
            }
        } else if (state == 0) {
            bottomBar.hideBottomNavigation()
        }
        if (totalCount < itemCount) {
            allSelected = false
        }

        // With state 0 the bar is being hidden, so its title is left unchanged.
        if (state != 0) {
            val menuTitle: String
            val context = bottomBar.context
            menuTitle = if (allSelected) {
                context.getString(R.string.menu_delete_all_contact)
            } else {
                context.getString(R.string.menu_deleteContact)
            }
            bottomBar.getBottomNavigationView().menu.findItem(R.id.action_icon).title = menuTitle
        }
        // Lets the action mode re-query its menu after the change.
        actionMode?.invalidate()
    }

    /**
     * Cancel is the only item added, so any click ends the mode and onDestroyActionMode does the
     * cleanup.
     */
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        mode?.finish()
        return true
    }
    override fun onCreateActionMode(mode: ActionMode, menu: Menu?): Boolean {
        actionMode = mode
        selectAll = SelectAllView(activity.getBaseContext(), actionMode)
        selectAll.emptyText = activity.getResources().getString(R.string.select_tags)
        selectAll.setSelectAllClickListener(DispatchingClickListener(9, this))
        updateSelectionState(presenter.checkedIds.size, presenter.checkedIds.size, presenter.tagItems.size)
        // Rebinds every row so each one reflects the adapter's current selection state.
        drasaNorAdapter.notifyDataSetChanged()
        menu?.add(R.string.cancel)
        // Sets the select-all header's direction from the default locale's text direction.
        selectAll.getSelectAllView().layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        (fragment.target as DrasaNorFragment).apply {
            setSelectionMode(false)
            this.actionMode = null
            this.presenter.checkedIds.clear()
            this.presenter.checkedIds.clear()
            refreshTagList()
            (bottomActionBarHolder.value as BottomBarController).hideBottomNavigation()
            toolbar.invalidateMenu()
            // Clears the floating slot provider before the toolbar layout call.
            floatingToolbarLayout.setFloatingSlotProvider(null)
            floatingToolbarLayout.l(true, true)
        }

    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return true
    }
}

/**
 * The select-all box of the tag action mode (kind 9): checks every tag when not all are checked,
 * else unchecks them all, then updates the title and the rows (as a row click does).
 */
private class DispatchingClickListener(val kind: Int, val callback: TagSelectionCallback) : View.OnClickListener {
    /**
     * Toggle rule: if fewer tags are checked than exist, every tag id goes into both checkedIds
     * and selectedIds; otherwise both are cleared. With no tags, 0 < 0 fails, so both are cleared.
     */
    override fun onClick(view: View) {
        val fragment = callback.fragmentTarget
        val presenter = fragment.presenter
        val items = presenter.tagItems
        if (presenter.checkedIds.size < items.size) {
            items.forEach { item ->
                presenter.checkedIds.add(item.itemId)
                presenter.selectedIds.add(item.itemId)
            }
        } else {
            presenter.checkedIds.clear()
            presenter.selectedIds.clear()
        }
        // The title shows the new count, and the refresh rebinds checkboxes and highlights; both
        // calls are needed.
        fragment.updateActionModeTitle()
        fragment.refreshTagList()
    }
}

/** The tag manage screen this action mode belongs to (ForwardingDelegate kind 26's target). */
private val TagSelectionCallback.fragmentTarget: DrasaNorFragment
    get() = fragmentDelegate.target as DrasaNorFragment
