/*
 * Binds the presenter's call-log records into RecyclerView rows, one row per record, with stable
 * ids equal to the position. onCreateViewHolder inflates a history_item row and remembers the
 * parent ViewGroup. onBindViewHolder later uses that parent to inflate one extra history_item view
 * per child when a grouped record is expanded. onBindViewHolder sets the date header, corner
 * rounding, selection, texts and icons through the bind helpers, and each helper hides its view
 * when the record has nothing to show. Selection is read from presenter.selectedIds on each bind,
 * so a change there shows only after the row is bound again.
 */
package app.callhistory.history

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.Logger2
import app.cache.CallHistoryUtils
import call.history.AdBadge as AttributeInfo
import call.history.CallLogItem
import app.calllog.history.GalsaLioHistoryPresenter
import app.dialer.belvero.ItemClickListener
import androidx.fragment.app.FragmentActivity
import app.support.SupportUtils
import app.ui2.DialerUiUtils
import app.ui2.IconShape
import app.ui2.TintedIconBinder
import app.text.DebugLog
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.TintedIcon
import java.util.ArrayList

import androidx.recyclerview.widget.RecyclerView
import app.accessibility3.BaseViewHolder
import com.samsung.android.sem.semSetRoundedCornerColor
import com.samsung.android.sem.semSetRoundedCorners

class GalsaLioHistoryAdapter(
    val context: FragmentActivity,
    val inflater: LayoutInflater,
    val presenter: GalsaLioHistoryPresenter
) : RecyclerView.Adapter<BaseViewHolder>() {

    var selectedPosition: Int = -1
    var item: CallLogItem? = null
    /**
     * Set by onCreateViewHolder and used as the layout parent for child rows; reading it before
     * any onCreateViewHolder call throws UninitializedPropertyAccessException.
     */
    lateinit var viewGroup: ViewGroup

    override fun getItemCount(): Int {
        // Counts every record, including root-folder records, which onBindViewHolder leaves
        // unbound.
        return presenter.records.size
    }

    init {
        // Stable ids let RecyclerView match views to ids across updates; here the ids come from
        // getItemId, which returns the position.
        setHasStableIds(true)
    }

    override fun getItemId(i: Int): Long {
        // The id is the position, not a value from the record, so a record that moves from
        // position 3 to 4 reports id 4 and is matched with whatever held id 4 before.
        return i.toLong()
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, i: Int) {
        // onCreateViewHolder only returns HistoryViewHolder, so this cast holds for holders
        // created by this adapter.
        val historyViewHolder = viewHolder as HistoryViewHolder
        val expandIcon = historyViewHolder.expandIcon
        val rowView = historyViewHolder.itemView
        // Positions at or past the end of records, and root-folder records, get no binding, so
        // their views keep whatever an earlier bind set on them.
        if (i < presenter.records.size) {
            val recordAt: CallLogItem = presenter.getRecordAt(i)
            if (!SupportUtils.isRootFolder(recordAt)) {
                val roundedCornerLinearLayout = historyViewHolder.roundedCornerLayout
                val textView = historyViewHolder.title
                val itemLayout = historyViewHolder.itemLayout
                // Both listeners capture the bind-time position i along with the record.
                rowView.setOnClickListener(
                    ItemClickListener(
                        this,
                        recordAt,
                        i,
                        1
                    )
                )
                rowView.setOnLongClickListener(
                    ItemLongClickListener(
                        this,
                        recordAt,
                        i,
                        1
                    )
                )
                // The header check uses the holder's adapter position rather than i to find the
                // neighbouring record.
                val holderPosition: Int = historyViewHolder.getAdapterPosition()
                val view = historyViewHolder.dateDivider
                val date = historyViewHolder.date
                val dateIndex = recordAt.dateIndex
                // A null or empty dateIndex hides the header at any position; 8 is View.GONE and 0
                // is View.VISIBLE. Records dated Today, Today, Yesterday give a header on row 0,
                // none on row 1 and one on row 2.
                if (dateIndex == null || dateIndex.length == 0) {
                    view.setVisibility(8)
                    date.setVisibility(8)
                } else if (holderPosition == 0) {
                    date.setText(dateIndex)
                    view.setVisibility(0)
                    date.setVisibility(0)
                } else {
                    val previousPosition = holderPosition - 1
                    // Hide the date header when the previous row shows the same date
                    val sameDate = if (previousPosition < presenter.records.size) {
                        val previousItem = presenter.getRecordAt(previousPosition)
                        !SupportUtils.isRootFolder(previousItem) && dateIndex == previousItem.dateIndex
                    } else {
                        false
                    }
                    if (sameDate) {
                        view.setVisibility(8)
                        date.setVisibility(8)
                    } else {
                        date.setText(dateIndex)
                        view.setVisibility(View.VISIBLE)
                        date.setVisibility(View.VISIBLE)
                    }
                }

                // The corner flags combine: roundTop adds 3 and roundBottom adds 12, so a record
                // with both gets 15 and one with neither gets 0.
                var round = 0
                if (recordAt.roundTop) {
                    round = round or 3
                }
                if (recordAt.roundBottom) {
                    round = round or 12
                    // A row with rounded bottom corners shows no divider beneath it.
                    historyViewHolder.divider.setVisibility(8)
                } else {
                    historyViewHolder.divider.setVisibility(View.VISIBLE)
                }
                roundedCornerLinearLayout.setRoundedCorners(round)
                // Resetting the child container's corners to 0 on each bind clears what a recycled
                // row had. Only an expanded record with a rounded bottom gets 12 again, with the
                // dialtacts background as the corner colour.
                itemLayout.semSetRoundedCorners(0)
                if (recordAt.expanded) {
                    if (recordAt.roundBottom) {
                        itemLayout.semSetRoundedCorners(12)
                        itemLayout.semSetRoundedCornerColor(
                            12,
                            context.getColor(R.color.dialtacts_background_color)
                        )
                    }
                }

                // The checkbox is shown on every bound row and reflects whether the record's id is
                // in presenter.selectedIds; bindSelection reads the same set for the background.
                val checked = presenter.selectedIds.contains(recordAt.id)
                historyViewHolder.checkBox.setChecked(checked)
                historyViewHolder.checkBox.setVisibility(View.VISIBLE)
                bindSelection(historyViewHolder, recordAt)
                bindDescription(historyViewHolder, recordAt)
                bindSecondLine(historyViewHolder, recordAt)

                val title = recordAt.name
                if (title == null || title.isEmpty()) {
                    textView.setVisibility(8)
                } else {
                    textView.setText(title)
                    textView.setVisibility(View.VISIBLE)
                }

                bindForwardedLabel(historyViewHolder, recordAt)

                val content1 = recordAt.content
                val textView2 = historyViewHolder.content

                if (content1 == null || content1.isEmpty()) {
                    textView2.setVisibility(8)
                } else {
                    textView2.setText(content1)
                    textView2.setVisibility(View.VISIBLE)
                }

                val imageView = historyViewHolder.typeIcon
                // The type icon is always set and tinted from tintColorRes, while the call-type,
                // SIM and badge icons below are hidden when their resource is 0.
                imageView.setImageResource(recordAt.typeIconRes)
                imageView.setImageTintList(
                    context.getColorStateList(
                        recordAt.tintColorRes
                    )
                )
                val imageView2 = historyViewHolder.callTypeIcon
                val callTypeIconRes = recordAt.callTypeIconRes
                if (callTypeIconRes == 0) {
                    imageView2.setVisibility(8)
                } else {
                    imageView2.setImageResource(callTypeIconRes)
                    imageView2.setVisibility(View.VISIBLE)
                }
                bindBadge(historyViewHolder, recordAt)

                val imageView3 = historyViewHolder.ordinalIcon
                // The SIM icon resource goes into ordinalIcon; the simTypeIcon view itself is
                // hidden further down on every bound row.
                val simTypeIconRes: Int = recordAt.simTypeIconRes
                if (simTypeIconRes == 0) {
                    imageView3.setVisibility(8)
                } else {
                    imageView3.setImageResource(simTypeIconRes)
                    imageView3.setVisibility(View.VISIBLE)
                }

                val imageView4 = historyViewHolder.cmcIcon
                if (recordAt.cmc) {
                    imageView4.setVisibility(View.VISIBLE)
                }
                else {
                    imageView4.setVisibility(8)
                }
                bindCallTypeIcon(historyViewHolder, recordAt)
                bindAttributeIcon(historyViewHolder, recordAt)

                // A record with no children gets no expander. Its child container is emptied so a
                // recycled row drops children added for another record.
                if (recordAt.children.isEmpty()) {
                    expandIcon.setVisibility(8)
                    itemLayout.removeAllViews()
                } else {
                    // The expander's text, tooltip and image follow the expanded flag: collapse
                    // wording and the close image when expanded, expand wording and the open image
                    // otherwise.
                    val string = context.getString(
                        if (recordAt.expanded) R.string.collapse_description else R.string.expand_description
                    )
                    expandIcon.setVisibility(View.VISIBLE)
                    expandIcon.setImageResource(
                        if (recordAt.expanded) R.drawable.tw_expander_close_mtrl_alpha else R.drawable.tw_expander_open_mtrl_alpha
                    )
                    expandIcon.setContentDescription(string)
                    expandIcon.setTooltipText(string)
                    expandIcon.setOnClickListener(
                        ClickHandler(
                            recordAt,
                            this,
                            historyViewHolder,
                            4
                        )
                    )
                    // Children are removed before any are added, so rebinding the same row does
                    // not stack a second copy of them.
                    itemLayout.removeAllViews()
                    if (recordAt.expanded) {
                        val size = recordAt.children.size
                        for (childIndex in 0 until size) {
                            // Each child view is inflated anew on every bind of an expanded
                            // record. It is inflated with viewGroup as layout parent but not
                            // attached to it, and is then added to itemLayout.
                            val childItem: CallLogItem =
                                recordAt.children[childIndex] as CallLogItem
                            val itemView: View =
                                inflater.inflate(R.layout.history_item, viewGroup, false)
                            val childViewHolder = HistoryViewHolder(itemView)
                            // Child rows get only part of the parent's binding: no title,
                            // checkbox, date header, click listeners or corner rounding.
                            bindDescription(childViewHolder, childItem)
                            bindSecondLine(childViewHolder, childItem)

                            val childContent = childItem.content
                            val childContentText = childViewHolder.content
                            if (childContent == null || childContent.isEmpty()) {
                                childContentText.setVisibility(8)
                            } else {
                                childContentText.setText(childContent)
                                childContentText.setVisibility(View.VISIBLE)
                            }

                            bindForwardedLabel(childViewHolder, childItem)
                            childViewHolder.typeIcon.setImageResource(childItem.typeIconRes)
                            childViewHolder.typeIcon
                                .setImageTintList(
                                    context.getColorStateList(
                                        childItem.tintColorRes
                                    )
                                )
                            val callTypeIconRes = childItem.callTypeIconRes
                            val callTypeIconView = childViewHolder.callTypeIcon
                            if (callTypeIconRes == 0) {
                                callTypeIconView.setVisibility(8)
                            }
                            else {
                                callTypeIconView.setImageResource(callTypeIconRes)
                                callTypeIconView.setVisibility(View.VISIBLE)
                            }
                            bindBadge(childViewHolder, childItem)
                            val simTypeIconRes = childItem.simTypeIconRes
                            val ordinalIconView = childViewHolder.ordinalIcon
                            if (simTypeIconRes == 0) {
                                ordinalIconView.setVisibility(8)
                            }
                            else {
                                ordinalIconView.setImageResource(simTypeIconRes)
                                ordinalIconView.setVisibility(View.VISIBLE)
                            }
                            val cmc = childItem.cmc
                            val cmcIcon = childViewHolder.cmcIcon
                            if (cmc){
                                cmcIcon.setVisibility(View.VISIBLE)
                            }
                            else {
                                cmcIcon.setVisibility(8)
                            }
                            bindCallTypeIcon(childViewHolder, childItem)
                            bindAttributeIcon(childViewHolder, childItem)
                            // A child's selection background follows the parent's id, not the
                            // child's, so all children are highlighted together with their parent.
                            bindSelection(childViewHolder, recordAt)
                            // Only the last child hides its divider; with 3 children that is index
                            // 2.
                            if (size - 1 == childIndex) {
                                itemView.findViewById<View>(R.id.divider)!!
                                    .setVisibility(8)
                            }
                            itemLayout.addView(itemView)
                            // Children are drawn at 40% opacity and never show the simTypeIcon
                            // view.
                            itemView.setAlpha(0.4f)
                            childViewHolder.simTypeIcon.setVisibility(8)
                        }
                        itemLayout.setVisibility(View.VISIBLE)
                    } else {
                        itemLayout.setVisibility(8)
                    }
                }
                historyViewHolder.simTypeIcon.setVisibility(8)
                // Only the expander, and only when visible, goes into this list; the list feeds
                // both the margin loop and the touch delegates.
                val imageViews = ArrayList<ImageView>()
                if (expandIcon.getVisibility() == View.VISIBLE) {
                    imageViews.add(expandIcon)
                }
                val dimensionPixelOffset =
                    context.getResources().getDimensionPixelOffset(R.dimen.history_item_icon_margin)
                val indices: IntRange = SupportUtils.getIndices(imageViews)
                for (intValue in indices) {
                    val view2: View = imageViews[intValue]
                    val layoutParams2 = view2.getLayoutParams()
                    val marginLayoutParams = layoutParams2 as ViewGroup.MarginLayoutParams
                    // The first icon gets a zero left margin and each later one gets the
                    // history_item_icon_margin offset; top, right and bottom margins are kept.
                    if (intValue == 0) {
                        marginLayoutParams.setMargins(
                            0,
                            marginLayoutParams.topMargin,
                            marginLayoutParams.rightMargin,
                            marginLayoutParams.bottomMargin
                        )
                    } else {
                        marginLayoutParams.setMargins(
                            dimensionPixelOffset,
                            marginLayoutParams.topMargin,
                            marginLayoutParams.rightMargin,
                            marginLayoutParams.bottomMargin
                        )
                    }
                    view2.setLayoutParams(marginLayoutParams)
                }
                // Touch delegates on the row are set up for the icons in the list, which is empty
                // when the record has no children.
                DialerUiUtils.setTouchDelegateForViews(rowView, imageViews)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseViewHolder {
        // The parent is stored for child inflation in onBindViewHolder; the viewType argument is
        // ignored, so every row uses history_item.
        this.viewGroup = viewGroup
        return HistoryViewHolder(inflater.inflate(R.layout.history_item, viewGroup, false))
    }

    fun bindForwardedLabel(
        historyViewHolder: HistoryViewHolder,
        callLogItem: CallLogItem
    ) {
        // Forwarded records show the forwarded-call text; all other records hide the label, which
        // also clears it on a recycled view.
        val forwardedLabel = historyViewHolder.forwardedLabel
        if (callLogItem.forwarded) {
            forwardedLabel.setText(context.getString(R.string.forwarded_call))
            forwardedLabel.setVisibility(View.VISIBLE)
            return
        }
        forwardedLabel.setVisibility(8)
    }

    fun bindDescription(
        historyViewHolder: HistoryViewHolder,
        callLogItem: CallLogItem
    ) {
        val textView = historyViewHolder.description
        val description: String? = callLogItem.description
        if (description == null || description.isEmpty()) {
            textView.setVisibility(8)
            return
        }
        textView.setText(description)
        // A non-zero huge font size overrides the text size in pixels, since unit 0 is
        // TypedValue.COMPLEX_UNIT_PX; with 0 the current size is kept.
        val hugeFontSize: Int = CallHistoryUtils.getHugeFontSize(context)
        if (hugeFontSize != 0) {
            textView.setTextSize(0, hugeFontSize.toFloat())
        }
        textView.setVisibility(View.VISIBLE)
    }

    fun bindAttributeIcon(
        historyViewHolder: HistoryViewHolder,
        callLogItem: CallLogItem
    ) {
        val attributeInfo: AttributeInfo? = callLogItem.recordInfo?.callRecordInfo
        val imageView = historyViewHolder.attributeIcon
        // The attribute icon is shown only for records without children whose attribute info
        // exists and is marked visible.
        if (attributeInfo == null || !callLogItem.children.isEmpty() || !attributeInfo.visible) {
            imageView.setVisibility(8)
            return
        }
        TintedIconBinder.setTintedIcon(
            context,
            imageView,
            TintedIcon(
                attributeInfo.iconRes,
                R.color.call_history_attribute_icon_tint_color
            ),
            IconShape.BASIC
        )
        imageView.setVisibility(View.VISIBLE)
        imageView.setContentDescription(attributeInfo.contentDescription)
        // The shown icon is passive: no listener, not clickable, no background and 40% opacity.
        imageView.setOnClickListener(null)
        imageView.setClickable(false)
        imageView.setBackground(null)
        imageView.setAlpha(0.4f)
    }

    fun bindSecondLine(holder: HistoryViewHolder, item: CallLogItem) {
        val textView: TextView = holder.secondLine
        val secondLine: String? = item.secondLine
        // The second-line text is logged on each call, including when it is null.
        DebugLog.logWithValue("bindSecondLineText text : ", secondLine, "GalsaLioHistoryAdapter")
        if (secondLine == null || secondLine.isEmpty()) {
            textView.setVisibility(View.GONE)
            return
        }
        textView.setText(secondLine)
        textView.setVisibility(View.VISIBLE)
        // The text colour comes from the record's secondLineColorRes, resolved without a theme.
        val fontColor = context.getResources().getColor(item.secondLineColorRes, null)
        textView.setTextColor(fontColor)
    }

    fun bindBadge(historyViewHolder: HistoryViewHolder, item: CallLogItem) {
        val imageView: ImageView = historyViewHolder.ringToneIcon
        val icon: TintedIcon = item.badgeIcon
        // A badge icon of 0 means no badge and hides the view.
        if (icon.icon != 0) {
            TintedIconBinder.setTintedIcon(context, imageView, icon, IconShape.BASIC)
            imageView.setVisibility(View.VISIBLE)
            return
        }
        imageView.setVisibility(View.GONE)
    }

    fun bindSelection(
        holder: HistoryViewHolder,
        item: CallLogItem
    ) {
        val layout = holder.layout
        // Selected records get a solid background whose colour depends on whether the wallpaper
        // theme is on. Unselected ones get a null background, which clears a recycled highlight.
        if (presenter.selectedIds.contains(item.id)) {
            layout.setBackground(
                ColorDrawable(
                    Logger2.getAppContext().getColor(
                        if (DialerUiUtils.isWallpaperThemeOn()) R.color.list_item_checked_bg_color_theme else R.color.list_item_checked_bg
                    )
                )
            )
        } else {
            layout.setBackground(null)
        }
    }

    companion object {
        @JvmStatic
        fun bindCallTypeIcon(
            holder: HistoryViewHolder,
            item: CallLogItem
        ) {
            val rcsIcon = holder.rcsIcon
            val notPressedIcon = holder.notPressedIcon
            // Ordinal 1 shows only notPressedIcon, ordinal 2 only rcsIcon, and every other ordinal
            // hides both. It reads no adapter state, and @JvmStatic exposes it as a static method
            // to Java callers.
            when (item.callType.ordinal) {
                1 -> {
                    notPressedIcon.visibility = View.VISIBLE
                    rcsIcon.visibility = View.GONE
                }

                2 -> {
                    notPressedIcon.visibility = View.GONE
                    rcsIcon.visibility = View.VISIBLE
                }

                else -> {
                    notPressedIcon.visibility = View.GONE
                    rcsIcon.visibility = View.GONE
                }
            }
        }
    }
}
