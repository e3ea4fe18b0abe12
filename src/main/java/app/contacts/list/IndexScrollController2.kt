/*
 * Manages a contact list's side index bar: whether it is shown, its show and hide animations,
 * scrolling the list to an index entry, and relaying the bar out. Subclasses do the binding, setup
 * and layout through the abstract methods, and the base class works on the shared fields they
 * fill. showIndexScrollBar shows the bar only when the list, the bar, spare non-header rows and at
 * least two index characters are all present, and otherwise hands off to hideIndexScrollBar.
 * scrollToIndex adds the adapter's header rows to the index and may offset by the status bar
 * height.
 */
package app.contacts.list

import android.view.View
import android.view.animation.AnimationUtils
import androidx.indexscroll.widget.SeslIndexScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.contactlist2.IndexScrollPresenter
import app.contacts.callbacks.ContactListListener
import app.contacts.helper.ContactListHelper
import app.calls.ui.ContactListAdapter
import app.text.DebugLog
import androidx.appcompat.app.AppCompatActivity
import app.indexscroll.IndexScrollDelegate
import app.ui2.AnimationVisibilityListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.o
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView

abstract class IndexScrollController2 {

    @JvmField var appBarLayout: AppBarLayout? = null
    @JvmField var adapter: ContactListAdapter? = null
    @JvmField var listView: ContactRecyclerView? = null
    @JvmField var fabHelper: ContactListListener? = null
    @JvmField var contactListContainer: View? = null
    @JvmField var indexScrollView: SeslIndexScrollView? = null
    @JvmField var context: AppCompatActivity? = null
    @JvmField var indexOffset = 0
    @JvmField var pendingOffset = 0
    /**
     * Passed as the second argument to layoutIndexScroll whenever updateIndexScrollHeight relays
     * the bar out.
     */
    @JvmField var scrollHeight = 0
    /**
     * Its indexEnabled flag decides whether updateIndexScrollHeight relays the bar out. Its state
     * is refreshed with a non-null assertion on every hasMoreItemsThanVisible call made while an
     * adapter is set, so it must be assigned before then.
     */
    @JvmField var sectionScroller: IndexScrollPresenter? = null
    @JvmField var listHelper: ContactListHelper? = null
    /**
     * Checked by hasEnoughIndexCharacters, which lets the bar appear only at two or more
     * characters.
     */
    @JvmField var indexCharacterCount = 0
    @JvmField var savedState = 0
    @JvmField var lastScrolledPosition = -1
    @JvmField var scrollDelegate: IndexScrollDelegate? = null
    /** The Hong Kong stroke bar's row count. */
    @JvmField val hkIndex = app.indexbar.HkIndexInfo()
    /** The letter indexer the bar shows (null for the stroke bar). */
    @JvmField var indexer: app.indexer.ContactIndexer? = null
    /** 1 puts the bar at the left edge; anything else at the right. */
    @JvmField var indexBarPosition = 0
    /** The bar's height for its characters and margins. */
    @JvmField var indexBarHeight = 0
    /** The list's header rows above the indexed rows. */
    @JvmField var headerItemCount = 0

    /** The bar and the activity are in place, so an indexer can be set up. */
    fun isIndexScrollReady(): Boolean = indexScrollView != null && context != null

    abstract fun bindIndexScroll()

    abstract fun setUpIndexScroll()

    /**
     * updateIndexScrollHeight calls this with listView and scrollHeight, and only while the
     * presenter's indexEnabled is true.
     */
    abstract fun layoutIndexScroll(view: RecyclerView?, str: Int)

    /**
     * With z true the bar fades out through an animation, and only if it is currently shown. With
     * z false it is set to GONE at once. Nothing happens while the list or the bar is missing.
     */
    open fun hideIndexScrollBar(z: Boolean) {
        if (listView == null || indexScrollView == null) {
            return
        }
        if (z) {
            if (indexScrollView!!.isShown) {
                val loadAnimation = AnimationUtils.loadAnimation(
                    Logger2.context(),
                    R.anim.hide_index_scroll,
                )
                loadAnimation.setAnimationListener(
                    AnimationVisibilityListener(
                        indexScrollView!!,
                        2,
                    ),
                )
                indexScrollView!!.startAnimation(loadAnimation)
                return
            }
            return
        }
        indexScrollView!!.visibility = View.GONE
    }

    /**
     * Logs the count first. Returns true from 2 upward, so a count of 1 keeps the bar hidden and a
     * count of 2 allows it.
     */
    fun hasEnoughIndexCharacters(): Boolean {
        com.samsung.android.scloud.lib.setting.k_2.u(
            StringBuilder("mNumOfIndexCharacters : "),
            indexCharacterCount,
            "ContactListIndexScroll",
        )
        return indexCharacterCount >= 2
    }

    fun hasMoreItemsThanVisible(): Boolean {
        adapter?.apply {
            // Rows beyond the header items. For example, 12 rows with 2 header items leave 10,
            // which gives true; 2 rows with 2 header items give false.
            val itemsLeft = adapter!!.itemCount - adapter!!.items.size
            // The presenter and its state are dereferenced whenever an adapter exists, so a
            // missing presenter throws here before the result is computed.
            val state = sectionScroller!!.state
            state!!.refresh()
            return itemsLeft > 0
        }
        // Reached only when there is no adapter.
        return false
    }

    open fun scrollToPosition(position: Int) {
        var pos = position
        // A negative position is clamped to the first row. The scroll is skipped entirely while no
        // list view is attached.
        if (pos < 0) pos = 0
        listView?.let {
            IndexScrollPresenter.scrollTo(pos, this)
        }
    }

    fun scrollToIndex(index: Int) {
        val headerOffset = adapter!!.getHeaderCount()
        // The index counts only indexed rows, so the header rows are skipped. For example, 3
        // headers and index 5 give row 8.
        val scrollPosition = headerOffset + index
        var statusBarHeight = 0
        // The offset stays 0 unless o() holds and the platform resolves its status_bar_height
        // dimension. getIdentifier returns 0 when the name is unknown, and that case is excluded.
        if (appBarLayout!!.o()) {
            val resources = context!!.resources
            val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (identifier > 0) {
                statusBarHeight = resources.getDimensionPixelSize(identifier)
            }
        }
        // Assumes a LinearLayoutManager; any other manager fails the cast. The adapter, app bar,
        // activity and list are all asserted non-null above.
        val layoutManager = listView!!.layoutManager as LinearLayoutManager
        // Puts the target row at the top, pushed down by the status bar height when that applies.
        layoutManager.scrollToPositionWithOffset(scrollPosition, statusBarHeight)
        Logger2.debug(
            "ContactListIndexScroll",
            "scrollPosition : $scrollPosition offset$statusBarHeight",
        )
        // The task is posted so that it runs after this scroll has been handled, and only if the
        // activity has a floating toolbar.
        val view = context!!.findViewById<FloatingToolbarLayout>(R.id.sesl_floating_toolbar_layout)
        if (view != null) {
            view.post(FloatingToolbarTask(view, 0))
        }
    }

    fun showIndexScrollBar(isFragmentHidden: Boolean, keepVisible: Boolean) {
        DebugLog.log("showSeslIndexScrollbar : ", "ContactListIndexScroll", isFragmentHidden)
        // A missing bar counts as GONE (8), so it enters the show branch below, where the null
        // check then stops it.
        val scrollbarVisibility = indexScrollView?.visibility ?: 8

        // 0 is VISIBLE. Any other state is a candidate for showing; a visible bar is a candidate
        // for hiding.
        if (scrollbarVisibility != 0) {
            val needToShowIndexScrollBar = indexScrollView != null
            Logger2.debug(
                "ContactListIndexScroll",
                "needToShowIndexScrollBar checkSem : $needToShowIndexScrollBar listView : $listView",
            )

            // The && chain short-circuits, so hasMoreItemsThanVisible, with its presenter refresh,
            // runs only once the list and the bar are present and the bar is not shown.
            if (listView != null && needToShowIndexScrollBar && !indexScrollView!!.isShown &&
                hasMoreItemsThanVisible() && hasEnoughIndexCharacters()
            ) {
                DebugLog.log("showSeslIndexScrollbar isFragmentHidden : ", "ContactListIndexScroll", isFragmentHidden)
                // A hidden fragment takes the hide path instead of animating the bar in.
                if (isFragmentHidden) {
                    hideIndexScrollBar(true)
                    return
                }

                val loadAnimation = AnimationUtils.loadAnimation(
                    Logger2.context(),
                    R.anim.show_index_scroll,
                )
                loadAnimation.setAnimationListener(
                    AnimationVisibilityListener(
                        indexScrollView!!,
                        3,
                    ),
                )
                indexScrollView!!.startAnimation(loadAnimation)
                return
            }
        } else if (!keepVisible) {
            // A visible bar is animated out unless the caller asks to keep it.
            hideIndexScrollBar(true)
        }
    }

    fun updateIndexScrollHeight() {
        indexScrollView?.apply {
            // z is read from the bar. The fields below are touched only when z and its recycler
            // view are both present.
            val indexScroll = z
            if (indexScroll != null) {
                val recyclerView = indexScroll.recyclerView
                if (recyclerView != null) {
                    val layoutManager = recyclerView.layoutManager
                    // When the list's layout manager has changed, it is copied in and lastPosition
                    // is reset to -1, so a position from the old manager is not reused.
                    if (indexScroll.layoutManager != layoutManager) {
                        indexScroll.layoutManager = layoutManager
                        indexScroll.lastPosition = -1
                    }
                }
            }
        }
        // Relays out only while indexing is enabled; a null presenter skips this step.
        if (sectionScroller != null && sectionScroller!!.indexEnabled) {
            Logger2.warn(
                "ContactListIndexScroll",
                "updateSeslIndexScrollHeight",
            )
            layoutIndexScroll(
                listView,
                scrollHeight,
            )
        }
    }
}

/** The adapter's header rows (its visible header view count). */
private fun ContactListAdapter.getHeaderCount(): Int = getHeaderViewCount()

/** The adapter's header items, read against its full row count. */
private val ContactListAdapter.items: List<*>
    get() = headerItems ?: emptyList<Any?>()

/** Checks the list data still has its feature set (requireFeatureSet). */
private fun app.contactlist2.ContactListDataManager.refresh() = requireFeatureSet()
