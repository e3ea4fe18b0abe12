/*
 * A list item for the favourite-card tip. Its two buttons share one click handler, which passes
 * the clicked view and the adapter position to the card listener. Setup colours the card
 * background, rounds its corners and scales the text sizes of the description and both buttons.
 */
package app.contacts.ui

import android.view.View
import android.widget.TextView
import app.Logger2
import app.accessibility3.BaseViewHolder
import app.accessibility3.ItemClickCallback
import app.callhistory.CardActionListener
import app.search.RoundedCornerTarget
import app.calllog.history2.ViewUtils
import com.samsung.android.dialer.R
import com.samsung.android.sem.semSetButtonShapeEnabled

class FavoriteCardTipViewHolder(itemView: View, cardListener: CardActionListener) : BaseViewHolder(itemView), View.OnClickListener {
    val cardView: View = itemView
    val listener: ItemClickCallback
    val descriptionView: TextView
    override fun onClick(view: View) {
        // If the holder is no longer bound, the position passed on is RecyclerView.NO_POSITION
        // (-1).
        listener.onItemClick(view, bindingAdapterPosition)
    }

    init {
        val context = Logger2.context()
        // requireViewById throws if the layout lacks any of these ids.
        descriptionView = itemView.requireViewById(R.id.favorite_card_as_list_tip_description)
        val ok = itemView.requireViewById<TextView>(R.id.favorite_card_as_list_tip_ok)
        val start = itemView.requireViewById<TextView>(R.id.favorite_card_as_list_start)
        itemView.setBackgroundColor(itemView.context.getColor(R.color.card_view_background_color))
        (itemView as RoundedCornerTarget).setRoundedCorners(15)
        ok.setOnClickListener(this)
        ok.semSetButtonShapeEnabled(true)
        start.setOnClickListener(this)
        start.semSetButtonShapeEnabled(true)
        ViewUtils.setScaledTextSizeView(descriptionView, context, R.dimen.account_sync_tip_description_text)
        ViewUtils.setScaledTextSizeView(ok, context, R.dimen.account_sync_tip_button_text)
        ViewUtils.setScaledTextSizeView(start, context, R.dimen.account_sync_tip_button_text)
        listener = cardListener
    }
}
