package app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RadioButton
import android.widget.TextView
import app.action.MultiNumberItem
import app.regex.StringUtils
import com.samsung.android.dialer.R

/**
 * The multi-number dialog's single-choice list (MultiNumberDialog): one row per number with its
 * type label and formatted number, the radio button of [selectedPosition] checked. Rows use the
 * layout the SIM multi-number list uses (app.dialer.sim.MultiNumberAdapter), with the radio shown.
 * The dialog moves the selection on a row tap and the click listener reads it when a button is
 * pressed.
 */
class SingleChoiceAdapter(private val items: List<MultiNumberItem>) : BaseAdapter() {

    /** The chosen row; 0 (the first number) until the dialog sets the requested position. */
    @JvmField
    var selectedPosition: Int = 0

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: StringUtils.inflate(parent, R.layout.layout_multi_number, parent, false)
        val item = items[position]
        val radioButton = view.findViewById<RadioButton>(R.id.radio_button_multi_number)!!
        // The row itself takes the tap (the list's item click); the radio only shows the choice.
        radioButton.isClickable = false
        radioButton.isFocusable = false
        radioButton.visibility = View.VISIBLE
        radioButton.isChecked = position == selectedPosition
        view.findViewById<TextView>(R.id.text_view_multi_number_type)!!.text = item.type
        view.findViewById<TextView>(R.id.text_view_multi_number_number)!!.text = item.formattedNumber
        return view
    }
}
