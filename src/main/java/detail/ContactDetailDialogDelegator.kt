package detail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.card.ContentsData
import app.contactcard.CardItem
import app.dialer.NumberItem
import app.dialer.NumberSelectionDialog
import java.util.function.Consumer
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import contactdetail.presenter.ContactDetailPresenter

/**
 * Routes the detail screen's dialogs and card menu actions to the fragment that shows them.
 * The presenter reads [targetFragment] to host its dialogs.
 */
class ContactDetailDialogDelegator(@JvmField val targetFragment: Fragment) {

    /**
     * Context menu items 5 and 6 of a contact info item: the item's action menu, with the flag
     * (type 2 reads the number from the contact info card's item), as items 5 and 6 of the
     * communication card do with type 1.
     */
    fun setDefaultData(dataId: Long, isPrimary: Boolean) {
        val fragment = targetFragment as ContactDetailFragment
        (fragment.presenter as ContactDetailPresenter).showActionMenu(dataId, isPrimary, 2, fragment.contactInfoCard)
    }

    /**
     * The detail screen's pick-one dialog (the shortcut target, the trusted contact): one row per
     * card item with its data id, label and number, checked when the item carries the default
     * badge, shown in NumberSelectionDialog next to [anchor] under [header]. The chosen row's
     * "selected_data_id" bundle goes to [consumer]. It is set up the way the fragment sets up its
     * other anchored dialogs: one instance per tag, the result under "<class>RequestKey".
     */
    @Suppress("UNCHECKED_CAST")
    fun showItemsDialog(anchor: View?, items: List<*>, header: String?, consumer: Consumer<*>) {
        val rows = ArrayList<NumberItem>(items.size)
        for (element in items) {
            if (element is ContentsData) {
                // The communication card hands its rows as IconContentsData (CommunicationCardView.toContents):
                // id in size, number/label in the section, and the default-number check among its entries.
                val section = element.contentsInfo
                rows.add(NumberItem(element.size, section.label ?: "", section.number ?: "", section.entries.contains(2131231170)))
                continue
            }
            val item = element as CardItem
            val info = item.contentsInfo
            // The card keeps its icon resource ids in the helper's accounts list; 2131231170 is
            // the default-number check.
            val isDefault = (info.accounts as List<Any?>).contains(2131231170)
            rows.add(NumberItem(item.timestamp, info.storageView as String? ?: "", info.model as String? ?: "", isDefault))
        }
        val bundle = Bundle()
        bundle.putString("key_title", header)
        bundle.putParcelableArrayList("key_items", rows)
        val tag = NumberSelectionDialog::class.java.simpleName
        val fragmentManager = targetFragment.parentFragmentManager
        (fragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dismiss()
        val dialog = NumberSelectionDialog()
        dialog.setTargetFragment(targetFragment, 0)
        dialog.arguments = bundle
        dialog.anchorView = anchor
        dialog.resultKey = tag + "RequestKey"
        dialog.resultListener = consumer as Consumer<in Bundle>
        dialog.show(fragmentManager, tag)
    }
}
