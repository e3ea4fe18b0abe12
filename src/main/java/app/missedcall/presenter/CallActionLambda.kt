package app.missedcall.presenter

import android.view.View
import app.Logger2 as Logger
import app.contact.update.Callee
import contactdetail.presenter.ContactDetailPresenter
import app.ims.ImsUiManager as CallHost
import app.ims.EntryPoint
import app.ims.ImsUiManager
import app.ims.model.ImsClickVtButtonData
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment

// Mode 0 places a call through the call host, mode 1 opens the video call screen of the contact detail.
class CallActionLambda : Function1<Any?, Unit> {
    /**
     * mode decides the field types. In mode 0, target is a CallHost and extra a String. In mode 1,
     * target is a ContactDetailPresenter and extra a Long.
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
        callHost: CallHost?,
        phoneNumber: String?,
        origin: Int,
        label: String?,
        secondaryLabel: String?,
        extra: String?,
        dataId: Long
    ) {
        mode = 0
        target = callHost
        this.phoneNumber = phoneNumber
        this.origin = origin
        this.label = label
        this.secondaryLabel = secondaryLabel
        this.extra = extra
        this.dataId = dataId
    }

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

    /**
     * value must be a Boolean in mode 0 and a Number holding the SIM index in mode 1; otherwise
     * the cast throws.
     */
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val isDeletedContact = value as Boolean
                // For a deleted contact, the secondary label and extra are passed as null and
                // dataId as 0. Only the number, origin and label are kept.
                if (isDeletedContact) {
                    Logger.debug("CLN-Presenter", "placeCall with deleted Contact")
                    (target as CallHost).placeCall(phoneNumber, null, null, 0L, origin, label)
                } else {
                    Logger.debug("CLN-Presenter", "placeCall")
                    (target as CallHost).placeCall(phoneNumber, secondaryLabel, extra as String?, dataId, origin, label)
                }
            }
            else -> {
                val simIndex = (value as Number).toInt()
                val presenter = target as ContactDetailPresenter
                val detailView = presenter.view
                val imsManager = presenter.services.imsModel
                // phoneNumber must be non-null in mode 1.
                val callee = Callee(phoneNumber!!, extra as Long?, label, secondaryLabel, true, presenter.context)
                val contactData = presenter.contactData
                var view: View? = null
                val extraInfo = contactData?.extraInfo
                val isProfile = presenter.isProfile
                val fragment = detailView as ContactDetailFragment
                Logger.info("ContactDetailFragment", "showVideoCallScreen")
                // Origin 1 anchors to a view in the communication card. Other origins anchor to
                // the info card item matching dataId, and the view stays null if no such item
                // exists.
                if (origin == 1) {
                    view = fragment.communicationCard?.findViewById<View>(2131362229)
                } else {
                    val itemView = fragment.contactInfoCard.findItemById(dataId)
                    if (itemView != null) {
                        view = itemView.findViewById<View>(2131363908)
                    }
                }
                // The profile entry point takes precedence over any origin.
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
                // A negative index leaves both SIM slots at the values ImsClickVtButtonData
                // already has. An index of 0 or more sets both slots.
                if (simIndex > -1L) {
                    buttonData.simSlot = simIndex
                    buttonData.defaultSimSlot = simIndex
                }
                (imsManager as ImsUiManager).onClickVtButton(buttonData)
            }
        }
    }
}
