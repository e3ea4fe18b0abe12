/*
 * Looks up a header row's views once, when the holder is made: requireViewById throws if any of
 * the four required ids is missing, while the display name view may be null.
 */
package coverscreen.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.samsung.android.dialer.R
import app.contact.ContactViewHolder

class HeaderViewHolder(view: View) : ContactViewHolder(view) {
    val headerContainer: View = view.requireViewById(R.id.header_container)
    val countText: TextView = view.requireViewById(R.id.count)
    val workspaceIcon: ImageView = view.requireViewById(R.id.workspace_icon)
    val labelText: TextView = view.requireViewById(R.id.label)
    val displayNameText: TextView? = view.findViewById(R.id.display_name)
}
