/*
 * Starts a video call from the contact details screen. The constructor captures the presenter,
 * contact id, slot, number, photo id, name and lookup URI. run takes an index, builds a Callee and
 * an ImsClickVtButtonData from these values, and hands the data to the presenter's dialpad model
 * cast to the IMS UI manager. Both the anchor icon and the entry-point type depend on whether
 * simSlot is 1 and whether the presenter shows the profile.
 */
package missedcall.notification

import android.view.View
import app.contact.update.Callee
import com.samsung.android.dialer.R
import contactdetail.ContactDetailFragment
import contactdetail.presenter.ContactDetailPresenter
import app.ims.EntryPoint as CallFromType
import app.ims.ImsUiManager as ImsUiManagerImpl
import app.ims.model.ImsClickVtButtonData
import app.Logger2

// CallAction kind 1 (video call from the older contact details) and its constructor: constructed by nothing here.
internal class CallActionLegacyKinds {
    /**
     * The only constructor fixes kind at 1, and run's when has only an else branch, so run always
     * takes that branch whatever kind holds.
     */
    val kind: Int
    val receiver: Any
    val number: String?
    val simSlot: Int
    val displayName: String?
    val lookupUri: String?
    val extra: Any?
    val contactId: Long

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
        // The photo id is stored as extra and cast back to Long? in run before it goes into the
        // Callee.
        this.extra = photoId
        this.displayName = displayName
        this.lookupUri = lookupUri
    }

    fun run(o: Any?): Any? {
        when (kind) {
            else -> {
                val presenter = receiver as ContactDetailPresenter
                val photoId = extra as Long?
                val index = o as Int
                // The view is cast to ContactDetailFragment below, so run expects the presenter's
                // view to be that fragment.
                val view = presenter.view
                val imsUiManager = presenter.models.dialpadModel
                val context = presenter.context
                val callee = Callee(number, photoId, displayName, lookupUri, true, context)
                // A null contact detail or a null shortcut gives an empty text for the button
                // data.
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
                            // With simSlot 1 the anchor is the communication card's third icon.
                            // Any other slot looks up the info card item for contactId. A missing
                            // card or item leaves the anchor null, and it is passed on as null.
                            cardViews.communicationCard?.findViewById<View>(R.id.communication_card_third_icon)
                        } else {
                            cardViews.contactInfoCard?.findItemViewById(contactId)?.findViewById<View>(R.id.third_icon)
                        }
                    val actionType =
                        if (isProfile && simSlot == 1) {
                            // For example, a profile with simSlot 1 gets
                            // PROFILE_COMMUNICATION_CARD, and a non-profile with simSlot 0 gets
                            // INFO_CARD.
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
                        // A negative index, for example -1, leaves index and maxCount unset on the
                        // button data.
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
                // run returns Unit whether or not a call was launched.
                return Unit
            }
        }
        return Unit
    }
}
