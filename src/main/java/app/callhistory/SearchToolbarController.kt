package app.callhistory

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import callhistory.HeaderPhotoLoader
import com.samsung.android.dialer.R
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The one-pane header of the call history (the communication card above the list): its name and
 * number lines, their validity icons, the tag and block icons and the photo. CallHistoryViewBinder
 * creates it on the first contact info and fills it; the fragment toggles the blocked view and
 * disposes it when its view goes away.
 */
class SearchToolbarController(val context: Context, val rootView: View) {
    val card: View = rootView.findViewById(R.id.one_pane_communication_card)!!
    val mainText: TextView = card.findViewById(R.id.main_text)!!
    val subText: TextView = card.findViewById(R.id.sub_text)!!
    val tagIcon: ImageView = card.findViewById(R.id.tag_icon)!!
    val blockIcon: ImageView = card.findViewById(R.id.block_icon)!!
    val validMainTextIcon: ImageView = card.findViewById(R.id.header_valid_icon)!!
    val validSubTextIcon: ImageView = card.findViewById(R.id.phone_number_valid_icon)!!
    val photoView: ImageView? = rootView.findViewById(R.id.call_history_photo)

    // Puts the card's photo, or a group call's member photos, into the header's photo views.
    val settings = HeaderPhotoLoader(context)

    // The group photo grid shown instead of photoView; null until a group call needs one.
    var placeholderView: View? = null

    // The header's state from the last contact info: a saved contact, a blocked number, and
    // whether the detail pane was open (long-click is off then).
    var isSelected = false
    var isBlocked = false
    var isTagged = false

    // Work started for the header; the fragment disposes it in onDestroyView.
    val disposables = CompositeDisposable()

    // The one-pane counterpart of the two-pane card's blocked state.
    val blockedView: View
        get() = blockIcon

    fun getString2(resId: Int): String = context.getString(resId)

    /**
     * Shows the single photo view and hides any group photo grid.
     */
    fun showPhoto() {
        placeholderView?.visibility = View.GONE
        photoView?.visibility = View.VISIBLE
    }
}
