/*
 * Runs a swipe action for one contact as an RxJava Action. It first stores the contact's id, name
 * and photo together with the owner's dataId as the swipe config, then sends a message or places a
 * call depending on actionType.
 */
package contactlist.presenter

import io.reactivex.rxjava3.functions.Action
import android.text.TextUtils
import com.samsung.android.dialtacts.model.data.ContactInfo

class ContactListUpdateTask(val owner: SweepActionPresenterHelper, val contact: ContactInfo, val actionType: Int, val position: Int) : Action {

    override fun run() {
        val owner = this.owner
        owner.setSwipeConfig(null, contact.contactId, owner.dataId, contact.displayName, contact.photoUri)
        // actionType 1 sends a message only when numberOrEmail is non-empty, and 0 calls only when
        // phoneNumber is non-empty. Any other value, or an empty number, leaves only the swipe
        // config set.
        if (actionType == 1) {
            if (!TextUtils.isEmpty(owner.numberOrEmail)) {
                owner.sendMessage()
            }
        } else if (actionType == 0 && !TextUtils.isEmpty(owner.phoneNumber)) {
            val callRequest = owner.createCallRequest()
            val simSlot = owner.getSimSlot(position)
            val numberList = owner.numberList
            // The list's call model is the CallModelUiManager the dependencies hold as taskRunner.
            (owner.presenterModel.contactsListHelper.taskRunner.value as app.contact.update.CallModelUiManager).placeCallWithNumberList(callRequest, simSlot, numberList)
        }
    }
}
