/*
 * Drives the contextual action mode for selecting tags. Creating the mode builds a select-all
 * header that toggles the presenter's selection, shows the current counts and puts the adapter
 * into selection mode. updateSelectionState keeps the header count, the bottom bar's visibility
 * and its all-item title in step with the selection, so it must run only after onCreateActionMode.
 * Destroying the mode works through the host fragment: it clears the presenter's selected and
 * pending tags, hides the bottom bar and rebuilds the options menu.
 */
package app.tags
import com.samsung.android.dialer.R

import android.app.Activity
import android.text.TextUtils
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import app.dialer.ContextHolder
import app.tagmanage.DrasaNorPresenter
import selectall.ui.SelectAllView
import java.util.Locale

class SelectionActionModeCallback(
    private val activity: Activity,
    private val host: ContextHolder,
    private val presenter: DrasaNorPresenter,
    private val tagAdapter: TagListAdapter,
    private val bottomNavigationViewController: BottomNavigationViewController,
) : ActionMode.Callback {
    private var actionMode: ActionMode? = null
    /**
     * Assigned in onCreateActionMode; an earlier updateSelectionState call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectAll: SelectAllView

    /**
     * Every item click is reported as handled without any action.
     */
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = true

    override fun onCreateActionMode(actionMode: ActionMode, menu: Menu?): Boolean {
        this.actionMode = actionMode
        val baseContext = activity.baseContext
        selectAll = SelectAllView(baseContext, this.actionMode)
        selectAll.defaultDescription = activity.resources.getString(R.string.select_tags)
        selectAll.setupSelectAllClickListener {
            presenter.toggleSelectAll()
        }
        // The selected size is passed twice, so opening with, say, 0 of 5 tags selected hides the
        // bottom bar.
        updateSelectionState(
            presenter.selectedTags.size,
            presenter.selectedTags.size,
            presenter.tags.size,
        )
        tagAdapter.startSelectionMode()

        // Mirrors the header for right-to-left default locales.
        val layoutDirection =
            TextUtils.getLayoutDirectionFromLocale(
                Locale.getDefault(),
            )
        selectAll.selectAllView.layoutDirection = layoutDirection
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        (host.target as TagManageFragment).let {
            it.drasaNorAdapter.selectionMode = false
            it.actionMode = null
            it.presenter.apply {
                // Both sets are cleared before refreshAdapter so rows redraw unchecked.
                selectedTags.clear()
                pendingTags.clear()
            }
            it.refreshAdapter()
            if (it.bottomNavigationLazy.value.isShown) {
                it.bottomNavigationLazy.value.containerView.startAnimation(
                    it.bottomNavigationLazy.value.hideAnimation,
                )
            }
            it.requireActivity().invalidateOptionsMenu()
        }
    }

    override fun onPrepareActionMode(
        mode: ActionMode?,
        menu: Menu?,
    ): Boolean = true

    fun updateSelectionState(
        selectedCount: Int,
        selectedTagsCount: Int,
        totalTagsCount: Int,
    ) {
        selectAll.updateSelectionCount(selectedTagsCount, totalTagsCount)
        // Animations run only on a change of visibility, so repeated updates don't replay them; a
        // negative count matches neither branch.
        if (selectedCount > 0) {
            if (!bottomNavigationViewController.isShown) {
                bottomNavigationViewController.containerView.startAnimation(bottomNavigationViewController.showAnimation)
            }
        } else if (selectedCount == 0) {
            if (bottomNavigationViewController.isShown) {
                bottomNavigationViewController.containerView.startAnimation(bottomNavigationViewController.hideAnimation)
            }
        }
        // For example, 5 of 5 selected gives the unselect title; with no tags, 0 >= 0 also counts
        // as all selected.
        val areAllSelected = selectedTagsCount >= totalTagsCount
        val context = bottomNavigationViewController.context
        val menuTitle =
            if (areAllSelected) {
                context.getString(R.string.unselect_all_tags)
            } else {
                context.getString(R.string.select_all_tags)
            }
        bottomNavigationViewController.bottomNavigationLazy.value.menu
            .findItem(R.id.actionAll)
            .title = menuTitle
        // Asks the action mode to prepare and redraw its bar.
        actionMode?.invalidate()
    }
}
