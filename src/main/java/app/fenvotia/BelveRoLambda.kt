/*
 * Acts as a callback that handles one result in one of two ways, chosen by the constructor used.
 * For type 0, a list of phone rows for a contact is filtered and then leads to a toast, a direct
 * call or a number-choice dialog. For any other type, a Boolean checked state updates a card's
 * description and is pushed to the factory's subscriptions. owner, payload and extra hold
 * different objects in each mode, and both paths return Unit.
 */
package app.fenvotia

import android.content.res.Resources
import android.widget.Toast
import app.ui.ActionBarController
import app.Logger2
import app.contact.update.Callee
import app.contactcard.CardEntry
import app.contactcard.CardItem
import com.samsung.android.dialtacts.model.data.PhoneRow
import contact.action.PhoneNumberViewItemFactory
import contacts.dialog.PhoneDisambiguationDialogFragment

class BelveRoLambda : (Any?) -> Any {
    val type: Int
    val owner: Any
    val id: Long
    val payload: Any?
    val extra: Any?

    constructor(helper: BelveRoRecyclerViewPresenterHelper, contactId: Long, displayName: String?, photoUri: String?) {
        // In type 0, owner is the presenter helper, payload is the display name and extra is the
        // photo URI.
        type = 0
        owner = helper
        id = contactId
        payload = displayName
        extra = photoUri
    }

    constructor(resources: Resources, cardEntry: CardEntry, factory: PhoneNumberViewItemFactory, id: Long) {
        // In type 1, owner is Resources, payload is the card entry and extra is the phone number
        // item factory.
        type = 1
        owner = resources
        payload = cardEntry
        extra = factory
        this.id = id
    }

    override fun invoke(result: Any?): Any {
        when (type) {
            0 -> {
                val list = result as List<*>
                val helper = owner as BelveRoRecyclerViewPresenterHelper
                Logger2.info(
                    "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                    "onSuccessGetPhoneNumberItemList : " + list.size
                )
                val phoneRows = ArrayList<PhoneRow?>()
                // A null row leaves mimeType null, so it passes the filter and is kept.
                for (item in list) {
                    val row = item as PhoneRow?
                    var mimeType: String? = null
                    if (row != null) {
                        mimeType = row.mimeType
                    }
                    // SIP addresses are left out of the phone number list
                    if ("vnd.android.cursor.item/sip_address" != mimeType) {
                        phoneRows.add(row)
                    }
                }
                Logger2.debug(
                    "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                    "onSuccessGetPhoneNumberItemList : " + phoneRows.size
                )
                Logger2.getAppContext()
                ActionBarController.preparePhoneItems(phoneRows)
                // A contact whose only rows are SIP addresses ends up here, and a toast is shown
                // instead of a call.
                if (phoneRows.isEmpty()) {
                    val fragment = helper.view!!
                    Toast.makeText(fragment.requireActivity(), 2131952735, 0).show()
                } else {
                    val contactId = this.id
                    val displayName = payload as String?
                    val photoUri = extra as String?
                    if (phoneRows.size == 1) {
                        val phoneRow = phoneRows[0]!!
                        val model = helper.model
                        // When contactId is -9, the call carries only the number, with no id, name
                        // or photo.
                        if (contactId == -9L) {
                            val sessionTracker = model.sessionTracker
                            val phoneNumber = phoneRow.phoneNumber!!
                            sessionTracker.placeCall(Callee(phoneNumber, null, null, null, true, null))
                        } else {
                            val sessionTracker = model.sessionTracker
                            val phoneNumber = phoneRow.phoneNumber!!
                            sessionTracker.placeCall(Callee(phoneNumber, contactId, displayName, photoUri, true, null))
                        }
                    } else {
                        // Two or more rows open the number-choice dialog with every remaining row.
                        val fragment = helper.view!!
                        Logger2.debug("BelveRoFragment", "showDisambiguationDialog")
                        val fragmentManager = fragment.D
                        val presenter = fragment.presenter
                        PhoneDisambiguationDialogFragment.Companion.show(fragmentManager, presenter, phoneRows, contactId, displayName, photoUri)
                    }
                }
                return Unit
            }
            else -> {
                // A true result puts the label, then ", ", before the description, so "Mobile"
                // becomes "<label>, Mobile". Each true call adds the label again.
                val checked = result as Boolean
                if (checked) {
                    val category = (owner as Resources).getString(2131951775)
                    val cardItem = payload as CardItem
                    val text = category + ", " + (cardItem.contentsInfo.description as String?)
                    cardItem.contentsInfo.description = text
                }
                val factory = extra as PhoneNumberViewItemFactory
                if (checked) {
                    // The id goes out only when checked, while the Boolean itself is forwarded on
                    // the next line every time.
                    factory.subscription?.onNext(this.id)
                }
                factory.callStateSubscription?.onNext(result)
                return Unit
            }
        }
    }
}
