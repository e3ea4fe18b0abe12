package contactdetail.presenter

import app.Logger2
import app.contact.update.Callee
import app.di2.ServiceContainer
import app.ims.ImsUiManager
import app.ims.model.ImsClickVtButtonData
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment

/**
 * The video call of a phone number on the contact detail: invoked with the SIM slot the card's
 * video icon stands for (0, 1, or -1 for the default), it hands the call to the IMS UI manager as
 * the video button of that number, which picks the account and places the call.
 */
class VideoCallAction(
    val presenter: ContactDetailPresenter,
    val dataId: Long,
    val action: Int,
    val number: String,
    val contactId: Long?,
    val displayName: String?,
    val lookupKey: String?
) : (Int) -> Unit {

    override fun invoke(slot: Int) {
        val fragment = presenter.view as ContactDetailFragment
        val activity = fragment.activity
        if (activity == null) {
            Logger2.info("PhoneNumberAction", "video call $dataId : no activity")
            return
        }
        val callee = Callee(number, contactId, displayName, lookupKey, true, presenter.context)
        val data = ImsClickVtButtonData(null, activity, callee)
        data.name = displayName ?: ""
        data.displayName = displayName
        data.simSlot = slot
        data.slotId = slot
        Logger2.info("PhoneNumberAction", "video call action $action, slot $slot")
        (presenter.modelHolder.target as ServiceContainer).imsModel.onClickVtButton(data)
    }
}
