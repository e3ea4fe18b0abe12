package calllog.ui
import com.samsung.android.dialer.R

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.place.review.CallUtils

/**
 * Holds the views of one call card, looked up once in init. spamIcon and detailView start null
 * because init never assigns them.
 */
class CallCardHolder(val rootView: View, val context: Context, val listener: ConfigHolder) {
    val headerView: View
    val containerLayout: LinearLayout
    val titleText: TextView
    val badgeIcon: ImageView
    val callIcon: ImageView
    val subtitleText: TextView
    var spamIcon: ImageView? = null
    val simIcon: ImageView
    val sideIcon: ImageView
    val actionRow: View
    val infoIcon: ImageView
    val footerView: View
    var detailView: View? = null
    val extraView: View
    var label: String? = null
    var isSpamFlagged = false
    var isExpanded = false
    var isSelected = false

    @set:JvmName("assignDetailsHidden") // setDetailsHidden(..) below is the setter Java calls
    var isDetailsHidden = false
    var savedActionVisibility = View.GONE
    var savedFooterVisibility = View.GONE

    // The one-pane header of the call history screen, bound by CallHistoryHandler: these flags are
    // set before each bind and read while binding.
    var showMoreButton = false
    var contextMenuDisabled = false
    var listMode = false
    var displayName: String? = null
    // The single photo and the inflated group photo of the last bind.
    var photoView: ImageView? = null
    var groupPhotoView: View? = null
    // Loads the header's single and group photos into the views above.
    val imageLoader = callhistory.HeaderPhotoLoader(context)
    val headerClickView: View = rootView.findViewById<View>(R.id.header_click_view)!!
    val nameView: TextView = rootView.findViewById<TextView>(R.id.header_name_view)!!
    val labelIcon: View = rootView.findViewById<View>(R.id.header_label_icon)!!
    val secondaryNameView: TextView = rootView.findViewById<TextView>(R.id.header_secondary_name_view)!!
    val nameBadge: View = rootView.findViewById<View>(R.id.header_name_badge)!!
    val secondaryBadge: View = rootView.findViewById<View>(R.id.header_secondary_name_badge)!!
    val moreButton: View = rootView.findViewById<View>(R.id.more_button)!!
    val headerContainer: View = rootView.findViewById<View>(R.id.header_container)!!
    val statusLayout: View = rootView.findViewById<View>(R.id.header_status_layout)!!
    val dividerView: View = rootView.findViewById<View>(R.id.header_divider)!!
    val descriptionLayout: View = rootView.findViewById<View>(R.id.header_description_layout)!!
    val actionLayout: View = rootView.findViewById<View>(R.id.action_layout)!!
    // The fragment re-pads the timeline and the extra info view when selection mode ends.
    val timelineView: View = rootView.findViewById<View>(R.id.header_timeline_view)!!
    val isExtraViewShown: Boolean get() = extraView.visibility == View.VISIBLE
    @set:JvmName("assignCompactHeight") // setCompactHeight(..) below is the setter Java calls
    var isCompactHeight = false

    init {
        val darkView = rootView.findViewById<View>(R.id.dark_background_view)!!
        headerView = rootView.findViewById<View>(R.id.title)!!
        containerLayout = rootView.findViewById<LinearLayout>(R.id.container)!!
        titleText = rootView.findViewById<TextView>(R.id.call_card_title)!!
        badgeIcon = rootView.findViewById<ImageView>(R.id.flag_icon)!!
        callIcon = rootView.findViewById<ImageView>(R.id.call_icon)!!
        subtitleText = rootView.findViewById<TextView>(R.id.call_subtitle)!!
        simIcon = rootView.findViewById<ImageView>(R.id.speaker_icon_view)!!
        sideIcon = rootView.findViewById<ImageView>(R.id.side_icon)!!
        actionRow = rootView.findViewById<View>(R.id.row1)!!
        infoIcon = rootView.findViewById<ImageView>(R.id.info_icon)!!
        footerView = rootView.findViewById<View>(R.id.row3)!!
        extraView = rootView.findViewById<View>(R.id.additional_call_info_view)!!
        CallUtils.applyDarkBackground(darkView)
    }

    /**
     * True hides the action row and footer and saves their visibilities. False restores the saved
     * values. A repeat call with the same value does nothing, so a second hide cannot save GONE
     * over the real values.
     */
    fun setDetailsHidden(isVisible: Boolean) {
        if (isDetailsHidden != isVisible) {
            isDetailsHidden = isVisible

            // Remember the current visibilities so they can be restored later
            if (isVisible) {
                savedActionVisibility = actionRow.visibility
                savedFooterVisibility = footerView.visibility
                actionRow.visibility = View.GONE
                footerView.visibility = View.GONE
            } else {
                actionRow.visibility = savedActionVisibility
                footerView.visibility = savedFooterVisibility
            }
        }
    }

    /** The header's strings (content descriptions, tooltips) through the holder's context. */
    fun getString(resId: Int): String = context.getString(resId)

    /**
     * Called last in each one-pane bind and when the window's height class changes: in a compact
     * height window the photo area is left out so the name and status lines keep their room.
     */
    fun updateLayout(compactHeight: Boolean) {
        isCompactHeight = compactHeight
        if (compactHeight) {
            rootView.findViewById<View>(R.id.photo_area)?.visibility = View.GONE
        } else {
            rootView.findViewById<View>(R.id.photo_area)?.visibility = View.VISIBLE
        }
    }

    fun setCompactHeight(compactHeight: Boolean) = updateLayout(compactHeight)

    /**
     * Resolves a string resource through the holder's context.
     */
    fun getStringRes(resId: Int): String {
        val text = context.getString(resId)
        return text
    }
}
