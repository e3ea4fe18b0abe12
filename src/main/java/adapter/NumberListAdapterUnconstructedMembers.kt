package adapter
import com.samsung.android.dialer.R

import android.view.View
import android.view.ViewGroup
import app.dialpad2.CallModel
import app.calllog6.CallLogFragment
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment

// NumberListAdapter type 0 (a list backed by a CallModel): its constructor is called by nothing (the
// only caller, MultiNumberDialogFragment, builds type 1), and CallModel, CallLogFragment and
// ContactDetailFragment under these names exist nowhere. Its constructor, members and branches are moved
// here unchanged. Constructed by nothing; out of the build.
internal class NumberListAdapterUnconstructedMembers {
    val source: Any
    val type: Int
    var selectedIndex = 0

    constructor(model: CallModel) {
        type = 0
        source = model
        selectedIndex = -1
        updateSelectedIndex()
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

    fun getCount(): Int {
        return when (type) {
            0 -> {
                val call = source as CallModel
                val config = call.config
                config.load()
                val size = config.items.size
                // One fewer because the selected record is hidden.
                if (selectedIndex >= 0) size - 1 else size
            }
            else -> 0
        }
    }

    fun getItem(position: Int): Any? {
        return when (type) {
            0 -> getItemExcludingSelected(position)
            else -> null
        }
    }

    fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        return when (type) {
            0 -> {
                val view = convertView
                    ?: (source as CallModel).inflater.inflate(R.layout.list_item, parent, false)
                (view as ContactDetailFragment).bind(getItemExcludingSelected(position))
                view
            }
            else -> null
        }
    }

    fun notifyDataSetChanged() {
        when (type) {
            0 -> {
                // The index is recomputed first so that getCount and getItem agree once views
                // rebind.
                updateSelectedIndex()
                super.notifyDataSetChanged()
            }
        }
    }
}
