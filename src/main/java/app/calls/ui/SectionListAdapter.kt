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
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ViewHolderBase
import kotlin.math.min

/**
 * Adapter with three layouts chosen by constructor: mode 0 for label/icon pairs, mode 1 for
 * ListItem entries, mode 2 for ProfileCardItem entries. The mode never changes after construction.
 */
class SectionListAdapter : HistoryAdapter {
    // 0: label/icon pairs, 1: permission items, 2: profile card items
    val mode: Int

    /**
     * Elements are untyped and cast per mode: Pair with a Drawable second for 0, ListItem for 1,
     * ProfileCardItem for 2. The no-arg constructor leaves this null until a caller assigns it.
     */
    var items: List<*>? = null

    constructor() : super() {
        this.mode = 0
    }
    /**
     * Only mode 0 tolerates a null list, because its constructor sets no items. Modes 1 and 2
     * throw if items has been set back to null.
     */
    override fun getItemCount(): Int {
        return when (this.mode) {
            0 -> {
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

    /**
     * In mode 1 the title resource picks the view type: 4, 3, 2, or 1 for any other title. That
     * type drives the layout, the footer margins and which bind steps run.
     */
    override fun getItemViewType(position: Int): Int {
        return when (this.mode) {
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolderBase, position: Int) {
        val holder: ViewHolderBase = viewHolder
        when (this.mode) {
            0 -> {
                holder as ContactViewHolder
                holder!!.label!!.text = (items!!.get(position) as Pair<*, *>).first as CharSequence?
                val drawable = (items!!.get(position) as Pair<*, *>).second as Drawable
                // A null second element fails the Drawable cast, so every pair must carry an icon.
                holder!!.icon!!.setImageDrawable(drawable)
            }

        }
    }

    override fun onCreateViewHolder(
        parent: RecyclerView,
        viewType: Int
    ): ViewHolderBase {
        val holder: ViewHolderBase
        when (this.mode) {
            0 -> {
                val view = LayoutInflater.from(parent!!.context)
                    .inflate(R.layout.select_view_style_item, parent, false)
                val contactViewHolder = ContactViewHolder(view)
                contactViewHolder.icon = view.findViewById(R.id.select_view_item_image)
                val label = view.findViewById<TextView>(R.id.select_view_item)!!

                contactViewHolder.label = label
                // Unit 0 is pixels. The size is the default dimension times the font scale, capped
                // at 1.3. For example, 40px at scale 1.5 gives 52px, and at scale 0.9 gives 36px.
                label.setTextSize(
                    0,
                    (Logger2.appContext().resources.getDimensionPixelSize(R.dimen.action_text_size_default).toFloat() *
                            min(Logger2.appContext().resources.configuration.fontScale, 1.3f)
                            )
                )
                holder = contactViewHolder
            }

            else -> throw IllegalStateException("SectionListAdapter mode $mode")
        }
        return holder
    }
}
