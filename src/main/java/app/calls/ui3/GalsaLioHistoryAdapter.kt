/*
 * Binds call-history rows from a KisaGalsaLioHistoryPresenter into a RecyclerView. Each row shows
 * a name header, number, second line, time, duration, several icons and a selection highlight. A
 * row with children can be expanded, and its children are then inflated and nested inside it.
 * onBindViewHolder reads the presenter's items and selection state and passes each row, and each
 * nested child, through the same bind helpers. The helpers only set views and share no state, but
 * some later steps read visibilities that earlier helpers set, so the call order inside
 * onBindViewHolder matters.
 */
package app.calls.ui3
import android.util.TypedValue
import com.samsung.android.dialer.R

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.calls.ui.MultiClickListener
import app.calendar.CalendarLayoutUtils
import app.calendar.GroupIconBinder
import app.calendar.PhotoShape
import app.Logger2
import app.dialer.search.SearchItemClickListener
import app.place.review.CallUtils
import app.selection2.HistoryAdapter
import app.tags.TagLongClickListener
import app.text.DebugLog
import call.history.CallLogItem
import com.bumptech.glide.c_2
import com.samsung.android.dialtacts.model.data.TintedIcon
import galsalio.KisaGalsaLioHistoryPresenter
import com.samsung.android.sem.semSetRoundedCornerColor
import com.samsung.android.sem.semSetRoundedCorners

class GalsaLioHistoryAdapter(
    val context: Context,
    val inflater: LayoutInflater,
    val model: KisaGalsaLioHistoryPresenter
) : HistoryAdapter() {
    /**
     * Parent captured in onCreateViewHolder and reused when inflating nested child rows;
     * RecyclerView creates a holder before binding, so it is set before onBindViewHolder reads it.
     */
    lateinit var viewGroup: ViewGroup
    var pendingItem: CallLogItem? = null
    var selectedPosition = -1

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        // The count is the size of the presenter's items, read through an ArrayList cast that
        // onBindViewHolder repeats for its bounds checks.
        return (model.items as ArrayList<*>).size
    }

    /** Binds the row at [position] again (its expand state changed). */
    fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    /** Binds every row again, as when the action mode starts and the check boxes show. */
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // The id is the position itself, so with stable ids on, an id names a list slot and not a
        // particular call.
        return position.toLong()
    }

    override fun onCreateViewHolder(viewGroup: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        // Kept for the child inflation in onBindViewHolder, which has no parent of its own.
        this.viewGroup = viewGroup
        val view = inflater.inflate(R.layout.row3_contact_twolines, viewGroup, false)
        return ContactViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ContactViewHolder
        // A position past the end of the list leaves the holder as it was instead of failing in
        // getItemAt.
        if (position >= (model.items as ArrayList<*>).size) return
        val item = model.getItemAt(position)!!
        // When c_2.C returns true for the item, nothing is bound and the holder keeps whatever it
        // showed before.
        if (c_2.C(item)) return

        // Listeners are rebuilt on every bind so they capture this row's item and position, not
        // those of an earlier use of the recycled holder.
        viewHolder.mainContainer.setOnClickListener(SearchItemClickListener(this, item, position, 5))
        viewHolder.mainContainer.setOnLongClickListener(TagLongClickListener(this, item, position, 2))

        var listPosition = viewHolder.adapterPosition
        val name = item.name
        val titleView = viewHolder.titleView
        val badgeContainer = viewHolder.badgeContainer

        if (!name.isNullOrEmpty()) {
            // The name header is shown only for the first item of a run with the same name
            val isSame = if (listPosition != 0) {
                val prevIndex = listPosition - 1
                // Guards the lookup of the previous row against a list that is shorter than the
                // position. For names Ann, Ann, Bob the header shows at 0, hides at 1 and shows at
                // 2.
                if (prevIndex >= (model.items as ArrayList<*>).size) {
                    false
                } else {
                    val prevItem = model.getItemAt(prevIndex)!!
                    if (c_2.C(prevItem)) {
                        false
                    } else {
                        name == prevItem.name
                    }
                }
            } else {
                false
            }
            
            if (isSame) {
                badgeContainer.setVisibility(View.GONE)
                titleView.setVisibility(View.GONE)
            } else {
                titleView.setText(name)
                titleView.setContentDescription(context.getString(R.string.calllog_list_letter_header_description, name))
                badgeContainer.setVisibility(View.VISIBLE)
                titleView.setVisibility(View.VISIBLE)
            }
        } else {
            badgeContainer.setVisibility(View.GONE)
            titleView.setVisibility(View.GONE)
        }

        val isGroupStart = item.isGroupStart
        val isGroupEnd = item.isGroupEnd
        var cornerFlags = 0
        // A group's first row takes flags 3 and its last row adds 12. A group of one row gets 15,
        // and a middle row gets 0.
        if (isGroupStart) cornerFlags = 0 or 3
        if (isGroupEnd) {
            cornerFlags = cornerFlags or 12
            // Only the main row of a group's last item hides its selection overlay.
            viewHolder.selectionOverlay.setVisibility(View.GONE)
        } else {
            viewHolder.selectionOverlay.setVisibility(View.VISIBLE)
        }
        
        viewHolder.contentCard.setRoundedCorners(cornerFlags)
        
        // The outer container is rounded only for a group's last row while that row is expanded.
        // Every other bind clears it to 0, so a recycled holder loses earlier rounding.
        if (item.isExpanded && item.isGroupEnd) {
            viewHolder.getOuterContainer().semSetRoundedCorners(12)
            viewHolder.getOuterContainer().semSetRoundedCornerColor(12, context.getColor(R.color.semSecondaryRoundedCornerColor))
        } else {
            viewHolder.getOuterContainer().semSetRoundedCorners(0)
        }

        val isSelected = model.isSelected(item.id)
        val checkbox = viewHolder.checkBox
        checkbox.setChecked(isSelected)
        // The check box stays visible in every bind, and only its checked state follows the
        // presenter's selection.
        checkbox.setVisibility(View.VISIBLE)

        bindSelection(viewHolder, item)
        bindTitle(viewHolder, item)
        bindSecondLine(viewHolder, item)

        val timeStr = item.time
        val timeView = viewHolder.timeView
        if (timeStr.isNullOrEmpty()) {
            timeView.setVisibility(View.GONE)
        } else {
            timeView.setText(timeStr)
            timeView.setVisibility(View.VISIBLE)
        }

        bindNewBadge(viewHolder, item)

        val durationStr = item.duration
        val durationView = viewHolder.durationView
        if (durationStr.isNullOrEmpty()) {
            durationView.setVisibility(View.GONE)
        } else {
            durationView.setText(durationStr)
            durationView.setVisibility(View.VISIBLE)
        }
        
        bindIcon(viewHolder, item)
        bindPhoto(viewHolder, item)

        val statusIconRes = item.statusIconRes
        val statusIcon = viewHolder.statusIcon
        if (statusIconRes != 0) {
            statusIcon.setImageResource(statusIconRes)
            statusIcon.setVisibility(View.VISIBLE)
        } else {
            statusIcon.setVisibility(View.GONE)
        }

        val hasVideo = item.hasVideo
        val videoIcon = viewHolder.videoIcon
        if (hasVideo) {
            videoIcon.setVisibility(View.VISIBLE)
        } else {
            videoIcon.setVisibility(View.GONE)
        }

        bindTypeIcon(viewHolder, item)
        bindAdBadge(viewHolder, item)

        val hasHistory = item.children.isEmpty()
        val bubbleIcon = viewHolder.bubbleIcon
        val roundedContainer = viewHolder.roundedContainer
        
        // With no children the expand icon is hidden, and child rows left from an earlier bind of
        // this holder are removed.
        if (hasHistory) {
            bubbleIcon.setVisibility(View.GONE)
            roundedContainer.removeAllViews()
        } else {
            // item.isExpanded picks the hide text with the expand-less icon. Otherwise it picks
            // the view text with the expand-more icon.
            val description = context.getString(if (item.isExpanded) R.string.dialer_accessibility_hide_history else R.string.dialer_accessibility_view_history)
            bubbleIcon.setVisibility(View.VISIBLE)
            val iconRes = if (item.isExpanded) R.drawable.ic_expand_less_24 else R.drawable.ic_expand_more_24
            bubbleIcon.setImageResource(iconRes)
            bubbleIcon.setContentDescription(description)
            bubbleIcon.setTooltipText(description)
            bubbleIcon.setOnClickListener(MultiClickListener(item, this, viewHolder, 6))
            
            // Clearing first keeps children from piling up each time the same holder is bound
            // again.
            roundedContainer.removeAllViews()
            if (item.isExpanded) {
                val childCount = item.children.size
                for (i in 0 until childCount) {
                    val child = item.children[i]
                    // Children are inflated against the list's parent for layout params but not
                    // attached, and are added to roundedContainer below.
                    val childView = inflater.inflate(R.layout.row3_contact_twolines, viewGroup, false)
                    val childHolder = ContactViewHolder(childView)
                    bindTitle(childHolder, child)
                    bindSecondLine(childHolder, child)
                    
                    val childDuration = child.duration
                    val childDurationView = childHolder.durationView
                    if (childDuration.isNullOrEmpty()) {
                        childDurationView.setVisibility(View.GONE)
                    } else {
                        childDurationView.setText(childDuration)
                        childDurationView.setVisibility(View.VISIBLE)
                    }
                    
                    bindNewBadge(childHolder, child)
                    bindIcon(childHolder, child)
                    bindPhoto(childHolder, child)
                    
                    val childStatusIconRes = child.statusIconRes
                    val childStatusIcon = childHolder.statusIcon
                    if (childStatusIconRes != 0) {
                        childStatusIcon.setImageResource(childStatusIconRes)
                        childStatusIcon.setVisibility(View.VISIBLE)
                    } else {
                        childStatusIcon.setVisibility(View.GONE)
                    }
                    
                    val childHasVideo = child.hasVideo
                    val childVideoIcon = childHolder.videoIcon
                    if (childHasVideo) {
                        childVideoIcon.setVisibility(View.VISIBLE)
                    } else {
                        childVideoIcon.setVisibility(View.GONE)
                    }
                    
                    bindTypeIcon(childHolder, child)
                    bindAdBadge(childHolder, child)
                    bindSelection(childHolder, item)
                    
                    // The last child hides its selection overlay, as the main row does at a
                    // group's end.
                    if (childCount - 1 == i) {
                        childView.findViewById<View>(R.id.contentSelectionOverlayLayout)!!
                            .setVisibility(View.GONE)
                    }
                    roundedContainer.addView(childView)
                    // Nested child rows are drawn at 40% opacity.
                    childView.setAlpha(0.4f)
                    
                    // View.VISIBLE is 0, so the child's touch area follows the badge visibility
                    // that bindAdBadge set for that child just above.
                    val badgeContainerVis = childHolder.badgeView.getVisibility()
                    val childTouchArea = childHolder.touchArea
                    if (badgeContainerVis == 0) {
                        childTouchArea.setVisibility(View.VISIBLE)
                    } else {
                        childTouchArea.setVisibility(View.GONE)
                    }
                }
                roundedContainer.setVisibility(View.VISIBLE)
            } else {
                roundedContainer.setVisibility(View.GONE)
            }
        }
        
        // The list holds the expand icon only when it is visible, so it has either zero or one
        // entry.
        val bubbles = ArrayList<View>()
        if (bubbleIcon.getVisibility() == View.VISIBLE) bubbles.add(bubbleIcon)
        
        val bubbleMargin = context.getResources().getDimensionPixelOffset(R.dimen.bubble_icon_margin)
        val indices = bubbles.indices
        val it = indices.iterator()
        while (it.hasNext()) {
            val i = it.nextInt()
            val bubble = bubbles[i]
            val layoutParams = bubble.getLayoutParams() as ViewGroup.MarginLayoutParams
            // The first bubble gets no left margin; any later bubble would get bubble_icon_margin.
            // Top, right and bottom margins are kept.
            if (i == 0) {
                layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin)
            } else {
                layoutParams.setMargins(bubbleMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin)
            }
            bubble.setLayoutParams(layoutParams)
        }
        
        // Touch delegates are set after the margins so the delegated areas use the updated layout
        // params.
        CalendarLayoutUtils.setTouchDelegates(viewHolder.mainContainer, bubbles)

        // This must come after bindAdBadge, since the touch area copies the badge's visibility: it
        // is shown only when the badge is VISIBLE (0).
        val badgeContainerVis = viewHolder.badgeView.getVisibility()
        val touchArea = viewHolder.touchArea
        if (badgeContainerVis == 0) {
            touchArea.setVisibility(View.VISIBLE)
        } else {
            touchArea.setVisibility(View.GONE)
        }
    }

    fun bindTypeIcon(viewHolder: ContactViewHolder, item: CallLogItem) {
        // The branch depends on the enum's declaration order. Ordinal 1 shows the delete icon,
        // ordinal 2 shows the name view, and any other ordinal hides both, so reordering the enum
        // changes which view appears.
        when (item.type.ordinal) {
            1 -> {
                viewHolder.deleteIcon.setVisibility(View.VISIBLE)
                viewHolder.nameView.setVisibility(View.GONE)
            }
            2 -> {
                viewHolder.deleteIcon.setVisibility(View.GONE)
                viewHolder.nameView.setVisibility(View.VISIBLE)
            }
            else -> {
                viewHolder.deleteIcon.setVisibility(View.GONE)
                viewHolder.nameView.setVisibility(View.GONE)
            }
        }
    }

    fun bindAdBadge(viewHolder: ContactViewHolder, item: CallLogItem) {
        val recordInfo = item.recordInfo
        // A missing recordInfo, or a missing callRecordInfo inside it, both leave adBadge null and
        // hide the badge.
        val adBadge = if (recordInfo != null) recordInfo.callRecordInfo else null
        val badgeView = viewHolder.badgeView

        // The badge appears only for an item with no children whose record info is enabled.
        if (adBadge != null && item.children.isEmpty() && adBadge.enabled) {
            val icon = TintedIcon(adBadge.iconResId, R.color.secondary_text_color)
            GroupIconBinder.bindIcon(context, badgeView, icon, PhotoShape.BASIC)
            badgeView.setVisibility(View.VISIBLE)
            badgeView.setContentDescription(adBadge.contentDescription)
            // The badge is display-only. It has no listener, is not clickable and has no
            // background, so taps fall through to the row, and it is dimmed to 0.4.
            badgeView.setOnClickListener(null)
            badgeView.setClickable(false)
            badgeView.setBackground(null)
            badgeView.setAlpha(0.4f)
        } else {
            badgeView.setVisibility(View.GONE)
        }
    }

    fun bindPhoto(viewHolder: ContactViewHolder, item: CallLogItem) {
        val photoId = item.icon
        val iconResId = photoId.icon
        val photoView = viewHolder.callIcon
        // An icon resource of 0 hides the photo view instead of binding an empty icon.
        if (iconResId == 0) {
            photoView.setVisibility(View.GONE)
        } else {
            GroupIconBinder.bindIcon(context, photoView, photoId, PhotoShape.BASIC)
            photoView.setVisibility(View.VISIBLE)
        }
    }

    fun bindIcon(viewHolder: ContactViewHolder, item: CallLogItem) {
        val iconRes = item.iconRes
        val photoView = viewHolder.photoView
        photoView.setImageResource(iconRes)
        // Highlighted items tint the icon red; all others use the profile foreground color.
        val colorRes = if (item.highlighted) R.color.color_call_log_history_profile_red else R.color.profile_icon_foreground
        photoView.setImageTintList(context.getColorStateList(colorRes))
    }

    fun bindTitle(viewHolder: ContactViewHolder, item: CallLogItem) {
        val displayNumber = item.number
        val numberView = viewHolder.numberView
        if (displayNumber.isNullOrEmpty()) {
            numberView.setVisibility(View.GONE)
        } else {
            numberView.setText(displayNumber)
            val fontSize = CallUtils.getFontSizeDimension(context)
            // A font size of 0 leaves the layout's text size. Any other value is applied as raw
            // pixels.
            if (fontSize != 0) {
                numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.toFloat())
            }
            numberView.setVisibility(View.VISIBLE)
        }
    }

    fun bindNewBadge(viewHolder: ContactViewHolder, item: CallLogItem) {
        if (item.isNew) {
            val countView = viewHolder.countView
            countView.setText(context.getString(R.string.kt_dialog_new))
            countView.setVisibility(View.VISIBLE)
        } else {
            viewHolder.countView.setVisibility(View.GONE)
        }
    }

    fun bindSelection(viewHolder: ContactViewHolder, item: CallLogItem) {
        // The highlight color depends on whether the wallpaper theme is on, and it is resolved
        // through the app context from Logger2, not this adapter's context. An unselected row
        // clears the background, so a recycled holder keeps no stale highlight.
        if (model.isSelected(item.id)) {
            val actionRow = viewHolder.actionRow
            val drawable = ColorDrawable(Logger2.getAppContext().getColor(if (CalendarLayoutUtils.isWallpaperThemeOn()) R.color.calendar_date_fade_color_dark else R.color.calendar_date_fade_color))
            actionRow.setBackground(drawable)
        } else {
            viewHolder.actionRow.setBackground(null)
        }
    }

    fun bindSecondLine(viewHolder: ContactViewHolder, item: CallLogItem) {
        val secondLine = item.text
        // The second line's text is logged on every bind, for main rows and nested children alike.
        DebugLog.log("bindSecondLineText text : ", secondLine, "GalsaLioHistoryAdapter")
        val labelView = viewHolder.labelView
        if (secondLine.isNullOrEmpty()) {
            labelView.setVisibility(View.GONE)
        } else {
            labelView.setText(secondLine)
            labelView.setVisibility(View.VISIBLE)
        }
    }
}

/**
 * The row's outer container, which a group's last row rounds after its content card (as
 * HistoryAdapter rounds roundedContainer of the same holder).
 */
private fun ContactViewHolder.getOuterContainer(): View = roundedContainer
