/*
 * A view holder for the Google account sync tip card. When it is created, it paints the card
 * background, rounds the corners to 15, routes clicks from both the start and close buttons to
 * itself, and scales the text of the description and both buttons. Each click is passed to the
 * callback with the clicked view and the holder's current adapter position, so the callback tells
 * the two buttons apart by view.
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

class GoogleSyncTipViewHolder(val view: View, listener: CardActionListener) : BaseViewHolder(view), View.OnClickListener {
    val gsTipDescription: TextView = view.requireViewById(R.id.google_account_sync_tip_description)
    /**
     * The CardActionListener is stored under its ItemClickCallback type, which is the only part
     * onClick uses.
     */
    val clickHandler: ItemClickCallback = listener

    init {
        val cachedContext = Logger2.getAppContext()
        val startButton = view.requireViewById<TextView>(R.id.google_account_sync_tip_start)
        val closeBtn = view.requireViewById<TextView>(R.id.google_account_sync_tip_close)

        val bgColor = view.context.getColor(R.color.card_view_background_color)
        view.setBackgroundColor(bgColor)
        (view as RoundedCornerTarget).setRoundedCorners(15)

        closeBtn.setOnClickListener(this)
        closeBtn.semSetButtonShapeEnabled(true)
        startButton.setOnClickListener(this)
        startButton.semSetButtonShapeEnabled(true)

        // Sizes are scaled with the application context from Logger2, not the view's own context.
        ViewUtils.setScaledTextSizeView(gsTipDescription, cachedContext, R.dimen.account_sync_tip_description_text)
        ViewUtils.setScaledTextSizeView(closeBtn, cachedContext, R.dimen.account_sync_tip_button_text)
        ViewUtils.setScaledTextSizeView(startButton, cachedContext, R.dimen.account_sync_tip_button_text)
    }

    override fun onClick(view: View) {
        // bindingAdapterPosition is NO_POSITION (-1) if the holder has been removed from its
        // adapter.
        clickHandler.onItemClick(view, bindingAdapterPosition)
    }
}
