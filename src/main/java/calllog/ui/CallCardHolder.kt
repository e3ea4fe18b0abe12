package calllog.ui
import com.samsung.android.dialer.R

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dialer.DialerHelper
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
    val iconCache = DialerHelper(context, 16)
    var label: String? = null
    var isSpamFlagged = false
    var isExpanded = false
    var isSelected = false

    var isDetailsHidden = false
    var savedActionVisibility = View.GONE
    var savedFooterVisibility = View.GONE

    init {
        val darkView = rootView.findViewById<View>(R.id.dark_background_view)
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

    /**
     * Resolves a string resource through the holder's context.
     */
    fun getStringRes(resId: Int): String {
        val text = context.getString(resId)
        return text
    }
}
