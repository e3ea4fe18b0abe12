/*
 * Binds a list of CallToShowData to a RecyclerView in which entries with category -1 are divider
 * rows and every other entry is a selectable row with a type label, a radio button and an optional
 * icon. onCreateViewHolder picks the layout by view type, and onBindViewHolder fills only the
 * selectable rows. u and v count around the dividers for callers that need positions among
 * selectable rows only; for example, with a divider at position 1, v(3) gives 2.
 */
package app.calllog10

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import app.dialer.data.CallToShowData
import com.samsung.android.dialer.R
import androidx.recyclerview.widget.RecyclerView

class CallToShowAdapter(
    val dataSet: List<CallToShowData>,
    val selectionEnabled: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = dataSet.size

    // Items with category -1 are shown as dividers (view type 2)
    override fun getItemViewType(position: Int): Int =
        if (dataSet[position].category == -1) 2 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as CallLogViewHolder2
        // Divider rows have nothing to bind.
        if (holder.viewType == 1) {
            val typeText = holder.typeText.value as TextView
            typeText.setText(dataSet[position].filterType)
            val radioButton = holder.radioButton.value as RadioButton
            radioButton.setChecked(dataSet[position].isSelected)
            val icon = holder.icon.value as ImageView
            // An iconId of -1 means no icon; the view is hidden explicitly because a recycled
            // holder keeps the last icon it showed.
            if (dataSet[position].iconId != -1) {
                icon.setImageResource(dataSet[position].iconId)
                icon.setVisibility(View.VISIBLE)
            } else {
                icon.setVisibility(View.GONE)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val from = LayoutInflater.from(parent.getContext())
        // Any view type other than 1 gets the divider layout.
        val view = if (viewType == 1) {
            from.inflate(
                R.layout.call_to_show_list_item,
                parent,
                false
            )
        } else {
            from.inflate(
                R.layout.call_to_show_list_divider,
                parent,
                false
            )
        }
        // The holder keeps the view type, which onBindViewHolder checks before binding.
        return CallLogViewHolder2(this, view, viewType)
    }

    /**
     * Counts non-divider rows only. For example, 5 rows with 2 dividers give 3. (SESL's adapter
     * reads this for the list's accessibility item count; plain androidx has no such hook.)
     */
    fun u(): Int =
        dataSet.count { (it.category != -1) }

    // Position among the non-divider items, skipping dividers before it
    fun v(position: Int): Int =
        position - dataSet.take(position).count { it.category == -1 }

}
