/*
 * Supplies a RecyclerView with at most one card for the call log detail screen. With type 0 the
 * card shows a QuantumContactsItem; with any other type it lists YellowPageViewItem rows. The
 * model field holds the data for the type, and getItemCount and onBindViewHolder cast it by the
 * same type test. onCreateViewHolder picks the matching holder, so bind always gets the holder
 * class its branch casts to.
 */
package calllog.ui
import com.samsung.android.dialer.R

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.contactcard.QuantumContactsItem
import app.dialer.util.CallLogDefaults
import app.selection2.HistoryAdapter
import app.viewitem.YellowPageViewItem
import callhistory.CallHistoryPresenter

class CardAdapter(
    val presenter: CallHistoryPresenter,
    val type: Int
) : HistoryAdapter() {

    /**
     * Left untyped so it can hold either kind of model. Type 1 starts with the default list. Every
     * other type starts with a contact item whose text is empty, which counts as no row until the
     * model is replaced.
     */
    var model: Any? = null

    init {
        if (type != 1) {
            // Contact item
            model = QuantumContactsItem("", null)
        } else {
            model = CallLogDefaults.DEFAULT_ITEMS
        }
    }

    /**
     * The model's size is cut down to at most one row. A 5-character name or a 3-item list both
     * give 1, and an empty name or list gives 0, so the whole model fits in one card.
     */
    override fun getItemCount(): Int {
        return when (type) {
            0 -> (model as QuantumContactsItem).text.length
            else -> (model as List<*>).size
        }.let { if (it > 0) 1 else 0 }
    }

    override fun getItemId(position: Int): Long {
        return when (type) {
            0 -> position.toLong()
            else -> position.toLong()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            0 -> {
                val contactItem = model as QuantumContactsItem
                // An empty name hides the card instead of binding it. The presenter's delete flag
                // is passed in at bind time.
                val hasName = contactItem.text.length > 0
                val holder = holder as ContactCardHolder

                holder.cardView.apply {
                    if (hasName) {
                        bind(contactItem, presenter.isDeleteEnabled)
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
            }
            else -> {
                val items = model as List<*>
                val hasItems = items.isNotEmpty()
                val holder = holder as YellowPageViewHolder
                holder.cardView.apply {
                    if (hasItems) {
                        // Rows are rebuilt on every bind, so binding the same holder again does
                        // not add duplicate rows.
                        removeAllViews()
                        for (item in items) {
                            val layoutInflater = LayoutInflater.from(context)
                            // Inflated against the card for layout params but not attached here;
                            // it is added to the card by the next lines.
                            val userLayout = layoutInflater.inflate(
                                R.layout.calllog_detail_yellow_page_view_row_item,
                                holder.cardView,
                                false
                            )
                            val userView = holder.cardView

                            userView.addView(userLayout)

                            val icon = userLayout.findViewById<ImageView>(R.id.yellow_page_icon)!!
                            val label = userLayout.findViewById<TextView>(R.id.yellow_page_text)!!
                            val value = userLayout.findViewById<TextView>(R.id.yellow_page_value)!!
                            val profile = item as YellowPageViewItem

                            label.setText(profile.title)
                            value.setText(profile.text)
                            // Only items with an intent get click handling. The icon is also shown
                            // only when iconId is positive; with an intent but no positive iconId,
                            // the icon keeps the visibility the inflated layout gives it.
                            if (profile.intent != null) {
                                if (profile.iconId > 0) {
                                    icon.visibility = View.VISIBLE
                                    icon.setImageResource(profile.iconId)
                                    // The icon and the row get listeners that differ only by the
                                    // last argument, 0 for the icon and 1 for the row.
                                    icon.setOnClickListener(
                                        YellowPageClickListener(holder.cardView, profile, 0)
                                    )
                                    // While the presenter's delete mode is on, the icon and row
                                    // can't be clicked. The flag is read only here, so a change
                                    // shows only after a rebind.
                                    icon.isClickable = !presenter.isDeleteEnabled
                                }

                                userLayout.setOnClickListener(
                                    YellowPageClickListener(holder.cardView, profile, 1)
                                )
                                userLayout.isClickable = !presenter.isDeleteEnabled
                                userLayout.setNextFocusRightId(icon.id)
                            } else {
                                icon.visibility = View.GONE
                            }
                        }

                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Uses the same type test as binding: type 0 gets ContactCardHolder and every other type gets
     * YellowPageViewHolder.
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        when (type) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.dialer_calllog_detail_contacts_card_view_item, parent, false)
                return ContactCardHolder(view)
            }
            else -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.calllog_detail_yellow_page_view, parent, false)
                return YellowPageViewHolder(view)
            }
        }
    }
}
