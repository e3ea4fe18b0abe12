package app.callhistory

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter-set role of CallHistorySelectController: one row holding a horizontal list of
 * [innerAdapter] (the compact history), shown while the inner adapter has rows. The compact
 * adapter's callback (DeferredAction kind 2) refreshes this row when its content changes.
 */
class NestedListAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var innerAdapter: RecyclerView.Adapter<*>? = null

    fun count(): Int = itemCount

    override fun getItemCount(): Int = if ((innerAdapter?.itemCount ?: 0) > 0) 1 else 0

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val list = RecyclerView(context)
        list.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        return object : RecyclerView.ViewHolder(list) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val list = holder.itemView as RecyclerView
        if (list.adapter !== innerAdapter) {
            list.adapter = innerAdapter
        }
    }
}
