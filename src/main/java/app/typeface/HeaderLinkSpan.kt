package app.typeface

import android.text.style.ClickableSpan
import android.view.View
import app.ui4.HeaderViewHolder

/**
 * The link in a block statistic header's description. A click is passed to the holder's click
 * listener (the fragment) with the header's position, as a click on the row itself would be.
 */
internal class HeaderLinkSpan(private val holder: HeaderViewHolder) : ClickableSpan() {
    override fun onClick(widget: View) {
        holder.clickListener.onItemClick(widget, holder.bindingAdapterPosition)
    }
}
