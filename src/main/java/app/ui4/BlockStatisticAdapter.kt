/*
 * Feeds block statistics to a RecyclerView as a summary card, headers with an optional linked
 * description, category rows and a bottom padding footer. Entries arrive through submitList(), and
 * the AsyncListDiffer holds the current list. getItemViewType(), onCreateViewHolder() and
 * onBindViewHolder() each dispatch on the entry's class, so the four numbered view types must stay
 * in step across all three. Header and category holders get the fragment as their click target.
 * The footer's height is read from bottomPadding at bind time.
 */
package app.ui4

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.header.Card
import app.header.Category
import app.header.Header
import app.header.ActionItem as ListItem
import app.header.SummaryMarker
import app.search.RoundedCornerTarget as RoundedCornerInterface
import app.typeface.HeaderLinkSpan
import app.regex.StringUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialer.blockstatistic.view.BlockStatisticCardLayout
import com.samsung.android.dialer.blockstatistic.view.BlockStatisticFragment
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

/**
 * The data backing adapter for Block Statistic RecyclerView.
 */
internal class BlockStatisticAdapter(val fragment: BlockStatisticFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Two categories are the same item when their types match; any other entries when their
    // classes match. Contents compare with equals.
    val items = AsyncListDiffer(this, object : DiffUtil.ItemCallback<ListItem>() {
        // Entries that are not categories match by class alone, so two cards count as the same
        // item, and a new card updates the old one in place instead of being removed and inserted.
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
            if (oldItem is Category && newItem is Category) oldItem.type === newItem.type
            else oldItem.javaClass == newItem.javaClass

        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem == newItem
    })
    /**
     * Extra height added to the footer's own bottomPaddingPx when the footer is bound. Changing it
     * has no effect on a footer that is already bound until that footer is bound again.
     */
    var bottomPadding = 0

    /** Shows the given entries, diffed against the current ones off the main thread. */
    fun submitList(list: List<ListItem>?) {
        // A null list clears the entries. A non-null list may replace currentList only after the
        // background diff finishes, so getItemCount() can still report the old size right after
        // this call.
        items.submitList(list)
    }

    override fun getItemCount(): Int {
        return items.currentList.size
    }

    /**
     * View types are 1 card, 2 header, 3 category and 4 bottom padding. They must match the cases
     * in onCreateViewHolder().
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Any entry outside these four classes throws, so a new entry class needs a case here, in
        // onCreateViewHolder() and in onBindViewHolder().
        return when (item) {
            is Card -> 1

            is Header -> 2

            is Category -> 3

            is SummaryMarker -> 4

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Creates the ViewHolder for a view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Unknown types throw, so every type that getItemViewType() returns needs a case here.
        return when (viewType) {
            1 -> {
                // Cards get a plain holder, and onBindViewHolder() casts its itemView to
                // BlockStatisticCardLayout, so the root of this layout must be that class.
                val itemView: View = StringUtils.inflate(parent, R.layout.block_statistic_card, parent, false)
                PlainViewHolder(itemView)
            }

            2 -> {
                val itemView: View = StringUtils.inflate(parent, R.layout.block_statistic_header, parent, false)
                HeaderViewHolder(itemView, fragment)
            }

            3 -> {
                val itemView: View = StringUtils.inflate(parent, R.layout.block_statistic_category, parent, false)
                CategoryViewHolder(itemView, fragment)
            }

            4 -> {
                val itemView: View = StringUtils.inflate(parent, R.layout.bottom_padding_footer, parent, false)
                CallLogPaddingViewHolder(itemView)
            }

            else -> throw IllegalStateException(StringUtils.concat(viewType, "Unknown view type "))
        }
    }

    /**
     * Each branch casts the holder to the class that onCreateViewHolder() created for the same
     * view type; a mismatch throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (item) {
            is Card -> {
                val holder = holder as PlainViewHolder
                val view: BlockStatisticCardLayout = holder.itemView as BlockStatisticCardLayout
                val riskCount: Int = item.riskCount
                val spamCount: Int = item.spamCount
                val manualCount: Int = item.manualCount
                val allCount: Int = item.allCount
                // The total counts only the three blocked categories and leaves out allCount; for
                // example, risk 2, spam 3 and manual 1 give 6.
                val totalBlocked: Int = riskCount + spamCount + manualCount

                val totalCountTextView: TextView = view.totalBlockedText
                val totalCountStr: String
                if (totalBlocked == 1) {
                    totalCountStr = view.getResources().getQuantityString(R.plurals.total_blocked_count_one, 30, 30)
                } else {
                    totalCountStr = view.getResources().getString(R.string.total_blocked_count_many, totalBlocked, 30)
                }
                // The count text is formatted with the same default locale as the message, so its
                // digits match the ones inside the message for indexOf and for the span length.
                val countValue: String
                if (totalBlocked == 1) {
                    countValue = "1"
                } else {
                    countValue = String.format(Locale.getDefault(), "%d", totalBlocked)
                }
                // This is where the number starts inside the message, so that only the number is
                // enlarged. A value of -1 means the number was not found, and the text is then
                // left unstyled.
                val sizeSpanStart: Int
                if (totalBlocked == 1) {
                    // With one call, the first "1" found in the message is taken as the number.
                    sizeSpanStart = totalCountStr.indexOf(countValue)
                } else {
                    var sizeSpanStart1 = -1
                    // The unformatted template is fetched here. Only the part before %1$d is
                    // formatted, with the same arguments, and its length is the start of the
                    // number. For a template beginning "Blocked %1$d", the prefix "Blocked " gives
                    // a start of 8. If the template has no %1$d, the start stays at -1.
                    val pluralString: String = view.getResources().getString(R.string.total_blocked_count_many)
                    val placeholderIndex: Int = pluralString.indexOf("%1\$d")
                    if (placeholderIndex >= 0) {
                        val prefix: String = pluralString.substring(0, placeholderIndex)
                        val prefixFormatted: String = String.format(Locale.getDefault(), prefix, totalBlocked, 30)
                        sizeSpanStart1 = prefixFormatted.length
                    }
                    sizeSpanStart = sizeSpanStart1
                }
                val span = SpannableString(totalCountStr)
                // The span covers exactly the characters of countValue.
                if (sizeSpanStart >= 0) {
                    span.setSpan(
                        AbsoluteSizeSpan(view.getResources().getDimensionPixelSize(R.dimen.block_statistic_card_total_count_text_size)),
                        sizeSpanStart,
                        sizeSpanStart + countValue.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                totalCountTextView.setText(span)

                // The four segments share the bar's width by weight, so each one takes its count
                // over the sum of the weights. With spam 3, risk 2, manual 1 and allCount 10 the
                // weights are 3, 2, 1 and 4, so spam gets 3/10. The params are set back on the
                // view because changing them alone requests no new layout.
                val spamParams: LinearLayout.LayoutParams = view.fractionSpam.getLayoutParams() as LinearLayout.LayoutParams
                spamParams.weight = spamCount.toFloat()
                view.fractionSpam.setLayoutParams(spamParams)
                val riskParams: LinearLayout.LayoutParams = view.fractionRisk.getLayoutParams() as LinearLayout.LayoutParams
                riskParams.weight = riskCount.toFloat()
                view.fractionRisk.setLayoutParams(riskParams)
                val manualParams: LinearLayout.LayoutParams = view.fractionManual.getLayoutParams() as LinearLayout.LayoutParams
                manualParams.weight = manualCount.toFloat()
                view.fractionManual.setLayoutParams(manualParams)
                // The last segment is the calls that were not blocked. It is clamped to 0 when
                // allCount is below the blocked total; for example, allCount 5 and total 6 give
                // -1, which becomes 0.
                val allNum: Int = allCount - totalBlocked
                val allParams: LinearLayout.LayoutParams = view.fractionAll.getLayoutParams() as LinearLayout.LayoutParams
                allParams.weight = (if (allNum >= 0) allNum else 0).toFloat()
                view.fractionAll.setLayoutParams(allParams)

                // Each label picks its plural form from its own count.
                view.riskBlockedCountText.setText(view.getResources().getQuantityString(R.plurals.count_calls, riskCount, riskCount))
                view.spamBlockedCountText.setText(view.getResources().getQuantityString(R.plurals.count_calls, spamCount, spamCount))
                view.manualBlockedCountText.setText(view.getResources().getQuantityString(R.plurals.count_calls, manualCount, manualCount))
                view.allCallCountText.setText(view.getResources().getQuantityString(R.plurals.count_calls, allCount, allCount))
            }

            is Header -> {
                val holder = holder as HeaderViewHolder
                val desc: Int = item.type.textRes
                val itemView: View = holder.itemView
                val descView: TextView = holder.description
                // A textRes of -1 means the header has no description. The description is then
                // hidden and the header gets the fixed header height. Otherwise the header wraps
                // its content around the description.
                if (desc == -1) {
                    descView.setVisibility(View.GONE)
                    val headerParams: ViewGroup.LayoutParams = itemView.getLayoutParams()
                    headerParams.height = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.block_statistic_header_height)
                    itemView.setLayoutParams(headerParams)
                } else {
                    descView.setVisibility(View.GONE)
                    val headerParams: ViewGroup.LayoutParams = itemView.getLayoutParams()
                    headerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    itemView.setLayoutParams(headerParams)
                    descView.setVisibility(View.VISIBLE)
                    val context: Context = itemView.getContext()
                    val string: String = context.getString(desc)
                    val ssb: SpannableStringBuilder = SpannableStringBuilder()
                    // HeaderLinkSpan receives the holder. The description's LinkMovementMethod,
                    // set in HeaderViewHolder, is what lets such spans receive taps.
                    val headerLinkSpan = HeaderLinkSpan(holder)
                    val linkAppearanceSpan = TextAppearanceSpan(context, R.style.blockStatisticLinkText)
                    // A link is made only when the template holds both %1$s and %2$s. The link
                    // covers the text between the two placeholders.
                    val hasRiskCall: Boolean = string.contains("%1\$s") && string.contains("%2\$s")
                    if (hasRiskCall) {
                        // Formatting with empty strings removes the placeholders. The link text
                        // therefore starts where %1$s stood, and it ends at the index of %2$s
                        // minus the four characters of %1$s. In "Tap %1$shere%2$s." the indexes
                        // are 4 and 12, so the link spans 4 to 8 and covers "here". This holds
                        // only when %1$s comes before %2$s.
                        val startIndex: Int = string.indexOf("%1\$s")
                        val i = string.indexOf("%2\$s") - 4
                        ssb.append(String.format(string, "", "", ""))
                        ssb.setSpan(
                            headerLinkSpan,
                            startIndex,
                            i,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // The same range gets the link text style, so the part that reacts to taps
                        // is also the part styled as a link.
                        ssb.setSpan(
                            linkAppearanceSpan,
                            startIndex,
                            i,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        // Without both placeholders the string is shown as it is, unformatted.
                        ssb.append(string)
                    }
                    descView.setText(ssb)
                }
            }

            is Category -> {
                val holder = holder as CategoryViewHolder
                holder.categoryText.setText(item.type.textRes)
                val roundedCorners = holder.itemView as RoundedCornerInterface
                // The last row of a group has no divider below it.
                holder.divider.setVisibility(if (item.isBottom) View.GONE else View.VISIBLE)
                // isTop is checked first; an item that is both top and bottom gets the top and
                // bottom corners.
                if (item.isTop) {
                    // Corner flags combine bitwise: 3 is the top pair and 12 the bottom pair, so 3
                    // or 12 gives 15, which is all four corners.
                    roundedCorners.setRoundedCorners(if (item.isBottom) 3 or 12 else 3)
                } else if (item.isBottom) {
                    roundedCorners.setRoundedCorners(12)
                } else {
                    roundedCorners.setRoundedCorners(0)
                }
            }

            is SummaryMarker -> {
                val holder = holder as CallLogPaddingViewHolder
                val paddingView: View = holder.paddingView
                val paddingParams: ViewGroup.LayoutParams = paddingView.getLayoutParams()
                // The footer height in pixels is the adapter's bottomPadding plus the holder's own
                // bottomPaddingPx; for example, 40 + 24 gives 64.
                paddingParams.height = bottomPadding + holder.bottomPaddingPx
                paddingView.setLayoutParams(paddingParams)
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * The position must be within items.currentList, and an entry that is not a ListItem makes the cast
     * throw.
     */
    fun getItem(position: Int): ListItem {
        val list = items.currentList
        return list.get(position) as ListItem
    }
}
