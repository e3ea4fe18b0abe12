package com.samsung.android.dialtacts.common.contactdetail.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ims.model.ImsSimSelectionData
import com.samsung.android.dialer.R

/**
 * The rows of the dialpad's SIM choice dialog (dialer.dialog.ChoiceDialog): one row per option (0 and 1, the SIM
 * slots), each showing that SIM's icon, name and number from the dialog's "sim_selection_dialog_item" argument list,
 * as the SIM selection adapter draws them for the recorded-message dialog (multi_sub_selection_item). A tap is handled
 * by the dialog's click listener (app.dialog2.DialogClickListener kind 15), which reads the same list by position.
 */
class ChoiceAdapter(
    private val fragment: Fragment,
    private val context: Context?,
    private val options: Array<Int>,
    private val inflater: LayoutInflater
) : BaseAdapter() {

    override fun getCount(): Int = options.size

    override fun getItem(position: Int): Any = options[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: inflater.inflate(R.layout.multi_sub_selection_item, parent, false)
        val items = fragment.arguments?.getParcelableArrayList("sim_selection_dialog_item", ImsSimSelectionData::class.java)
        val item = items?.getOrNull(options[position])
        if (item != null) {
            view.findViewById<ImageView>(R.id.image)?.setImageResource(item.simImage)
            view.findViewById<TextView>(R.id.sim_name)?.text = item.simName
            view.findViewById<TextView>(R.id.sim_number)?.text = item.simNumber
        }
        return view
    }
}
