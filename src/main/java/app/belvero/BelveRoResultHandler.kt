/*
 * Serves as a result callback with two modes fixed by the constructor. Type 0 takes a contact's
 * loaded phone data items and either places a call or asks for a number. Type 1 takes a number's
 * blocked flag and updates an icon label. Each constructor fills the untyped mArg1..mArg3 slots,
 * and invoke casts them back by type, so a slot's meaning depends on the mode. The extension at
 * the end routes the picker to the search fragment's disambiguation dialog.
 */
package app.belvero

import android.content.res.Resources
import app.Logger2
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.card.IconContentsData
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.PhoneDataItem
import app.text.DebugLog
import app.dialer.provider2.PhoneNumberItemFactory
import java.util.ArrayList

// type 0 handles a loaded phone number list, type 1 the blocked state of a number
class BelveRoResultHandler : (Any?) -> Any {
    val type: Int
    val mArg1: Any?
    val mArg2: Any?
    val mArg3: Any?
    val mContactId: Long

    constructor(
        presenterHelper: BelveRoRecyclerViewPresenterHelper,
        contactId: Long,
        callback: String?,
        registration: String?
    ) {
        type = 0
        mArg1 = presenterHelper
        mContactId = contactId
        mArg2 = callback
        mArg3 = registration
    }

    constructor(
        resources: Resources,
        iconComponent: IconContentsData,
        factoryModel: PhoneNumberItemFactory,
        contactId: Long
    ) {
        type = 1
        mArg1 = resources
        mArg2 = iconComponent
        mArg3 = factoryModel
        mContactId = contactId
    }

    override fun invoke(result: Any?): Any {
        return if (type == 0) {
            val helper = mArg1 as BelveRoRecyclerViewPresenterHelper
            val callback = mArg2 as String?
            val registration = mArg3 as String?
            val results = result as List<*>
            val model = helper.model
            DebugLog.logInt("onSuccessGetPhoneNumberItemList : ", results.size, "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper")
            val filteredData = ArrayList<Any?>()
            // SIP address rows are dropped; an item with any other mime type, null included, is
            // kept.
            for (item in results) {
                val phoneItem = item as PhoneDataItem?
                if ("vnd.android.cursor.item/sip_address" != phoneItem?.mimeType) {
                    filteredData.add(item)
                }
            }
            Logger2.info("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "onSuccessGetPhoneNumberItemList : " + filteredData.size)
            Logger2.getContext()
            com.bumptech.glide.c_2.f(filteredData)
            // No numbers left shows a message, one number is called straight away, and two or more
            // open the picker with the contact id and both strings.
            if (filteredData.isEmpty()) {
                helper.view!!.showMessage(R.string.no_phone_number)
            } else {
                val contactId = mContactId
                if (filteredData.size == 1) {
                    val numberItem = filteredData.get(0)!! as PhoneDataItem
                    // For the -9 id the call is built from the number alone, without the contact
                    // id or the two strings.
                    if (contactId == -9L) {
                        val callModel = model.extraC as CallModelUiManager
                        val str = numberItem.number!!
                        callModel.placeCall(Callee.of(str, null, null, null))
                    } else {
                        val callModel = model.extraC as CallModelUiManager
                        val str = numberItem.number!!
                        callModel.placeCall(Callee(str, contactId, callback, registration, true, null))
                    }
                } else {
                    helper.view!!.showPhoneNumberPicker(filteredData, contactId, callback, registration)
                }
            }
            Unit
        } else {
            val resources = mArg1 as Resources
            val componentInfo = (mArg2 as IconContentsData).contentsInfo
            val factoryModel = mArg3 as PhoneNumberItemFactory
            // Type 1 expects a Boolean. A blocked number gets the blocked text prefixed, so a
            // label "Mobile" becomes "<blocked text>, Mobile".
            val isBlocked = result as Boolean
            if (isBlocked) {
                componentInfo.label = resources.getString(R.string.blocked_number) + ", " + componentInfo.label
            }
            if (isBlocked) {
                // blockedIdSubject gets the contact id only for a blocked number, while
                // blockStateSubject gets the flag either way; each is skipped when null.
                factoryModel.blockedIdSubject?.c(mContactId)
            }
            val pendingTask = factoryModel.blockStateSubject
            if (pendingTask != null) {
                pendingTask.c(isBlocked)
            }
            Unit
        }
    }
}

/**
 * The search list's number picker: the list's contact-list callback shows the disambiguation dialog, which places the
 * picked number with the same Callee extras (name, photo uri) as the single-number call above. The list view is the
 * search fragment, which implements ContactListCallback.
 */
private fun belvero.BelveRoListView.showPhoneNumberPicker(items: ArrayList<Any?>, contactId: Long, name: String?, photoUri: String?) =
    (this as contactinterface.ContactListCallback).showDisambiguationDialog(items, contactId, name, photoUri)
