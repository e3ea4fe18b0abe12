/*
 * Runs a contextual action mode whose title area is a select-all view, and each final
 * ActionMode.Callback method forwards to an abstract hook for the subclass. Creation inflates the
 * menu from menuResId, keeps the mode, builds a SelectAllView that becomes the mode's custom view,
 * attaches the select-all listener and only then calls setupActionMode. activity and menuResId
 * must be set before the mode starts, because creation reads both.
 */
package actionmode

import android.app.Activity
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.Logger2
import contactselection.DispatchingClickListener

abstract class BaseActionModeController() : ActionMode.Callback {

    var menuResId: Int = 0
    lateinit var activity: Activity

    var actionMode: ActionMode? = null
    var selectAllView: SelectAllView? = null
    lateinit var selectAllClickListener: View.OnClickListener

    /**
     * Open so a subclass can supply its own listener; onCreateActionMode attaches whatever this
     * leaves in selectAllClickListener.
     */
    open fun configureSelectAllClickListener() {
        Logger2.debug("D_BaseActionModeController", "configureSelectAllClickListener")
        selectAllClickListener =
            DispatchingClickListener(
                20,
                this
            )
    }

    abstract fun setupActionMode(actionMode: ActionMode, menu: Menu, activity: Activity)
    abstract fun teardownActionMode(actionMode: ActionMode, activity: Activity)
    abstract fun handleActionItem(actionMode: ActionMode, menuItem: MenuItem)

    abstract fun prepareMenu(actionMode: ActionMode, menu: Menu)

    /**
     * Always reports the click as handled, whatever handleActionItem did.
     */
    final override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
        handleActionItem(actionMode, menuItem)
        return true
    }

    final override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        Logger2.info("D_BaseActionModeController", "onCreateActionMode")

        actionMode.menuInflater.inflate(menuResId, menu)
        this.actionMode = actionMode

        val baseContext = activity.baseContext
        this.selectAllView = SelectAllView(baseContext, actionMode)

        configureSelectAllClickListener()
        this.selectAllView?.setSelectAllClickListener(selectAllClickListener)
        setupActionMode(actionMode, menu, activity)
        return true
    }

    abstract fun onSelectionChanged(b: Boolean)

    final override fun onDestroyActionMode(actionMode: ActionMode) {
        Logger2.info("D_BaseActionModeController", "onDestroyActionMode")
        // Both references are cleared before teardownActionMode runs, so that hook already sees
        // them as null.
        this.actionMode = null
        this.selectAllView = null
        teardownActionMode(actionMode, activity)
    }

    final override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        prepareMenu(actionMode, menu)
        return true
    }

}
