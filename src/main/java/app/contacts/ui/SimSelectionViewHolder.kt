/*
 * Provides a view holder for a row with a SIM selection spinner, and forwards clicks on it to an
 * optional listener along with its adapter position.
 */
package app.contacts.ui

import android.view.View
import android.widget.Spinner
import app.callhistory.CardActionListener
import app.accessibility3.BaseViewHolder as CardViewHolder
import app.accessibility3.ItemClickCallback
import com.samsung.android.dialer.R

class SimSelectionViewHolder constructor(itemView: View, listener: CardActionListener?) : CardViewHolder(itemView),
    View.OnClickListener {

    /**
     * The CardActionListener is kept as an ItemClickCallback, and a null listener makes clicks do
     * nothing.
     */
    val mCallback: ItemClickCallback? = listener

    init {
        // Because of the !!, construction throws if the layout has no sim_selection_spinner view.
        val spinnerSimSelection: Spinner = itemView.findViewById<Spinner>(R.id.sim_selection_spinner)!!
    }

    override fun onClick(view: View) {
        // When the holder is not bound, bindingAdapterPosition is RecyclerView.NO_POSITION (-1).
        mCallback?.onItemClick(view, getItemPosition())
    }
}

/** The holder's position in its adapter (the sibling holders report getBindingAdapterPosition()). */
private fun CardViewHolder.getItemPosition(): Int = bindingAdapterPosition
