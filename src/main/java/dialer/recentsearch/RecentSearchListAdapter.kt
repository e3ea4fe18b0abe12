/*
 * Shows the presenter's recentSearches list in a RecyclerView, where entries bind as view type 0
 * and the footer, stored in the same list under a reserved id, binds as type 1. recentSearchModel
 * must be set before the RecyclerView asks for counts or rows, since every access goes through !!.
 * Entry binding writes the keyword to the row tag and the id to the delete button tag, which
 * RecentSearchClickListener reads back. It also formats the time and picks a side-by-side or
 * stacked layout from measured widths, screen width and font scale. The footer gets a delete-all
 * click and tablet or phone styling.
 */
package dialer.recentsearch

import android.app.Activity
import android.content.Context
import android.text.format.DateUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.Logger2 as AppLog
import app.common.DeviceSpecHolder
import app.dialer.listeners.ActionClickListener
import app.recentsearch.RecentSearchListPresenter
import app.util4.ModelNameUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.RecentSearchData
import java.util.Calendar
import com.samsung.android.sem.semSetButtonShapeEnabled

class RecentSearchListAdapter(
    private val context: Context,
    itemClickListener: RecentSearchClickListener,
    deleteClickListener: RecentSearchClickListener,
    private val viewMode: Int
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Exposed as plain click listeners so each RecentSearchViewHolder attaches these same two
     * instances to its row and delete button.
     */
    val itemClickListener: View.OnClickListener = itemClickListener
    val deleteClickListener: View.OnClickListener = deleteClickListener
    /**
     * Null until set from outside; getItemCount, getItemId, getItemViewType and binding all fail
     * while it is null.
     */
    var recentSearchModel: RecentSearchListPresenter? = null

    /** The list this adapter shows (the fragment's keyword type), as the footer's delete-all click reads it. */
    val listType: Int get() = viewMode

    /** The presenter under the name the footer's delete-all click uses. */
    val presenter: RecentSearchListPresenter? get() = recentSearchModel

    /**
     * The footer is an entry of the same list, so this count includes it.
     */
    override fun getItemCount(): Int {
        return recentSearchModel!!.getRecentSearchCount()
    }

    override fun getItemId(i: Int): Long {
        val searchData = recentSearchModel!!.recentSearches[i] as RecentSearchData
        return searchData.id
    }

    /**
     * Type 1 selects the footer layout in onCreateViewHolder; all other entries use type 0.
     */
    override fun getItemViewType(i: Int): Int {
        val searchData = recentSearchModel!!.recentSearches[i] as RecentSearchData
        // The footer row is stored with this reserved id
        if (searchData.id == 100000001L) {
            return 1
        }
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        ModelNameUtils.logDebugWithInt(i, "onBindViewHolder, position : (", ")", "RecentSearchListAdapter")
        when (holder.itemViewType) {
            0 -> {    // recent search entry
                ModelNameUtils.logDebugWithInt(i, "bindRecentSearchListItemView, position : (", ")", "RecentSearchListAdapter")
                recentSearchModel!!.let { model ->
                    val keyword = if (i < 0 || i >= model.getRecentSearchCount()) null else (model.recentSearches[i] as RecentSearchData).searchKeyword
                    val updateTime = (model.recentSearches[i] as RecentSearchData).updateTime
                    var updateTimeString: String
                    // tempCalendar and currentCalendar belong to the presenter, so tempCalendar is
                    // overwritten on every bind.
                    model.tempCalendar.setTimeInMillis(updateTime)
                    val currentCalendar = model.currentCalendar
                    // Both year and day of year must match: an entry from earlier today shows only
                    // its time with capitalized AM/PM, while one from the same date last year
                    // shows its date.
                    updateTimeString = if (currentCalendar[Calendar.YEAR] == model.tempCalendar[Calendar.YEAR] && currentCalendar[Calendar.DAY_OF_YEAR] == model.tempCalendar[Calendar.DAY_OF_YEAR]) {
                        DateUtils.formatDateTime(AppLog.getContext(), updateTime, DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_CAP_AMPM)
                    } else {
                        DateUtils.formatDateTime(AppLog.getContext(), updateTime, DateUtils.FORMAT_SHOW_DATE)
                    }
                    val viewHolder = holder as RecentSearchViewHolder
                    // The row tag carries the keyword for the item click (action 0), and the
                    // delete tag carries the Long id for the delete click.
                    viewHolder.rowView.tag = keyword
                    viewHolder.keywordText.text = keyword
                    viewHolder.keywordText.setTextColor(context.getColor(if (DeviceSpecHolder.spec.isTabletUi(context)) R.color.tab_ripple_on_tablet else R.color.primary_color))
                    viewHolder.dateText.text = updateTimeString
                    viewHolder.dateText.setTextColor(context.getColor(R.color.secondary_text_color_for_dark))
                    val id = getItemId(i)
                    viewHolder.deleteButton.tag = id
                    // Spoken description is the delete label, a space, then the keyword.
                    viewHolder.deleteButton.contentDescription = context.getString(R.string.delete_descr_delete_list) + " " + keyword
                    // Tablets get a fixed ripple drawable; other devices use the theme's
                    // selectableItemBackground.
                    if (DeviceSpecHolder.spec.isTabletUi(context)) {
                        viewHolder.rowView.background = context.getDrawable(R.drawable.ic_stat_ripple_background_for_tablet)
                    } else {
                        val typedValue = TypedValue()
                        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
                        viewHolder.rowView.setBackgroundResource(typedValue.resourceId)
                    }
                    val layoutParams = viewHolder.trailingContainer.layoutParams
                    val relativeLayoutParams = layoutParams as RelativeLayout.LayoutParams
                    val paramsLayoutText = viewHolder.keywordText.layoutParams as RelativeLayout.LayoutParams
                    val scale = context.getResources().getDisplayMetrics().density
                    // The context must be an Activity for this cast; its default display gives the
                    // width in pixels.
                    val display = (context as Activity).getWindowManager().getDefaultDisplay()
                    val outMetrics = DisplayMetrics()
                    display.getMetrics(outMetrics)
                    val widthPixels = outMetrics.widthPixels
                    // Converts to dp, rounding up: a 1080 px width at density 3.0 gives 360.
                    val screenWidth = Math.ceil((widthPixels / scale).toDouble()).toInt()
                    val fontScale = context.getResources().getConfiguration().fontScale
                    // A measure spec of 0 is UNSPECIFIED, so each view reports its natural width
                    // with no limit.
                    viewHolder.keywordText.measure(0, 0)
                    viewHolder.trailingContainer.measure(0, 0)
                    var isKeywordSingleLine = false
                    // The keyword fits on one line when its natural width is below the screen
                    // width less the trailing container and the row's start and end padding; for
                    // example 1080 less 200 and 48 twice leaves 784, so a 700 px keyword fits.
                    if (viewHolder.keywordText.measuredWidth < widthPixels - viewHolder.trailingContainer.measuredWidth - viewHolder.rowView.paddingStart - viewHolder.rowView.paddingEnd) {
                        isKeywordSingleLine = true
                    }
                    ModelNameUtils.appendBoolAndLog(StringBuilder().append("screen width : ").append(screenWidth).append(" / fontScale : ").append(fontScale).append(" / isKeywordSingleLine "), isKeywordSingleLine, "RecentSearchListAdapter")
                    // The stacked layout applies only to a keyword that does not fit and a small
                    // screen at large font: 320 dp or less with fontScale at least 1.1, or 411 dp
                    // or less with at least 1.3. At 360 dp, fontScale 1.3 stacks and 1.15 does
                    // not.
                    if (!isKeywordSingleLine && (screenWidth <= 320 && fontScale >= 1.1 || screenWidth <= 411 && fontScale >= 1.3)) {
                        // Stacked: the trailing container moves below the keyword, which loses its
                        // end anchor and may run to 5 lines.
                        relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL)
                        relativeLayoutParams.addRule(RelativeLayout.BELOW, viewHolder.keywordText.id)
                        paramsLayoutText.removeRule(RelativeLayout.START_OF)
                        paramsLayoutText.removeRule(RelativeLayout.CENTER_VERTICAL)
                        viewHolder.keywordText.setMaxLines(5)
                    } else {
                        // Each branch removes the other's rules, because a recycled holder keeps
                        // the rules from its last bind.
                        relativeLayoutParams.removeRule(RelativeLayout.BELOW)
                        relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                        paramsLayoutText.addRule(RelativeLayout.START_OF, viewHolder.trailingContainer.id)
                        paramsLayoutText.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                        viewHolder.keywordText.setMaxLines(2)
                    }
                    // Reassigning the params requests a new layout so the changed rules take
                    // effect.
                    viewHolder.trailingContainer.layoutParams = relativeLayoutParams
                    viewHolder.keywordText.layoutParams = paramsLayoutText
                }
            }
            1 -> {    // footer
                val footerViewHolder = holder as SearchFooterViewHolder
                // A new listener per bind, given this adapter so it can read listType and
                // presenter.
                val clickListener = ActionClickListener(10, this)
                footerViewHolder.actionText.setOnClickListener(clickListener)
                footerViewHolder.actionText.contentDescription = context.getString(R.string.sdp_more_info_hovering_des) + ", " + context.getString(R.string.button)
                val clearButtonLayoutParams = footerViewHolder.actionText.layoutParams as ViewGroup.MarginLayoutParams
                // Tablets use margins around a tablet-background button with no inner padding and
                // hide the line container; phones use zero margins, inner padding, the theme
                // ripple and a visible container.
                if (DeviceSpecHolder.spec.isTabletUi(context)) {
                    val clearBtnTabletPaddingLR = context.getResources().getDimensionPixelSize(R.dimen.call_history_clear_recent_search_tablet_padding_start_end)
                    val clearBtnTabletPaddingTB = context.getResources().getDimensionPixelSize(R.dimen.call_history_clear_recent_search_tablet_padding_top_bottom)
                    clearButtonLayoutParams.setMargins(clearBtnTabletPaddingLR, clearBtnTabletPaddingTB, clearBtnTabletPaddingLR, clearBtnTabletPaddingTB)
                    footerViewHolder.actionText.setBackground(context.getDrawable(R.drawable.sec_button_bg_for_tablet))
                    footerViewHolder.actionText.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.call_history_clear_recent_search_height_for_tablet))
                    footerViewHolder.actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.call_history_clear_recent_search_text_size_for_tablet).toFloat())
                    footerViewHolder.actionText.setPadding(0, 0, 0, 0)
                    footerViewHolder.actionText.semSetButtonShapeEnabled(false)
                    footerViewHolder.container.setVisibility(View.GONE)
                } else {
                    val clearBtnPaddingLR = context.getResources().getDimensionPixelSize(R.dimen.call_history_clear_recent_search_padding_start_end)
                    val clearBtnPaddingTB = context.getResources().getDimensionPixelSize(R.dimen.call_history_clear_recent_search_padding_top_bottom)
                    clearButtonLayoutParams.setMargins(0, 0, 0, 0)
                    val typedValue = TypedValue()
                    context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
                    footerViewHolder.actionText.setBackgroundResource(typedValue.resourceId)
                    footerViewHolder.actionText.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.call_history_clear_recent_search_height))
                    footerViewHolder.actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.call_history_clear_recent_search_text_size).toFloat())
                    footerViewHolder.actionText.setPadding(clearBtnPaddingLR, clearBtnPaddingTB, clearBtnPaddingLR, clearBtnPaddingTB)
                    footerViewHolder.actionText.semSetButtonShapeEnabled(true)
                    footerViewHolder.container.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        AppLog.debug("RecentSearchListAdapter", "onCreateViewHolder ($viewType)")
        val viewHolder: RecyclerView.ViewHolder
        // Type 1 inflates the footer and looks up its clear button and line container here; any
        // other type gets an entry holder.
        if (viewType == 1) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_call_history_footer, viewGroup, false)
            val footerViewHolder: SearchFooterViewHolder = SearchFooterViewHolder(view)
            footerViewHolder.actionText = view.findViewById<TextView>(R.id.call_history_clear_recent_search)!!
            footerViewHolder.container = view.findViewById<View>(R.id.line_container)!!
            viewHolder = footerViewHolder
        } else {
            viewHolder = RecentSearchViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_recent_search_entry, viewGroup, false))
        }
        return viewHolder
    }

}
