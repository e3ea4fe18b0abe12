/*
 * Feeds a list of MultiNumberItem entries to a list view, one row per number showing its type
 * label, the number text and a radio button for the chosen row. The only constructor stores the
 * list and sets type to 1, and every override casts source back to a list, so getCount, getItem
 * and getView all read that same list. Callers change selectedIndex and then call
 * notifyDataSetChanged so the rows redraw their radio state.
 */
package adapter
import com.samsung.android.dialer.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RadioButton
import android.widget.TextView
import app.action.MultiNumberItem
import com.samsung.android.dialtacts.util.CscFeatureUtil

class NumberListAdapter: BaseAdapter {

    val source: Any

    // 0: backed by a CallModel, 1: backed by a multi number list (type 0, which nothing constructs,
    // stands in NumberListAdapterUnconstructedMembers.kt)
    val type: Int
    /**
     * Position of the checked row, 0 by default so the first row starts checked; a value outside
     * the list's positions leaves every radio unchecked.
     */
    var selectedIndex = 0

    constructor(multiNumberList: MutableList<MultiNumberItem>) {
        type = 1
        this.source = multiNumberList
    }

    override fun getCount(): Int {
        return when (type) {
            else -> (source as List<*>).size
        }
    }

    override fun getItem(position: Int): Any? {
        return when (type) {
            else -> (source as List<*>)[position]
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return when (type) {
            else -> {
                // Reuses a recycled row when one is passed in and inflates number_text_item
                // otherwise, with attachToRoot false because the list view attaches the row
                // itself.
                val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.number_text_item, parent, false)
                val radio = view.findViewById<View>(R.id.radio) as RadioButton
                val typeView = view.findViewById<View>(R.id.number_type) as TextView
                val numberView = view.findViewById<View>(R.id.number_text) as TextView
                val item = (source as List<*>)[position] as MultiNumberItem
                typeView.text = item.type
                // Shows the raw number when the CSC feature disables formatting, and the formatted
                // number otherwise.
                numberView.text = if (CscFeatureUtil.getDisablePhoneNumberFormatting()) item.number else item.formattedNumber
                // Set on every bind, so a recycled row never keeps the checked state of the row it
                // last showed.
                radio.isChecked = selectedIndex == position
                view
            }
        }
    }

    override fun notifyDataSetChanged() {
        when (type) {
            else -> super.notifyDataSetChanged()
        }
    }

}
