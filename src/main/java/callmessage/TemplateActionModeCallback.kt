/*
 * Runs the selection action mode on the template list screen. Creating the mode puts the
 * fragment's selection toolbar in place of the regular toolbar, locks the template adapter into
 * selection and inflates the action menu. Destroying the mode undoes each of those steps in turn.
 * The fragment holds the shared state: actionMode and optionsMenu are set only while the mode is
 * live, and the host activity's options menu is invalidated on both create and destroy. Cancel
 * leaves the mode through the fragment, and delete is passed on to the callbacks of the
 * presenter's primary.
 */
package callmessage

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.samsung.android.dialer.R
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateFragment
import com.samsung.android.dialtacts.common.widget.FontTextView
import com.google.android.material.appbar.n

import callmessage.TemplateCallbacks as ViewCallbacks
import app.ui2.DialerUiUtils
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateFragment as AppBarHolder

class TemplateActionModeCallback(
    val fragment: CallMessageTemplateFragment
) : ActionMode.Callback {

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        // Handled items return true; any other item returns false so the framework can process it.
        when (item.itemId) {
            R.id.menu_cancel -> {
                fragment.exitActionMode()
                return true
            }
            R.id.menu_delete -> {
                (fragment.presenter.primary as AppBarHolder).callbacks.onRefresh()
                return true
            }
            else -> return false
        }
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Recorded on the fragment before the views are swapped; onDestroyActionMode clears it
        // again.
        fragment.actionMode = mode

        fragment.floatingToolbarLayout.setFloatingSlotProvider(fragment.floatingToolbarController)
        fragment.floatingToolbarLayout.l(false, true)

        // The toolbarManager's items view becomes the mode's custom view, and its selection title
        // is also copied into the collapsing toolbar while the regular toolbar is hidden.
        mode.setCustomView(fragment.toolbarManager.items as View)
        DialerUiUtils.animateSelectAll(fragment.toolbarManager.selectedAccount as View, true)

        val title = fragment.toolbarManager.getSelectionTitle()
        fragment.toolbarManager.setTitleText(title)

        fragment.toolbar.setVisibility(View.GONE)
        fragment.collapseToolbar.setTitle(title)

        // When appBarLayout.n() is false, the fragment's offset handler is called directly with an
        // offset of 0.
        if (!fragment.appBarLayout.n()) {
            fragment.onAppBarOffsetChanged(fragment.appBarLayout, 0)
        }

        val templateAdapter = fragment.viewManager.callMessageTemplateAdapter
        // The adapter only rebinds rows on notifyDataSetChanged, so the lock is followed by a full
        // refresh; destroy sets it back to false the same way.
        templateAdapter.selectionLocked = true
        templateAdapter.notifyDataSetChanged()

        mode.menuInflater.inflate(R.menu.call_message_template_action_menu, menu)

        fragment.optionsMenu = menu
        fragment.hostActivity()?.invalidateOptionsMenu()

        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        fragment.actionMode = null
        fragment.optionsMenu = null

        // The select-all box always ends unchecked. If it was disabled, it is enabled again at
        // full alpha, and the count text, label and container are enabled as well.
        fragment.toolbarManager.setSelectAllChecked(false)
        val selectedAccount = fragment.toolbarManager.selectedAccount as View
        val textView = fragment.toolbarManager.textView as TextView
        val accountCounts: View = fragment.toolbarManager.accountCounts as FontTextView
        val listPresenter: View = fragment.toolbarManager.listPresenter as CheckBox
        listPresenter.isEnabled()
        if (!listPresenter.isEnabled) {
            listPresenter.setEnabled(true)
            listPresenter.setAlpha(1.0f)
            listPresenter.setClickable(false)
            accountCounts.setEnabled(true)
            textView.setEnabled(true)
            selectedAccount.setClickable(true)
        }

        fragment.toolbar.setVisibility(View.VISIBLE)
        fragment.updateTitle()

        // Mirrors the l(false, true) call made when the mode was created.
        fragment.floatingToolbarLayout.l(true, true)

        val templateAdapter = fragment.viewManager.callMessageTemplateAdapter
        templateAdapter.selectionLocked = false
        templateAdapter.notifyDataSetChanged()

        (fragment.presenter.primary as AppBarHolder).callbacks.onResume()
        fragment.hostActivity()?.invalidateOptionsMenu()
    }

    /**
     * The menu is left as inflated in onCreateActionMode.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return true
    }
}
