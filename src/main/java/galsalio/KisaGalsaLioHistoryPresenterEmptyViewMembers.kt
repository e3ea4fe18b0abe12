/*
 * Sizes an empty-state view to the room the list leaves, using the untyped fields below, which are
 * cast to views, an activity or a presenter where they are read. updateEmptyViewHeight stores the
 * usable height it is given, picks a target height from the header, fast scroller or footer rows,
 * and hands it to updateViewHeight. updateViewHeight raises that target to at least the message
 * text plus a margin. setHeightAndRequestLayout writes the result.
 */
package galsalio

import app.Logger2
import app.calls.ui.EmptyStateController
import app.contacts.list2.ContactListPresenter
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import util.shared.SharedUtils

// The contact list's empty-view sizing (log tag "ContactListPhoneEmpty"), merged into the KISA history
// presenter: a repeat of contactlist.empty.ContactListEmptyViewHelper (setHeightAndRequestLayout,
// getFooterViewHeight, updateEmptyViewHeight, updateViewHeight), which the list's callers use; nothing
// calls these on the presenter. Moved here unchanged. Out of the build.
internal class KisaGalsaLioHistoryPresenterEmptyViewMembers {
    @JvmField var rootView: Any? = null
    @JvmField var context: Any? = null
    @JvmField var recyclerView: Any? = null
    @JvmField var serviceContainer: Any? = null
    @JvmField var bottomView: Any? = null
    @JvmField var headerView: Any? = null
    @JvmField var adapter: Any? = null
    @JvmField var items: Any? = null
    @JvmField var historyViewItemGenerator: Any? = null
    @JvmField var disposables: Any? = null
    /**
     * The last height passed to updateEmptyViewHeight, stored before any early return.
     */
    @JvmField var usableHeight: Int = 0
    @JvmField var phoneNumber: Any? = null
    /**
     * Read as the header's height in pixels, and used only when the header is visible and the
     * layout is not compact.
     */
    @JvmField var pageNumber: Int = 0
    @JvmField var selectedIds: Any? = null

    companion object {
        @JvmStatic
        fun setHeightAndRequestLayout(view: View, height: Int) {
            // Only a changed height is written and logged; only then is ClickListener(view, 0)
            // posted to the view.
            if (view.layoutParams.height != height) {
                Logger2.info("ContactListPhoneEmpty", "setHeightAndRequestLayout height : $height")
                view.layoutParams.height = height
                view.post(ClickListener(view, 0))
            }
        }
    }

    fun getFooterViewHeight(): Int {
        val ecRv = recyclerView as ContactRecyclerView
        // Any null link in this chain makes the count 0, so every child is then summed.
        val count = (adapter as EmptyStateController?)?.listFragment?.listAdapter?.extraItems?.size ?: 0
        var footerViewHeight = 0
        // Sums the first childCount minus count children: with 5 children and 2 extra items, the
        // first 3 are measured. If count is at least childCount, the loop does not run and the
        // height is 0.
        for (i in 0 until (ecRv.childCount - count)) {
            footerViewHeight += ecRv.getChildAt(i).measuredHeight
            Logger2.debug("ContactListPhoneEmpty", "footerViewHeight : $footerViewHeight" + "i " + i)
        }
        return footerViewHeight
    }

    fun updateEmptyViewHeight(usableHeight: Int) {
        SharedUtils.logWithInt(usableHeight, "updateEmptyViewHeight, usableHeight ", "ContactListPhoneEmpty")
        this.usableHeight = usableHeight
        if ((rootView as View?) == null) return
        val activity = selectedIds as Activity?
        var footerViewHeight: Int
        // A nonzero usable height is split among header, scroller and footer. A zero one falls
        // back to the recycler view's own height.
        if (usableHeight != 0) {
            val model = historyViewItemGenerator as ContactListPresenter
            if (model.dataManageHelper.isPhoneOnly) {
                val context = serviceContainer as View?
                val headerHeight: Int =
                    if (!ContactListUtils.isCompactLayout(activity) && headerView as View? != null && (headerView as View).visibility == View.VISIBLE)
                        pageNumber
                    else
                        0
                // Example: a usable height of 1000 with a 120 header leaves 880. A 40-high fast
                // scroller then leaves 840 for the view.
                val emptyViewMax = usableHeight - headerHeight
                var bottomHeight = 0
                if (model.dataManageHelper.hasIndexer) {
                    // Missing views are looked up once and kept in the fields, so later calls
                    // reuse them.
                    if (headerView as View? == null) headerView = activity!!.findViewById<View>(R.id.contact_list_indexer)
                    if (bottomView as View? == null) bottomView = (rootView as View).findViewById<View>(R.id.contact_list_fast_scroller)
                    if (bottomView as View? != null) bottomHeight = (bottomView as View).height
                }
                updateViewHeight(context, emptyViewMax - bottomHeight)
                return
            } else {
                footerViewHeight = getFooterViewHeight()
                updateViewHeight(context as View?, usableHeight - footerViewHeight)
            }
        }
        else {
            if (context as View? != null) {
                val bottomHeight = if (disposables as View? != null) (disposables as View).measuredHeight
                    else activity!!.resources.getDimensionPixelSize(R.dimen.empty_view_min_height)
                footerViewHeight = this.getFooterViewHeight()
                // Example: a recycler height of 600 and a footer of 500 leave 100. Against a
                // minimum of 150, the view wraps its content instead.
                val emptyViewMax =
                    if ((recyclerView as ContactRecyclerView).height - footerViewHeight < bottomHeight)
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    else
                        (recyclerView as ContactRecyclerView).height - footerViewHeight
                Logger2.info("ContactListPhoneEmpty", "updateEmptyViewHeight, footerViewHeight $emptyViewMax")
                Logger2.info("ContactListPhoneEmpty", "updateEmptyViewHeight, minHeight $bottomHeight")
                (context as View).layoutParams.height = emptyViewMax
                (context as View).requestLayout()
            }
            else if(serviceContainer != null)
                // -1 is MATCH_PARENT, used when there is no view to size in the branch above.
                setHeightAndRequestLayout(serviceContainer as View, -1)
        }
    }

    fun updateViewHeight(view: View?, viewHeight: Int) {
        SharedUtils.logWithInt(viewHeight, "updateViewHeight height : ", "ContactListPhoneEmpty")
        if (view == null) return
        val emptyViewHeight: Int
        // A zero request fills the parent rather than collapsing the view.
        if (viewHeight == 0) {
            emptyViewHeight = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            val model = historyViewItemGenerator as ContactListPresenter
            emptyViewHeight = if (model.dataManageHelper.isPhoneOnly) {
                // The height never drops below the text's measured height plus the margin: text 60
                // and margin 24 give 84, so a request of 50 becomes 84.
                Math.max((phoneNumber as TextView).measuredHeight + (phoneNumber as TextView).context.resources.getDimensionPixelSize(R.dimen.empty_view_margin), viewHeight)
            } else {
                Math.max((items as TextView).measuredHeight + (items as TextView).context.resources.getDimensionPixelSize(R.dimen.empty_view_margin), viewHeight)
            }
        }
        setHeightAndRequestLayout(view, emptyViewHeight)
    }
}
