/*
 * Binds the widgets of a yellow-page detail row once, when the holder is built. The constructor
 * inflates two ViewStubs and rounds the inflated container's corners. It then resolves each widget
 * either from the row root or from the inflated rounded layout, so later binding code uses fields
 * instead of lookups. Every lookup is asserted non-null, so a layout missing any id fails here
 * with a NullPointerException.
 */
package calllog.ui
import com.samsung.android.dialer.R

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialtacts.common.widget.RoundedCornerConstraintLayout

/**
 * Each field is non-null and fixed for the holder's lifetime; all of them are assigned in the init
 * block rather than at declaration.
 */
class YellowPageDetailHolder(view: View) : RecyclerView.ViewHolder(view) {
    val container: View
    val avatarView: ImageView
    val labelView: TextView
    val nameView: TextView
    val addressView: TextView
    val subtitleView: TextView
    val categoryView: TextView
    val timeView: TextView
    val divider: View
    val detailLayout: LinearLayout
    val iconView: ImageView
    val favoriteIcon: ImageView
    val shareIcon: ImageView
    val mapIcon: ImageView
    val callIcon: ImageView
    val messageIcon: ImageView
    val ratingIcon: ImageView
    val photoIcon: ImageView
    val callButton: ImageView
    val actionView: TextView
    val arrowIcon: ImageView
    val footerView: View
    val footerDivider: View
    val actionBar: View
    val separatorView: View
    val badgeIcon: ImageView
    val rowView: View
    val rowLabel: TextView

    init {
        // Inflating replaces the stub in the hierarchy, so it must happen before any view inside
        // it is looked up, and only once per holder.
        val rv = view.findViewById<ViewStub>(R.id.yp_rounded_container)
        val roundedLayout = rv!!.inflate()
        
        val ab = view.findViewById<ViewStub>(R.id.yp_action_bar_stub)
        // The inflated action bar view is not kept; its content is reached through the id lookups
        // that follow.
        ab!!.inflate()
        (roundedLayout as RoundedCornerConstraintLayout).setRoundedCorners(15)
        // container, avatarView and footerDivider are searched from the whole row. All the other
        // widgets are searched only within the inflated rounded layout, so they must be its
        // descendants.
        this.container = view.findViewById<View>(R.id.yp_card_container)!!
        this.avatarView = view.findViewById<ImageView>(R.id.yp_avatar_view)!!
        this.labelView = roundedLayout.findViewById<TextView>(R.id.yp_label_view)!!
        this.iconView = roundedLayout.findViewById<ImageView>(R.id.yp_icon_view)!!
        this.nameView = roundedLayout.findViewById<TextView>(R.id.yp_name_view)!!
        this.divider = roundedLayout.findViewById<View>(R.id.yp_divider)!!
        this.addressView = roundedLayout.findViewById<TextView>(R.id.yp_address_view)!!
        this.subtitleView = roundedLayout.findViewById<TextView>(R.id.yp_subtitle_view)!!
        this.categoryView = roundedLayout.findViewById<TextView>(R.id.yp_category_view)!!
        this.detailLayout = roundedLayout.findViewById<LinearLayout>(R.id.yp_detail_layout)!!
        this.timeView = roundedLayout.findViewById<TextView>(R.id.yp_time_view)!!
        this.arrowIcon = roundedLayout.findViewById<ImageView>(R.id.yp_arrow_icon)!!
        this.footerView = roundedLayout.findViewById<View>(R.id.yp_footer_view)!!
        this.actionView = roundedLayout.findViewById<TextView>(R.id.yp_action_view)!!
        this.actionBar = roundedLayout.findViewById<View>(R.id.yp_action_bar)!!
        this.favoriteIcon = roundedLayout.findViewById<ImageView>(R.id.yp_favorite_icon)!!
        this.shareIcon = roundedLayout.findViewById<ImageView>(R.id.yp_share_icon)!!
        this.mapIcon = roundedLayout.findViewById<ImageView>(R.id.yp_map_icon)!!
        this.callIcon = roundedLayout.findViewById<ImageView>(R.id.yp_call_icon)!!
        this.messageIcon = roundedLayout.findViewById<ImageView>(R.id.yp_message_icon)!!
        this.ratingIcon = roundedLayout.findViewById<ImageView>(R.id.yp_rating_icon)!!
        this.photoIcon = roundedLayout.findViewById<ImageView>(R.id.yp_photo_icon)!!
        this.callButton = roundedLayout.findViewById<ImageView>(R.id.yp_call_button)!!
        this.separatorView = roundedLayout.findViewById<View>(R.id.yp_separator_view)!!
        this.badgeIcon = roundedLayout.findViewById<ImageView>(R.id.yp_badge_icon)!!
        this.rowView = roundedLayout.findViewById<View>(R.id.yp_row_view)!!
        this.rowLabel = roundedLayout.findViewById<TextView>(R.id.yp_row_label)!!
        this.footerDivider = view.findViewById<View>(R.id.yp_footer_divider)!!
    }

    /**
     * Returns the same view as actionView, exposed through a function.
     */
    fun actionTextView(): TextView = actionView
}
