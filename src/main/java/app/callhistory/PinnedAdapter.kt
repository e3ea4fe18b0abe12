package app.callhistory

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import call.history.CallLogItem
import settings.ListSettings

/**
 * Adapter-set role of CallHistorySelectController: the pinned rows at the end of the counted part
 * of the list, one text row per entry (name, else number), at most [ListSettings.maxPinnedItems].
 */
class PinnedAdapter(entries: List<*>, val settings: ListSettings) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The entries shown, already capped by the list settings. */
    val items: List<*> = entries.take(settings.maxPinnedItems)

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = (items[position] as? CallLogItem)?.id ?: position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entry = items[position]
        val text = if (entry is CallLogItem) entry.name ?: entry.number ?: "" else entry?.toString() ?: ""
        (holder.itemView.findViewById<TextView>(android.R.id.text1))?.text = text
    }
}
