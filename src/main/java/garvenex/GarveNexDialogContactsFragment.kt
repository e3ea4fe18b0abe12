package garvenex

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.Logger2
import app.contacts.list2.ContactListPresenter

/**
 * The chooser of a contact row that has several numbers or addresses (log tag
 * "GarveNexDialogContactsFragment"): the list fills in the row's position and data, and a choice
 * calls (display type 2, dial data) or writes to (display type 1) the chosen entry.
 */
class GarveNexDialogContactsFragment : DialogFragment() {

    @JvmField var presenter: ContactListPresenter? = null
    @JvmField var position: Int = -1
    @JvmField val dataList: ArrayList<Any?> = ArrayList()
    @JvmField var garveNexType: Int = 0
    @JvmField var dataType: String? = null
    @JvmField var isExtended: Boolean = false
    @JvmField var anchorView: View? = null
    /** 2 for dial data, 1 for other data. */
    @JvmField var displayType: Int = 1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val items = dataList.map { it?.toString() ?: "" }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setItems(items) { _, which -> onItemChosen(items[which]) }
            .create()
    }

    private fun onItemChosen(value: String) {
        Logger2.info(TAG, "onItemChosen : $position")
        val intent = if (displayType == 2) {
            Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", value, null))
        } else if (dataType?.contains("email") == true) {
            Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", value, null))
        } else {
            Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", value, null))
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger2.warn(TAG, "No activity found : $e")
        }
        dismissAllowingStateLoss()
    }

    companion object {
        const val TAG = "GarveNexDialogContactsFragment"

        /** Shows the chooser for the target fragment, replacing one already shown. */
        @JvmStatic
        fun showDialog(dialog: GarveNexDialogContactsFragment, fragmentManager: FragmentManager?, target: Fragment) {
            if (fragmentManager == null || fragmentManager.isStateSaved) {
                Logger2.warn(TAG, "show : fragment manager not ready")
                return
            }
            dismissIfShown(fragmentManager)
            dialog.setTargetFragment(target, 0)
            dialog.show(fragmentManager, TAG)
        }

        @JvmStatic
        fun dismissIfShown(fragmentManager: FragmentManager?) {
            val shown = fragmentManager?.findFragmentByTag(TAG) as? GarveNexDialogContactsFragment ?: return
            shown.dismissAllowingStateLoss()
        }
    }
}
