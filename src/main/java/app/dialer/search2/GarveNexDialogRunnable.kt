/*
 * Opens the contact chooser dialog for a list row when the post runs, but only when there are at
 * least two contact items; with zero or one item it only logs. The presenter's CallMessageHolder
 * is built on first need and stored back on the presenter, so later runs give every dialog that
 * same holder. The dialog gets the caller's title, position, anchor view and a display type from
 * the multi-select flag.
 */
package app.dialer.search2

import app.text.DebugLog
import android.view.View
import androidx.fragment.app.FragmentManager
import app.calllog.ui.CallMessageHolder
import app.Logger2 as Logger
import app.contacts.browse.GarveNexDialogFragment
import app.util4.ModelNameUtils
import app.dialer.misc.BelveRoPresenter
import app.dialer.belvero.BelveRoFragment

class GarveNexDialogRunnable(
    val fragment : BelveRoFragment,
    val position: Int,
    val multiSelect: Boolean,
    val contactItems : ArrayList<*>,
    val title : String,
    val sourceId: Long,
    val view: View
) : Runnable {
    override fun run() {
        // The fragment manager is null when the fragment is not attached, and it is passed to
        // showDialog unchecked.
        val fragmentManager: FragmentManager? = fragment.fragmentManager
        val builder = StringBuilder("showGarveNexDialog : ")
        val isMultiSelect = multiSelect
        DebugLog.logWithBoolean(builder, isMultiSelect, "BelveRoFragment")
        val presenter: BelveRoPresenter = fragment.presenter
        var callMessageHolder: CallMessageHolder? = presenter.callMessageHolder
        if (callMessageHolder == null) {
            callMessageHolder = CallMessageHolder(
                presenter.hostContext(),
                presenter.models.contactModel,
                presenter.schedulers,
                presenter.searchView
            )
            presenter.callMessageHolder = callMessageHolder
        }
        val displayType = if (isMultiSelect) 2 else 1
        Logger.debug("GarveNexDialogContactsFragment", "show")
        if (contactItems.size <= 1) {
            Logger.v("GarveNexDialogContactsFragment", "data size is 1")
        } else {
            val dialogFragment = GarveNexDialogFragment()
            dialogFragment.callMessageHolder = callMessageHolder
            dialogFragment.position = position
            val items = dialogFragment.items
            // The dialog's own list is emptied and refilled with the caller's elements, so the
            // dialog keeps its own list object while sharing the item objects.
            items.clear()
            items.addAll(contactItems)
            dialogFragment.selectedIndex = -1
            dialogFragment.title = title
            dialogFragment.isEditMode = false
            dialogFragment.anchorView = view
            dialogFragment.displayType = displayType
            GarveNexDialogFragment.showDialog(dialogFragment, fragmentManager, fragment)
        }
    }
}
