/*
 * Holds one tag row's views, looked up once when the holder is created, so binding reuses them.
 * Every id must exist in the row layout; a missing one makes its !! throw NullPointerException at
 * creation, before any bind.
 */
package app.drasanor

import app.accessibility3.BaseViewHolder
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.samsung.android.dialer.R
import com.samsung.android.dialer.tag.view.TagItemContainer


internal class TagViewHolder(view: View) : BaseViewHolder(view) {
    val countIndexContainer: View
    val countIndexText: TextView
    val tagContainer: TagItemContainer
    val checkBox: CheckBox
    val divider: View
    val editButton: Button
    val numberText: TextView
    val tagItemView: View
    val tagText: TextView

    init {
        tagText = view.findViewById<TextView>(R.id.tag_text)!!
        numberText = view.findViewById<TextView>(R.id.number_text)!!
        editButton = view.findViewById<Button>(R.id.edit_button)!!
        divider = view.findViewById<View>(R.id.divider)!!
        checkBox = view.findViewById<CheckBox>(R.id.check_box)!!
        tagContainer = view.findViewById<TagItemContainer>(R.id.tag_container)!!
        tagItemView = view.findViewById<View>(R.id.tag_item)!!
        countIndexContainer = view.findViewById<View>(R.id.count_index_container)!!
        countIndexText = view.findViewById<TextView>(R.id.count_index_text)!!
    }
}
