/*
 * Feeds the recent-search list to a RecyclerView in one of two layouts. When a FilterState is
 * given, it shows exactly two rows, a search filter row (type 4) and a bottom padding footer (type
 * 2), and ignores searchData. Otherwise row 0 is the header (type 3), each later row maps to
 * searchData.items at position minus headerCount, and the entry whose id is 100000001 is drawn as
 * a footer. The three click listeners are passed on to the view holders. welnetixVisible,
 * footerHeight and searchData are read only when rows are bound, so changing them affects only
 * rows bound afterwards.
 */
package app.contactitem

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.DeviceSpec
import app.Logger2
import app.animation2.SearchFilterHolder
import app.dialer.presenter2.RecentSearchPresenter
import app.factory3.CommonUtils
import app.model4.FilterState
import com.samsung.android.dialer.R
import app.text.DebugLog
import logging.LogFormatter
import app.regex.StringUtils as ViewInflation

class RecentSearchListAdapter(
    @JvmField val context: Context?,
    itemClickListener: RecentSearchClickListener,
    deleteClickListener: RecentSearchClickListener,
    clearAllClickListener: RecentSearchClickListener,
    searchFilterPresenter: FilterState?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField var welnetixVisible = false
    @JvmField var footerHeight = 0
    @JvmField val itemClickListener: View.OnClickListener = itemClickListener
    @JvmField val deleteClickListener: View.OnClickListener = deleteClickListener
    @JvmField val clearAllClickListener: View.OnClickListener = clearAllClickListener
    @JvmField val keywordPresenter: FilterState?
    @JvmField val headerCount = 1
    @JvmField var searchData: RecentSearchPresenter? = null

    init {
        this.keywordPresenter = searchFilterPresenter
    }

    override fun getItemCount(): Int {
        if (keywordPresenter != null) {
            // Filter mode has a fixed count; otherwise it is the header plus one row per item, so
            // a null searchData still yields the header row alone.
            return 2
        }
        val count = searchData?.items?.size ?: 0
        return count + headerCount
    }

    override fun getItemId(position: Int): Long {
        if (keywordPresenter != null) {
            // Filter mode returns fixed ids: 4 for the filter row and 2 for the footer.
            return if (position < headerCount) 4 else 2
        }
        // Position 0 and positions past the list return -1; with 3 items, position 3 gives the id
        // of items[2] and position 4 gives -1.
        if (position != 0) {
            val index = position - headerCount
            if (index in 0..searchData!!.items.size - 1) {
                return searchData!!.items[index]!!.id
            }
        }
        return -1
    }

    // View types: 0 keyword item, 2 bottom padding footer, 3 header, 4 search filter
    override fun getItemViewType(position: Int): Int {
        if (keywordPresenter != null) {
            return if (position == 0) 4 else 2
        }
        if (position == 0) {
            return 3
        }

        // No range check here: searchData must be non-null and every position after row 0 must map
        // to an existing item.
        val index = position - headerCount
        // The entry with this id is shown as a footer row
        if (searchData!!.items[index]!!.id == 100000001L) {
            return 2
        } else {
            return 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Logger2.debug(
            "RecentSearchListAdapter",
            DebugLog.format(holder.itemViewType, position, "onBindViewHolder(type :", "), position : (", ")")
        )
        when (holder.itemViewType) {
            0 -> {
                // Row 1 binds items[0], since the header occupies row 0.
                val index = position - headerCount
                LogFormatter.log(
                    index,
                    "bindRecentSearchListItemView, position : (",
                    ")",
                    "RecentSearchListAdapter"
                )

                val searchRecommendationData: String?
                if (index in 0..searchData!!.items.size - 1) {
                    searchRecommendationData =
                        searchData!!.items[index]!!.searchKeyword
                } else {
                    searchRecommendationData = null
                }

                val itemViewHolder = holder as RecentSearchItemViewHolder
                val moveContainer = itemViewHolder.moveContainer
                val deleteButton = itemViewHolder.deleteButton
                val keywordView = itemViewHolder.keywordView
                val contentsContainer = itemViewHolder.contentsContainer

                // Click handling reads this tag as the keyword to search for.
                contentsContainer.tag = searchRecommendationData
                keywordView.setText(searchRecommendationData)

                DeviceSpec.getInstance()
                val colorStateList = context!!.getColor(
                    if (DeviceSpec.getInstance().isTabletUi(context)) R.color.contact_list_main_text_color_delta
                    else R.color.primary_text_color
                )
                keywordView.setTextColor(colorStateList)
                // Click handling reads this Long id to find the item to delete.
                deleteButton.tag = searchData!!.items[index]!!.id
                deleteButton.setContentDescription(context.getString(R.string.menu_deleteContact) + " " + searchRecommendationData)

                DeviceSpec.getInstance()
                // Tablet UI uses its own ripple drawable; otherwise the theme's
                // selectableItemBackground attribute is resolved to a resource id, with references
                // followed.
                if (DeviceSpec.getInstance().isTabletUi(context)) {
                    val selectableItemBackground = context.getDrawable(
                        R.drawable.recent_search_list_ripple_bg
                    )
                    contentsContainer.background = selectableItemBackground
                } else {
                    val searchResValue = TypedValue()
                    context.getTheme().resolveAttribute(
                        android.R.attr.selectableItemBackground, searchResValue, true
                    )
                    contentsContainer.setBackgroundResource(
                        searchResValue.resourceId
                    )
                }

                var moveParams = moveContainer.getLayoutParams() as RelativeLayout.LayoutParams
                var textParams = keywordView.getLayoutParams() as RelativeLayout.LayoutParams

                val density = context.getResources().getDisplayMetrics().density
                // The context must be an Activity, because the screen width comes from its window
                // manager.
                val activity = context as Activity
                val defaultDisplay = activity.getWindowManager().getDefaultDisplay()
                val metrics = DisplayMetrics()
                defaultDisplay.getMetrics(metrics)
                val widthPixels = metrics.widthPixels
                // Screen width in dp, rounded up: 1080 px at density 3.0 gives 360.
                val screenWidth = Math.ceil((widthPixels / density).toDouble()).toInt()
                val textSize = activity.getResources().getConfiguration().fontScale

                // measure(0, 0) uses an unspecified spec, which gives each view its natural
                // unwrapped width.
                keywordView.measure(0, 0)
                moveContainer.measure(0, 0)
                // Width left for the keyword beside the controls: 1080 px minus a 200 px move
                // container and 48 px of padding on each side leaves 784, so a 900 px keyword is
                // not single-line.
                val i = widthPixels - moveContainer.measuredWidth -
                        contentsContainer.paddingStart - contentsContainer.paddingEnd
                val isKeywordSingleLine: Boolean =
                    keywordView.measuredWidth < i

                CommonUtils.logWithFlag(
                    StringBuilder("screen width : ").append(screenWidth).append(" / fontScale : ").append(textSize)
                        .append(" / isKeywordSingleLine "),
                    isKeywordSingleLine,
                    "RecentSearchListAdapter"
                )
                // Long keywords on narrow screens or with large fonts put the controls below the text
                if (!isKeywordSingleLine) {
                    // The thresholds combine dp width and fontScale: at 360 dp, a fontScale of 1.3
                    // stacks the controls, while 1.1 does not, since 360 is above 320.
                    if (screenWidth <= 320 && textSize >= 1.1 ||
                        screenWidth <= 411 && textSize >= 1.3
                    ) {
                        moveParams.height =
                            context.getResources().getDimensionPixelSize(
                                R.dimen.recent_search_list_item_min_height
                            )
                        // A negative top margin pulls the controls up by the item's vertical
                        // padding, tucking them under the text.
                        moveParams.topMargin = -context.getResources().getDimensionPixelSize(
                            R.dimen.recent_search_list_item_vertical_padding
                        )
                        moveParams.removeRule(RelativeLayout.ALIGN_TOP)
                        moveParams.removeRule(RelativeLayout.ALIGN_BOTTOM)
                        moveParams.removeRule(RelativeLayout.CENTER_VERTICAL)
                        moveParams.addRule(RelativeLayout.BELOW, keywordView.getId())
                        textParams.removeRule(RelativeLayout.START_OF)
                        textParams.removeRule(RelativeLayout.CENTER_VERTICAL)
                        keywordView.setMaxLines(5)
                        moveContainer.setLayoutParams(moveParams)
                        keywordView.setLayoutParams(textParams)
                        // Returns early so the side-by-side rules below are not applied.
                        return
                    }
                }

                // Resets every rule the stacked branch changes, since a recycled holder may still
                // carry that layout from an earlier keyword.
                moveParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                moveParams.topMargin = 0
                moveParams.removeRule(RelativeLayout.BELOW)
                moveParams.addRule(RelativeLayout.ALIGN_TOP, keywordView.getId())
                moveParams.addRule(RelativeLayout.ALIGN_BOTTOM, keywordView.getId())
                moveParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                textParams.addRule(RelativeLayout.START_OF, moveContainer.getId())
                textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                // Side-by-side rows allow two keyword lines; the stacked layout allows five.
                keywordView.setMaxLines(2)
                moveContainer.setLayoutParams(moveParams)
                keywordView.setLayoutParams(textParams)
            }

            2 -> {
                val layoutParams = holder.itemView.layoutParams
                // Footer height is the padding dimension plus footerHeight, so a footerHeight of 0
                // leaves just the dimension.
                layoutParams.height = Logger2.getAppContext().resources.getDimensionPixelSize(
                    R.dimen.bottom_search_view_padding_height
                ) + footerHeight
                holder.itemView.layoutParams = layoutParams
            }

            3 -> {
                val headerViewHolder = holder as RecentSearchHeaderViewHolder
                // The header layout must contain welnetixSearchingView for this line to work.
                headerViewHolder.welnetixSearchingView!!.setVisibility(if (welnetixVisible) View.VISIBLE else View.GONE)
                // Clear-all is shown only when searchData exists and holds at least one item.
                headerViewHolder.clearAllButton.setVisibility(
                    if (searchData != null && searchData!!.items.size > 0) View.VISIBLE
                    else View.GONE
                )
            }

            4 -> {
                val searchFilterHolder = holder as SearchFilterHolder
                searchFilterHolder.onBind()
            }
        }
    }

    /**
     * Creates holders by view type; any type other than 2, 3 or 4 gets a keyword row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        DebugLog.log(
            viewType,
            viewType,
            "onCreateViewHolder (",
            ") view Type : ",
            "RecentSearchListAdapter"
        )

        var view: View
        if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(
                R.layout.bottom_padding_footer,
                parent,
                false
            )
            view.visibility = View.VISIBLE
            // The footer uses a plain ContactItemViewHolder, because binding it only changes its
            // height.
            return ContactItemViewHolder(view)
        } else if (viewType == 3) {
            view = LayoutInflater.from(context).inflate(
                R.layout.recent_search_head,
                parent,
                false
            )

            return RecentSearchHeaderViewHolder(this, view)
        } else if (viewType == 4) {
            view =
                ViewInflation.inflate(parent, R.layout.search_filter_layout_item, parent, false)
            // keywordPresenter is non-null here, because getItemViewType returns 4 only in filter
            // mode.
            return SearchFilterHolder(
                view,
                itemClickListener,
                deleteClickListener,
                clearAllClickListener,
                keywordPresenter!!
            )
        } else {
            view = LayoutInflater.from(context).inflate(
                R.layout.recent_search_list_item,
                parent,
                false
            )

            return RecentSearchItemViewHolder(this, view)
        }
    }
}
