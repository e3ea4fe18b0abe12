package app.dialer.search2

import android.view.View
import app.calllog8.CallLogItemViewHolder
import app.contactlist.ui.ContactListItemViewHolder
import app.accessibility3.ItemClickCallback as ItemClickHandler
import app.places.ui.PlacesClickableViewHolder

/**
 * type picks the casts. 0 is an adapter with a ContactListItemViewHolder, 1 and 2 are holders with
 * an ItemClickHandler, any other value is a call-log holder. Returns the handler's result, i.e.
 * whether the long click is consumed. Kinds 0 and 1 (the older search adapter) stand in
 * ItemLongClickListenerLegacyKinds.kt.
 */
class ItemLongClickListener(
    val owner: Any,
    private val type: Int,
    private val listener: Any,
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        when (type) {
            2 -> {
                val holder2 = owner as PlacesClickableViewHolder
                val handler2 = listener as ItemClickHandler
                return handler2.onItemLongClick(view, holder2.e())
            }
            else -> {
                val holder3 = owner as CallLogItemViewHolder
                val handler3 = listener as ItemClickHandler
                return handler3.onItemLongClick(view, holder3.e())
            }
        }
    }
}

/**
 * The position the long-click handlers receive: the holder's position in the adapter that bound it,
 * as the sibling holders (PrimaryViewHolder, TabViewHolder) hand to onItemClick.
 */
private fun androidx.recyclerview.widget.RecyclerView.ViewHolder.e(): Int = bindingAdapterPosition
