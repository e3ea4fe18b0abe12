package app.calling.dialog
import com.samsung.android.dialer.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

/**
 * Shows the contact's email addresses as radio rows: the type label above the address. The row at
 * selectedPosition is drawn checked; ChoiceDialogListener moves it and calls notifyDataSetChanged.
 */
class EmailChoiceAdapter(
    val fragment: EmailPickerFragment,
    items: ArrayList<EmailItem>
) : ArrayAdapter<EmailItem>(fragment.requireContext(), R.layout.email_list_item, items) {
    var selectedPosition: Int = 0

    /**
     * Rows are recycled. The holder is stored as the view's tag on first inflation and reused for
     * later positions; a null item keeps the recycled texts and only the radio is refreshed.
     */
    public override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: RowViews
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.email_list_item, parent, false)
            holder = RowViews()
            holder.labelView = convertView.findViewById(android.R.id.text1)
            holder.summaryView = convertView.findViewById(android.R.id.text2)
            holder.radioButton = convertView.findViewById(R.id.radio_button)
            convertView.setTag(holder)
        } else {
            holder = convertView.getTag() as RowViews
        }
        val item = getItem(position)
        if (item != null) {
            holder.labelView?.text = item.header
            holder.summaryView?.text = item.emailAddress
        }
        holder.radioButton?.setChecked(position == selectedPosition)
        return convertView!!
    }
}
