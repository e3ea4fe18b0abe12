package app.callhistory

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import callhistory.CallHistoryPresenter
import app.model4.FilterState
import call.history.CallLogItem

/**
 * Adapter-set role of CallHistorySelectController, one adapter per [index]: 0 (primary) is the
 * query row, shown while the filter's keyword is not empty; 1 (secondary) lists the presenter's
 * call log rows whose name or number contains the keyword (all of them while it is empty).
 */
class FilterAdapter(val presenter: CallHistoryPresenter, val index: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val filter: FilterState = FilterState()

    private fun matches(): List<CallLogItem> {
        val keyword = filter.keyword
        if (keyword.isEmpty()) return presenter.callLogItems
        return presenter.callLogItems.filter {
            (it.name?.contains(keyword, ignoreCase = true) ?: false) || (it.number?.contains(keyword) ?: false)
        }
    }

    fun count(): Int = itemCount

    override fun getItemCount(): Int = if (index == 0) {
        if (filter.keyword.isNotEmpty()) 1 else 0
    } else {
        matches().size
    }

    override fun getItemId(position: Int): Long = if (index == 0) -1L else matches()[position].id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = if (index == 0) filter.keyword else matches()[position].let { it.name ?: it.number ?: "" }
        (holder.itemView.findViewById<TextView>(android.R.id.text1))?.text = text
    }
}
