/*
 * Holds direct references to every view of a communication card, so binding code can reach them
 * without repeated lookups. All lookups happen once in init, and the order there matters: the call
 * icon stub is inflated first, the card's corners are rounded, then each view is found and checked
 * with !!. A missing id fails construction with NullPointerException, and a card of another type
 * fails it with ClassCastException, so the inflated layout must provide all of them. The selected
 * history entry is wrapped in its own HistoryViewHolder.
 */
package app.callhistory

import app.accessibility3.BaseViewHolder
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callhistory.history.HistoryViewHolder
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout


class CommunicationCardViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val photo: ImageView
    val photoContainer: View
    val header: TextView
    val subHeader: TextView
    val phoneNumberContainer: View
    val phoneNumber: TextView
    val additionalInfoText: TextView
    val pnl: TextView
    val secureValidContainer: LinearLayout
    val secureValidText: TextView
    val verifiedBusinessIcon: ImageView
    val callIconsContainer: View
    val voiceCallIcon: ImageView
    val additionalIcon: ImageView
    val fenmeVanIcon: ImageView
    val messageIcon: ImageView
    val videoCallIcon: ImageView
    val voicemailIcon: ImageView
    val emailIcon: ImageView
    val headerValidIcon: ImageView
    val phoneNumberValidIcon: ImageView
    val blockIcon: ImageView
    val tagIcon: ImageView
    /**
     * Separate holder over the card's selected_history_item view, so that entry is bound through
     * HistoryViewHolder rather than through fields here.
     */
    val selectedHistoryItem: HistoryViewHolder

    /**
     * The stub must be inflated before the lookups below, since any views it contributes are
     * absent from the hierarchy until then.
     */
    init {
        // Card views are looked up under this view; only the photo views are found from itemView.
        val communicationCard = itemView.findViewById<View>(R.id.communication_card)
        // Inflate stub
        (itemView.findViewById<View>(R.id.call_history_call_icon_stub) as ViewStub).inflate()

        (communicationCard as RoundedCornerLinearLayout)
            // Set the rounded corner
            .setRoundedCorners(15)
        // Photo container and photo are searched from itemView, so they may lie outside the
        // communication card.
        this.photoContainer = itemView.findViewById(R.id.two_pane_communication_card_photo_container)!!
        this.photo = itemView.findViewById(R.id.two_pane_photo)!!
        this.blockIcon = communicationCard.findViewById(R.id.block_icon)!!
        this.header = communicationCard.findViewById(R.id.header)!!
        this.tagIcon = communicationCard.findViewById(R.id.tag_icon)!!
        this.subHeader = communicationCard.findViewById(R.id.sub_header)!!
        this.phoneNumberContainer = communicationCard.findViewById(R.id.phone_number_container)!!
        this.phoneNumber = communicationCard.findViewById(R.id.phone_number)!!
        this.additionalInfoText = communicationCard.findViewById(R.id.additional_info_text)!!
        this.pnl = communicationCard.findViewById(R.id.pnl)!!
        this.secureValidContainer = communicationCard.findViewById(R.id.secure_valid_container)!!
        this.secureValidText = communicationCard.findViewById(R.id.secure_valid_text)!!
        this.verifiedBusinessIcon = communicationCard.findViewById(R.id.verified_business_call_icon)!!
        this.callIconsContainer = communicationCard.findViewById(R.id.call_icons_container)!!
        this.voiceCallIcon = communicationCard.findViewById(R.id.voice_call_icon)!!
        this.additionalIcon = communicationCard.findViewById(R.id.additional_icon)!!
        // fenmeVanIcon is bound to the call_plus_icon id.
        this.fenmeVanIcon = communicationCard.findViewById(R.id.call_plus_icon)!!
        this.messageIcon = communicationCard.findViewById(R.id.message_icon)!!
        this.videoCallIcon = communicationCard.findViewById(R.id.video_call_icon)!!
        this.voicemailIcon = communicationCard.findViewById(R.id.voicemail_icon)!!
        this.emailIcon = communicationCard.findViewById(R.id.email_icon)!!
        this.headerValidIcon = communicationCard.findViewById(R.id.header_valid_icon)!!
        this.phoneNumberValidIcon =
            communicationCard.findViewById(R.id.phone_number_valid_icon)!!
        this.selectedHistoryItem =
            HistoryViewHolder(communicationCard.findViewById<View>(R.id.selected_history_item)!!)
    }
}
