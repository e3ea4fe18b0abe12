/*
 * Turns the platform ActionMode callback into a template: its final callbacks do the shared setup
 * and teardown, and subclasses supply behaviour through the abstract hooks. On creation it
 * inflates the menu from menuResId and keeps the mode. It then builds a SelectAllView as the
 * mode's custom view and wires its click listener before calling populateActionMode. On destroy it
 * clears both references before calling onActionModeDestroyed. activity and menuResId must be set
 * before the mode starts, because onCreateActionMode reads both.
 */
package selectall.ui

import android.app.Activity
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.Logger2
import app.dialer.listeners.ActionClickListener

abstract class BaseActionModeController() : ActionMode.Callback {
    /**
     * Must be assigned before the action mode is created; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity
    var actionMode: ActionMode? = null
    var menuResId: Int = 0
    var selectAllClickListener: View.OnClickListener? = null
    var selectAllView: SelectAllView? = null

    abstract fun handleItemClick(mode: ActionMode, item: MenuItem)

    abstract fun onPrepareMenu(mode: ActionMode, menu: Menu)

    abstract fun onActionModeDestroyed(mode: ActionMode, activity: Activity)

    abstract fun setEnabledState(enabled: Boolean)

    abstract fun populateActionMode(mode: ActionMode, menu: Menu, activity: Activity)

    final override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        handleItemClick(mode, item);

        // Every click is reported as handled, whatever handleItemClick did with it.
        return true
    }

    final override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        Logger2.debug("D_BaseActionModeController", "onCreateActionMode")
        mode.menuInflater.inflate(menuResId, menu)
        actionMode = mode

        val activityContext = activity;
        val context = activityContext.baseContext

        selectAllView = SelectAllView(context, mode)

        // Must run before setupSelectAllClickListener, or the view would receive the still-null
        // listener.
        configureSelectAllClickListener();

        selectAllView?.setupSelectAllClickListener(selectAllClickListener)

        populateActionMode(mode, menu, activityContext)

        return true
    }

    /**
     * Subclasses may override this to install a different listener; the default wraps this
     * controller.
     */
    open fun configureSelectAllClickListener() {
        Logger2.info("D_BaseActionModeController", "configureSelectAllClickListener")
        selectAllClickListener = ActionClickListener(11, this)
    }

    final override fun onDestroyActionMode(mode: ActionMode) {
        Logger2.debug("D_BaseActionModeController", "onDestroyActionMode")

        // Cleared before the hook runs, so onActionModeDestroyed already sees no live mode or
        // select-all view.
        actionMode = null;
        selectAllView = null

        onActionModeDestroyed(mode, activity);
    }

    final override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        onPrepareMenu(mode, menu)

        // Always reports the menu as updated after onPrepareMenu.
        return true
    }
}
