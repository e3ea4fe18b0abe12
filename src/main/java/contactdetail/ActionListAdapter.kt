/*
 * Adapter that fills each row's action text view with an item's label, reusing a recycled row or
 * inflating the messenger action layout when none is passed. Items are read from the HeaderEntry's
 * items, while the row count comes from the list given to ArrayAdapter, so both must hold the same
 * entries.
 */
package contactdetail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.samsung.android.dialer.R

import app.regex.StringUtils
import app.card.HeaderEntry
import app.card.MimeIntentItem

import java.util.ArrayList

class ActionListAdapter(state: HeaderEntry, context: Context, list: ArrayList<MimeIntentItem>) : ArrayAdapter<MimeIntentItem>(
    context,
    R.layout.third_party_messenger_action_list_item,
    list
) {
    private val state = state
    override fun getItem(i: Int): MimeIntentItem {
        return state.items[i] as MimeIntentItem
    }

    override fun getView(i: Int, view: View?, parent: ViewGroup): View {
        var view = view
        if (view == null) {
            val inflate =
                StringUtils.inflate(parent, R.layout.third_party_messenger_action_list_item, parent, false)
            view = inflate
        }
        view!!.findViewById<TextView>(R.id.action)!!.text = (state.items[i] as MimeIntentItem).label
        return view
    }
}
