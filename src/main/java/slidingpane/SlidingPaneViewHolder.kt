/*
 * Holds the views of one rail item and keeps its count badge in step with a number and with the
 * rail's open state. The constructor looks up the five child views and gives the image block its
 * ripple radius. updateBadge is called on every bind, and it hides, fills in and repositions the
 * badge.
 */
package slidingpane

import app.accessibility3.BaseViewHolder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.samsung.android.dialer.R

import app.calls.PhoneUtils
import highlight.FocusHighlightUtils



class SlidingPaneViewHolder(view: View) : BaseViewHolder(view) {
    val itemLayout: ConstraintLayout
    val imageLayout: LinearLayout
    val icon: ImageView
    val label: TextView
    val badge: TextView

    init {
        // Each lookup uses !!, so the inflated layout must contain every one of these ids or
        // construction throws.
        this.itemLayout = itemView.findViewById<ConstraintLayout>(R.id.sliding_pane_item_layout)!!
        this.imageLayout = itemView.findViewById<LinearLayout>(R.id.sliding_pane_item_image_layout)!!
        this.icon = itemView.findViewById<ImageView>(R.id.sliding_pane_item_image)!!
        this.label = itemView.findViewById<TextView>(R.id.sliding_pane_item_text)!!
        this.badge = itemView.findViewById<TextView>(R.id.tab_badge_view)!!

        val radius = itemView.resources.getDimension(R.dimen.phone_drawer_ripple_radius)
        FocusHighlightUtils.applyRippleRadius(imageLayout, radius)
    }

    // Shows the count badge, capped at "999+", positioned for the open or closed rail; hides it for zero.
    fun updateBadge(count: Int, expanded: Boolean) {
        // A hidden badge with a zero count needs no work.
        if (badge.visibility == View.GONE && count == 0) return

        if (count == 0) {
            badge.visibility = View.GONE
            return
        }

        // E.g. 1500 shows as the localized "999" followed by "+", while 42 shows as the localized
        // "42".
        val displayCount = if (count > 999) {
            PhoneUtils.localizeDigits("999") + "+"
        } else {
            PhoneUtils.localizeDigits(count.toString())
        }

        badge.text = displayCount

        val params = badge.layoutParams as ViewGroup.MarginLayoutParams
        if (expanded) {
            // Subtracting half the badge's current width centres it on the opened margin; before
            // its first layout the width is 0, so no shift applies.
            params.marginStart = itemView.resources.getDimensionPixelSize(R.dimen.sliding_panel_badge_opened_left_margin) - badge.width / 2
            params.topMargin = itemView.resources.getDimensionPixelSize(R.dimen.sliding_panel_badge_opened_top_margin)
        } else {
            params.marginStart = itemView.resources.getDimensionPixelSize(R.dimen.sliding_panel_badge_closed_left_margin)
            params.topMargin = itemView.resources.getDimensionPixelSize(R.dimen.sliding_panel_badge_closed_top_margin)
        }

        badge.visibility = View.VISIBLE
        badge.requestLayout()
    }
}
