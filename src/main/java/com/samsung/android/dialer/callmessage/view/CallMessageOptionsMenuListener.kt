package com.samsung.android.dialer.callmessage.view

import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import app.callmessagedata.CallHistoryItem
import com.samsung.android.dialer.R

/**
 * The template screen's options menu (kind 1; the activity registers it in onCreate). It fills the
 * support action bar the fragment sets up from call_message_template_action_menu:
 * - add opens the editor in add mode (type 1) for request 2, which reloads the list and the menu;
 * - edit opens the editor in edit mode (type 2) on the first checked template, or on the
 *   activity's default position, with its text and position, also for request 2;
 * - delete starts the fragment's selection mode, whose action menu carries cancel and delete;
 * - home is the activity's back.
 */
class CallMessageOptionsMenuListener(
    private val kind: Int,
    private val activity: CallMessageTemplateActivity,
) : MenuProvider {

    init {
        require(kind == 1) { "unknown options menu kind $kind" }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.call_message_template_action_menu, menu)
        // Only the phrase items belong to the options menu; cancel and delete are the selection
        // mode's (TemplateActionModeCallback).
        menu.findItem(R.id.menu_cancel)?.isVisible = false
        menu.findItem(R.id.menu_delete)?.isVisible = false
        val fragment = activity.templateFragmentOrNull() ?: return
        fragment.menu = menu
        fragment.optionsMenu = menu
    }

    override fun onPrepareMenu(menu: Menu) {
        val fragment = activity.templateFragmentOrNull() ?: return
        // Before the fragment's view exists there is no list to count; start() updates the menu then.
        if (fragment.listAdapter != null) {
            fragment.viewManager.updateMenu(menu)
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            activity.onBackPressed()
            return true
        }
        val fragment = activity.templateFragmentOrNull() ?: return false
        when (menuItem.itemId) {
            R.id.menu_phrase_add -> {
                val intent = Intent(activity, CallMessageTemplateEditActivity::class.java).putExtra("type", 1)
                fragment.startActivityForResult(intent, 2)
            }
            R.id.menu_phrase_edit -> {
                val adapter = fragment.listAdapter ?: return true
                val phrases = adapter.items.filterIsInstance<CallHistoryItem>()
                    .filter { it.type == 2 && !it.isHeader && !it.isFooter }
                val position = phrases.indexOfFirst { it.isChecked }
                    .takeIf { it >= 0 } ?: CallMessageTemplateActivity.DEFAULT_TEMPLATE_POSITION
                val phrase = phrases.getOrNull(position) ?: return true
                val intent = Intent(activity, CallMessageTemplateEditActivity::class.java)
                    .putExtra("type", 2)
                    .putExtra("position", position)
                    .putExtra("message", phrase.text)
                fragment.startActivityForResult(intent, 2)
            }
            R.id.menu_phrase_delete -> {
                if (fragment.actionMode == null && fragment.listAdapter != null) {
                    activity.startActionMode(fragment.interactionListener)
                }
            }
            else -> return false
        }
        return true
    }
}

/** The attached template fragment, or null before it attaches. */
private fun CallMessageTemplateActivity.templateFragmentOrNull(): CallMessageTemplateFragment? =
    supportFragmentManager.fragments.filterIsInstance<CallMessageTemplateFragment>().firstOrNull()
