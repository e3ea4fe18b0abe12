/*
 * Gives the call history list at most one title row, counted from the model at each call and
 * titled with the model's text at each bind; when the model reports it hidden, the adapter has no
 * rows.
 */
package app.callhistory

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Adapter-set role of CallHistorySelectController: one header row while [HeaderModel.isShown]. */
class HeaderAdapter(val model: HeaderModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun isShown(): Boolean = model.isShown()

    override fun getItemCount(): Int = if (isShown()) 1 else 0

    /**
     * With at most one row, its position (0) also serves as its id.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    /**
     * The title is read again at every bind, so a changed name shows once the row is rebound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView.findViewById<TextView>(android.R.id.text1))?.text = model.title
    }
}
