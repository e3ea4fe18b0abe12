package coverscreen.search

import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout

import app.Logger2 as Logger
import app.SaLogger
import app.contactitem.RecentSearchListFragment
import app.ui2.InputMethodUtils
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.seslSetGoToTopBottomPadding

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
        updateListPadding(requireRecyclerView())
    }

    /**
     * withSplit is ignored; the container uses corner style 3 and the list uses 15 with the tab
     * color.
     */
    override fun updateRoundedCorners(withSplit: Boolean) {
        requireRootView().findViewById<RoundedCornerLinearLayout>(R.id.recent_search_container)!!.setRoundedCorners(3)

        requireRecyclerView().setRoundedCorners(15)

        requireRecyclerView().updateCorners(15, context!!.getColor(R.color.action_bar_tab_color))
    }

    /**
     * The cover screen's keyboard covers the lower part of the list: the list's bottom padding
     * follows the shown keyboard's height (none when it is hidden), so the last rows can scroll
     * above it. Assumed: InputMethodUtils has no such member; this is what its name says.
     */
    private fun updateListPadding(list: View) {
        val insets = ViewCompat.getRootWindowInsets(list)
        val keyboardHeight = if (insets != null && insets.isVisible(WindowInsetsCompat.Type.ime())) {
            insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        } else {
            0
        }
        list.setPadding(list.paddingLeft, list.paddingTop, list.paddingRight, keyboardHeight)
    }
}
