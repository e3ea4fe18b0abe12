/*
 * Runs a deferred contact-list swipe action. For kind 1 it first refreshes the swipe config with
 * the contact's id and names. param 0 then places a call to the presenter's number list on the
 * contact's preferred SIM, and param 1 sends a message. Other kinds or params do nothing beyond
 * that.
 */
package app.tab

import io.reactivex.rxjava3.functions.Action
import android.text.TextUtils
import app.contactlist2.ContactListSwipeActionPresenterHelper
import app.contact.update.CallModelUiManager
import com.samsung.android.dialtacts.model.data.ContactInfo

// kind selects which of the three tasks this instance runs
class TabViewTask(val target: Any, val data: Any, val param: Int, val kind: Int) :
    Action {
    override fun run() {
        when (kind) {
            1 -> {
                val swipePresenter = target as ContactListSwipeActionPresenterHelper
                val contactInfo = data as ContactInfo
                // The config is refreshed first so that the call or message uses this contact and
                // not a previously swiped one.
                swipePresenter.setSwipeConfig(
                    null,
                    contactInfo.contactId,
                    swipePresenter.mRawContactId, contactInfo.displayName, contactInfo.phoneticName
                )
                if (param == 0) {
                    // An empty number means there is nothing to dial, so no call request is built.
                    if (!TextUtils.isEmpty(swipePresenter.mPhoneNumberToCall)) {
                        val uiModel = swipePresenter.uiModel
                        val newInstance = swipePresenter.buildCallRequest()
                        val contactId = contactInfo.contactId
                        // The SIM is chosen per contact id, and the call request goes out with the
                        // presenter's whole number list.
                        val simHandle = swipePresenter.getPreferredSimForContact(contactId)
                        val numberList = swipePresenter.mNumberList
                        // The manager comes from the app-wide AppServices instance, through the
                        // extension property below.
                        val manager: CallModelUiManager = uiModel.serviceLocator.callModelUiManager
                        manager.placeCallWithNumberList(newInstance, simHandle, numberList)
                    }
                } else if (param == 1) {
                    // The message is sent only when a message number is present.
                    if (!TextUtils.isEmpty(swipePresenter.mMessageNumber)) {
                        swipePresenter.sendMessage()
                    }
                }
            }
        }
    }
}

// The swipe presenter's service locator (app.bootstrap.AppComponents) holds no call manager of its own; the app's one
// CallModelUiManager is the one AppServices builds, as ContactListPresenter's call path uses.
private val app.bootstrap.AppComponents.callModelUiManager: CallModelUiManager
    get() = app.phone.AppServices.shared.getCallModelUiManager()
