/*
 * Binds a list of tab entries into a navigation rail whose items widen and show labels as the rail
 * opens. setItems reorders the entries and clears the record of bound holders. Each bind then adds
 * its holder to boundHolders and sets icon, label, tooltip, accessibility text and badge from the
 * shared fields showBadges, missedCallCount and voicemailCount, then applies openFraction.
 * updateItemWidths walks boundHolders to resize items as the fraction changes, and refresh rebinds
 * everything after callers change counts or showBadges.
 */
package slidingpane

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.samsung.android.dialer.R

import app.callhistory.AccessibilityDelegate
import slidingpane.RailItemClickListener as ClickDispatcher
import app.calllog3.TabManager2 as TabViewManager
import androidx.core.view.ViewCompat
import activity2.ActivityHook
import app.text.DebugLog
import app.regex.StringUtils


import androidx.recyclerview.widget.RecyclerView
import app.accessibility3.BaseViewHolder

class SlidingPaneAdapter(
    val context: Context,
    val viewCache: TabViewManager
) : RecyclerView.Adapter<BaseViewHolder>() {

    var listener: TabViewManager? = null
    var items: ArrayList<ActivityHook> = ArrayList()
    val boundHolders = ArrayList<SlidingPaneViewHolder>()
    var showBadges = false
    /**
     * Fraction passed to updateItemWidths on each bind; updateItemWidths does not store its own
     * argument here, so callers keep this field current themselves.
     */
    var openFraction = 0.0f
    var missedCallCount = 0
    var voicemailCount = 0

    /**
     * Keyed by the entry's menu id; an id with no key, such as 4, yields a null drawable and an
     * empty icon.
     */
    val unselectedIcons = mapOf(
        0 to R.drawable.phone_tab_ic_keypad,
        1 to R.drawable.phone_tab_ic_recents,
        2 to R.drawable.phone_tab_ic_contacts,
        3 to R.drawable.phone_tab_ic_vvm,
        5 to R.drawable.phone_tab_ic_yellowpage,
        6 to R.drawable.tw_ic_ab_search_mtrl_modified
    )

    val selectedIcons = mapOf(
        0 to R.drawable.phone_tab_ic_keypad,
        1 to R.drawable.phone_tab_ic_recents_focused,
        2 to R.drawable.phone_tab_ic_contacts_focused,
        3 to R.drawable.phone_tab_ic_vvm,
        5 to R.drawable.phone_tab_ic_yellowpage_focused,
        6 to R.drawable.tw_ic_ab_search_mtrl_modified
    )

    // Moves the first item of the list to the end.
    fun setItems(list: ArrayList<ActivityHook>) {
        // Holders are added again as they rebind after notifyDataSetChanged, so the old record is
        // dropped first.
        boundHolders.clear()
        // first() throws NoSuchElementException on an empty list; e.g. [A, B, C] becomes [B, C,
        // A].
        items = list.drop(1)
            .plus(list.first())
            .let { ArrayList<ActivityHook>(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val panelHolder = holder as SlidingPaneViewHolder
        val textView = panelHolder.label
        val itemLayout = panelHolder.itemLayout
        // A holder that is rebound without an intervening setItems is added again, so
        // updateItemWidths may visit it more than once.
        boundHolders.add(panelHolder)
        val item = items[position]
        // The last position, which holds the entry moved there by setItems, is never shown
        // selected; every other position follows its enabled flag.
        val isSelected = position != items.size - 1 && item.enabled
        panelHolder.itemView.isSelected = isSelected

        val imageView = panelHolder.icon
        val iconResId = if (isSelected) selectedIcons[item.getMenuId()] else unselectedIcons[item.getMenuId()]
        imageView.setImageDrawable(iconResId?.let { context.getDrawable(it) })
        imageView.imageTintList = imageView.context.getColorStateList(R.color.drawer_list_icon_tint_color)

        textView.text = textView.context.getString(item.getLayoutId())
        textView.setTextAppearance(if (item.enabled) R.style.SemiBold else R.style.Regular)
        textView.visibility = if (showBadges) View.VISIBLE else View.GONE

        itemLayout.setOnClickListener(ClickDispatcher(this, panelHolder, item))
        // The tooltip stands in for the label only while the labels are hidden.
        itemLayout.tooltipText = if (!showBadges) context.getString(item.getLayoutId()) else null

        val description = buildString {
            append(textView.text).append(" ")
            if (item.getLayoutId() == R.string.dialtacts_logs && missedCallCount > 0) {
                val c = panelHolder.itemView
                append(c.resources.getQuantityString(R.plurals.missed_call_count, missedCallCount, missedCallCount)).append(", ")
            }
            if (item.getLayoutId() == R.string.dialtacts_voicemail && voicemailCount > 0) {
                val c = panelHolder.itemView
                append(c.resources.getQuantityString(R.plurals.missed_call_count, voicemailCount, voicemailCount)).append(", ")
            }
        }
        itemLayout.contentDescription = description
        ViewCompat.setAccessibilityDelegate(itemLayout, AccessibilityDelegate(9, this))
        // Resizes every recorded holder, this one included, to the current fraction.
        updateItemWidths(openFraction)

        // Only the logs and voicemail entries show a count; all others pass 0, which hides any
        // badge.
        when (item.getLayoutId()) {
            R.string.dialtacts_logs -> panelHolder.updateBadge(missedCallCount, showBadges)
            R.string.dialtacts_voicemail -> panelHolder.updateBadge(voicemailCount, showBadges)
            else -> panelHolder.updateBadge(0, showBadges)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Reuses a prepared view when one is available, otherwise inflates a new one.
        val itemView = viewCache.findViewById2(R.layout.sliding_pane_item)
            ?: StringUtils.inflate(parent, R.layout.sliding_pane_item, parent, false)

        val holder = SlidingPaneViewHolder(itemView)
        // On desktop the image block gets its own height and equal top and bottom margins before
        // its first layout.
        if (DebugLog.isDesktop()) {
            val imageLayout = holder.imageLayout
            val lp = imageLayout.layoutParams as ViewGroup.MarginLayoutParams
            lp.height = context.resources.getDimensionPixelSize(R.dimen.sliding_panel_item_layout_height_desktop)
            val margin = context.resources.getDimensionPixelSize(R.dimen.sliding_panel_item_layout_vertical_margin_desktop)
            lp.bottomMargin = margin
            lp.topMargin = margin
            imageLayout.layoutParams = lp
        }
        return holder
    }

    /** Rebinds every item, so changed counts and the selection show. */
    fun refresh() {
        notifyDataSetChanged()
    }

    // Interpolates each item's width between the closed and the open rail width and fades the labels in.
    fun updateItemWidths(f: Float) {
        val closedWidth = context.resources.getInteger(R.integer.navigation_rail_closed_item_width)
        val additionalWidth = context.resources.getInteger(R.integer.navigation_rail_additional_open_item_width)
        for (holder in boundHolders) {
            // Width in dp grows linearly with f and is then scaled by screen density; e.g. closed
            // 72, additional 100, f 0.5 and density 2 give 122 dp, or 244 px. Label alpha follows
            // f, so labels are invisible at f 0.
            val widthDp = closedWidth + (additionalWidth * f)
            val pixelWidth = widthDp * context.resources.displayMetrics.density
            holder.imageLayout.layoutParams.width = pixelWidth.toInt()
            holder.imageLayout.requestLayout()
            holder.label.alpha = f
        }
    }
}

/**
 * The kept tab manager (TabManager2) keeps its prepared views in its async inflater:
 * a view prepared for [id] is handed out once, else null and the adapter inflates one itself.
 */
internal fun TabViewManager.findViewById2(id: Int): View? = inflater?.getView(id)

/**
 * The rail's click selects the tab of the item's menu id (a tab type) on the kept tab manager, whose
 * selectTab passes the type on to the tab strip (which always animates); [animate] is not used there.
 */
internal fun TabViewManager.setSelectedTab(tabType: Int, @Suppress("UNUSED_PARAMETER") animate: Boolean) {
    selectTab(tabType)
}
