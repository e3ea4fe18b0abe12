package detail

import androidx.fragment.app.Fragment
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
}
