/*
 * Runs a contextual action mode in a template style: the four ActionMode.Callback methods are
 * final and hand off to abstract hooks (configureActionMode, prepareActionMode, handleMenuItem,
 * cleanupActionMode) that subclasses supply. On creation it inflates the menu from menuResId,
 * keeps the live mode, and, when selectAllEnabled, builds a select-all header as the mode's custom
 * view, wires its click listener and animates it in. refreshSelectAllView pushes selection state
 * into that header and invalidates the mode so the prepare hook runs again. On destroy the mode
 * reference is dropped and the header animated out. menuResId is read in onCreateActionMode, so it
 * has to be set, for example through setBottomMenu, before the mode starts.
 */
package app.actionmode

import android.app.Activity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.calendar.CalendarLayoutUtils
import app.Logger2
import app.dialer.ActionHelper
import app.dialer.listeners.ActionClickListener
import android.view.ActionMode
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView
import com.samsung.android.dialtacts.common.widget.FontTextView

abstract class BaseActionModeController(val activity: Activity, val contactsView: ContactListView) : ActionMode.Callback {
    var selectAllListener: ActionClickListener? = null
    var selectAllView: ActionHelper? = null
    var menuResId = 0
    /**
     * Non-null only between onCreateActionMode and onDestroyActionMode; refreshSelectAllView
     * relies on that to skip invalidating a mode that has ended.
     */
    var actionMode: ActionMode? = null
    var bottomMenu: Menu? = null
    /**
     * Read only in onCreateActionMode, so changing it while a mode is running takes effect only
     * for the next mode.
     */
    var selectAllEnabled = true

    open fun setBottomMenu(menuResId: Int, bottomMenu: Menu) {
        this.menuResId = menuResId
        this.bottomMenu = bottomMenu
    }

    abstract fun setSelectAllVisible(visible: Boolean)

    /**
     * Each step is skipped when its target is null, such as before the first mode starts.
     * invalidate makes the framework call onPrepareActionMode and so prepareActionMode, letting
     * subclasses redraw menu items for the new selection.
     */
    open fun refreshSelectAllView(checkAllState: Boolean, isUnCheckAllState: Boolean, selectedIds: Array<String>?, selectedDeleteIds: String?) {
        if (selectAllView != null) {
            selectAllView!!.updateSelectAll(checkAllState, isUnCheckAllState, selectedIds, selectedDeleteIds)
        }
        if (actionMode != null) {
            actionMode!!.invalidate()
        }
    }

    abstract fun handleMenuItem(mode: ActionMode?, item: MenuItem?)

    /**
     * configureActionMode runs after the header is built, so subclasses can already use
     * selectAllView there. Returning true lets the mode start.
     */
    final override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        Logger2.info(TAG, "onCreateActionMode")
        val inflater = mode.menuInflater
        inflater.inflate(menuResId, menu)
        actionMode = mode
        if (selectAllEnabled) {
            val context = activity.baseContext
            val selectAllView = ActionHelper()
            Logger2.info("SelectAllView", "SelectAllView")
            // The select-all header is shown as the action mode's custom view
            val view = LayoutInflater.from(context).inflate(2131558807, null)
            mode.setCustomView(view)
            selectAllView.selectAllLayout = view.findViewById<View>(2131363569)
            selectAllView.checkBox = view.findViewById<CheckBox>(2131363564)
            selectAllView.textView = view.findViewById<TextView>(2131363565)
            selectAllView.fontTextView = view.findViewById<FontTextView>(2131363568)
            // The field must be set before configureSelectAllClickListener, which reads it and
            // would attach no listener while it is null.
            this.selectAllView = selectAllView
            Logger2.info("SelectAllView", "configureSelectAllView")
            selectAllView.fontTextView = view.findViewById<FontTextView>(2131363568)
            configureSelectAllClickListener()
            CalendarLayoutUtils.animateButtonsVisibility(this.selectAllView!!.selectAllLayout as View?, true)
        }
        configureActionMode(mode, menu, activity)
        return true
    }

    final override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        prepareActionMode(mode, menu)
        return true
    }

    /**
     * Every item is reported as handled, whatever handleMenuItem does with it.
     */
    final override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        handleMenuItem(mode, item)
        return true
    }

    /**
     * The mode reference is cleared before cleanup so later refreshes skip invalidate.
     * selectAllView itself is kept until the next onCreateActionMode replaces it.
     */
    final override fun onDestroyActionMode(mode: ActionMode) {
        Logger2.info(TAG, "onDestroyActionMode")
        actionMode = null
        if (selectAllView != null) {
            CalendarLayoutUtils.animateButtonsVisibility(selectAllView!!.selectAllLayout as View?, false)
        }
        cleanupActionMode(mode, activity)
    }

    abstract fun prepareActionMode(mode: ActionMode, menu: Menu)

    abstract fun cleanupActionMode(mode: ActionMode, activity: Activity)

    abstract fun handleBottomMenuItem(item: MenuItem?)

    abstract fun setSelectAllChecked(checked: Boolean)

    /**
     * The listener is built with 8 and this controller. Copying the field into a local lets the
     * null check smart-cast it before the layout gets the listener.
     */
    private fun configureSelectAllClickListener() {
        if (selectAllView != null) {
            Logger2.info(TAG, "configureSelectAllClickListener")
            selectAllListener = ActionClickListener(8, this)
        }
        val selectAllView = selectAllView
        if (selectAllView != null) {
            val listener = selectAllListener
            Logger2.info("SelectAllView", "setupSelectAllClickListener")
            val selectAllLayout = selectAllView.selectAllLayout as View?
            if (selectAllLayout != null) {
                selectAllLayout.setOnClickListener(listener)
            }
        }
    }

    abstract fun configureActionMode(mode: ActionMode, menu: Menu, activity: Activity)

    companion object {
        private const val TAG = "BaseActionModeController"
    }
}

/**
 * The select-all header animates in or out as the mode starts or ends, as the call log's selection mode does
 * (DialerUiUtils.animateSelectAll).
 */
private fun CalendarLayoutUtils.animateButtonsVisibility(selectAllView: View?, show: Boolean) {
    // A null layout is skipped, so a header whose layout view was not found is not animated.
    if (selectAllView != null) {
        app.ui2.DialerUiUtils.animateSelectAll(selectAllView, show)
    }
}
