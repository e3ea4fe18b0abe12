package calllog.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialer.R

/**
 * The two-pane detail card at the top of the call history list (CallHistoryFragment.detailSection).
 * It shows one card: a header in a collapsed and an expanded form, three header buttons and seven
 * option rows. It counts one item only once detailData is set, so without data it is never bound.
 *
 * While the list is in selection mode the card takes no clicks: the fragment flips the header,
 * buttons and long clicks itself and asks updateItemEnabled for every option row.
 */
class CallHistoryDetailCardAdapter(val context: Context) :
    RecyclerView.Adapter<CallHistoryDetailCardAdapter.DetailCardViewHolder>() {

    /** The number of calls the card sums up. */
    class CallSummary(val callCount: Int)

    /** What the card shows. Null until the history is loaded; the card is then empty. */
    class DetailCardData(val summary: CallSummary)

    var detailData: DetailCardData? = null

    /** Set by the fragment while the list selects rows: option rows then stop taking clicks. */
    var isSelectionMode = false

    /** The header is not shown at all. */
    var isHeaderHidden = false

    /** The header is shown in its compact form, which takes no long click. */
    var isCompact = false

    /** The first option (its row takes a long click while shown). */
    var isFirstOptionShown = false

    /** The fifth option (its row takes a long click while shown). */
    var isFifthOptionShown = false

    /** The number is blocked: the header shows the block icon. */
    var isBlocked = false

    /** Set with the card's data by CallHistoryHandler (as on TwoPaneCommunicationCardAdapter); not read by this card yet. */
    var groupEnabled = false
    var isReordering = false
    var interactionsLocked = false

    /** The call history screen's handler for this card (CallHistoryHandler sets a WelnetixRequestHandler, kind 22). */
    var requestHandler: app.ui.callback.ToolbarListener? = null

    /**
     * The card's one holder, made on first use. The fragment reaches its views even before the
     * card is bound, and the card never holds more than one item, so the list gets this holder.
     */
    val viewHolder: DetailCardViewHolder by lazy {
        DetailCardViewHolder(LayoutInflater.from(context).inflate(R.layout.call_history_detail_card, null, false))
    }

    class DetailCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerArea: View = itemView.findViewById(R.id.history_detail_card_header_area)!!
        val headerContent: View = itemView.findViewById(R.id.history_detail_card_header_content)!!
        val header: TextView = itemView.findViewById(R.id.history_detail_card_header)!!
        val blockIcon: ImageView = itemView.findViewById(R.id.history_detail_card_block_icon)!!
        val expandedHeader: View = itemView.findViewById(R.id.history_detail_card_expanded_header)!!
        val expandedHeaderContent: View = itemView.findViewById(R.id.history_detail_card_expanded_header_content)!!
        val firstButton: View = itemView.findViewById(R.id.history_detail_card_first_button)!!
        val secondButton: View = itemView.findViewById(R.id.history_detail_card_second_button)!!
        val thirdButton: View = itemView.findViewById(R.id.history_detail_card_third_button)!!
        val firstOption: View = itemView.findViewById(R.id.history_detail_card_first_option)!!
        val secondOption: View = itemView.findViewById(R.id.history_detail_card_second_option)!!
        val thirdOption: View = itemView.findViewById(R.id.history_detail_card_third_option)!!
        val fourthOption: View = itemView.findViewById(R.id.history_detail_card_fourth_option)!!
        val fifthOption: View = itemView.findViewById(R.id.history_detail_card_fifth_option)!!
        val sixthOption: View = itemView.findViewById(R.id.history_detail_card_sixth_option)!!
        val seventhOption: View = itemView.findViewById(R.id.history_detail_card_seventh_option)!!

        val options: List<View>
            get() = listOf(firstOption, secondOption, thirdOption, fourthOption, fifthOption, sixthOption, seventhOption)
    }

    /**
     * The state the fragment passes is the number's blocked flag (CallHistoryFragment.updateLayoutMode,
     * called when call protection blocks or unblocks it). The holder is made here if the card was not shown yet.
     */
    fun applyLayoutMode(blocked: Boolean) {
        isBlocked = blocked
        viewHolder.blockIcon.visibility = if (blocked) View.VISIBLE else View.GONE
    }

    /**
     * An option row takes clicks only outside selection mode. A hidden row keeps its value until
     * it is shown and updated again.
     */
    fun updateItemEnabled(option: View) {
        val row = option.parent as? View ?: option
        if (row.visibility == View.VISIBLE) {
            row.isClickable = !isSelectionMode
        }
    }

    override fun getItemCount(): Int = if (detailData != null) 1 else 0

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailCardViewHolder {
        val holder = viewHolder
        // The one holder may still hang in a list it was shown in before.
        (holder.itemView.parent as? ViewGroup)?.removeView(holder.itemView)
        return holder
    }

    override fun onBindViewHolder(holder: DetailCardViewHolder, position: Int) {
        val data = detailData ?: return
        val clickable = !isSelectionMode
        holder.headerArea.visibility = if (isHeaderHidden) View.GONE else View.VISIBLE
        holder.headerArea.isClickable = clickable && data.summary.callCount != 0
        holder.expandedHeader.visibility = if (isCompact) View.GONE else holder.expandedHeader.visibility
        holder.blockIcon.visibility = if (isBlocked) View.VISIBLE else View.GONE
        holder.firstButton.isClickable = clickable
        holder.secondButton.isClickable = clickable
        holder.thirdButton.isClickable = clickable
        (holder.firstOption.parent as View).visibility = if (isFirstOptionShown) View.VISIBLE else View.GONE
        (holder.fifthOption.parent as View).visibility = if (isFifthOptionShown) View.VISIBLE else View.GONE
        holder.options.forEach { updateItemEnabled(it) }
    }
}
