/*
 * Builds the birthday sharing tip card. It looks up the description text and the close and
 * settings buttons, gives the card a background color and rounded corners, and scales the text
 * sizes. Clicks on either button go to a single callback together with the holder's adapter
 * position.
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

class BirthdaySharingTipViewHolder(itemView: View, listener: CardActionListener) : BaseViewHolder(
    itemView
), View.OnClickListener {
    val rootView: View
    val listener: ItemClickCallback
    val descriptionView: TextView
    val closeButton: TextView
    val settingsButton: TextView

    init {
        rootView = itemView
        // This assignment compiles only because a CardActionListener is an ItemClickCallback, so
        // the constructor's listener is the one onClick reports to.
        this.listener = listener
        val appContext = Logger2.getAppContext()
        // requireViewById throws if the id is absent, so the inflated layout must contain all
        // three ids.
        descriptionView =
            itemView.requireViewById<TextView>(R.id.birthday_sharing_tip_description)
        this.closeButton =
            itemView.requireViewById<TextView>(R.id.birthday_sharing_tip_close)
        this.settingsButton =
            itemView.requireViewById<TextView>(R.id.birthday_sharing_tip_settings)
        itemView.setBackgroundColor(itemView.getContext().getColor(R.color.card_view_background_color))
        (itemView as RoundedCornerTarget).setRoundedCorners(15)
        // The holder is the click listener for both buttons.
        closeButton.setOnClickListener(this)
        closeButton.semSetButtonShapeEnabled(true)
        settingsButton.setOnClickListener(this)
        settingsButton.semSetButtonShapeEnabled(true)
        ViewUtils.setScaledTextSizeView(this.descriptionView, appContext, R.dimen.account_sync_tip_description_text)
        ViewUtils.setScaledTextSizeView(this.closeButton, appContext, R.dimen.account_sync_tip_button_text)
        ViewUtils.setScaledTextSizeView(this.settingsButton, appContext, R.dimen.account_sync_tip_button_text)
    }

    override fun onClick(view: View?) {
        // The clicked view is passed through, so the receiver tells close from settings by the
        // view. bindingAdapterPosition is NO_POSITION (-1) if the holder is no longer bound.
        listener.onItemClick(view, bindingAdapterPosition)
    }
}
