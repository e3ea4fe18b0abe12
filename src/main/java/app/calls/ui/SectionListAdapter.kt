/*
 * Backs a small nested RecyclerView in one of two modes fixed by the constructor: the no-argument
 * form shows label and icon pairs (mode 0), the list form shows ListItems (mode 1). getItemCount,
 * getItemViewType, onCreateViewHolder and onBindViewHolder all branch on mode, and in mode 1 the
 * view type derived from an item's title resource picks both the layout and its margins. items can
 * be replaced later, as ContactListAdapter does before calling notifyDataSetChanged.
 */
package app.calls.ui
import com.samsung.android.dialer.R

import android.graphics.drawable.Drawable
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.dialer.main.ListItem
import app.dialer.listeners2.ListItemHolder
import app.selection2.HistoryAdapter
import kotlin.math.min

class SectionListAdapter : HistoryAdapter {
    // 0: label/icon pairs, 1: permission items, 2: profile card items
    val mode: Int

    /**
     * Mode 0 expects android.util.Pair of CharSequence and Drawable, mode 1 expects ListItem;
     * another element type throws ClassCastException on bind.
     */
    var items: List<*>? = null

    constructor() : super() {
        this.mode = 0
    }

    constructor(permissions: List<ListItem>) : super() {
        this.mode = 1
        this.items = permissions
    }
    override fun getItemCount(): Int {
        return when (this.mode) {
            0 -> {
                // Only mode 0 tolerates null items; the other modes require items to be set.
                if (this.items.isNullOrEmpty()) 0 else this.items!!.size
            }
            1 -> {
                this.items!!.size
            }
            else -> {
                this.items!!.size
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (this.mode) {
            1 -> {
                // Three specific titles get types 4, 3 and 2; every other item gets 1. Other modes
                // use the base class type.
                when ((this.items!!.get(position) as ListItem).titleRes) {
                    R.string.switch_default_caller_id_information_new -> 4
                    R.string.call_log_expose_notice_title -> 3
                    R.string.default_phone_app_info -> 2
                    else -> 1
                }
            }
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder: RecyclerView.ViewHolder = viewHolder
        when (this.mode) {
            0 -> {
                holder as ContactViewHolder
                // label and icon are assigned in onCreateViewHolder, so these !! hold for holders
                // made here.
                holder!!.label!!.text = (items!!.get(position) as Pair<*, *>).first as CharSequence?
                val drawable = (items!!.get(position) as Pair<*, *>).second as Drawable
                holder!!.icon!!.setImageDrawable(drawable)
            }
            1 -> {
                holder as ListItemHolder
                val titleText = holder.titleText
                titleText?.setText((items!!.get(position) as ListItem).titleRes)
                // Type 1 rows also show the icon and description; type 4 only recolours the title;
                // types 2 and 3 show the title alone.
                when (holder.itemType) {
                    1 -> {
                        holder.iconView?.setImageResource((items!!.get(position) as ListItem).iconRes)
                        holder.subtitleText?.setText((items!!.get(position) as ListItem).description)
                    }
                    4 -> {
                        titleText?.setTextColor(Logger2.appContext().getColor(R.color.google_permission))
                    }
                }
            }

        }
    }

    override fun onCreateViewHolder(
        parent: RecyclerView,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (this.mode) {
            0 -> {
                val view = LayoutInflater.from(parent!!.context)
                    .inflate(R.layout.select_view_style_item, parent, false)
                val contactViewHolder = ContactViewHolder(view)
                contactViewHolder.icon = view.findViewById(R.id.select_view_item_image)
                val label = view.findViewById<TextView>(R.id.select_view_item)!!

                contactViewHolder.label = label
                // Unit 0 is pixels; the size is the default action size times the font scale
                // capped at 1.3, as in the contact list headers.
                label.setTextSize(
                    0,
                    (Logger2.appContext().resources.getDimensionPixelSize(R.dimen.action_text_size_default).toFloat() *
                            min(Logger2.appContext().resources.configuration.fontScale, 1.3f)
                            )
                )
                holder = contactViewHolder
            }
            1 -> {
                // Type 1 uses the header layout; types 2, 3 and 4 use the basic item layout.
                val view = LayoutInflater.from(parent!!.context).inflate(
                    if (viewType == 1) R.layout.advance_mode_listitem_header else R.layout.basic_mode_list_item,
                    parent,
                    false
                )
                val footer = view.findViewById<View>(R.id.healthlist_footer)!!
                val layoutParams =
                    footer.layoutParams as ViewGroup.MarginLayoutParams
                // Type 1 gets the normal bottom margin, the others the condensed one; types 3 and
                // 4 also get an extra top margin, the others zero.
                layoutParams.bottomMargin =
                    if (viewType == 1) parent.context.resources.getDimensionPixelSize(R.dimen.healthlist_normal_bottom_margin) else parent.context.resources.getDimensionPixelSize(
                        R.dimen.healthlist_condensed_bottom_margin
                    )
                layoutParams.topMargin =
                    if (viewType == 3 || viewType == 4) parent.context.resources.getDimensionPixelSize(R.dimen.healthlist_extra_top_margin) else 0
                footer.layoutParams = layoutParams
                holder = ListItemHolder(view, viewType)
            }

            else -> throw IllegalStateException("SectionListAdapter mode $mode")
        }
        return holder
    }
}
