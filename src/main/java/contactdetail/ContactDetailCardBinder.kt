/*
 * Holds the detail screen's view, presenter, fragment router, dialog handler and event logger,
 * together with references to the card views. Click handlers such as ContactCardClickHandler and
 * ProfileCardLauncher reach all of these through this one object. The constructor looks up five
 * card views by id at once. The profile picture and sharing card is created lazily from a ViewStub
 * on first request, and the linked photo, game info and profile picture fields start null.
 */
package contactdetail

import android.content.Intent
import android.view.View
import android.view.ViewStub
import androidx.room.EventLogger
import app.media.MultiHandler
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView
import com.samsung.android.dialtacts.common.contactdetail.view.ContactInfoCardView
import com.samsung.android.dialtacts.common.contactdetail.view.GameInfoCardView
import com.samsung.android.dialtacts.common.contactdetail.view.LinkedPhotoCardView
import com.samsung.android.dialtacts.common.contactdetail.view.PlacesCardView
import com.samsung.android.dialtacts.common.contactdetail.view.ProfilePictureAndSharingCardView
import com.samsung.android.dialtacts.common.contactdetail.view.ThirdPartyCardView
import com.samsung.android.dialtacts.common.contactdetail.view.ThirdPartyMessengerCardView
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailView
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import contactdetail.presenter.ContactDetailPresenter

class ContactDetailCardBinder {
    val contactDetailView: ContactDetailView
    val presenter: ContactDetailPresenter
    @JvmField
    val router: ContactDetailFragment
    val dialogDelegate: MultiHandler
    @JvmField
    val saLogManager: EventLogger
    var linkedPhotoCard: LinkedPhotoCardView? = null
    var gameInfoCard: GameInfoCardView? = null
    var profilePictureCard: ProfilePictureAndSharingCardView? = null
    var communicationCard: CommunicationCardView? = null
    var contactInfoCard: ContactInfoCardView? = null
    var placesCard: PlacesCardView? = null
    var thirdPartyCard: ThirdPartyCardView? = null
    var thirdPartyMessengerCard: ThirdPartyMessengerCardView? = null
    // The Glide target loading the game logo onto the gaming profile button; cleared before a new load.
    var gameLogoTarget: ButtonDrawableTarget? = null

    constructor(view: ContactDetailView, presenter: ContactDetailPresenter, fragment: ContactDetailFragment, dialogDelegate: MultiHandler, saLogManager: EventLogger) {
        this.contactDetailView = view
        this.presenter = presenter
        this.router = fragment
        this.dialogDelegate = dialogDelegate
        this.saLogManager = saLogManager
        // findViewById gives null when the id is missing from the layout, which these nullable
        // fields allow.
        val communicationCard = view.findViewById<CommunicationCardView>(R.id.communication_card)
        this.communicationCard = communicationCard
        val contactInfoCard = view.findViewById<ContactInfoCardView>(R.id.contact_info_card)
        this.contactInfoCard = contactInfoCard
        val placesCard = view.findViewById<PlacesCardView>(R.id.places_card)
        this.placesCard = placesCard
        val thirdPartyCard = view.findViewById<ThirdPartyCardView>(R.id.third_party_card)
        this.thirdPartyCard = thirdPartyCard
        val thirdPartyMessengerCard = view.findViewById<ThirdPartyMessengerCardView>(R.id.third_party_messenger_card)
        this.thirdPartyMessengerCard = thirdPartyMessengerCard
    }

    /**
     * Returns the card, inflating its ViewStub on the first call. Inflating replaces the stub in
     * the hierarchy, so later calls find no stub and look the card up by its own id instead. The
     * !! there throws if neither the stub nor the card is present. Each call also stores the card
     * in profilePictureCard.
     */
    fun getProfilePictureAndSharingCard(): ProfilePictureAndSharingCardView {
        val view = contactDetailView
        val viewStub = view.findViewById<ViewStub>(R.id.profile_picture_and_sharing_card_stub)
        var card: ProfilePictureAndSharingCardView
        if (viewStub != null) {
            val view2 = viewStub.inflate()
            // The stub's layout must have this card view as its root, or the cast throws.
            card = view2 as ProfilePictureAndSharingCardView
        } else {
            val view3 = view.findViewById<ProfilePictureAndSharingCardView>(R.id.profile_picture_and_sharing_card)!!
            card = view3
        }
        profilePictureCard = card
        return card
    }
}
