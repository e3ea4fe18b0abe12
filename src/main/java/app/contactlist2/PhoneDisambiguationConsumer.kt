/*
 * Takes the phone number rows found for one contact and decides what to do with them. Rows that
 * pass the helper's predicate are turned into PhoneDataItem. An empty result then shows a
 * no-number toast, a single result places a call, and two or more open a chooser dialog. The
 * contact id, display name and lookup key given at construction travel unchanged into the call and
 * the dialog.
 */
package app.contactlist2

import com.samsung.android.dialer.R
import app.Logger2
import app.actions.DispatchPredicate
import app.contacts.list2.ContactListPresenter
import app.contacts.list2.ContactListUiModel
import app.delegate.ActionHelperCommon
import app.contact.update.Callee
import app.contact.update.CallModelUiManager
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.dialtacts.model.data.PhoneDataItem
import com.samsung.android.dialtacts.model.data.PhoneNumberItem
import dialog.disambig.PhoneDisambiguationDialogFragment
import java.util.stream.Collectors
import io.reactivex.rxjava3.functions.Consumer

class PhoneDisambiguationConsumer(
    val helper: ActionHelperCommon,
    val contactId: Long,
    val displayName: String,
    val lookupKey: String,
) : Consumer<Any> {
    override fun accept(value: Any) {
        val list = value as List<Any?>
        val fragment = helper.presenter as ContactListFragment
        Logger2.info(
            "ContactListPresenter.ContactListPhoneDisambiguationHelper",
            "onSuccessGetPhoneNumberItemList : " + list.size
        )
        // Each element is cast to PhoneNumberItem only after the predicate, so rows the predicate
        // rejects are never cast.
        val filtered = list.stream().filter(DispatchPredicate(18, helper)).map { toPhoneDataItem(it as PhoneNumberItem) }.collect(Collectors.toList())
        Logger2.info(
            "ContactListPresenter.ContactListPhoneDisambiguationHelper",
            "onSuccessGetPhoneNumberItemList : " + filtered.size
        )
        Logger2.appContext()
        com.bumptech.glide.c_2.f(filtered)
        if (filtered.isEmpty()) {
            fragment.showToast(Logger2.appContext().getString(R.string.no_number))
            return
        }
        val size = filtered.size
        if (size == 1) {
            // A single row with a null number gets the same toast as an empty list rather than a
            // call.
            if ((filtered[0] as PhoneDataItem).number != null) {
                val uiModel = helper.uiModel as ContactListUiModel
                val number = (filtered[0] as PhoneDataItem).number!!
                // For example, one row with number 5550100 yields a Callee of that number together
                // with this contact's id, name and lookup key.
                val callee = Callee(number, contactId, displayName, lookupKey, true, null)
                app.phone.AppServices.shared.getCallModelUiManager().placeCall(callee)
                return
            }
            fragment.showToast(Logger2.appContext().getString(R.string.no_number))
            return
        }
        val items = filtered as ArrayList<*>
        Logger2.debug("ContactListFragment", "showDisambiguationDialog")
        val fragmentManager = fragment.fragmentManager
        // The dialog receives the disambiguation helper held by the fragment's own presenter, not
        // the helper this consumer was built with.
        val disambiguationHelper =
            (fragment.getPresenter() as ContactListPresenter).mContactListPhoneDisambiguationHelper
        PhoneDisambiguationDialogFragment.show(
            fragmentManager,
            disambiguationHelper,
            items,
            contactId,
            displayName,
            lookupKey
        )
    }
}

/**
 * The number look-up (BackgroundTask 17) reads PhoneNumberItem rows, while the call and the number
 * chooser read PhoneDataItem: the row's fields are carried over, the label from its type.
 */
private fun toPhoneDataItem(row: PhoneNumberItem): PhoneDataItem {
    val item = PhoneDataItem()
    item.dataId = row.dataId
    item.number = row.number
    item.accountType = row.accountType
    item.mimeType = row.mimeType
    item.formattedNumber = row.formattedNumber
    item.timeUsed = row.timeUsed
    // getTypeLabel treats its second argument as the type code and its third as a custom label. It
    // uses the label only when the code is the custom type, and otherwise a localized name for the
    // code.
    item.label = android.provider.ContactsContract.CommonDataKinds.Phone.getTypeLabel(
        Logger2.appContext().resources, row.labelType, row.type
    ).toString()
    return item
}
