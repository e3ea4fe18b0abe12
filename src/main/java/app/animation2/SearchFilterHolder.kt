/*
 * Builds and drives a search header made of a collapsible filter panel (three time choices plus
 * call-type category chips), a one-line summary row shown when a filter is set but the panel is
 * closed, a flow of recent-search chips, and a helper view per search mode. onBind must run before
 * anything else: it looks up every view again, rebuilds both chip flows from searchState, and sets
 * visibility with no animation. Taps on a time choice or on the header then change
 * searchState.filter and redraw from it. Opening or closing the panel animates the container
 * height and the panel alpha, tracked by isAnimating and the two animator fields, so a tap during
 * an animation cancels it and jumps to the final layout. FilterState is the shared source of
 * truth; every view field is nullable and is reassigned on each bind.
 */
package app.animation2

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.core.widget.b0_2

import app.accessibility.TaskRunnable
import app.accessibility3.BaseViewHolder
import app.callhistory.ActionConsumer
import contactselection.DispatchingClickListener
import app.model4.FilterState
import app.model4.Metadata
import app.model4.SearchMode
import app.support.SupportUtils
import app.ui2.ScreenUtils
import app.common.DeviceSpec
import app.Logger2
import app.SaLogger
import app.parcel4.AccessibilityHelper
import app.ui2.DisplayUtils
import app.text.DebugLog

import com.google.android.flexbox.FlexboxLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerFrameLayout
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout
import com.samsung.android.dialtacts.model.data.RecentSearchData

import kotlin.math.max
import com.samsung.android.sem.semSetHoverPopupType

/**
 * The three constructor listeners are only passed on: item and delete go to each recent-search
 * chip, clear goes to the clear-history button. The holder itself handles taps on the time
 * choices, the header text and the expand icon.
 */
class SearchFilterHolder(
        view: View,
        val onItemClickListener: View.OnClickListener?,
        val onDeleteClickListener: View.OnClickListener?,
        val onClearClickListener: View.OnClickListener?,
        val searchState: FilterState
) : BaseViewHolder(view), View.OnClickListener {

    /**
     * Assigned in onBind and cast to RoundedCornerLinearLayout there, so the layout must declare
     * that type or binding throws ClassCastException.
     */
    var recentSearchContainer: LinearLayout? = null

    val TAG = "SearchFilterLayoutHolder"
    val context: Context = view.context
    /**
     * Attached to every height animator that animateFilterVisibility starts.
     */
    val animatorListener = b0_2(3, this)
    @JvmField
    val rowHeight = DisplayUtils.dpToPx(30)

    var filterHeaderText: TextView? = null
    var timeYesterdayText: TextView? = null
    var time7DaysText: TextView? = null
    var time30DaysText: TextView? = null
    var categoryFlexbox: FlexboxLayout? = null
    /**
     * Built once on the first onBind and kept for later binds, so the resource strings are
     * resolved only once per holder.
     */
    var categoryList: List<Metadata>? = null
    var expandIcon: ImageView? = null
    var closedLayout: LinearLayout? = null
    var timeFilterText: TextView? = null
    var categoryFilterText: TextView? = null
    var filterContainer: FrameLayout? = null
    var filterLayout: LinearLayout? = null
    /**
     * Height of the open panel, measured when expanding or read back when collapsing. It is the
     * start height of a collapse and the value refreshVisibility records while the panel is shown.
     */
    var expandedHeight: Int = 0
    /**
     * Read from a dimension on each bind. It is where the height animation starts or ends when a
     * filter is active, because the summary row fills that space.
     */
    var closedHeight: Int = 0
    /**
     * Container width captured at the start of each animation and used by updateTitleLayout to
     * choose the summary row orientation. It stays 0 until the first animation, so until then the
     * remaining width is negative and the row stacks vertically.
     */
    var viewWidth: Int = 0
    var recentSearchFlexbox: FlexboxLayout? = null
    var recentSearchHeaderText: TextView? = null
    /**
     * Captured from the yesterday label at the end of initData and put back on each time label
     * whenever its selection changes.
     */
    var typeface: Typeface? = null
   /**
    * The helper view for the current search mode is added here; the views for every other mode go
    * to emptyViewContainerGone.
    */
   var emptyViewContainer: ViewGroup? = null  // Container để add các Helper view
   var emptyViewContainerGone: ViewGroup? = null
   /**
    * Set true when an animation starts and false by cancelAnimation. updateFilterSearchVisibility
    * reads it to decide between starting an animation and cutting the current one short.
    */
   var isAnimating = false
   var heightAnimator: ValueAnimator? = null
   var alphaAnimator: ObjectAnimator? = null

    /**
     * Order matters: running animators are cancelled before views are looked up again, both
     * layouts are wired, and only then does initData fill them from searchState.
     */
    fun onBind() {
        Logger2.info(TAG, "onBind")
        // For any package other than the hard-coded one the list is empty, so no category chips
        // are inflated.
        if (categoryList == null) {
            categoryList =
                if (!Logger2.getAppContext().packageName.equals("com.samsung.android.dialer")) {
                    emptyList()
                } else {
                    SupportUtils.varargsToList(
                        *arrayOf(
                            Metadata().let {
                                // Codes 1 to 4 are given in the same order as the four chips are
                                // added to the flexbox.
                                it.versionCode = 1
                                it.name = itemView.resources.getString(R.string.viewby_missedcalls)
                                it
                            },
                            Metadata().let {
                                it.versionCode = 2
                                it.name = itemView.resources.getString(R.string.viewby_rejected_calls)
                                it
                            },
                            Metadata().let {
                                it.versionCode = 3
                                it.name = itemView.resources.getString(R.string.viewby_dialledcalls)
                                it
                            },
                            Metadata().let {
                                it.versionCode = 4
                                it.name = itemView.resources.getString(R.string.viewby_receivedcalls)
                                it
                            }
                        )
                    )
                }
        }
        // Without this, an animator left over from an earlier bind could keep writing heights into
        // a container this bind has just reset.
        cancelAnimation()
        initExpandedFilterLayout()
        initCloseFilterLayout()
        recentSearchFlexbox = itemView.findViewById(R.id.recent_search_flexbox)
        recentSearchContainer = itemView.findViewById(R.id.content_recent_search)
        (recentSearchContainer as RoundedCornerLinearLayout).setRoundedCorners(3)
        emptyViewContainer = itemView.findViewById(R.id.empty_view_container)
        emptyViewContainerGone = itemView.findViewById(R.id.empty_view_container_gone)
        // Local function called once at the end of onBind, after every view field has been
        // assigned.
        fun initData() {
            Logger2.info(TAG, "init filter data")

            // Categories
            for (cat in categoryList!!) {
                val categoryItemLayout = LayoutInflater.from(context)
                    .inflate(R.layout.search_category_filter_item, null, false)
                        as LinearLayout
                val displayName = categoryItemLayout.findViewById<TextView>(R.id.search_filter_category_name)
                // applyTextScale accepts null, so it can run before the null check that skips a
                // chip missing its label.
                applyTextScale(displayName)
                if (displayName == null) continue
                displayName.text = cat.name
                displayName.setOnClickListener(DispatchingClickListener(1, this))
                categoryFlexbox?.addView(categoryItemLayout)
            }
            val filterState = searchState.filter
            Logger2.info(TAG, "filter info : $filterState")
            // A categoryId of -1 means no category is chosen, so the categories are only visited
            // when one is.
            if (filterState.categoryId != -1) {
                categoryList!!.forEach(ActionConsumer(8, this))
            }
            updateTimeFilterViews()
            // post queues this task on the UI thread, so it runs after onBind has returned.
            filterLayout?.post(TaskRunnable(23, this))

            // Expanded filter layout
            closedHeight = dimenToPixel(R.dimen.filter_closed_layout_height)
            DebugLog.logBoolean("initExpandedFilterLayout - isShowFilter: ", TAG, filterState.showFilter)
            val showFilter = filterState.showFilter
            val hasFilter = filterState.isActive
            // false makes the icon jump to its final angle, since a rebind should not replay the
            // rotation.
            updateExpandIcon(false)
            // Three cases follow. If the panel is shown, the panel and container are visible. If
            // only a filter is active, the container stays visible and the summary row is shown.
            // If neither, all three are gone.
            filterLayout?.apply {
                visibility = if (showFilter) View.VISIBLE else View.GONE
                alpha = if (showFilter) 1f else 0f
            }
            filterContainer?.apply {
                visibility = if (showFilter || hasFilter) View.VISIBLE else View.GONE
                layoutParams = layoutParams.apply {
                    // WRAP_CONTENT clears any fixed height left on the container by an earlier
                    // height animation.
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
            closedLayout?.visibility = if (hasFilter && !showFilter) View.VISIBLE else View.GONE
            updateTitleLayout()
            // The spacer above the recent-search list takes a taller or shorter dimension
            // depending on showFilter. updateFilterSearchVisibility repeats the same rule after
            // each toggle.
            recentSearchContainer?.apply {
                (this.layoutParams as LinearLayout.LayoutParams).let { layoutParams ->
                    if (filterState.showFilter) {
                        itemView.findViewById<View>(R.id.margin_top_recent_search)!!.layoutParams.height =
                            resources.getDimension(R.dimen.recent_search_margin_top_when_filter_show)
                                .toInt()
                    } else {
                        itemView.findViewById<View>(R.id.margin_top_recent_search)!!.layoutParams.height =
                            resources.getDimension(R.dimen.recent_search_margin_top_when_filter_hide)
                                .toInt()
                    }
                    this.layoutParams = layoutParams
                }
            }

            // Recent search
            val data = searchState.pagingHelper.invoke() as List<RecentSearchData>? ?: emptyList()
            // Cleared first so chips from an earlier bind are not shown twice.
            recentSearchFlexbox?.removeAllViews()
            for (item in data) {
                val recentItemLayout = LayoutInflater.from(context).inflate(
                    R.layout.adapter_label_search_history_flex,
                    recentSearchFlexbox,
                    false
                )

                val key = item.searchKeyword
                val btnContainer = recentItemLayout.findViewById<View>(R.id.contents_container)!!
                // One listener serves all chips, so each chip carries its keyword in the tag; the
                // delete button below carries the item id the same way.
                btnContainer.tag = key
                btnContainer.setOnClickListener(onItemClickListener)
                btnContainer.contentDescription = key
                val textView = recentItemLayout.findViewById<TextView>(R.id.keyword)!!
                textView.text = key
                // The tablet layout uses a different text color from the phone layout.
                textView.setTextColor(
                    if (DeviceSpec.getInstance().isTabletUi(textView.context))
                        textView.context.getColor(R.color.contact_list_main_text_color_delta)
                    else
                        textView.context.getColor(R.color.primary_text_color)
                )
                val deleteButton = recentItemLayout.findViewById<View>(R.id.delete_button)!!
                deleteButton.tag = item.id
                deleteButton.setOnClickListener(onDeleteClickListener)
                deleteButton.contentDescription =
                    deleteButton.context.getString(R.string.menu_deleteContact) + " " + key
                // The hover popup call is tried and skipped if the method does not exist on the
                // running system.
                try {
                    deleteButton.semSetHoverPopupType(1)
                } catch (e: NoSuchMethodError) {
                    // ignore
                }
                recentSearchFlexbox?.addView(recentItemLayout)
            }
            // This reads as: mode is not INTEGRATED_SEARCH_LIST, showAll is true, and the list is
            // not empty. For example, RECENT_HISTORY with showAll set and two items makes the list
            // visible. refreshVisibility at the end of initData sets this visibility again with
            // its own rule.
            if (!(searchState.state == SearchMode.INTEGRATED_SEARCH_LIST || !filterState.showAll) && (searchState.pagingHelper.invoke() as List<*>? ?: emptyList<Any>()).size != 0) {
                recentSearchContainer?.setVisibility(View.VISIBLE)
            } else {
                recentSearchContainer?.setVisibility(View.GONE)
                updateTitleLayout()
            }
            // View helper

            for (entry in searchState.cache.entries) {
                val mode = entry.key as SearchMode
                val helperView = entry.value as View
                (helperView.parent as? ViewGroup)?.let { origin ->
                    if (origin.indexOfChild(helperView) != -1) {
                        origin.removeView(helperView)
                    }
                }
                helperView.isNestedScrollingEnabled = false
                // Only the helper for the current mode goes into the visible container; the others
                // are kept in the hidden one.
                if (mode == searchState.state) {
                    emptyViewContainer!!.addView(helperView)

                    val emptyTitle = helperView.findViewById<View>(R.id.empty_title)
                    val emptyRoot = emptyTitle?.parent as? View
                    if (emptyTitle != null && emptyRoot != null) {

                        // đảm bảo view không có translation cũ
                        emptyTitle.translationY = 0f

                        // disable clip trên toàn bộ ancestor tree
                        val container = emptyViewContainer!!
                        // Turns off clipping on each ancestor from the title's parent up to the
                        // container, so the title can draw outside its parents' bounds. The loop
                        // stops at the container or at the first parent that is not a ViewGroup.
                        var parent: ViewParent? = emptyTitle.parent
                        while (parent is ViewGroup) {
                            parent.setClipChildren(false)
                            parent.setClipToPadding(false)
                            if (parent === container) break
                            parent = parent.parent
                        }

                        // The larger of the helper's minimum height and the dimension floor is
                        // passed to the listener.
                        val safeHeight = max(helperView.minimumHeight, dimenToPixel(R.dimen.empty_content_min_height))

                        container.addOnLayoutChangeListener(
                            LayoutHeightListener(
                                safeHeight,
                                emptyTitle,
                                emptyRoot,
                                this
                            )
                        )
                    }

                } else {
                    emptyViewContainerGone!!.addView(helperView)
                }
            }
            // Runs last so the visibility rules in refreshVisibility decide the final state of
            // every section.
            refreshVisibility()
            typeface = timeYesterdayText?.typeface
        }
        initData()
    }

    /**
     * Animator.cancel notifies any attached listeners. Clearing both references and the flag then
     * lets the next toggle start a fresh animation.
     */
    private fun cancelAnimation() {
        heightAnimator?.cancel()
        alphaAnimator?.cancel()
        heightAnimator = null
        alphaAnimator = null
        isAnimating = false
    }


    /**
     * Measures the text's glyph bounds at 14sp on a throwaway TextView, then adds start padding on
     * both sides and the end margin. For example, text 100px wide with 12px padding and an 8px
     * margin gives 100 + 24 + 8 = 132.
     */
    fun measureLabelWidth(text: CharSequence): Int {
        val tv = TextView(context).apply { textSize = 14f }
        val bounds = Rect()
        tv.paint.getTextBounds(text, 0, text.length, bounds)
        return bounds.width() +
                dimenToPixel(R.dimen.search_history_item_label_padding_start) * 2 +
                dimenToPixel(R.dimen.recent_search_item_margin_end)
    }


    private fun initExpandedFilterLayout() {
        Logger2.info(TAG, "init filter view")

        filterContainer = itemView.findViewById<FrameLayout>(R.id.search_filter_container)
        (filterContainer as RoundedCornerFrameLayout).setRoundedCorners(15)
        filterLayout = itemView.findViewById<LinearLayout>(R.id.search_filter_layout)
        timeFilterText = itemView.findViewById<TextView>(R.id.filter_time)
        categoryFilterText = itemView.findViewById(R.id.filter_category)

        filterHeaderText = itemView.findViewById(R.id.filter_header_tv)
        recentSearchHeaderText =
            itemView.findViewById(R.id.header_list_recent_search_text)

        // In right-to-left layouts the recent-search header is aligned to the right.
        if (context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            recentSearchHeaderText?.gravity = Gravity.RIGHT
        }
        closedLayout = itemView.findViewById(R.id.filter_closed_layout)
        (closedLayout as RoundedCornerLinearLayout).setRoundedCorners(15)

        expandIcon = itemView.findViewById<ImageView>(R.id.filter_expand_ic)
        expandIcon?.setOnClickListener(this)

        // When searchState.changed is set, the header and icon can't be focused, clicked or
        // enabled, so the panel can't be toggled. The listener set just above is removed again in
        // that case.
        expandIcon?.isFocusable = !searchState.changed
        if (searchState.changed) {
            expandIcon?.setOnClickListener(null)
            expandIcon?.isClickable = false
            expandIcon?.isEnabled = false
            filterHeaderText?.setOnClickListener(null)
            filterHeaderText?.isClickable = false
            filterHeaderText?.isEnabled = false
        } else {
            expandIcon?.isClickable = true
            expandIcon?.isEnabled = true
            filterHeaderText?.setOnClickListener(this)
            filterHeaderText?.isClickable = true
            filterHeaderText?.isEnabled = true
        }


        timeYesterdayText = itemView.findViewById<TextView>(R.id.filter_time_yesterday)
        time7DaysText = itemView.findViewById<TextView>(R.id.filter_time_7days)
        time30DaysText = itemView.findViewById<TextView>(R.id.filter_time_30days)

        // Labels and scaling are set again on each bind so a change in font scale takes effect.
        val yesterdayStr = getResourceText(R.string.search_filter_time_yesterday)
        timeYesterdayText?.setText(yesterdayStr)
        applyTextScale(timeYesterdayText)
        val weekStr = getResourceText(R.string.search_filter_time_7days)
        time7DaysText?.setText(weekStr)
        applyTextScale(time7DaysText)
        val monthStr = getResourceText(R.string.search_filter_time_30days)
        time30DaysText?.setText(monthStr)
        applyTextScale(time30DaysText)
        applyTextScale(timeFilterText)
        applyTextScale(categoryFilterText)

        timeYesterdayText?.setOnClickListener(this)
        time7DaysText?.setOnClickListener(this)
        time30DaysText?.setOnClickListener(this)

        categoryFlexbox = itemView.findViewById(R.id.flexbox_view_filter_category)
        // Cleared here so that initData, which adds the category chips again, doesn't duplicate
        // them.
        categoryFlexbox?.removeAllViews()
    }

    /**
     * Only wires the clear-history button to the listener from the constructor.
     */
    private fun initCloseFilterLayout() {
        Logger2.info(TAG, "init recent search")
        val searchHistoryButton = itemView.findViewById<Button>(R.id.clear_search_history_text)
        searchHistoryButton?.setOnClickListener(onClearClickListener)
    }

    // ------------------- Filter Helpers -------------------

    fun getResourceText(resId: Int): CharSequence {
        val text = context.resources.getText(resId)
        return text
    }

    /**
     * Shows the time and category labels only for the parts of the filter that are set, and shows
     * the summary row only when a filter is active and the panel is closed. If either label view
     * is null it returns after setting visibility. Orientation is recomputed only when the row is
     * shown and both filters are set; otherwise it stays as it was.
     */
    fun updateTitleLayout() {
        timeFilterText?.isVisible = searchState.filter.hasTimeFilter()
        categoryFilterText?.isVisible = searchState.filter.categoryId != -1
        closedLayout?.apply {
            isVisible = searchState.filter.isActive && !searchState.filter.showFilter
            val timeFilter = timeFilterText ?: return
            val categoryFilter = categoryFilterText ?: return
            if (isShown && searchState.filter.categoryId != -1 && searchState.filter.hasTimeFilter()) {

                // Calculate text widths
                val timeText = timeFilter.text.toString()
                // Measures only the glyph bounds at each label's text size; the label padding is
                // covered by the fixed dimensions subtracted below.
                val paint1 = Paint().apply { textSize = timeFilter.textSize }
                val widthBounds1 = Rect().apply {
                    paint1.getTextBounds(timeText, 0, timeText.length, this)
                }
                val timeWidth = widthBounds1.width().toFloat()

                val categoryText = categoryFilter.text.toString()
                val paint2 = Paint().apply { textSize = categoryFilter.textSize }
                val widthBounds2 = Rect().apply {
                    paint2.getTextBounds(categoryText, 0, categoryText.length, this)
                }
                val categoryWidth = widthBounds2.width().toFloat()

                // Calculate remaining width and margins
                val remainingWidth = viewWidth - timeWidth - categoryWidth -
                        resources.getDimensionPixelOffset(R.dimen.search_margin_horizontal) * 2 -
                        resources.getDimensionPixelOffset(R.dimen.filter_closed_layout_padding) * 2 -
                        resources.getDimensionPixelOffset(R.dimen.filter_closed_layout_item_margin)

                // For example, viewWidth 1000, text widths 200 and 300, margins 2×24, padding 2×16
                // and item margin 8 give 1000 − 500 − 48 − 32 − 8 = 412, which is not negative, so
                // the row stays horizontal. A width of 0 before any animation always stacks it.
                orientation = if (remainingWidth < 0) LinearLayout.VERTICAL
                    else LinearLayout.HORIZONTAL
            }
        }
    }

    /**
     * The selected flag drives the label's selected look. Selecting also copies the label text
     * into the summary row's time label, which is left unchanged when a label is deselected.
     */
    fun setTimeFilterSelected(view: TextView?, visible: Boolean) {
        if (visible) {
            view?.isSelected = true
            view?.typeface = typeface
            timeFilterText?.text = view?.text
            Logger2.info(TAG, "filterTime null: ${timeFilterText == null}, text null: ${timeFilterText?.text}")
        } else {
            view?.isSelected = false
            view?.typeface = typeface
        }
    }

    /**
     * Only caps large font scales; at or below the cap the view keeps the size from its layout.
     * Above the cap it applies the shared label size scaled back to the cap. For example, 63px at
     * fontScale 1.5 with a cap of 1.3 gives 63 / 1.5 × 1.3 = 54.6px.
     */
    fun applyTextScale(textView: TextView?) {
        if (textView != null) {
            val fontScaleLarge = TypedValue().apply {
                context.resources.getValue(R.dimen.font_scale_large, this, true)
            }.float

            val textSize = context.resources.getDimension(R.dimen.search_history_item_label_text_size)
            val fontScale = context.resources.configuration.fontScale
            if (fontScale > fontScaleLarge) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / fontScale * fontScaleLarge)
            }
        }
    }

    fun dimenToPixel(dimenId: Int): Int = context.resources.getDimensionPixelSize(dimenId)

    override fun onClick(view: View) {
        val viewId = view.id
        Logger2.debug(TAG, "onClick $view")

        // Tapping the time choice already selected clears it to -1, and tapping another switches
        // to it. For example, time 1 with a tap on 7 days gives -1; a tap on yesterday instead
        // gives 0.
        if (view is TextView && (view == timeYesterdayText ||
                    view == time7DaysText ||
                    view == time30DaysText)) {

            // Toggle time filter
            when (viewId) {
                R.id.filter_time_yesterday -> {
                    Logger2.info(TAG, "click Yesterday")
                    searchState.filter.time = if (searchState.filter.time == 0) -1 else 0
                }
                R.id.filter_time_7days -> {
                    searchState.filter.time = if (searchState.filter.time == 1) -1 else 1
                }
                R.id.filter_time_30days -> {
                    searchState.filter.time = if (searchState.filter.time == 2) -1 else 2
                }
            }

            updateTimeFilterViews()

            // Yesterday, 7 days and 30 days map to "a", "b" and "c". A cleared choice maps to
            // null, so nothing is logged.
            val feature = when (searchState.filter.time) {
                0 -> "a"
                1 -> "b"
                2 -> "c"
                else -> null
            }
            logEvent(feature)

        } else if (viewId == R.id.filter_header_tv || viewId == R.id.filter_expand_ic) {
            // Toggle filter visibility
            val filter = searchState.filter
            // showFilter is flipped before the views are updated, so the helpers below read the
            // new value. The screen log is sent only when closing and only for the hard-coded
            // package.
            val previousValue = filter.showFilter
            filter.showFilter = !previousValue
            if (previousValue && Logger2.getAppContext().packageName.equals("com.samsung.android.dialer")) {
                SaLogger.sendScreenLog("104", "1507")
            }
            updateTimeFilterViews()
            updateFilterSearchVisibility(filter.showFilter)
        }
    }

    /**
     * Acts only when the requested state differs from what is visible or an animation is running.
     * A tap during an animation cancels it and jumps to the state refreshVisibility derives from
     * the already flipped flag. Otherwise it starts an animation. The icon rotates with animation
     * only when nothing was running. For example, with the panel closed, a tap gives showFilter
     * true and isViewVisible false, so the panel animates open.
     */
    private fun updateFilterSearchVisibility(showFilter: Boolean) {
        try {
            Logger2.info(TAG, "updateFilterSearchVisibility - need show: $showFilter")
            val isViewVisible = filterContainer?.isVisible == true && filterLayout?.isVisible == true

            if (showFilter != isViewVisible || isAnimating) {
                updateExpandIcon(animated = !isAnimating)
                if (isAnimating) {
                    cancelAnimation()
                    refreshVisibility()
                } else {
                    animateFilterVisibility(filterContainer, filterLayout, showFilter)
                }
            }
        } finally {
            // In finally, so the spacer above the recent-search list matches showFilter even if
            // the block above throws.
            recentSearchContainer?.apply {
                (this.layoutParams as LinearLayout.LayoutParams).let { layoutParams ->
                    if (showFilter) {
                        itemView.findViewById<View>(R.id.margin_top_recent_search)!!.layoutParams.height =
                            resources.getDimension(R.dimen.recent_search_margin_top_when_filter_show)
                                .toInt()
                    } else {
                        itemView.findViewById<View>(R.id.margin_top_recent_search)!!.layoutParams.height =
                            resources.getDimension(R.dimen.recent_search_margin_top_when_filter_hide)
                                .toInt()
                    }
                    this.layoutParams = layoutParams  // Set lại layoutParams sau khi chỉnh
                }
            }
        }
    }

    /**
     * Sets the final layout with no animation. It also records in searchState.version the height
     * the filter area takes: expandedHeight when open, closedHeight when only a filter is active,
     * and 0 otherwise.
     */
    fun refreshVisibility() {
        val state = searchState.filter
        val showFilter = state.showFilter
        val hasFilter = state.isActive

        // Handle expanded layout visibility
        filterLayout?.apply {
            alpha = if (showFilter) 1f else 0f
            visibility = if (showFilter) View.VISIBLE else View.GONE
        }

        // Handle container visibility and height
        filterContainer?.apply {
            visibility = if (showFilter || hasFilter) View.VISIBLE else View.GONE
            layoutParams = layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        // Handle closed layout visibility
        closedLayout?.visibility = if (hasFilter && !showFilter) View.VISIBLE else View.GONE

        // Handle recent search container visibility
        recentSearchContainer?.visibility =
            if (searchState.state == SearchMode.RECENT_HISTORY &&
                searchState.filter.showAll &&
                ((searchState.pagingHelper.invoke() as List<*>?)?.size ?: 0) != 0
            )
                View.VISIBLE else View.GONE

        // Handle title layout
        updateTitleLayout()

        // Update state tracking
        searchState.version = when {
            showFilter -> expandedHeight
            hasFilter -> closedHeight
            else -> 0
        }
    }

    /**
     * Does nothing if either view is null. Opening shows the panel at alpha 0, hides the summary
     * row, measures the panel's natural height, and grows the container from the summary height
     * (or 0) to that height. Closing shrinks it from the panel's current height back to the
     * summary height or 0. Alpha runs 350 ms with deceleration and height runs 400 ms; any earlier
     * animator of each kind is cancelled first.
     */
    fun animateFilterVisibility(
        container: View?,
        expandedView: View?,
        shouldExpand: Boolean
    ) {
        container ?: return
        expandedView ?: return

        Logger2.info(TAG, "showHideViewWithAnimation - isShow: $shouldExpand")

        val containerWidth = container.width
        this.viewWidth = containerWidth
        val hasActiveFilter = searchState.filter.isActive

        val startHeight: Int
        val endHeight: Int
        val targetAlpha: Float

        if (shouldExpand) {
            // Expanding scenario
            expandedView.visibility = View.VISIBLE
            expandedView.alpha = 0f
            closedLayout?.visibility = View.GONE

            // Measures against the parent's width. If the parent is not a View, the context must
            // be an Activity or the cast throws.
            val width = if (container.parent is View) {
                (container.parent as View).width
            } else {
                ScreenUtils.getDisplayWidth(context as Activity)
            }

            // EXACTLY width with UNSPECIFIED height gives the height the panel needs with no limit
            // applied.
            expandedView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            startHeight = if (hasActiveFilter) closedHeight else 0
            endHeight = expandedView.measuredHeight
            expandedHeight = endHeight

            // The container gets its start height at once, so the first drawn frame uses that
            // height and not the wrap-content size.
            container.layoutParams =
                container.layoutParams.apply { height = startHeight }
            container.visibility = View.VISIBLE
            targetAlpha = 1f
        } else {
            // Collapsing scenario
            filterLayout?.let { expandedHeight = it.height }
            startHeight = expandedHeight
            endHeight = if (hasActiveFilter) closedHeight else 0
            targetAlpha = 0f
        }

        isAnimating = true

        // Animate alpha
        val currentAlpha = expandedView.alpha
        alphaAnimator?.cancel()
        alphaAnimator = ObjectAnimator.ofFloat(expandedView, View.ALPHA, currentAlpha, targetAlpha)
            .apply {
                duration = 350L
                interpolator = DecelerateInterpolator()
                start()
            }

        // The tab host reads the panel's final height when it caps the empty-view offset.
        searchState.filterHeight = endHeight
        // Animate height with view reference
        heightAnimator?.cancel()
        heightAnimator = ValueAnimator.ofInt(startHeight, endHeight).apply {
            addUpdateListener(AnimationUpdateDispatcher(0, container, this@SearchFilterHolder))
            addListener(animatorListener)
            duration = 400L
            start()
        }
    }


    /**
     * Points 180° when open and 360° when closed. Animating between them turns the icon back and
     * forth by half a turn. ViewPropertyAnimator starts on its own, so no start call is needed;
     * the non-animated path also cancels any rotation in progress.
     */
    fun updateExpandIcon(animated: Boolean) {
        val target = expandIcon ?: return

        val isExpanded = searchState.filter.showFilter
        val rotationTarget = if (isExpanded) 180f else 360f

        if (animated) {
            target.animate()
                .rotation(rotationTarget)
                .setDuration(100L)
        } else {
            target.let {
                it.animate().cancel()
                it.rotation = rotationTarget
            }
        }

        // The state description names the current state, while the content description below names
        // the action a tap will perform, so the two read as opposites.
        target.stateDescription = getResourceText(
            if (isExpanded) R.string.search_expanded_filter_header
            else R.string.search_collapsed_filter_header
        )
        AccessibilityHelper.setVolatileContentDescription(
            target,
            getResourceText(
                if (isExpanded) R.string.search_state_collapse_filter_header
                else R.string.search_state_expand_filter_header
            )
        )
    }



    /**
     * Selects exactly one label for times 0, 1 and 2, and clears all three for any other value,
     * including -1.
     */
    fun updateTimeFilterViews() {
        val time = searchState.filter.time
        DebugLog.logInt("timeFilter: ", time, TAG)

        when (time) {
            0 -> {
                setTimeFilterSelected(timeYesterdayText, true)
                setTimeFilterSelected(time7DaysText, false)
                setTimeFilterSelected(time30DaysText, false)
            }
            1 -> {
                setTimeFilterSelected(timeYesterdayText, false)
                setTimeFilterSelected(time7DaysText, true)
                setTimeFilterSelected(time30DaysText, false)
            }
            2 -> {
                setTimeFilterSelected(timeYesterdayText, false)
                setTimeFilterSelected(time7DaysText, false)
                setTimeFilterSelected(time30DaysText, true)
            }
            else -> {
                setTimeFilterSelected(timeYesterdayText, false)
                setTimeFilterSelected(time7DaysText, false)
                setTimeFilterSelected(time30DaysText, false)
            }
        }
    }

    companion object {
        @JvmStatic
        fun logEvent(feature: String?) {
            if (feature != null) {
                if (Logger2.getAppContext().packageName.equals("com.samsung.android.dialer")) {
                    SaLogger.sendDetailLog("104", "1506", feature)
                }
            }
        }
    }
}

// The filter's on/off check, read here as a property.
private val app.model4.FilterInfo.isActive: Boolean get() = isActive()
