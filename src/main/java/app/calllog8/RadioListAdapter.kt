/*
 * Shows a list of CallToShowData entries as a sectioned radio list. Entries whose ordinal is -1
 * act as headers with their own layout, and every other entry is a selectable row. itemCount
 * counts every entry, while contentItemCount and contentPosition leave the headers out, so the
 * SectionedAdapter base can address just the selectable rows. select keeps one checked row per
 * category and redraws the list.
 */
package app.calllog8

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calllog4.CallToShowData
import recycler.SectionedAdapter

class RadioListAdapter(@JvmField val dataSet: List<CallToShowData>, @JvmField val isSelectable: Boolean) :
    SectionedAdapter() {

    override fun itemCount(): Int {
        return dataSet.size
    }

    // Items with ordinal -1 are headers
    override fun viewTypeAt(index: Int): Int {
        return if (dataSet[index].ordinal == -1) 2 else 1
    }

    override fun bindHolder(viewHolderBase: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolderBase as RadioItemViewHolder
        // Header rows (view type 2) get no binding; only selectable rows fill in their title,
        // radio state and icon.
        if (holder.viewType == 1) {
            val textView = holder.titleView.value as TextView
            textView.text = dataSet[position].filterType
            (holder.radioButton.value as RadioButton).isChecked = dataSet[position].isSelected
            val imageView = holder.iconView.value as ImageView
            val visibility: Int
            // An iconId of -1 means no icon, so the image is hidden with GONE and takes no space
            // in the row.
            if (dataSet[position].iconId != -1) {
                imageView.setImageResource(dataSet[position].iconId)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
            imageView.visibility = visibility
        }
    }

    override fun createHolder(viewGroup: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(if (viewType == 1) 2131558660 else 2131558659, viewGroup, false)
        return RadioItemViewHolder(this, view!!, viewType)
    }

    /**
     * Selects the entry at the position and clears the others of its category (a radio group per category: the SIM
     * filter, the call type filter), then redraws the rows. The positive button hands the list back with this choice.
     */
    fun select(position: Int) {
        // Positions outside the list and header positions return early and leave every selection
        // as it was.
        if (position !in dataSet.indices || dataSet[position].ordinal == -1) {
            return
        }
        val category = dataSet[position].category
        dataSet.forEachIndexed { index, data ->
            if (data.category == category && data.ordinal != -1) {
                // Only rows of the tapped row's category change: the tapped row becomes true and
                // the others of that category become false, while rows of other categories and
                // headers are left alone.
                data.isSelected = index == position
            }
        }
        notifyDataSetChanged()
    }

    override fun contentItemCount(): Int {
        val size = dataSet.size
        return size - dataSet.count { it.ordinal == -1 }
    }

    override fun contentPosition(position: Int): Int {
        // Subtracts the headers that come before position; for [header, a, b, header, c], position
        // 4 maps to 4 - 2 = 2, and contentItemCount gives 5 - 2 = 3.
        return position - dataSet.take(position).count { it.ordinal == -1 }
    }
}
