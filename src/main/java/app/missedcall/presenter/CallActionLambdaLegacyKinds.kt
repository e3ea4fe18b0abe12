/*
 * Starts a video call from the contact detail screen. The constructor stores the presenter
 * together with the entry's number, labels, origin and data id, and fixes mode at 1. invoke takes
 * the chosen SIM index, finds the view the call was started from, picks the entry point, and hands
 * an ImsClickVtButtonData to the presenter's IMS manager. The when in invoke has only an else
 * branch, so every mode takes this path.
 */
package app.missedcall.presenter

import android.view.View
import app.Logger2 as Logger
import app.contact.update.Callee
import contactdetail.presenter.ContactDetailPresenter
import app.ims.EntryPoint
import app.ims.ImsUiManager
import app.ims.model.ImsClickVtButtonData
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment

// Moved from CallActionLambda: mode 1, the contact detail's video call screen. Nothing constructs it
// (the only caller, CallLogNotificationActivity, builds mode 0); kept unchanged.
internal class CallActionLambdaLegacyKinds {
    /**
     * Always 1, since the only constructor sets it.
     */
    val mode: Int
    val target: Any?
    val phoneNumber: String?
    val origin: Int
    val label: String?
    val secondaryLabel: String?
    val extra: Any?
    val dataId: Long

    constructor(
        presenter: ContactDetailPresenter?,
        dataId: Long,
        origin: Int,
        phoneNumber: String?,
        extra: Long?,
        label: String?,
        secondaryLabel: String?
    ) {
        mode = 1
        target = presenter
        this.dataId = dataId
        this.origin = origin
        this.phoneNumber = phoneNumber
        this.extra = extra
        this.label = label
        this.secondaryLabel = secondaryLabel
    }

    fun invoke(value: Any?) {
        when (mode) {
            else -> {
                // The value must be a Number, otherwise the cast throws.
                val simIndex = (value as Number).toInt()
                val presenter = target as ContactDetailPresenter
                val detailView = presenter.view
                val imsManager = presenter.services.imsModel
                // phoneNumber must be non-null here, or the !! throws.
                val callee = Callee(phoneNumber!!, extra as Long?, label, secondaryLabel, true, presenter.context)
                val contactData = presenter.contactData
                var view: View? = null
                val extraInfo = contactData?.extraInfo
                val isProfile = presenter.isProfile
                val fragment = detailView as ContactDetailFragment
                Logger.info("ContactDetailFragment", "showVideoCallScreen")
                // The view stays null if the card is missing or no info-card row matches dataId,
                // and that null is passed on in the button data.
                if (origin == 1) {
                    view = fragment.communicationCard?.findViewById<View>(2131362229)
                } else {
                    val itemView = fragment.contactInfoCard.findItemById(dataId)
                    if (itemView != null) {
                        view = itemView.findViewById<View>(2131363908)
                    }
                }
                // A profile always gets the profile entry point, whatever the origin.
                val entryPoint = if (isProfile) {
                    EntryPoint.CONTACT_DETAIL_PROFILE
                } else if (origin == 1) {
                    EntryPoint.CONTACT_DETAIL_COMMUNICATION_CARD
                } else {
                    EntryPoint.CONTACT_DETAIL_INFO_CARD
                }
                val activity = fragment.getActivity()
                val buttonData = ImsClickVtButtonData(view, activity, callee)
                buttonData.label = label
                buttonData.entryPoint = entryPoint
                buttonData.extraInfo = extraInfo
                // A negative index leaves both SIM slots at their defaults. For example, 1 sets
                // both slots to 1, while -1 sets neither.
                if (simIndex > -1L) {
                    buttonData.simSlot = simIndex
                    buttonData.defaultSimSlot = simIndex
                }
                (imsManager as ImsUiManager).onClickVtButton(buttonData)
            }
        }
    }
}
