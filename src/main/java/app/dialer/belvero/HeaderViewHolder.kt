/*
 * Finds a directory header row's child views once, when the holder is built, so ClickHandler's
 * kind 0 can rotate the indicator and tag the container without looking them up again.
 */
package app.dialer.belvero

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.accessibility3.RoundedCornerViewHolder
import app.contact.ContactViewHolder
import com.samsung.android.dialer.R

class HeaderViewHolder(itemView: View) : ContactViewHolder(itemView), RoundedCornerViewHolder {
    /** The whole header row is the rounded part (the call log decoration rounds its corners). */
    override fun getCornerView(): View = itemView

    val indicator: ImageView
    /**
     * ClickHandler sets its tag to true on expand and false on collapse.
     */
    val headerContainer: View
    val count: TextView
    val workspaceIcon: ImageView
    val label: TextView
    val displayName: TextView?

    init {
        // The !! makes a missing view fail when the holder is built, not at first use.
        val indicator = itemView.findViewById<ImageView>(R.id.indicator)!!
        this.indicator = indicator
        val headerContainer = itemView.findViewById<View>(R.id.header_container)!!
        this.headerContainer = headerContainer
        val count = itemView.findViewById<TextView>(R.id.count)!!
        this.count = count
        val workspaceIcon = itemView.findViewById<ImageView>(R.id.workspace_icon)!!
        this.workspaceIcon = workspaceIcon
        val label = itemView.findViewById<TextView>(R.id.label)!!
        this.label = label
        // Only the display name may be absent, so it stays nullable.
        val displayName = itemView.findViewById<TextView>(R.id.display_name)
        this.displayName = displayName
    }
}
