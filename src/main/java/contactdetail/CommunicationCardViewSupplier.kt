/*
 * Returns one child view of a communication card on each invoke, chosen by the fixed index given
 * at construction. Every call does a fresh lookup in the card's hierarchy and caches nothing, so a
 * missing id yields null for every index except 16. Communication buttons go through the private
 * findCommunicationIcon helper and other views through findViewById. Index 16 also passes the
 * photo view through applyPhotoSize before returning it.
 */
package contactdetail

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.flexbox.FlexboxLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView
import com.samsung.android.dialtacts.common.widget.contactphotoview.ContactPhotoView

/**
 * Supplies the child views of a CommunicationCardView on demand.
 * Each instance holds a view reference and an index selecting which component to return.
 *
 * @param view The CommunicationCardView to query for UI components
 * @param index Which component to retrieve (see when branches below)
 */
class CommunicationCardViewSupplier(val view: CommunicationCardView, val index: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        // The when is an expression, so the value on the last line of each branch is what invoke
        // returns. For example, index 4 returns the header container, typed as Any? for the caller
        // to cast.
        return when (index) {
            0 -> {

                view.findCommunicationIcon(
                    R.id.communication_card_third_icon)
            }
            1 -> {

                view.findCommunicationIcon(
                    R.id.communication_card_fourth_icon)
            }
            2 -> {

                view.findCommunicationIcon(
                    R.id.communication_card_mail_icon)
            }
            3 -> {

                view.findCommunicationIcon(
                    R.id.communication_card_rcs_call_icon)
            }
            4 -> {

                view.findViewById<LinearLayout>(
                    R.id.header_container)
            }
            5 -> {

                view.findViewById<ImageButton>(
                    R.id.set_default_number_button)
            }
            6 -> {

                view.findViewById<TextView>(
                    R.id.pln_text)
            }
            7 -> {

                view.findViewById<TextView>(
                    R.id.game_name)
            }
            8 -> {

                view.findViewById<TextView>(
                    R.id.header)
            }
            9 -> {

                view.findViewById<FlexboxLayout>(
                    R.id.communication_card_sub_text)
            }
            10 -> {

                view.findViewById<TextView>(
                    R.id.display_number)
            }
            11 -> {

                view.findViewById<ImageView>(
                    R.id.my_profile_sim_card_icon)
            }
            12 -> {

                view.findViewById<TextView>(
                    R.id.display_number_label)
            }
            13 -> {

                view.findViewById<View>(
                    R.id.dsds_layout)
            }
            14 -> {

                view.findViewById<ConstraintLayout>(
                    R.id.communication_buttons_container)
            }
            15 -> {

                view.findViewById<ImageView>(
                    R.id.reject_icon_container)
            }
            16 -> {


                // Unlike the other branches, the !! makes a layout without profile_picture throw
                // NullPointerException instead of returning null.
                val profilePictureView = view.findViewById<ContactPhotoView>(
                    R.id.profile_picture)!!
                // The resize runs on every call with this index, before the view is returned, so
                // the caller always receives a view already sized to the card photo dimension.
                view.applyPhotoSize(
                    profilePictureView,
                    R.dimen.communication_card_photo_size)
                profilePictureView
            }
            17 -> {

                view.findViewById<ImageView>(
                    R.id.trusted_icon)
            }
            18 -> {

                view.findViewById<ImageView>(
                    R.id.parental_control_reject_icon)
            }
            19 -> {

                view.findViewById<TextView>(
                    R.id.contact_not_allowed_text)
            }
            20 -> {

                view.findViewById<ImageView>(
                    R.id.sim_icon)
            }
            21 -> {

                view.findCommunicationIcon(
                    R.id.communication_card_primary_icon)
            }
            else -> {

                // Any index outside 0 to 21, including negatives such as -1 or values such as 22,
                // falls to this branch and returns the alternate icon.
                view.findCommunicationIcon(
                    R.id.communication_card_alternate_icon)
            }
        }
    }
}

/** A communication button of the card, looked up by its id (null when the layout lacks it). */
private fun CommunicationCardView.findCommunicationIcon(id: Int): ImageButton? = findViewById(id)

/** Sizes the photo view to the given dimension, width and height alike. */
private fun CommunicationCardView.applyPhotoSize(photoView: View, sizeRes: Int) {
    // getDimensionPixelSize converts the dimension resource to whole pixels for the current
    // display density.
    val size = resources.getDimensionPixelSize(sizeRes)
    val params = photoView.layoutParams
    // A view that has not yet received layout params is left untouched, so the resize is skipped
    // without error.
    if (params != null) {
        params.width = size
        params.height = size
        // Assigning the params back, rather than only changing their fields, makes the view
        // request a new layout so the square size takes effect.
        photoView.layoutParams = params
    }
}
