/*
 * Forwards a row click to the handler with the row's adapter position, read at click time; mode 0
 * passes the clicked view, and any other mode passes null.
 */
package app.contacts.strategy

import app.accessibility3.ItemClickCallback as ItemClickHandler

import android.view.View
import app.contactlist.ui.ContactListItemViewHolder

class ItemClickListener(private val listener: ItemClickHandler, private val item: ContactListItemViewHolder, private val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> listener.onItemClick(view, item.adapterPosition)
            else -> listener.onItemClick(null, item.adapterPosition)
        }
    }
}
