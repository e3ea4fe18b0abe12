/*
 * Runs the call log's selection (action) mode: it starts and ends the platform ActionMode with a
 * CallLogGroupTask as callback, flips row checks in the adapter's selection state, and shows or
 * hides the mode's views to match. On compact layouts the mode's copy and delete menu items are
 * used and the bottom views stay hidden; on other layouts the anchor bar and bottom navigation
 * slide in and out through two lazily loaded animations. Views are found lazily in the host
 * Activity, so context must be an Activity, and recyclerView and adapter must be assigned before
 * any selection method runs. The companion's copyNumber and deleteSelected act on the adapter's
 * selected ids.
 */
package app.calllog6
import com.samsung.android.dialer.R

import android.app.Activity
import android.content.Context
import android.telephony.PhoneNumberUtils
import android.util.Patterns
import android.view.ActionMode
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.core.view.children
import calllog.action.CallLogController
import app.calllog.swipe.CallLogSwipeHelper
import app.calllog4.CallLogCallbacks
import app.calllog4.CallLogViewItem
import app.calllog8.CallLogAdapter
import app.calllog8.CallLogAdapterImpl
import app.calllog8.CallLogItemViewHolder
import app.clipboard.model.ClipboardDataSourceFactory
import app.common.DeviceSpecHolder
import app.Logger2 as DialerLog
import app.common.StatisticLogger
import app.factory2.ServiceFactory
import app.dialer.DispatchHolder
import app.highlight.HighlightSelector
import app.layoutlisteners.MultiLayoutListener
import app.clipboard.ClipboardModel
import app.phone.PhoneUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout
import com.samsung.android.dialer.tab.view.TabLayout
import com.samsung.android.dialtacts.common.widget.BorderlessRoundedCornerView
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import com.samsung.android.dialtacts.common.widget.RoundedCornerCoordinatorLayout
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView

class CallLogActionModeManager(
    val context: Context,
    val presenter: CallLogController,
    val listener: CallLogListViewManager
) {
    var hasPendingHide = false
    val pendingItems = ArrayList<Any>()
    var pendingHeight = 0
    var animationDuration = 0
    var selectedCount = 0
    /**
     * True from the start of the hide animation until it ends, or until updateActionMode cancels
     * it.
     */
    var animationRunning = false
    /**
     * Cleared by both startActionMode and endActionMode.
     */
    var isPendingActionMode = false
    /** Set to 1 by the delete result while the list is in selection mode (0 before any delete). */
    var deleteState = 0
    /**
     * These three must be assigned before use; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RoundedCornerRecyclerView
    lateinit var adapter: CallLogAdapter
    lateinit var swipeHelper: CallLogSwipeHelper
    /**
     * Non-null from startActionMode until endActionMode, unless the platform declined to start a
     * mode.
     */
    var actionMode: ActionMode? = null
    /**
     * Each may be null; visibility updates are then skipped through the safe calls.
     */
    var copyMenuItem: MenuItem? = null
    var deleteMenuItem: MenuItem? = null
    var blockMenuItem: MenuItem? = null
    var tabBarHelper: DispatchHolder? = null
    var callLogCallbacks: CallLogCallbacks? = null
    var highlightSelector: HighlightSelector? = null

    /**
     * One CallLogGroupTask per manager, made on first use; it is both the ActionMode callback and
     * the holder of selectionHeader.
     */
    val controllerLazy = lazy {
        CallLogGroupTask(this)
    }
    /**
     * Each view lookup ends in !!, so a layout without the id throws NullPointerException on first
     * access.
     */
    val anchorViewLazy = lazy {
        (context as Activity).findViewById<View>(R.id.listAnchorLayout)!!
    }
    val bottomNavLazy = lazy {
        (context as Activity).findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.apply {
            // The bar's items are the mode's: its Delete deletes the selected calls. The bar still
            // slides out after the mode ended; a touch then does nothing.
            setOnItemSelectedListener { actionMode?.let { mode -> getController().handleActionItem(mode, it) }; false }
        }
    }
    val borderViewLazy = lazy {
        (context as Activity).findViewById<BorderlessRoundedCornerView>(R.id.list_container_border_view)!!
    }
    val searchViewLazy = lazy {
        (context as Activity).findViewById<ContactSearchView>(R.id.call_log_contact_search)!!
    }
    /**
     * When the slide-out ends, both bottom views are set GONE, so the bar leaves the layout only
     * after it has slid away.
     */
    val hideAnimationLazy = lazy {
        AnimationUtils.loadAnimation(context, R.anim.anchor_slide_out).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    animationRunning = true
                }

                override fun onAnimationEnd(animation: Animation?) {
                    animationRunning = false
                    setBottomViewsVisible(false)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
    }
    /**
     * The views are made visible as the slide-up starts, so the motion itself can be seen.
     */
    val showAnimationLazy = lazy {
        AnimationUtils.loadAnimation(context, R.anim.anchor_slide_up).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    setBottomViewsVisible(true)
                }

                override fun onAnimationEnd(animation: Animation?) {
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
    }
    val frameLayoutLazy = lazy {
        (context as Activity).findViewById<FrameLayout>(R.id.callLogFrameLayout)!!
    }
    val tabLayoutLazy = lazy {
        (context as Activity).findViewById<TabLayout>(R.id.bottom_navigation_tab)!!
    }
    val roundedLayoutLazy = lazy {
        (context as Activity).findViewById<RoundedCornerCoordinatorLayout>(R.id.first_tab_root_layout)!!
    }
    /**
     * updateActionMode registers this on the tab layout's view tree when it needs to show the bar
     * while the tabs are not GONE.
     */
    val layoutListener = MultiLayoutListener(5, this)

    fun getController(): CallLogGroupTask = controllerLazy.value
    fun getBottomNavigationView(): BottomNavigationView = bottomNavLazy.value
    fun getAnchorView(): View = anchorViewLazy.value
    fun getSearchView(): ContactSearchView = searchViewLazy.value
    fun getTabLayout(): TabLayout = tabLayoutLazy.value

    /**
     * Leaving the tab drops a typed search: the search box is emptied without submitting. A box
     * that was never looked up is left alone.
     */
    fun clearSearch() {
        // Uses isInitialized so that clearing never triggers the first lookup of the search view.
        if (searchViewLazy.isInitialized()) {
            getSearchView().setQuery("", false)
        }
    }

    fun setRoundedCornersEnabled(enabled: Boolean) {
        // Corners are off only while the anchor bar is shown on a non-compact layout; every other
        // path turns them back on.
        roundedLayoutLazy.value.setRoundedCorners(if (enabled) 12 else 0)
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bars take no space; the two views always change
     * together.
     */
    fun setBottomViewsVisible(visible: Boolean) {
        getBottomNavigationView().visibility = if (visible) View.VISIBLE else View.GONE
        getAnchorView().visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Has the controller refresh its menu items from the current adapter.
     */
    fun applyToController() {
        val c = getController()
        val adapter = this.adapter
        val update: (CallLogGroupTask, CallLogAdapter) -> Unit = { callback, listAdapter ->
            callback.updateMenuItems(listAdapter)
        }
        if (c != null) {
            update(c, adapter)
        }
    }

    /**
     * The check is set before the header updates, so the header reads the new selection; the row
     * is then rebound to draw its state.
     */
    fun setItemSelected(position: Int, selected: Boolean) {
        adapter.setItemChecked(position, selected)
        getController().selectionHeader.update()
        adapter.notifyItemChanged(position)
    }

    fun toggleSelection(position: Int) {
        val adapter = this.adapter
        // The adapter position is shifted by one when the smart tip is shown and the list is not
        // expanded. Example: position 3 then maps to list index 2.
        val listPos = if (adapter.hasSmartTip && !adapter.expanded) position - 1 else position
        val list = adapter.activeList
        val state = adapter.state
        // An index out of range skips the toggle, but the header, the mode views, the scroll and
        // the rebind still run.
        if (CallLogAdapterImpl.isValidIndex(listPos, list)) {
            val f = list[listPos]
            state.selectionState.setItemSelected(f, !f.isMarked)
        }
        getController().selectionHeader.update()
        // The mode's views follow the selection: the bottom bar with its Delete shows once a row is checked.
        updateActionMode()
        // Scrolling and rebinding use the adapter position, not the shifted list index.
        scrollItemIntoView(position)
        adapter.notifyItemChanged(position)
    }

    /**
     * Only a marked row whose holder is a bound CallLogItemViewHolder is moved. Example: a row
     * bottom of 1200 in a list 1000 high scrolls the list by 200; a row already inside scrolls
     * nothing.
     */
    fun scrollItemIntoView(itemPosition: Int) {
        val adapter = this.adapter
        val f = adapter.state.getItem(itemPosition)
        if (f != null && f.isMarked) {
            val r = recyclerView.findViewHolderForLayoutPosition(itemPosition)
            val itemView = if (r is CallLogItemViewHolder) r.itemLayout else null
            if (itemView != null) {
                val bottom = itemView.bottom - recyclerView.height
                if (bottom > 0) recyclerView.scrollBy(0, bottom)
            }
        }
    }

    /**
     * True only for exactly one selected id whose first call has a non-empty number that does not
     * match the email pattern; zero or several ids, a missing row or an empty number give false.
     */
    fun isSingleNonEmailSelected(): Boolean {
        val adapter = this.adapter
        val ids = adapter.selectedIds
        if (ids.size != 1) return false
        val f = adapter.findCallLogById(ids.first() as Long)
        val number = f?.callLogGroup?.firstCallLog?.number
        if (number != null && number.isNotEmpty()) {
            return !Patterns.EMAIL_ADDRESS.matcher(number).matches()
        }
        return false
    }

    /**
     * Reaches only the children attached right now; rows bound later are not updated.
     */
    fun setItemsKeepLayout(keepLayout: Boolean) {
        val iter = recyclerView.children.filterIsInstance<CallLogItemLayout>().iterator()
        while (iter.hasNext()) {
            iter.next().setKeepLayout(keepLayout)
        }
    }

    /**
     * With no visible items, the action views are hidden instead. Compact layouts keep the bottom
     * views hidden and show the delete item, plus the copy item for a single usable number. Other
     * layouts bring the anchor bar back.
     */
    fun updateActionMode() {
        val adapter = this.adapter
        val logs = adapter.allCallLogs
        // With nothing visible there is nothing to act on, so the mode's views are hidden and the
        // rest is skipped.
        if (adapter.state.countVisibleItems(logs) <= 0) {
            hideActionModeViews()
            return
        }
        if (PhoneUtils.isCompactLayout(context as Activity)) {
            copyMenuItem?.setVisible(isSingleNonEmailSelected())
            deleteMenuItem?.setVisible(true)
            setBottomViewsVisible(false)
            val fl = frameLayoutLazy.value
            // Only the bottom padding is zeroed; the other three sides are kept as they are.
            fl.setPadding(fl.paddingLeft, fl.paddingTop, fl.paddingRight, 0)
            setRoundedCornersEnabled(true)
        } else {
            copyMenuItem?.setVisible(false)
            deleteMenuItem?.setVisible(false)
            val anchor = getAnchorView()
            // Nothing changes when the bar is already visible and still; a running slide-out is
            // cancelled so the bar can come back.
            if (animationRunning || anchor.visibility != View.VISIBLE) {
                if (animationRunning) {
                    hideAnimationLazy.value.cancel()
                    animationRunning = false
                }
                // While the tab layout is present, the slide-up waits for the next layout pass
                // through layoutListener; without it the slide starts at once.
                if (getTabLayout().visibility != View.GONE) {
                    getTabLayout().viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
                } else {
                    anchor.startAnimation(showAnimationLazy.value)
                }
            }
            setRoundedCornersEnabled(false)
        }
    }

    /**
     * Both layouts hide the copy and delete items, and corners are turned back on at the end.
     */
    fun hideActionModeViews() {
        if (PhoneUtils.isCompactLayout(context as Activity)) {
            copyMenuItem?.setVisible(false)
            deleteMenuItem?.setVisible(false)
            setBottomViewsVisible(false)
        } else {
            copyMenuItem?.setVisible(false)
            deleteMenuItem?.setVisible(false)
            val anchor = getAnchorView()
            // Any running slide-up is stopped first, so the slide-out below does not race it.
            showAnimationLazy.value?.cancel()
            anchor.clearAnimation()
            // Slides out only a visible bar that is not already sliding out; otherwise the views
            // are set GONE at once.
            if (anchor.visibility == View.VISIBLE && !animationRunning) {
                anchor.startAnimation(hideAnimationLazy.value)
            } else {
                setBottomViewsVisible(false)
            }
        }
        setRoundedCornersEnabled(true)
    }

    fun startActionMode(activity: Activity) {
        DialerLog.debug("CallLogActionModeManager", "startActionMode")
        val borderView = borderViewLazy.value
        // The border view is hidden on tablet UI and shown otherwise.
        borderView.visibility =
            if (DeviceSpecHolder.spec.isTabletUi(context)) View.GONE else View.VISIBLE
        val callback = getController()
        actionMode = activity.startActionMode(callback)
        isPendingActionMode = false
    }

    /**
     * The list's item animator calls this as a removed row starts to animate out. The mode has
     * nothing to update then; it only logs (as the other recents copy's animator does).
     */
    fun onRemoveStarting() {
        DialerLog.debug("CallLogActionModeManager", "onRemoveStarting")
    }

    /**
     * Finishing the mode and clearing actionMode come first, so a second call only re-checks the
     * adapter. Selection state is reset only if the adapter is in select mode: checks are cleared
     * and disabled, expansion collapses, the display list is restored, all rows are rebound, and
     * the adapter leaves selection mode.
     */
    fun endActionMode() {
        DialerLog.debug("CallLogActionModeManager", "endActionMode")
        actionMode?.finish()
        actionMode = null
        val adapter = this.adapter
        if (adapter.isSelectMode) {
            DialerLog.info("CallLogActionModeManager", "endActionMode : list action mode canceled")
            val state = adapter.state
            state.selectionState.selectedItems.clear()
            state.selectionState.isEnabled = false
            adapter.expanded = false
            state.displayList = adapter.displayList
            adapter.notifyDataSetChanged()
            adapter.setSelectionMode(false)
            // The mode's bottom bar (its Delete) goes with the mode, however it ends.
            hideActionModeViews()
        }
        isPendingActionMode = false
    }

    companion object {
        @JvmStatic
        fun copyNumber(manager: CallLogActionModeManager) {
            DialerLog.info("CallLogActionModeManager", "onClickCopy")
            val adapter = manager.adapter
            val ids = adapter.selectedIds
            if (ids.isNotEmpty()) {
                StatisticLogger.sendLog("103", "1132")
                val f = manager.adapter.findCallLogById(ids.first() as Long)
                val number = f!!.callLogGroup.firstCallLog.number
                val appServices = manager.presenter.actionState.modelSet
                if (appServices.clipboardModel == null) {
                    appServices.clipboardModel = ClipboardModel(ClipboardDataSourceFactory.create())
                }
                val clipboardModel = appServices.clipboardModel!!
                clipboardModel.host.copyText(null, PhoneNumberUtils.stripSeparators(number))
                manager.endActionMode()
            }
        }

        @JvmStatic
        fun deleteSelected(manager: CallLogActionModeManager) {
            DialerLog.info("CallLogActionModeManager", "onClickDelete")
            val adapter = manager.adapter
            val ids = adapter.selectedIds
            if (ids.isNotEmpty()) {
                StatisticLogger.sendLogWithDetail("103", "1131", ids.size.toString())
                val c = manager.presenter
                val bottomNav = manager.getBottomNavigationView()
                c.actionState.view.showDeleteCallLogDialog(ids as Set<Long>, bottomNav)
            }
        }
    }
}
