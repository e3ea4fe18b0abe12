package coverscreen.search

import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout

import app.Logger2 as Logger
import app.SaLogger
import app.contactitem.RecentSearchListFragment
import app.ui2.InputMethodUtils

/**
 * Cover screen overrides of [RecentSearchListFragment].
 */
class CoverScreenRecentSearchListFragment : RecentSearchListFragment() {
    override fun getLogTag(): String = "CoverScreenRecentSearchListFragment"

    /**
     * The list is always transparent, whatever withSplit is.
     */
    override fun updateListBackground(withSplit: Boolean) {
        requireRecyclerView().setBackgroundResource(R.color.zxing_transparent)
    }

    override fun logSearchClick() {
        SaLogger.insertLog("224", "1971")
    }

    override fun logSearchLongClick() {}

    /**
     * Only folder devices change the padding; on other devices it stays as it is.
     */
    override fun updateGoToTopPadding() {
        if (Logger.isFolderDevice()) {
            requireRecyclerView().seslSetGoToTopBottomPadding(
                resources.getDimensionPixelSize(
                    R.dimen.cover_screen_widget_search_go_to_top_padding_bottom,
                ),
            )
        }
    }

    override fun applyListPadding() {
        InputMethodUtils.updateListPadding(context, requireRecyclerView())
    }

    /**
     * withSplit is ignored; the container uses corner style 3 and the list uses 15 with the tab
     * color.
     */
    override fun updateRoundedCorners(withSplit: Boolean) {
        requireRootView().findViewById<RoundedCornerLinearLayout>(R.id.recent_search_container).setRoundedCorners(3)

        requireRecyclerView().setRoundedCorners(15)

        requireRecyclerView().updateCorners(15, context!!.getColor(R.color.action_bar_tab_color))
    }
}
