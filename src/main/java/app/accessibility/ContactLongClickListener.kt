/*
 * Forwards a long click to an ItemClickCallback chosen at construction. Types 0, 1 and 2 cast info
 * to a nullable View and pass the holder's adapter position, returning the callback's result. Any
 * other type throws IllegalArgumentException.
 */
package app.accessibility

import android.view.View

import app.SaLogger
import app.accessibility3.ItemClickCallback
import call.history.CallLogItem
import call.history.ShowMeInfo
import app.contact.ContactViewHolder
import androidx.appcompat.app.AlertDialog

import com.samsung.android.dialer.R

/**
 * All fields are typed Any and are cast only inside onLongClick, so a mismatched argument fails
 * with ClassCastException at the first long click, not at construction.
 */
class ContactLongClickListener(@JvmField val strategy: Any, @JvmField val info: Any, @JvmField val holder: Any, @JvmField val type: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean =
        when (type) {
            0 -> (strategy as ItemClickCallback).onItemLongClick(
                info as View?,
                (holder as ContactViewHolder).getItemPosition(),
            )

            1 -> (strategy as ItemClickCallback).onItemLongClick(
                info as View?,
                (holder as ContactViewHolder).getItemPosition(),
            )

            2 -> (strategy as ItemClickCallback).onItemLongClick(
                info as View?,
                (holder as ContactViewHolder).getItemPosition(),
            )

            // type 3 (the older history adapter's ShowMe image row) stands in ContactLongClickListenerLegacyKinds.kt
            else -> throw IllegalArgumentException("ContactLongClickListener type $type")
        }
}

/** The row's position in the adapter that bound it (what the item callbacks index by). */
private fun ContactViewHolder.getItemPosition(): Int = bindingAdapterPosition
