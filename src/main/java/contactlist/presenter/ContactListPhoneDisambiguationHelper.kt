/*
 * Receives a loaded list of phone rows for a contact and decides how to call it. The rows are
 * first narrowed with PhoneNumberFilter and passed to ActionBarController. No remaining rows shows
 * a toast, one row places a call directly through the call manager, and several rows open a
 * disambiguation dialog. That dialog is given the presenter's own helper of this type, along with
 * the same contact id, number and name.
 */
package contactlist.presenter
import io.reactivex.rxjava3.functions.Consumer

import app.ui.ActionBarController
import app.Logger2
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.contacts.flow.PhoneNumberFilter
import app.dialer.ActionHelper
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView
import com.samsung.android.dialtacts.model.data.PhoneRow
import contactlist.ContactListUiModel
import contacts.dialog.PhoneDisambiguationDialogFragment
import java.util.stream.Collectors

class ContactListPhoneDisambiguationHelper(
    val helper: ActionHelper,
    val contactId: Long,
    val phoneNumber: String?,
    val displayName: String?,
) : Consumer<Any> {

    override fun accept(obj: Any) {
        @Suppress("UNCHECKED_CAST")
        val list = obj as List<Any?>
        val helper = this.helper
        Logger2.warn(TAG, "onSuccessGetPhoneNumberItemList : " + list.size)

        // Both the raw count and the filtered count are logged, so rows dropped by the filter show
        // up as a difference between the two.
        val list2 = list.stream().filter(PhoneNumberFilter(2, helper)).collect(Collectors.toList()) as List<*>
        Logger2.warn(TAG, "onSuccessGetPhoneNumberItemList : " + list2.size)

        Logger2.getContext()
        ActionBarController.applyPhoneRows(list2)

        val view = helper.view as ContactListView
        if (list2.isEmpty()) {
            view.showToast(Logger2.getContext().getString(2131952733))
        } else if (list2.size == 1) {
            // The single remaining row's number is wrapped with the contact id, number and name
            // that this helper was constructed with.
            val callee = Callee.of((list2.get(0) as PhoneRow).phoneNumber, this.contactId, this.phoneNumber, this.displayName)
            ((helper.uiModel as ContactListUiModel).contactsListHelper.taskRunner.value as CallModelUiManager).placeCall(callee)
        } else {
            Logger2.info("ContactListFragment", "showDisambiguationDialog")
            val fragmentManager = view.D
            val phoneHelper: ActionHelper = view.presenter.mContactListPhoneDisambiguationHelper
            // The dialog receives the filtered rows, not the raw list.
            PhoneDisambiguationDialogFragment.show(fragmentManager, phoneHelper,
                list2 as ArrayList<*>, this.contactId, this.phoneNumber, this.displayName)
        }
    }

    companion object {
        private const val TAG = "ContactListPresenter.ContactListPhoneDisambiguationHelper"
    }
}
