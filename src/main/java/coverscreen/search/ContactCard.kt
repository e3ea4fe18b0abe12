package coverscreen.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.accessibility3.ItemClickCallback
import com.samsung.android.dialer.R

/**
 * View managers of the search lists; kind says which list. Kind 9 is the cover screen's contact
 * search: it holds the binders of its two row kinds (contacts and recent calls) and builds the
 * rows' view holders. flag is the list's "show photos as cards" switch (the cover screen passes
 * false).
 */
class ContactCard(
    @JvmField val kind: Int,
    @JvmField val flag: Boolean,
) {
    /** The recent-call rows' binder (a CallLogBinder for kind 9). */
    @JvmField var callLogBinder: Any? = null

    /** The contact rows' binder (a ContactItemBinder for kind 9). */
    @JvmField var contactItemBinder: Any? = null

    /** The binder that owns the list's call log model. */
    fun getBinder(): Any? = callLogBinder

    fun getCallLogBinder(): Any? = callLogBinder

    /**
     * The holder of one row: section types 0 and 3 are contact rows, 1 a recent call. The click
     * callback goes to the row; the call buttons get their listeners when the binders bind a row,
     * so callClick is not kept here.
     */
    fun createViewHolder(viewType: Int, parent: ViewGroup, click: ItemClickCallback, callClick: Any?): RecyclerView.ViewHolder {
        if (kind != 9) {
            throw UnsupportedOperationException("ContactCard: kind $kind builds no rows")
        }
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.list_item_call_log, parent, false)
                val holder = RecentCallViewHolder(view, click, null)
                holder.labelView = view.findViewById<View>(R.id.text_call_log_time)
                // The call button sits in the row's secondary action area.
                val actionLayout = view.findViewById<LinearLayout>(R.id.call_log_secondary_action_layout)!!
                val callButton = ImageView(parent.context)
                // CoverScreenItemClickListener finds the button by this id for its call animation.
                callButton.id = R.id.cover_screen_calllog_item_call_button
                actionLayout.addView(callButton)
                holder.actionView = actionLayout
                holder.iconView = callButton
                view.layoutDirection = parent.layoutDirection
                holder
            }
            0, 3 -> {
                val view = inflater.inflate(R.layout.cover_screen_search_contact_item, parent, false)
                val holder = ZalteLorViewHolder(view)
                holder.photoView = view.findViewById<ImageView>(R.id.dialpad_search_result_photo)
                holder.titleView = view.findViewById<View>(R.id.dialpad_search_result_main)
                holder.mainText = view.findViewById<TextView>(R.id.dialpad_search_result_main)
                holder.numberText = view.findViewById<TextView>(R.id.dialpad_search_result_sub)
                holder.listLayout = view
                holder.divider = view.findViewById<View>(R.id.cover_search_contact_divider)
                // The call button's area is what the adapter fades in and out for the row's call
                // animation (subtitleView, cast to a ViewGroup there).
                holder.callButtonContainer = view.findViewById<ViewGroup>(R.id.cover_search_contact_call_button_container)
                holder.callButton = view.findViewById<ImageView>(R.id.call_button)
                holder.subtitleView = holder.callButtonContainer
                view.layoutDirection = parent.layoutDirection
                view.setOnClickListener { clicked -> click.onItemClick(clicked, holder.bindingAdapterPosition) }
                holder
            }
            else -> throw UnsupportedOperationException("UnsupportedType : $viewType")
        }
    }
}
