/*
 * Shows a list of recent search keywords, or an empty view when there are none, using
 * RecentSearchListAdapter over data from a RecentSearchPresenter. The presenter must be set before
 * onCreateView, which dereferences it with !!. It is started in onViewCreated, refreshed on start,
 * on hide changes, on resume and on reset, and ended in onDestroyView. When the presenter's
 * button1 is a FilterState (search-container mode), the empty view is detached, stored in that
 * state's cache under RECENT_HISTORY, and the list stays visible while empty. The host supplies
 * heights, insets and offsets, and updateBottomPadding stores the heights and derives the list's
 * bottom padding, footer height and go-to-top padding from them.
 */
package app.contactitem

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.appbar2.OnOffsetChangedListener
import app.zenlarel.BaseFragment
import app.dialer.dialog.RecyclerScrollListener
import app.dialer.presenter2.RecentSearchPresenter
import app.model4.FilterState
import app.model4.SearchMode
import app.parcel3.ConfigRefreshTask
import app.parcel4.SearchQueryHandler
import app.ui2.DialerUiUtils
import app.ui2.InputMethodUtils
import app.ui2.PostedAction
import app.ui2.ScreenUtils
import app.SaLogger
import app.Logger2
import app.ui2.DisplayUtils
import dialpad4.ActionRunnable
import recentsearch.RecentSearchView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout
import com.samsung.android.dialtacts.common.widget.bottomsearchview.BottomSearchView
import androidx.recyclerview.widget.L0
import androidx.recyclerview.widget.N0
import androidx.recyclerview.widget.P0
import androidx.recyclerview.widget.Q0
import androidx.recyclerview.widget.S0
import androidx.recyclerview.widget.T0
import androidx.recyclerview.widget.U1
import androidx.recyclerview.widget.g1
import androidx.recyclerview.widget.seslGetGoToTopBottomPadding
import androidx.recyclerview.widget.seslSetGoToTopBottomPadding

open class RecentSearchListFragment : BaseFragment(), RecentSearchView, OnOffsetChangedListener {
    /**
     * Last heights passed to updateBottomPadding. Callers that have no new values (insets, resume,
     * keyboard, offset) replay these. appBarHeight is also the bottom padding that
     * updateEmptyViewHeight gives the list.
     */
    var appBarHeight: Int = 0
    var toolbarHeight: Int = 0

    /**
     * A non-null button1 on this presenter selects search-container mode in onCreateView,
     * updateEmptyViewHeight, updateRecentSearchViewVisibility and onConfigurationChanged.
     */
    @JvmField
    var recentSearchController: RecentSearchPresenter? = null

    lateinit var recyclerView: ContactRecyclerView

    lateinit var adapter: RecentSearchListAdapter

    @JvmField
    var searchHelper: SearchQueryHandler? = null

    /** The host screen's search field; a recent keyword picked here is shown in it. */
    lateinit var searchView: BottomSearchView

    lateinit var rootView: View
    lateinit var emptyView: View
    lateinit var emptyViewContainer: View
    /**
     * Last height given to updateEmptyViewHeight. updateRecentSearchViewVisibility applies it
     * again when the empty state is shown outside the search container.
     */
    var emptyViewHeight = 0
    /**
     * Looked up as nullable but dereferenced with !! whenever the presenter's button1 is null, so
     * the layout must contain parent_layout in that mode.
     */
    var parentLayout: View? = null
    /**
     * When true, the next updateEmptyTitleVisibility makes the empty title visible and clears the
     * flag, so it applies only once.
     */
    var pendingTitleShow = false

    /**
     * The three RecentSearchClickListener instances differ only in the kind number passed with
     * this fragment. onCreateView hands them to the adapter as item click, long click and action
     * listeners.
     */
    val onItemClickListener = RecentSearchClickListener(this, 0)
    val onItemLongClickListener = RecentSearchClickListener(this, 1)
    val scrollStateListener = RecyclerScrollListener(8, this)
    val onActionListener = RecentSearchClickListener(this, 2)

    override fun getLogTag(): String = "RecentSearchListFragment"

    /**
     * The tablet UI, read as the call log list reads it: square corners, an opaque list and no
     * horizontal narrowing. False before the fragment is attached.
     */
    private val isFeatureEnabled: Boolean
        get() = context?.let { app.common.DeviceSpecHolder.spec.isTabletUi(it) } ?: false

    /**
     * Uses recyclerView, so calling it before onCreateView throws because that lateinit is not yet
     * set.
     */
    fun hideInput() {
        InputMethodUtils.hideSoftInput(recyclerView)
    }

    /** The list was dragged or is settling (RecyclerScrollListener kind 8): the keyboard goes away. */
    fun onListDragged() = hideInput()

    /** The list and root view for subclasses (the cover-screen list). */
    fun requireRecyclerView(): ContactRecyclerView = recyclerView

    fun requireRootView(): View = rootView

    /** Extra list padding a subclass applies after the width is set (the cover screen's keyboard padding); none here. */
    open fun applyListPadding() {}

    /**
     * Sends a screen log whose screen and event IDs depend on whether the running package is the
     * dialer package or another host app. Subclasses may override it.
     */
    open fun logSearchClick() {
        val pkg = Logger2.getAppContext().packageName
        if (pkg == "com.samsung.android.dialer") {
            SaLogger.sendScreenLog("104", "1137")
        } else {
            SaLogger.sendScreenLog("404", "4553")
        }
    }

    /**
     * Same package split as logSearchClick, with the long-click event ID for each host.
     */
    open fun logSearchLongClick() {
        val pkg = Logger2.getAppContext().packageName
        if (pkg == "com.samsung.android.dialer") {
            SaLogger.sendScreenLog("104", "1136")
        } else {
            SaLogger.sendScreenLog("404", "4552")
        }
    }

    /**
     * Collapses the activity's app bar without animation, then jumps the list to its first row. It
     * does nothing while detached or before the view exists.
     */
    fun resetScrollPosition() {
        if (this.isAdded && this::recyclerView.isInitialized) {
            val activity = this.getActivity()
            if (activity != null) {
                val appBarLayout = activity.findViewById<AppBarLayout>(R.id.appbar_layout)
                appBarLayout?.setExpanded(false, false)
            }
            recyclerView.scrollToPosition(0)
        }
    }

    /**
     * updateBackgroundAndRefresh passes the tablet-UI flag here, so the tablet UI gets the opaque
     * background and other layouts a transparent list.
     */
    open fun updateListBackground(hasSearchText: Boolean) {
        if (!this::recyclerView.isInitialized) {
            return
        }
        if (hasSearchText) {
            recyclerView.setBackgroundResource(R.color.dialtacts_background_color)
        } else {
            recyclerView.setBackgroundResource(R.color.zxing_transparent)
        }
    }

    /**
     * Expects rootView and recyclerView to have been set together in onCreateView. True gives
     * square corners (radius 0) to both the container and the list. False gives radius 15 and also
     * sets the list's corner color to the tab color.
     */
    open fun updateRoundedCorners(adjustRate: Boolean) {
        if (!this::rootView.isInitialized) {
            return
        }
        val recentSearchContainer =
            rootView.findViewById<RoundedCornerLinearLayout>(R.id.recent_search_container)!!
        if (adjustRate) {
            recentSearchContainer.setRoundedCorners(0)
            recyclerView.setRoundedCorners(0)
        } else {
            recentSearchContainer.setRoundedCorners(15)
            recyclerView.setRoundedCorners(15)
            recyclerView.updateCorners(
                15,
                context!!.getColor(R.color.action_bar_tab_color)
            )
        }
    }

    /**
     * The window's insets changed (BelveRoWindowCallbacks): the bottom search toolbar has just been
     * moved above the keyboard ([imeInset]; [clipHeight] is the system bar part left uncovered), so
     * the list's bottom padding and footer are worked out again from the stored heights, as
     * updateBottomPadding reads the toolbar's new shift. The two values are only logged.
     */
    fun setBottomInsets(imeInset: Int, clipHeight: Int) {
        Logger2.debug("RecentSearchListFragment", "setBottomInsets ime : $imeInset clip : $clipHeight")
        updateBottomPadding(appBarHeight, toolbarHeight)
    }

    /**
     * The tab host's scroll offset for the empty view (BelveRoTabHostFragment.updateScrollOffset:
     * the space the search bar leaves, capped): the same height the stand-alone search screen gives
     * through updateEmptyViewHeight. One value, two names.
     */
    fun updateEmptyViewOffset(offset: Int) {
        updateEmptyViewHeight(offset)
    }

    /**
     * The search screen came back to the front (BelveRoTabHostFragment.notifySearchResumed). With
     * [reload] the recent searches are read again (a search made meanwhile is shown); the list's
     * bottom padding follows the stored heights again.
     */
    fun onSearchResumed(reload: Boolean) {
        Logger2.debug("RecentSearchListFragment", "onSearchResumed reload : $reload")
        if (reload) {
            recentSearchController?.refreshData()
        }
        updateBottomPadding(appBarHeight, toolbarHeight)
    }

    /**
     * The host shows this list again after a query was cleared (updateFragmentsVisibility): the
     * recent searches are read again, so the search just made is listed (the reset reloads
     * the list only; the scroll position is reset by the host's own runnable).
     */
    fun reset() {
        Logger2.debug("RecentSearchListFragment", "reset")
        recentSearchController?.refreshData()
    }

    /**
     * The keyboard finished showing or hiding (the host's insets animation callback): the bottom
     * padding and the empty title, which follow the space left above the keyboard, are laid out
     * again.
     */
    fun onKeyboardAnimationEnd() {
        updateBottomPadding(appBarHeight, toolbarHeight)
        updateEmptyTitleVisibility()
    }

    /**
     * The heights are stored before the early return, so a call made while hidden or before the
     * view exists still updates what later replays use. Any exception from the layout work is
     * logged and swallowed.
     */
    fun updateBottomPadding(appBarHeight: Int, toolbarHeight: Int) {
        this.toolbarHeight = toolbarHeight
        this.appBarHeight = appBarHeight
        if (!this::recyclerView.isInitialized || !isVisible) {
            return
        }
        try {
            val bottomBarHeight: Int
            // The extra bottom bar height counts only on screens that pass isMinHeight320;
            // otherwise it is 0.
            if (ScreenUtils.isMinHeight320(getActivity())) {
                bottomBarHeight = resources.getDimensionPixelSize(R.dimen.w_bottom_bar_height)
            } else {
                bottomBarHeight = 0
            }
            // Footer height: room for the toolbar plus the bottom bar, for example 56 + 48 = 104
            // px.
            val toolbar = toolbarHeight + bottomBarHeight
            val float = getActivity()?.findViewById<FloatingBottomLayout>(
                R.id.bottom_search_toolbar_outer_container
            )
            // The floating bottom search toolbar is used only if it exists and reports a
            // non-negative window bottom inset. Otherwise the value is null and the fallback below
            // applies.
            val bottomBarHeightDp =
                if (float != null && float.windowBottomInset >= 0) float else null
            // With the floating toolbar, its upward shift is the value given to T0: translationY
            // -300 gives 300. Without it, the value is appBarHeight + toolbarHeight + 8dp, for
            // example 100 + 56 + 8dp.
            val bottomInset = bottomBarHeightDp?.let { (-it.translationY).toInt() }
                ?: (this.appBarHeight + this.toolbarHeight + DisplayUtils.dpToPx(8))
            recyclerView.T0(bottomInset)
            // Comparing first avoids rebinding the footer on every offset change. The payload lets
            // the adapter update only the last row's padding, and an empty adapter is not notified
            // at all.
            if (adapter.footerHeight != toolbar) {
                adapter.footerHeight = toolbar
                if (adapter.getItemCount() > 0) {
                    val i = adapter.getItemCount() - 1
                    // Refresh only the footer row's padding
                    adapter.notifyItemRangeChanged(i, 1, "UPDATE_PADDING_ONLY")
                }
            }
            // Only in the fallback case is the go-to-top button's bottom padding capped, lowering
            // the value set by updateGoToTopPadding to GO_TO_TOP_PADDING_LIMIT when it is larger.
            if (bottomBarHeightDp == null) {
                val paddingLimit = GO_TO_TOP_PADDING_LIMIT
                if (recyclerView.seslGetGoToTopBottomPadding() > paddingLimit) {
                    recyclerView.seslSetGoToTopBottomPadding(paddingLimit)
                }
            }
        } catch (e: Throwable) {
            Logger2.error("RecentSearchListFragment", e.message)
        }
    }

    /**
     * Does nothing before onCreateView has found the empty view.
     */
    fun updateEmptyTitleVisibility() {
        if (!this::emptyView.isInitialized) {
            return
        }
        val emptyTitle = emptyView.findViewById<TextView>(R.id.empty_title)!!
        // In landscape, after any pending show, an ActionRunnable (kind 2) is posted to the title
        // so it runs after the current message. In portrait only the pending show applies.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (this.pendingTitleShow) {
                emptyTitle.setVisibility(View.VISIBLE)
                this.pendingTitleShow = false
            }
            emptyTitle.post(ActionRunnable(2, emptyTitle, this))
        } else if (this.pendingTitleShow) {
            emptyTitle.setVisibility(View.VISIBLE)
            this.pendingTitleShow = false
        }
    }

    /**
     * The height is stored first so updateRecentSearchViewVisibility can apply it again later. The
     * presenter is dereferenced with !!, so it must still be set.
     */
    fun updateEmptyViewHeight(height: Int) {
        this.emptyViewHeight = height
        if (this::emptyViewContainer.isInitialized) {
            val usingSearchViewContainer = recentSearchController!!.button1 != null
            // In search-container mode the detached empty view itself is resized, since its
            // container here no longer holds it. Otherwise the container is resized.
            var target = if (usingSearchViewContainer) emptyView else emptyViewContainer
            // Only a visible target whose height actually differs is touched, which avoids
            // needless layout requests.
            if (target.visibility == View.VISIBLE && target.getLayoutParams().height != height) {
                // During a layout pass the change is deferred through runAfterLayout with a
                // PostedAction, so the height is not set in the middle of the pass in progress.
                if (target.isInLayout()) {
                    DialerUiUtils.runAfterLayout(target, PostedAction(height, 6, target))
                } else {
                    target.getLayoutParams().height = height
                    target.requestLayout()
                }
            }
            updateEmptyTitleVisibility()
        }
        // The list's bottom padding is set to appBarHeight only when the list is visible and the
        // padding differs. It is read through rootView under the same id that recyclerView came
        // from.
        if (this::recyclerView.isInitialized && recyclerView.visibility == View.VISIBLE &&
            recyclerView.getPaddingBottom() != appBarHeight
        ) {
            val listView = rootView.findViewById<RecyclerView>(R.id.recent_search_list)!!
            listView.setPadding(
                listView.getPaddingLeft(), listView.getPaddingTop(), listView.getPaddingRight(),
                appBarHeight
            )
        }
    }

    /**
     * Either floating layout missing from the activity, or an unattached activity, is skipped.
     */
    fun attachRecyclerToFloatingLayouts() {
        val toolbarLayout = getActivity()?.findViewById<FloatingToolbarLayout?>(R.id.sesl_floating_toolbar_layout)
        if (toolbarLayout != null) {
            toolbarLayout.setRecyclerView(this.recyclerView)
        }
        val searchLayout = getActivity()
            ?.findViewById<FloatingBottomLayout?>(R.id.bottom_search_toolbar_outer_container)
        if (searchLayout != null) {
            searchLayout.setRecyclerView(this.recyclerView)
        }
    }

    /**
     * Does nothing before onCreateView has built the adapter. With refresh true, every row is
     * rebound.
     */
    fun updateBackgroundAndRefresh(refresh: Boolean) {
        if (!this::adapter.isInitialized) {
            return
        }
        val adjustRate = isFeatureEnabled
        updateRoundedCorners(adjustRate)
        updateListBackground(adjustRate)
        if (refresh) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Needs the views from onCreateView. With search text, isEmpty chooses between the
     * no_recent_search empty state and the list. Without search text, the no_items empty state is
     * shown whatever isEmpty is.
     */
    fun updateRecentSearchViewVisibility(isEmpty: Boolean, hasSearchText: Boolean) {
        Logger2.info("RecentSearchListFragment", "updateRecentSearchViewVisibility")
        val usingSearchViewContainer = recentSearchController?.button1 != null
        if (hasSearchText) {
            if (isEmpty) {
                recyclerView.setVisibility(View.GONE)
                emptyViewContainer.setVisibility(View.VISIBLE)
                emptyView.setVisibility(View.VISIBLE)
                emptyView.findViewById<TextView>(R.id.empty_title)!!.setText(R.string.no_recent_search)
                // In search-container mode the empty view lives in the container, so the list is
                // made visible again right after being hidden. Otherwise this layout shows the
                // empty view at the stored height on an opaque parent.
                if (usingSearchViewContainer) {
                    recyclerView.setVisibility(View.VISIBLE)
                } else {
                    updateEmptyViewHeight(emptyViewHeight)
                    parentLayout!!.setBackgroundColor(
                        resources.getColor(R.color.dialtacts_background_color, null)
                    )
                }
                updateEmptyTitleVisibility()
            } else {
                recyclerView.setVisibility(View.VISIBLE)
                emptyViewContainer.setVisibility(View.GONE)
                emptyView.setVisibility(View.GONE)
                // Outside container mode, the parent goes transparent again when results are
                // listed.
                if (!usingSearchViewContainer) {
                    parentLayout!!.setBackgroundColor(
                        resources.getColor(android.R.color.transparent, null)
                    )
                }
            }
        } else {
            emptyView.setVisibility(View.VISIBLE)
            emptyViewContainer.setVisibility(View.VISIBLE)
            emptyView.findViewById<TextView>(R.id.empty_title)!!.setText(R.string.no_items)
            if (usingSearchViewContainer) {
                recyclerView.setVisibility(View.VISIBLE)
            } else {
                recyclerView.setVisibility(View.GONE)
                parentLayout!!.setBackgroundColor(
                    resources.getColor(R.color.dialtacts_background_color, null)
                )
            }
            updateEmptyTitleVisibility()
        }
        // The filter's showAll follows hasSearchText, and row 0 is rebound afterwards so it
        // reflects the new state.
        if (recentSearchController != null) {
            val filterState = recentSearchController!!.button1 as? FilterState
            if (filterState != null && filterState.filter != null) {
                filterState.filter!!.showAll = hasSearchText
            }
        }
        adapter.notifyItemChanged(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has built the list and adapter the presenter feeds.
        if (recentSearchController != null) {
            recentSearchController!!.start()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(
            R.layout.recent_search_list_fragment, container, false
        )
        recyclerView = rootView.findViewById<ContactRecyclerView>(R.id.recent_search_list)!!
        recyclerView.N0(true, DialerUiUtils.isPortraitSafe(Logger2.getAppContext()))
        recyclerView.L0(context!!.getColor(R.color.dialtacts_background_color))
        // The adapter gets the presenter's FilterState, or null when button1 is not one, and the
        // presenter as its data source.
        adapter = RecentSearchListAdapter(
            context!!, onItemClickListener, onItemLongClickListener,
            onActionListener, recentSearchController!!.button1 as? FilterState
        )
        adapter.searchData = recentSearchController
        recyclerView.setAdapter(adapter)
        // The list takes focus only outside search-container mode.
        recyclerView.setFocusable(recentSearchController!!.button1 == null)
        recyclerView.addOnScrollListener(scrollStateListener)
        recyclerView.P0(context!!.getColor(R.color.dialtacts_background_color))
        recyclerView.U1 = true
        recyclerView.addItemDecoration(CarouselDebugDecoration(requireContext()))
        recyclerView.Q0(true)
        // The adapter is already set, so the guard in updateBackgroundAndRefresh passes. Nothing
        // is bound yet, so no refresh is requested.
        updateBackgroundAndRefresh(false)
        recyclerView.S0(ScreenUtils.isMinHeight320(getActivity()))
        updateGoToTopPadding()
        emptyView = rootView.findViewById<View>(R.id.empty_view)!!
        emptyViewContainer = rootView.findViewById<View>(R.id.empty_view_container)!!
        // Screen readers skip the empty view's container but focus its title, so only the message
        // is announced.
        emptyView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        emptyView.setFocusable(false)
        val emptyTitle = emptyView.findViewById<View>(R.id.empty_title)!!
        emptyTitle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        emptyTitle.setScreenReaderFocusable(true)
        parentLayout = rootView.findViewById<View?>(R.id.parent_layout)

        // onDestroyView removes this cached empty view again under the same key.
        if (recentSearchController!!.button1 != null) {
            // The empty view is handed over to the search container instead of this layout
            val parent = emptyView.getParent()
            if (parent is ViewGroup) {
                parent.removeView(emptyView)
            }
            val filter = recentSearchController!!.button1 as? FilterState
            filter?.cache?.put(SearchMode.RECENT_HISTORY, emptyView)
        }
        // Called last, once the list's layout params exist.
        updateListWidth()
        return rootView
    }

    /**
     * The empty view is dropped from the filter cache before the presenter is ended, so the cache
     * holds no view of a destroyed layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (recentSearchController != null) {
            val filterState = recentSearchController!!.button1 as? FilterState
            filterState?.cache?.remove(SearchMode.RECENT_HISTORY)
        }
        if (recentSearchController != null) {
            recentSearchController!!.end()
        }
    }

    /**
     * Uses recyclerView without a guard, so the view must exist. The size-dependent list settings
     * and width are applied again for the new screen size or orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        recyclerView.S0(ScreenUtils.isMinHeight320(getActivity()))
        recyclerView.N0(true, DialerUiUtils.isPortraitSafe(Logger2.getAppContext()))
        recyclerView.L0(context!!.getColor(R.color.dialtacts_background_color))
        updateListWidth()
        updateEmptyTitleVisibility()
        // In search-container mode, once the adapter exists, a ConfigRefreshTask (kind 9) is
        // posted to the list so it runs after the current message.
        if (this::adapter.isInitialized && recentSearchController?.button1 != null) {
            recyclerView.post(ConfigRefreshTask(9, this))
        }
    }

    /**
     * Data is refreshed whatever the visibility. Floating layouts are attached only when hidden
     * and when there is no parent fragment or the parent is not hidden.
     */
    override fun onHiddenChanged(menuVisibility: Boolean) {
        // The parameter is the hidden flag that onHiddenChanged receives. When it is true, g1 is
        // called on the list. When it is false, the floating layouts are attached unless a parent
        // fragment exists and is hidden.
        if (this::recyclerView.isInitialized) {
            if (menuVisibility) {
                recyclerView.g1()
            } else if (this.parentFragment == null || !this.parentFragment!!.isHidden) {
                attachRecyclerToFloatingLayouts()
            }
        }
        if (recentSearchController != null) {
            recentSearchController!!.refreshData()
        }
    }

    /**
     * While visible, each app bar offset change attaches the list again and replays the stored
     * heights, because the floating toolbar's translation feeds the bottom inset.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (isVisible) {
            attachRecyclerToFloatingLayouts()
            updateBottomPadding(appBarHeight, toolbarHeight)
        }
    }

    override fun onResume() {
        super.onResume()
        Logger2.debug("RecentSearchListFragment", "onResume")
    }

    /**
     * Recent searches are read again on every start.
     */
    override fun onStart() {
        super.onStart()
        if (recentSearchController != null) {
            recentSearchController!!.refreshData()
        }
    }

    /**
     * Sets the go-to-top padding to the bottom bar height plus 22dp. updateBottomPadding may later
     * lower it to GO_TO_TOP_PADDING_LIMIT. Subclasses may replace it.
     */
    open fun updateGoToTopPadding() {
        recyclerView.seslSetGoToTopBottomPadding(
            resources.getDimensionPixelSize(R.dimen.w_bottom_bar_height)
                    + DisplayUtils.dpToPx(22)
        )
    }

    /**
     * Does nothing before onCreateView has built the adapter.
     */
    fun refreshAdapter() {
        if (!this::adapter.isInitialized) {
            return
        }
        adapter.notifyDataSetChanged()
    }

    fun updateListWidth() {
        val recyclerView = this.recyclerView
        val params = recyclerView.getLayoutParams()

        val screenWidth = ScreenUtils.getDisplayWidth(context)
        // maxWidth is the screen width times the width ratio. For example, 2000 px at 0.75 gives
        // 1500, so each side gets (2000 - 1500) / 2 = 250 px of padding.
        val maxWidth = (screenWidth * ScreenUtils.getWidthRatio(context)).toInt()

        params.width = ViewGroup.LayoutParams.MATCH_PARENT

        // When the ratio leaves no narrowing or the tablet UI is on, both sides get the default
        // padding instead. Top and bottom padding are kept either way.
        if (screenWidth <= maxWidth || isFeatureEnabled) {
            val padding = resources.getDimensionPixelSize(R.dimen.list_default_padding)

            recyclerView.setPadding(padding, recyclerView.getPaddingTop(), padding, recyclerView.getPaddingBottom())
        } else {
            // Center the list by padding both sides equally
            val horizontalPadding = ((screenWidth - maxWidth) / 2).toInt()

            recyclerView.setPadding(horizontalPadding, recyclerView.getPaddingTop(), horizontalPadding, recyclerView.getPaddingBottom())
        }

        recyclerView.setLayoutParams(params)
        // Subclass padding is applied after the horizontal padding so it is not overwritten.
        applyListPadding()
    }

    companion object {
        /**
         * Converted from 73dp once, when the companion object is initialized.
         */
        @JvmField
        val GO_TO_TOP_PADDING_LIMIT =
            DisplayUtils.dpToPx(73)
    }
}
