/*
 * Sets up a card holding a description and two button-styled text views, then forwards their
 * clicks. The init block runs once per holder. It colors the background, rounds the corners, looks
 * up the three views by id, registers this holder as the click listener of both buttons, and
 * scales all three text sizes. onClick passes the tapped view together with the holder's adapter
 * position to the callback, which must tell the two buttons apart by the view it receives.
 */
package app.contacts.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import app.Logger2
import app.callhistory.CardActionListener
import com.samsung.android.dialer.R
import app.calllog.history2.ViewUtils
import app.accessibility3.BaseViewHolder as CardViewHolder
import app.accessibility3.ItemClickCallback
import app.search.RoundedCornerTarget
import com.samsung.android.sem.semSetButtonShapeEnabled

/**
 * ViewHolder for the cloud backup card.
 */
class ScloudBackupViewHolder(
    itemView: View,
    clickCallback: CardActionListener
) : CardViewHolder(itemView), View.OnClickListener {

    @JvmField
    val cardView: View = itemView

    @JvmField
    val clickCallback: ItemClickCallback = clickCallback

    @JvmField
    val descriptionText: TextView

    @JvmField
    val notNowButton: TextView

    @JvmField
    val settingsButton: TextView

    init {
        // The application context is used only for text scaling; the background color comes from
        // the item view's own context.
        val context: Context = Logger2.appContext()
        itemView.setBackgroundColor(itemView.context.getColor(R.color.card_view_background_color))
        (itemView as RoundedCornerTarget).setRoundedCorners(15)

        // requireViewById throws if an id is absent from itemView. The rounded-corner cast above
        // also requires itemView to implement RoundedCornerTarget.
        descriptionText = itemView.requireViewById(R.id.description_text)
        val textView = itemView.requireViewById<TextView>(R.id.scloud_backup_not_now)
        notNowButton = textView
        textView.setOnClickListener(this)

        notNowButton.semSetButtonShapeEnabled(true)

        val textView2 = itemView.requireViewById<TextView>(R.id.scloud_backup_settings)
        settingsButton = textView2
        textView2.setOnClickListener(this)

        settingsButton.semSetButtonShapeEnabled(true)

        // The description and the buttons use separate dimensions, and both buttons share one.
        ViewUtils.setScaledTextSizeView(
            descriptionText, context, R.dimen.account_sync_tip_description_text
        )
        ViewUtils.setScaledTextSizeView(
            notNowButton, context, R.dimen.account_sync_tip_button_text
        )
        ViewUtils.setScaledTextSizeView(
            settingsButton, context, R.dimen.account_sync_tip_button_text
        )
    }

    override fun onClick(v: View) {
        // bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) when the holder has no bound
        // item, for example while its item is being removed.
        clickCallback.onItemClick(v, bindingAdapterPosition)
    }
}
