/*
 * Handles the option menu of the template list screen. onCreateMenu inflates the menu, stores it
 * on the fragment, lets the view manager set item visibility and hides the action layout.
 * onMenuItemSelected routes each item through the view manager's DispatchHolder.
 */
package dialer.callmessage.ui

import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import app.calllog.ui.CallMessageHolder
import app.calllog.ui.DialpadCallbacks
import app.dialer.DispatchHolder
import app.view.walk.MenuListener
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateActivity
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateEditActivity
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateFragment

class CallMessageMenuListener(val activity: CallMessageTemplateActivity) : MenuListener {
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val fragment = activity.callMessageTemplateFragment
        val m0 = fragment.viewManager
        val itemId = menuItem.itemId
        val holder: DispatchHolder = m0.holder
        // Home calls onAttach on the holder's DialpadCallbacks. Add opens the edit activity with
        // type 1 under request code 2, clear_all calls onReset, and delete calls onDetach.
        if (itemId != android.R.id.home) {
            when (itemId) {
                R.id.add -> {
                    val templateFragment = holder.primary as CallMessageTemplateFragment
                    val intent = Intent(templateFragment.context, CallMessageTemplateEditActivity::class.java).putExtra("type", 1)
                    templateFragment.startActivityForResultSafely(intent, 2)
                }
                R.id.clear_all -> ((holder.tertiary as CallMessageHolder).fifth as DialpadCallbacks).onReset()
                R.id.delete -> ((holder.tertiary as CallMessageHolder).fifth as DialpadCallbacks).onDetach()
                else -> {}
            }
        } else {
            ((holder.tertiary as CallMessageHolder).fifth as DialpadCallbacks).onAttach()
        }
        // Every item counts as handled, including unknown ids.
        return true
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        val fragment = activity.callMessageTemplateFragment
        menuInflater.inflate(R.menu.call_message_edit_menu, menu)
        fragment.optionsMenu = menu
        val m0 = fragment.viewManager
        m0.updateMenu(menu)
        // The action layout always starts hidden when the menu is built, which also unchecks its
        // checkbox.
        m0.showLayout(false)
    }
}
