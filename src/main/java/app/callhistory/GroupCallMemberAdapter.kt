/*
 * Serves a RecyclerView adapter that its one constructor puts in template mode (viewType 1), where
 * items are CallHistoryItem rows of headers, footers and message templates. getItemViewType maps
 * each item to 1, 2 or 3, onCreateViewHolder inflates the matching layout for that value, and
 * onBindViewHolder fills it in. While binding, e lets each template row look at its neighbours, so
 * consecutive template rows share rounded corners as one group and the divider is dropped after
 * the last row of a group. selectionLocked forces checkboxes to show.
 */
package app.callhistory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.callmessagedata.CallHistoryItem
import app.holder2.ContactCardViewHolder
import app.holder2.SimpleViewHolder
import app.contacts.list.ItemClickListener
import app.dialer.controller.ForwardingDelegate
import callmessage.CallMessageTemplateViewManager
import app.callhistory.FooterViewHolder
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout
import androidx.recyclerview.widget.RecyclerView

class GroupCallMemberAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    lateinit var context: Context

    // 0: group call members, 1: call message templates
    val viewType: Int
    var items: List<Any> = emptyList()
    // Template mode: the screen's view manager, which ItemClickListener kind 3 reads back on a row click.
    var callback: CallMessageTemplateViewManager? = null

    /**
     * When true, every bound template row shows its checkbox, whatever its selectMode.
     */
    var selectionLocked: Boolean = false

    /**
     * The template-mode constructor leaves items empty; anything put there later must be a
     * CallHistoryItem, because getItemViewType(), onBindViewHolder() and countVisibleMembers() cast to it.
     */
    constructor(context: Context) : super() {
        this.viewType = 1
        this.context = context
    }

    /**
     * Passes the same corner value to setRoundedCorners and updateCorners, with
     * dialtacts_background_color as the color for the latter.
     */
    fun applyCornerStyle(layout: RoundedCornerLinearLayout, corners: Int) {
        layout.setRoundedCorners(corners)
        val bgColor = context.getColor(R.color.dialtacts_background_color)
        layout.updateCorners(corners, bgColor)
    }

    override fun getItemCount(): Int = when (viewType) {
        0 -> items.size
        else -> items.size
    }

    /**
     * Member mode uses the position as the id; template mode falls back to RecyclerView's default,
     * which is NO_ID because hasStableIds is never set here.
     */
    override fun getItemId(index: Int): Long = when (viewType) {
        0 -> index.toLong()
        else -> super.getItemId(index)
    }

    /**
     * In template mode, 1 is a header, 3 is a footer and 2 is a template row; onCreateViewHolder() builds holders
     * from these same values.
     */
    override fun getItemViewType(position: Int): Int = when (viewType) {
        1 -> {
            val item = items[position] as CallHistoryItem
            when {
                item.isHeader -> 1
                item.isFooter -> 3
                else -> 2
            }
        }
        else -> super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            else -> {
                val item = items[position] as CallHistoryItem
                if (item.isHeader) {
                    val titleView = (holder as SimpleViewHolder).title
                    // Types 1 and 5 share the recent-messages title and 6 gets the edit-help text;
                    // any type not listed falls through to the fun title.
                    val title = when (item.type) {
                        1, 5 -> R.string.recent_callmessage
                        2 -> R.string.callmessage_title_normal
                        3 -> R.string.callmessage_title_love
                        6 -> R.string.recent_callmessage_edit_help
                        else -> R.string.callmessage_title_fun
                    }
                    titleView.text = context.resources.getString(title)
                } else {
                    // Footers are not headers, so they reach this branch and return here without
                    // being bound.
                    if (e(position) == 3) return

                    val contentView = holder as ContactCardViewHolder
                    val divider = contentView.divider
                    val checkbox = contentView.checkBox
                    val card = contentView.card
                    val textView = contentView.subtitle

                    // Type 5 shows the fixed empty-phrases string instead of item.text, and below
                    // it gets no click listener.
                    val text = if (item.type == 5) {
                        context.resources.getString(R.string.empty_callmessage_phrases)
                    } else {
                        item.text
                    }
                    textView.text = text

                    // A row starts its group when it is first in the list or follows a header, and
                    // ends its group when a header or footer follows. In [header, A, B, footer], A
                    // gets 3 and B gets 12; a lone row between a header and a footer gets 15, and
                    // a middle row gets 0.
                    val isTopVisible = position - 1 > -1 && e(position - 1) == 1
                    val isBottomTemplate = isTopVisible || position == 0

                    val bottomPosition = position + 1
                    val isBottomBottomTemplate = bottomPosition < items.size && e(bottomPosition) == 1
                    // e returns -1 past the end, so the last item with nothing after it does not
                    // count as a group end and keeps its divider.
                    val isBottomNoTemplate = e(position + 1) == 3
                    val isGroupEnd = isBottomBottomTemplate || isBottomNoTemplate

                    when {
                        isBottomTemplate && !isGroupEnd -> card.setRoundedCorners(3)
                        !isBottomTemplate && isGroupEnd -> card.setRoundedCorners(12)
                        isBottomTemplate && isGroupEnd -> card.setRoundedCorners(15)
                        else -> card.setRoundedCorners(0)
                    }

                    if (isGroupEnd) {
                        divider.visibility = View.GONE
                    } else {
                        divider.visibility = View.VISIBLE
                    }

                    if (item.type != 5) {
                        // The listener captures the position at bind time, so a later change to
                        // items without rebinding leaves it pointing at the old index.
                        contentView.contentLayout.setOnClickListener(ItemClickListener(position, 3, this))
                        contentView.contentLayout.isClickable = true
                    } else {
                        contentView.contentLayout.setOnClickListener(null)
                        contentView.contentLayout.isClickable = false
                    }

                    // The checkbox is shown only for selectMode 3 or while selectionLocked is
                    // true, and then it mirrors item.isChecked.
                    if (item.selectMode != 3 && !selectionLocked) {
                        checkbox.visibility = View.GONE
                    } else {
                        checkbox.visibility = View.VISIBLE
                        checkbox.isChecked = item.isChecked
                    }
                }
            }
        }
    }

    /**
     * The parameter viewType is the per-row value from getItemViewType and shadows the mode field;
     * any value other than 1 or 3 builds a template-row holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (this.viewType) {
            else -> {
                when (viewType) {
                    1 -> {
                        val view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.call_message_template_header_item, parent, false)
                        val holder = SimpleViewHolder(view)
                        holder.title = view.findViewById(R.id.recent_call_message_header_text)!!
                        return holder
                    }
                    3 -> {
                        return FooterViewHolder(
                            LayoutInflater.from(parent.context)
                                .inflate(R.layout.bottom_padding_footer, parent, false)
                        )
                    }
                    else -> {
                        val view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.call_message_template_main_item, parent, false)
                        val contentViewHolder = ContactCardViewHolder(view)
                        contentViewHolder.card = view.findViewById(R.id.item_layout)

                        contentViewHolder.contentLayout = view.findViewById(R.id.content_layout)
                        contentViewHolder.subtitle = view.findViewById(R.id.call_message_textview)
                        contentViewHolder.divider = view.findViewById(R.id.divider)
                        contentViewHolder.checkBox = view.findViewById(R.id.call_message_checkbox)
                        return contentViewHolder
                    }
                }
            }
        }
    }

    /** The row type at [position] (as getItemViewType), or -1 past either end of the list. */
    fun e(position: Int): Int = if (position in items.indices) getItemViewType(position) else -1

    /**
     * Counts items of type 2 that are not headers. For example, a type-2 header plus two type-2
     * rows gives 2; footers are not excluded.
     */
    fun countVisibleMembers(): Int {
        return items.count { it ->
            val item = it as CallHistoryItem
            item.type == 2 && !item.isHeader
        }
    }
}
