/*
 * Resolves a child view of a CommunicationCardView each time it is invoked, returning it as Any?
 * so that one Function0 type can serve many ids. Each call runs findViewById again instead of
 * caching, so the result follows the current layout and is null when the id is absent from it.
 */
package com.samsung.android.dialtacts.common.contactdetail.view
import com.samsung.android.dialer.R

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.flexbox.FlexboxLayout
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ProfilePictureView

// Looks up one of the card's child views, chosen by kind.
class ViewLookup(
    private val cardView: CommunicationCardView,
    private val kind: Int,
) : Function0<Any?> {
    /**
     * Because each result is widened to Any?, the type argument given to findViewById is not
     * checked here; a mismatch would only surface when the caller casts the result.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> cardView.findViewById<ImageButton>(R.id.button_add_favorite)
            1 -> cardView.findViewById<ConstraintLayout>(R.id.card_contact_info_statusbar)
            2 -> cardView.findViewById<FlexboxLayout>(R.id.chiplistContainer)
            3 -> cardView.findViewById<TextView>(R.id.community_card_edit_text)
            4 -> cardView.findViewById<TextView>(R.id.community_card_edit_text_for_sim)
            5 -> cardView.findViewById<View>(R.id.contact_internet_divider)
            6 -> cardView.findViewById<ImageButton>(R.id.button_create_group)
            7 -> cardView.findViewById<TextView>(R.id.expand_button_title)
            8 -> cardView.findViewById<ImageView>(R.id.frame_second_number)
            9 -> cardView.findViewById<ImageButton>(R.id.hanging_call_off)
            10 -> cardView.findViewById<ImageButton>(R.id.hanging_call_on)
            11 -> cardView.findViewById<ProfilePictureView>(R.id.image)
            12 -> cardView.findViewById<ImageButton>(R.id.imgv_video_call)
            13 -> cardView.findViewById<ImageView>(R.id.pip_status_icon)
            14 -> cardView.findViewById<ImageButton>(R.id.img_trusted_contact)
            15 -> cardView.findViewById<ImageButton>(R.id.phone_notification_block)
            else -> cardView.findViewById<ImageView>(2131363974)
        }
}
