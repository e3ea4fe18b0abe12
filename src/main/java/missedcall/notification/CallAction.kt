package missedcall.notification

import android.view.View
import app.contact.update.Callee
import com.samsung.android.dialer.R
import contactdetail.ContactDetailFragment
import contactdetail.presenter.ContactDetailPresenter
import app.delegate.TaggedDelegate
import app.ims.EntryPoint as CallFromType
import app.ims.ImsUiManager as ImsUiManagerImpl
import app.ims.model.ImsClickVtButtonData
import app.Logger2

/**
 * Callback with two behaviours chosen by kind. Kind 0 places a call from a notification, and kind
 * 1 opens the video call screen from contact details. extra holds the photo URI for kind 0 and the
 * photo id for kind 1.
 */
class CallAction : Function1<Any?, Any?> {
    val kind: Int
    val receiver: Any
    val number: String?
    val simSlot: Int
    val displayName: String?
    val lookupUri: String?
    val extra: Any?
    val contactId: Long

    constructor(receiver: TaggedDelegate,
                number: String?,
                simSlot: Int,
                displayName: String?,
                lookupUri: String?,
                photoUri: String?,
                contactId: Long) {
        this.kind = 0
        this.receiver = receiver
        this.number = number
        this.simSlot = simSlot
        this.displayName = displayName
        this.lookupUri = lookupUri
        this.extra = photoUri
        this.contactId = contactId
    }

    constructor(receiver: ContactDetailPresenter,
                contactId: Long,
                simSlot: Int,
                number: String?,
                photoId: Long?,
                displayName: String?,
                lookupUri: String?) {
        this.kind = 1
        this.receiver = receiver
        this.contactId = contactId
        this.simSlot = simSlot
        this.number = number
        this.extra = photoId
        this.displayName = displayName
        this.lookupUri = lookupUri
    }

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val delegate = receiver as TaggedDelegate
                val photoUri = extra as String?
                val isDeletedContact = o as Boolean
                if (isDeletedContact) {
                    Logger2.log("CLN-Presenter", "placeCall with deleted Contact")
                    delegate.placeCallFromNotification(number, null, null, 0L, simSlot, displayName)
                } else {
                    Logger2.log("CLN-Presenter", "placeCall")
                    delegate.placeCallFromNotification(number, lookupUri, photoUri, contactId, simSlot, displayName)
                }
                return Unit
            }
            else -> {
                val presenter = receiver as ContactDetailPresenter
                val photoId = extra as Long?
                val index = o as Int
                val view = presenter.view
                val imsUiManager = presenter.models.dialpadModel
                val context = presenter.context
                val callee = Callee(number, photoId, displayName, lookupUri, true, context)
                val shortcut = presenter.contactDetail?.shortcut ?: ""
                val isProfile = presenter.isProfile
                val fragment = view as ContactDetailFragment
                Logger2.logVerbose("ContactDetailFragment", "showVideoCallScreen")
                val cardViews = fragment.cardViews
                if (cardViews != null) {
                    val activity = fragment.getActivity()
                    // The icon the video call screen is anchored to
                    val anchorView: View? =
                        if (simSlot == 1) {
                            cardViews.communicationCard?.findViewById<View>(R.id.communication_card_third_icon)
                        } else {
                            cardViews.contactInfoCard?.findItemViewById(contactId)?.findViewById<View>(R.id.third_icon)
                        }
                    val actionType =
                        if (isProfile && simSlot == 1) {
                            CallFromType.CONTACT_DETAIL_PROFILE_COMMUNICATION_CARD
                        } else if (isProfile) {
                            CallFromType.CONTACT_DETAIL_PROFILE_INFO_CARD
                        } else if (simSlot == 1) {
                            CallFromType.CONTACT_DETAIL_COMMUNICATION_CARD
                        } else {
                            CallFromType.CONTACT_DETAIL_INFO_CARD
                        }
                    // Nothing is launched without a host activity, nor without card views.
                    if (activity != null) {
                        val buttonData = ImsClickVtButtonData(anchorView, activity, callee)
                        buttonData.name = displayName
                        buttonData.actionType = actionType
                        buttonData.text = shortcut
                        // Both fields take the same value, e.g. 2 gives index 2 and maxCount 2.
                        if (index > -1L) {
                            buttonData.index = index
                            buttonData.maxCount = index
                        }
                        (imsUiManager as ImsUiManagerImpl).onClickVtButton(buttonData)
                    }
                }
                return Unit
            }
        }
    }
}
