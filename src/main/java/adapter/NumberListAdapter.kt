package adapter
import com.samsung.android.dialer.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RadioButton
import android.widget.TextView
import app.dialer.types.MultiNumberItem
import com.samsung.android.dialtacts.util.CscFeatureUtil

class NumberListAdapter: BaseAdapter {

    val source: Any

    // 0: backed by a CallModel, 1: backed by a multi number list
    val type: Int
    /**
     * -1 means nothing is selected. In type 0 the selected record is hidden from the list; in type
     * 1 it is the checked radio position.
     */
    var selectedIndex = 0

    constructor(model: CallModel) {
        type = 0
        source = model
        selectedIndex = -1
        updateSelectedIndex()
    }

    constructor(multiNumberList: MutableList<MultiNumberItem>) {
        type = 1
        this.source = multiNumberList
    }

    fun updateSelectedIndex() {
        val config = (source as CallModel).config
        val currentRecord = config.current
        if (currentRecord != null) {
            // Loaded before reading items so the search runs on current data.
            config.load()
            val items = config.items
            for (i in 0 until items.size) {
                // Matches by identity, so an equal but distinct record is not found.
                if (items[i] === currentRecord) {
                    selectedIndex = i
                    return
                }
            }
        }
        // Also reached when there is no current record.
        selectedIndex = -1
    }

    // Skips the selected item when mapping a position to the underlying list.
    fun getItemExcludingSelected(position: Int): CallLogFragment {
        val call = source as CallModel
        val config = call.config
        config.load()
        val items = config.items
        // With selectedIndex 2, positions 0 and 1 map to 0 and 1, and position 2 maps to 3,
        // skipping the hidden item.
        val i = if (selectedIndex >= 0 && position >= selectedIndex) position + 1 else position
        return items[i]
    }

    override fun getCount(): Int {
        return when (type) {
            0 -> {
                val call = source as CallModel
                val config = call.config
                config.load()
                val size = config.items.size
                // One fewer because the selected record is hidden.
                if (selectedIndex >= 0) size - 1 else size
            }
            else -> (source as List<*>).size
        }
    }

    override fun getItem(position: Int): Any? {
        return when (type) {
            0 -> getItemExcludingSelected(position)
            else -> (source as List<*>)[position]
        }
    }

    override fun getItemId(position: Int): Long {
        // Ids follow position, so they change whenever the list shifts.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return when (type) {
            0 -> {
                val view = convertView
                    ?: (source as CallModel).inflater.inflate(R.layout.list_item, parent, false)
                (view as ContactDetailFragment).bind(getItemExcludingSelected(position))
                view
            }
            else -> {
                val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.number_text_item, parent, false)
                val radio = view.findViewById<View>(R.id.radio) as RadioButton
                val typeView = view.findViewById<View>(R.id.number_type) as TextView
                val numberView = view.findViewById<View>(R.id.number_text) as TextView
                val item = (source as List<*>)[position] as MultiNumberItem
                typeView.text = item.type
                // With formatting disabled the raw number is shown.
                numberView.text = if (CscFeatureUtil.getDisablePhoneNumberFormatting()) item.number else item.formattedNumber
                radio.isChecked = selectedIndex == position
                view
            }
        }
    }

    override fun notifyDataSetChanged() {
        when (type) {
            0 -> {
                // The index is recomputed first so that getCount and getItem agree once views
                // rebind.
                updateSelectedIndex()
                super.notifyDataSetChanged()
            }
            else -> super.notifyDataSetChanged()
        }
    }

}
