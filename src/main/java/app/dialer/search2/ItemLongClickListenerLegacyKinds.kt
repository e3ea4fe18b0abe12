/*
 * Dispatches a long click by the type given at construction, casting owner and listener to the
 * classes that type expects. A wrong class throws ClassCastException, and any other type throws
 * IllegalArgumentException. Both paths pass the holder's position from e() and return the
 * handler's Boolean as the consumed flag.
 */
package app.dialer.search2

import android.view.View
import app.contactlist.ui.ContactListItemViewHolder
import app.accessibility3.ItemClickCallback as ItemClickHandler

// ItemLongClickListener kinds 0 and 1: constructed only by app.dialer.search2.BelveRoAdapter, the older search copy that nothing here constructs.
internal class ItemLongClickListenerLegacyKinds(val owner: Any, private val type: Int, private val listener: Any) {
    fun onLongClick(view: View): Boolean {
        when (type) {
            0 -> {
                val adapter = owner as BelveRoAdapter
                val holder = listener as ContactListItemViewHolder
                return adapter.clickListener.onItemLongClick(
                    null as View?,
                    holder.e()
                )
            }
            1 -> {
                val holder = owner as ContactItemViewHolder
                val handler = listener as ItemClickHandler
                return handler.onItemLongClick(view, holder.e())
            }
            else -> throw IllegalArgumentException("type $type is not a legacy kind")
        }
    }
}

/**
 * Returns bindingAdapterPosition, which RecyclerView reports as NO_POSITION (-1) while the holder
 * is not bound to an adapter item.
 */
private fun androidx.recyclerview.widget.RecyclerView.ViewHolder.e(): Int = bindingAdapterPosition
