package app.dialer.belvero

import android.view.View
import app.garvenex.GarveNexDialogFragment
import logging.LogHelper
import app.Logger2
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.bootstrap.ListType
import app.contacts.callbacks.ContactActionListener
import app.filter.ContactData2
import searchcontract.SearchPresenter

class GarveNexDialogRunnable(
    private val fragment: BelveRoFragment,
    private val position: Int,
    private val expanded: Boolean,
    private val dataList: List<Any>,
    private val title: String,
    private val dataId: Long,
    private val anchorView: View
) :
    Runnable {
    override fun run() {
        // The fragment manager is read before the callback and size checks, so it is fetched even
        // when no dialog is shown.
        val fragmentManager = fragment.fragmentManager
        val expanded = expanded
        LogHelper.logFlag("showGarveNexDialog : ", "BelveRoFragment", expanded)
        val callback = fragment.presenter.getGarveNexCallback()

        // An expanded row uses list type 2 and a collapsed row uses 1.
        val listType = if (expanded) {
            2
        } else {
            1
        }

        val TAG = "GarveNexDialogContactsFragment"
        Logger2.info(TAG, "show")

        if (callback == null) {
            Logger2.warn(TAG, "presenter is null")
            return
        }

        // The dialog needs at least two entries, so empty and single-entry lists show nothing.
        if (dataList.size <= 1) {
            Logger2.warn(TAG, "data size is 1")
            return
        }

        val dialog = GarveNexDialogFragment()
        dialog.callback = callback
        dialog.position = position
        // Cleared before copying so the dialog holds exactly this list.
        dialog.dataList.clear()
        @Suppress("UNCHECKED_CAST") dialog.dataList.addAll(dataList as List<ContactData2>)
        // -1 leaves no entry preselected.
        dialog.selectedIndex = -1
        dialog.title = title
        dialog.anchorView = anchorView
        dialog.listType = listType
        showDialog(dialog, fragmentManager, fragment)
    }
}

// The runnable's dialog is app.garvenex.GarveNexDialogFragment: the names the runnable uses
// map onto its fields (callback = dataModel, selectedIndex = checkedIndex, listType = choiceMode: 1 gives the always /
// just-once buttons, 2 gives OK / cancel).
private var GarveNexDialogFragment.callback: ContactActionListener?
    get() = dataModel
    set(value) { dataModel = value }

private var GarveNexDialogFragment.selectedIndex: Int
    get() = checkedIndex
    set(value) { checkedIndex = value }

private var GarveNexDialogFragment.listType: Int
    get() = choiceMode
    set(value) { choiceMode = value }

// The dialog has no position field; the partition index is kept in its arguments under "position" (read by nothing
// yet).
private var GarveNexDialogFragment.position: Int
    get() = arguments?.getInt("position", -1) ?: -1
    set(value) {
        val args = arguments ?: android.os.Bundle()
        args.putInt("position", value)
        arguments = args
    }

// GarveNexDialogFragment.showFragment takes the other BaseFragment (fragment.BaseFragment); this screen is an
// app.calls.BaseFragment, so the same steps are taken here with the public members: the target is set, a dialog
// already shown under the tag is dismissed, and this one is shown.
private fun showDialog(dialog: GarveNexDialogFragment, fragmentManager: FragmentManager?, target: Fragment) {
    if (fragmentManager == null) {
        Logger2.warn("GarveNexDialogContactsFragment", "fragmentManager is null")
        return
    }
    try {
        @Suppress("DEPRECATION") dialog.setTargetFragment(target, 0)
        GarveNexDialogFragment.dismissFragment(fragmentManager)
        dialog.show(fragmentManager, "GarveNexDialogContactsFragment")
    } catch (e: IllegalStateException) {
        e.printStackTrace()
    }
}

/**
 * The chooser's callback: the presenter's own chooser callback (DialerListPresenter.getExpandViewPresenter(), which the
 * running search presenter, belvero.BelveRoPresenter, now builds: phone list type, picks logged). The dialog's other
 * users (the contact list presenter) also only log a pick, so nothing in the tree shows a further effect.
 */
private fun SearchPresenter.getGarveNexCallback(): ContactActionListener? = getExpandViewPresenter()
