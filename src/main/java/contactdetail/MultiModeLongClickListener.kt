package contactdetail

import android.view.View
import app.contact.ContactViewHolder
import app.dialer.belvero.BelveRoAdapter
import app.calllog10.CallLogViewHolder
import app.accessibility3.ItemClickCallback
import app.dialer.belvero.BelveRoFragment
import coverscreen.search.CoverScreenBelveRoAdapter

/**
 * action fixes which owner and argument types are expected. A mismatch throws ClassCastException
 * in onLongClick.
 */
class MultiModeLongClickListener(
    val action: Int,
    val owner: Any?,
    val argument: Any?
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        when (action) {
            // Kinds 0 and 1 (the contact info card's photo and video-call rows) are built only by the Kotlin contact
            // info card copy, which nothing constructs: MultiModeLongClickListenerLegacyKinds.kt.
            2 -> {
                val adapter = owner as BelveRoAdapter
                val holder = argument as ContactViewHolder
                return adapter.itemListener.onItemLongClick(null, holder.c())
            }
            3 -> {
                val fragment = owner as BelveRoFragment
                val supplier = argument as Function0<Any?>
                // The flag is set before the presenter handles the click.
                fragment.resumedAfterStop = true
                val tag = view.tag
                // The view tag must hold an Int. A missing tag throws, as does a null supplier
                // result below.
                val intValue = tag as Int
                return fragment.presenter.handleLongClick(intValue, supplier.invoke()!!, view)
            }
            4 -> {
                val adapter = owner as CoverScreenBelveRoAdapter
                val holder = argument as ContactViewHolder
                return adapter.clickListener.onItemLongPressed(null, holder.d())
            }
            else -> {
                // Every action other than 0 to 4 lands here and expects an ItemClickCallback owner
                // and a CallLogViewHolder argument.
                return (owner as ItemClickCallback).onLongClick(view, (argument as CallLogViewHolder).d())
            }
        }
    }
}


// The holders' obfuscated position getters (RecyclerView.ViewHolder members under other names): the position in the
// adapter the long press reports, as the sibling long-click listeners read it (bindingAdapterPosition).
private fun androidx.recyclerview.widget.RecyclerView.ViewHolder.c(): Int = bindingAdapterPosition
private fun androidx.recyclerview.widget.RecyclerView.ViewHolder.d(): Int = bindingAdapterPosition

/** The item long click of the row callback (ItemClickCallback.onItemLongClick) under the names the kinds call. */
private fun ItemClickCallback.onItemLongPressed(view: View?, position: Int): Boolean = onItemLongClick(view, position)
private fun ItemClickCallback.onLongClick(view: View?, position: Int): Boolean = onItemLongClick(view, position)
