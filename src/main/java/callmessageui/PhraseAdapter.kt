/*
 * Each row is the platform's single-line list item showing one phrase's text, read live from the
 * shared list at count and bind time, so refresh after any change to it.
 */
package callmessageui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import phrases.Phrase

/** List adapter of call-message phrases; refresh redraws the list after the phrases changed. */
class PhraseAdapter(@JvmField val phrases: MutableList<Phrase>) : BaseAdapter() {
    override fun getCount(): Int = phrases.size

    override fun getItem(position: Int): Any = phrases[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is rebound in place; the layout is inflated, unattached to the parent,
        // only when none is offered.
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)
        (view.findViewById<View>(android.R.id.text1) as TextView).text = phrases[position].text
        return view
    }

    fun refresh() {
        notifyDataSetChanged()
    }
}
