/*
 * Builds the dialer's tab bar, and on tablet UI a navigation rail list, from ActivityHook entries
 * keyed by menuId, and keeps the bar's selection and visibility in step. addTabs records the mode
 * and the entries, then either runs addTabsInternal at once or parks that call in deferredAddTabs
 * while deferTabUpdates is set. addTabsInternal rebuilds the tabs through populateTabs, chooses a
 * visibility for the bar, and then runs any selection that setSelectedTab queued before the tabs
 * existed. setSelectedTab, setTabLayoutVisibility and populateTabs share tabMode, previousTabIndex
 * and tabLayoutVisibility. switchReferenceView and restoreFloatingBottomView choose whether the
 * floating bottom layout shows the tab bar or the fab look view.
 */
package app.calllog5

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.zenlarel.ViewFinder
import app.blur2.DeferredFloatingCall
import app.calls.PhoneUtils
import app.common.util.DataUsageUtils
import app.dialer.controller.ForwardingDelegate
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import androidx.appcompat.app.AppCompatActivity
import app.search.DispatchingLambda
import app.search2.DvfsBoost
import app.support.SupportUtils
import app.tab.TabViewPresenter
import app.ui2.PreInflatedViews
import app.ui2.ScreenUtils
import app.common.DeviceSpec
import app.Logger2
import activity2.ActivityHook
import dialpad4.ActionRunnable
import slidingpane.SlidingPaneAdapter
import app.text.DebugLog
import animator.DataListener
import io.reactivex.rxjava3.disposables.Disposable
import tabs.TabItem
import collection.MapUtils
import callback.TabViewCallback

import com.samsung.android.dialer.R
import com.samsung.android.dialer.main.view.DialtactsFloatingBottomLayout
import com.samsung.android.dialer.tab.view.FabLookView
import com.samsung.android.dialer.tab.view.TabLayout

import java.util.LinkedList
import java.util.concurrent.atomic.AtomicReference

/**
 * The caller must assign tabLayout and floatingBottomLayout before tabs are added or visibility is
 * changed; restoreFloatingBottomView also needs fabLookView. Constructing the class registers it
 * with the presenter.
 */
class TabViewManager(
    private val activity: AppCompatActivity,
    private val presenter: TabViewPresenter,
    private val forwardingDelegate: ForwardingDelegate,
    private val floatingDialpadTransitionHandlers: ArrayList<*>
) : ViewFinder {

    lateinit var tabLayout: TabLayout
    /**
     * Holds the menuId of the current tab. The value 6 is the search tab, and many branches treat
     * it as search mode.
     */
    var tabMode = 0
    /**
     * Holds the menuId that was current before the last change, starting at 1. In two-pane search
     * mode populateTabs selects this tab instead, because the search entry is filtered out there.
     */
    private var previousTabIndex = 1
    private lateinit var railTabView: RecyclerView
    var railTabAdapter: SlidingPaneAdapter? = null
    var tabs: List<ActivityHook> = emptyList()
    var deferTabUpdates = false
    /**
     * While deferTabUpdates is set, addTabs stores here the rebuild it would have run. Inside this
     * class the field is only written.
     */
    var deferredAddTabs = AtomicReference<Runnable?>(null)
    /**
     * populateTabs takes tabs from this pool before it creates new ones.
     */
    private val recycledTabs = LinkedList<TabItem>()
    private val preInflatedViews = DataUsageUtils.createLazy(DispatchingLambda(26, this))
    val callback = TabViewCallback(this)
    /**
     * setSelectedTab sets this when a search change arrives before any tabs are built. The next
     * addTabsInternal reads it to force tab text and then clears it.
     */
    private var forceTabRefresh = false
    lateinit var floatingBottomLayout: DialtactsFloatingBottomLayout
    lateinit var fabLookView: FabLookView
    var isUsingTwoPane = false
    var tabController: AppBarManager? = null
    private val pendingAfterAddTabs = AtomicReference<Runnable?>(null)
    /**
     * Holds the selection queued by setSelectedTab. Because it is read with getAndSet(null), each
     * queued action runs at most once, and a newer call replaces an older one.
     */
    private val pendingVisibilityAction = AtomicReference<Runnable?>(null)
    /**
     * Null means the tab layout is the active view; otherwise it is whichever view
     * switchReferenceView last chose.
     */
    private var referenceView: FrameLayout? = null
    private var pendingHolder: Disposable? = null
    /**
     * Holds the delayed runnable posted by switchReferenceView. It is removed from the layout
     * before a new one is posted.
     */
    private var pendingAnimation: ActionRunnable? = null
    private var dialpadAnimator: DataListener? = null

    /**
     * Holds the last state applied by setTabLayoutVisibility: 0 for shown, 1 for invisible, 2 for
     * gone. Calls that return early leave it unchanged.
     */
    var tabLayoutVisibility = 0

    companion object {
        /**
         * Drops every entry whose menuId is 6 and keeps the order of the rest, so [0, 1, 2, 6]
         * becomes [0, 1, 2].
         */
        fun filterVisibleTabs(items: List<ActivityHook>): ArrayList<ActivityHook> {
            val result = ArrayList<ActivityHook>()
            for (item in items) {
                if (item.menuId != 6) {
                    result.add(item)
                }
            }
            return result
        }
    }

    /**
     * Reading the lazy value builds the pre-inflated view cache on the first call. Each lookup is
     * logged with its id.
     */
    override fun findViewById2(id: Int): View {
        val view = (preInflatedViews.value as PreInflatedViews).get(id)
        DebugLog.log(" getPreInflatedView ", id, "TabViewManager")
        return view
    }

    init {
        presenter.tabViewManager = this
        DeviceSpec.getInstance()
        // Fixed at construction, so a change of tablet UI later has no effect on this instance.
        isUsingTwoPane = DeviceSpec.getInstance().isTabletUi(activity)
    }

    fun addTabsInternal(items: List<ActivityHook>, force: Boolean) {
        PhoneUtils.beginTrace("1-5-2-1.addTabsInternal")
        // Tab text is forced on when the caller asks for it, when in search mode, or when a
        // refresh was flagged earlier.
        val showText = force || tabMode == 6 || forceTabRefresh
        // This is read before populateTabs overwrites tabType with the new count, so it tells
        // whether this is the first build.
        val hadTabs = tabLayout.tabType != 0
        forceTabRefresh = false
        populateTabs(items, showText)
        if (ScreenUtils.isOnSecondaryDisplay(activity)) {
            tabLayout.setTabTextVisibility(false)
        }
        val currentHook = tabs.firstOrNull { it.menuId == getSelectedTabId() }
        // If the selected entry's onBackPressed returns true, that result steers the bar towards
        // the gone state below.
        val overridden = currentHook?.onBackPressed() ?: false
        // Because && binds tighter than ||, the middle branch covers single pane outside search,
        // or an override. In the single-pane case with no override and a bar that is not shown, it
        // leaves visibility as it is. Two-pane or search mode with no override falls through to
        // gone.
        if (!isUsingTwoPane && !overridden && tabLayoutVisibility == 0 && tabMode != 6) {
            setTabLayoutVisibility(0, DialogFragmentBase.NONE)
        } else if (!isUsingTwoPane && tabMode != 6 || overridden) {
            if (overridden) {
                setTabLayoutVisibility(2, DialogFragmentBase.FADE_ACTION_MODE)
            }
        } else {
            setTabLayoutVisibility(2, DialogFragmentBase.NONE)
        }
        // This runs only on the first build, and only in single pane outside search with no
        // override.
        if (!hadTabs && !isUsingTwoPane && tabMode != 6 && !overridden) {
            floatingBottomLayout.A(false, false)
            floatingBottomLayout.A(true, false)
        }
        // The queued selection runs before the after-add action, and only now, once the tabs
        // exist.
        val pendingAction = pendingVisibilityAction.getAndSet(null)
        pendingAction?.run()
        val pendingAction2 = pendingAfterAddTabs.getAndSet(null)
        pendingAction2?.run()
        PhoneUtils.endTrace("1-5-2-1.addTabsInternal")
    }

    /**
     * The badge is cleared both in the rail adapter, if it exists, and on the tab bar.
     */
    fun clearVoiceMailBadge() {
        railTabAdapter?.also { adapter ->
            adapter.voicemailCount = 0
            adapter.refresh()
        }
        tabLayout.setVoiceMailBadgeText(0)
    }

    fun populateTabs(items: List<ActivityHook>, isSelectingTab: Boolean) {
        var list = items
        if (isUsingTwoPane) {
            list = filterVisibleTabs(items)
        }
        // Example: in two-pane with tabMode 6 and previousTabIndex 1, the recents tab is selected.
        val index = if (isUsingTwoPane && tabMode == 6) previousTabIndex else tabMode

        val layout = tabLayout
        val recycle = recycledTabs
        // tabType is set to the new count before the tabs are cleared. addTabsInternal and
        // setSelectedTab use a nonzero value to mean the tabs are built.
        layout.tabType = list.size
        // The two flags are saved here and restored in finally. They go back to their old values
        // even if a tab throws, for example one with no parent at the attach check below.
        val origin = layout.isSelectingTab
        val previous = layout.isSelectionSuppressed
        layout.isSelectingTab = isSelectingTab
        layout.isSelectionSuppressed = isSelectingTab
        try {
            layout.clearTabs()
            layout.keypadTab = null
            layout.recentsTab = null
            layout.contactsTab = null
            layout.voiceMailTab = null
            layout.yellowPageTab = null
            layout.searchTab = null
            layout.selectedTab = null

            for (hook in list) {
                // Reuse a pre-generated tab when one is available
                val tab = (if (recycle.peek() != null) recycle.poll() else null)
                    ?: layout.createTab()
                tab.id = hook.menuId
                tab.view?.id = tab.id
                tab.setText(layout.getContext().getString(hook.layoutId))
                val icon = (MapUtils.getValue(hook.menuId, layout.tabIcons) as Number).toInt()
                val tabLayout = tab.parent ?: throw IllegalArgumentException("Tab not attached to a TabLayout")
                tab.icon = SupportUtils.loadDrawable(tabLayout.context, icon)
                val tabLayoutView = tab.parent
                // Tab views are refreshed when the layout's gravity is 1 or its mode is 2.
                if (tabLayoutView.tabGravity == 1 || tabLayoutView.tabMode == 2) {
                    tabLayoutView.updateTabViews(true)
                }
                tab.updateView()
                layout.setTabTextColors(
                    com.google.android.material.tabs.TabLayout.createColorStateList(
                        layout.getResources().getColor(R.color.tab_unselected_text_color),
                        layout.getResources().getColor(R.color.tab_selected_text_color)
                    )
                )
                // Each tab is stored in its named slot. An unknown menuId such as 4 only logs a
                // warning, and the tab is still added without a slot.
                when (hook.menuId) {
                    0 -> layout.keypadTab = tab
                    1 -> layout.recentsTab = tab
                    2 -> layout.contactsTab = tab
                    3 -> layout.voiceMailTab = tab
                    5 -> layout.yellowPageTab = tab
                    6 -> layout.searchTab = tab
                    else -> Logger2.warn("TabLayout", "wrong tab index")
                }
                // A tab is added as selected only when its menuId equals the chosen index.
                layout.addTab(tab, hook.menuId == index)
            }
            if (isSelectingTab) {
                // Selects the chosen tab again without animation, while the suppression flags are
                // still set.
                layout.selectTabType(index, false)
            }
        } finally {
            layout.isSelectingTab = origin
            layout.isSelectionSuppressed = previous
        }

        // The rail always gets the full list minus search, whether or not the bar was filtered.
        railTabAdapter?.setItems(filterVisibleTabs(items))
    }

    fun getSelectedTabId(): Int {
        // Returns the menuId of the first enabled entry, or 0 if no entry is enabled or the list
        // is empty.
        return tabs.firstOrNull { it.isEnabled }?.menuId ?: 0
    }

    fun addTabs(mode: Int, tabs: List<ActivityHook>) {
        PhoneUtils.beginTrace("1-5-2.addTabs")
        tabMode = mode
        // Despite its name, this value is passed as the force flag, so entering mode 6 makes
        // addTabsInternal show tab text.
        val shouldDeferUpdates = mode == 6
        // The list is stored even when the rebuild is deferred, so getSelectedTabId and
        // hasOptionalTab see it at once.
        this.tabs = tabs
        if (!deferTabUpdates) {
            addTabsInternal(tabs, shouldDeferUpdates)
        } else {
            // Applied later, once tab updates are no longer deferred
            deferredAddTabs.set(Runnable { addTabsInternal(tabs, shouldDeferUpdates) })
        }
        PhoneUtils.endTrace("1-5-2.addTabs")
    }

    fun hasOptionalTab(): Boolean {
        return if (!isUsingTwoPane) {
            tabLayout.voiceMailTab != null
        } else {
            // In two-pane the check looks at the fourth entry only. For example, tabs with menuIds
            // [0, 1, 2, 3] give true.
            return tabs.size > 3 && tabs[3].menuId == 3
        }
    }

    fun setSelectedTab(tabIndex: Int, animate: Boolean) {
        // This is false until tabLayout is assigned and populateTabs has set a nonzero count.
        val hasTabAdapter = this::tabLayout.isInitialized && tabLayout.tabType != 0
        if (!hasTabAdapter && (tabIndex == 6 || tabMode == 6)) {
            forceTabRefresh = true
        }
        // This catches a return from search, in two-pane, to the same tab that was current before
        // search.
        val isBlockChg = isUsingTwoPane && tabMode == 6 && previousTabIndex == tabIndex
        val isSearchChg = !isUsingTwoPane && tabMode == 6 && tabIndex != 6
        // The change is animated when leaving search in single pane, when entering search, or when
        // a refresh is pending before the build; otherwise the caller's flag decides. Example:
        // single pane, tabMode 6, tabIndex 1 and animate false still animates.
        val shouldAnimate = if (isSearchChg
            || tabIndex == 6
            || (!hasTabAdapter && forceTabRefresh)
        ) {
            true
        } else {
            val cur = animate
            cur != false
        }
        // previousTabIndex only changes when the mode actually changes, so calling twice with the
        // same index keeps the older value.
        if (tabMode != tabIndex) {
            previousTabIndex = tabMode
            tabMode = tabIndex
        }
        if (tabIndex == 0) {
            DvfsBoost.boostForDialPad()
        }
        // Two-pane has no search tab to select, so any queued selection is dropped.
        if (tabIndex == 6 && isUsingTwoPane) {
            pendingVisibilityAction.set(null)
            return
        }
        // In that return case without animation, the tab already shown stays selected and nothing
        // is queued.
        if (isBlockChg && !animate) {
            pendingVisibilityAction.set(null)
            return
        }

        if (hasTabAdapter) {
            tabLayout.selectTabType(tabIndex, shouldAnimate)
        } else {
            // Tabs are not built yet; select once addTabsInternal has run
            val r = DeferredFloatingCall(
                this,
                tabIndex, shouldAnimate, 1
            )
            pendingVisibilityAction.set(r)
        }
    }

    /**
     * The mode maps to View visibilities: 0 to visible, 1 to invisible (4), 2 to gone (8). Modes 0
     * and 2 do nothing while a search look view is attached, and any other mode is ignored.
     */
    private fun updateFloatingBottomVisibility(mode: Int) {
        when (mode) {
            0 -> {
                if (floatingBottomLayout.searchLookView == null) {
                    val activeView = referenceView ?: tabLayout
                    activeView.visibility = 0
                    // When the bar is shown again after being gone, its tab size and scale are
                    // reapplied. The measured width is used when the laid-out width is still 0,
                    // and nothing is applied if both are 0.
                    if (tabLayoutVisibility == 2 && activeView == tabLayout) {
                        val width =
                            if (tabLayout.getWidth() > 0) tabLayout.getWidth() else tabLayout.getMeasuredWidth()
                        if (width > 0) {
                            tabLayout.setTabSize(width, width, true, 1f)
                            tabLayout.setTabScale(width, 1f)
                        }
                    }
                    val list = SupportUtils.singletonListOf(activeView)
                    floatingBottomLayout.referenceViews = list
                    floatingBottomLayout.visibility = 0
                }
            }

            1 -> {
                val activeView = referenceView ?: tabLayout
                activeView.visibility = 4
                floatingBottomLayout.visibility = 4
            }

            2 -> {
                if (floatingBottomLayout.searchLookView == null) {
                    tabLayout.visibility = 8
                    if (this::fabLookView.isInitialized) {
                        fabLookView.visibility = 8
                    }
                    floatingBottomLayout.visibility = 8
                }
            }
        }
    }

    fun switchReferenceView(useFabView: Boolean) {
        // Nothing happens unless both the tab layout and the fab look view have been assigned, and
        // nothing happens if the requested view is already active.
        if (!this::tabLayout.isInitialized || !this::fabLookView.isInitialized) return
        val fabView = fabLookView
        val activeView = if (useFabView) fabView else tabLayout
        // Until a reference view has been recorded, the tab layout is the active one.
        val oldActiveView = referenceView ?: tabLayout
        if (activeView == oldActiveView) return
        // A runnable still pending from an earlier switch is cancelled, so only the latest switch
        // posts one.
        pendingAnimation?.also { floatingBottomLayout.removeCallbacks(it) }
        referenceView = activeView
        if (floatingBottomLayout.searchLookView != null) {
            floatingBottomLayout.setActiveLayout(activeView)
        } else {
            floatingBottomLayout.referenceViews = SupportUtils.singletonListOf(activeView)
            activeView.visibility = 0
            floatingBottomLayout.setActiveLayout(activeView)
            floatingBottomLayout.p()
            // The runnable gets the view that was active before the switch and is posted 30 ms
            // later.
            val action = ActionRunnable(1, oldActiveView, this)
            pendingAnimation = action
            floatingBottomLayout.postDelayed(action, 30L)
        }
    }

    /**
     * Must run after the activity's content view holds the rail panel. If tabs already exist and
     * updates are not deferred, the rail is filled at once; otherwise populateTabs fills it later.
     */
    fun setupRailTabView() {
        railTabView =
            activity.findViewById<LinearLayout>(R.id.navigation_rail_drawer_panel)
                .findViewById<RecyclerView>(R.id.drawer_recyclerview)
        railTabView.layoutManager = LinearLayoutManager(activity)
        val adapter = SlidingPaneAdapter(activity, this)
        railTabAdapter = adapter
        adapter.listener = this
        railTabView.adapter = adapter
        adapter.refresh()
        if (tabs.isEmpty() || deferTabUpdates) {
            return
        }
        railTabAdapter?.setItems(filterVisibleTabs(tabs))
    }

    fun setTabLayoutVisibility(visibility: Int, animateType: DialogFragmentBase) {
        Logger2.d(
            "TabViewManager",
            "call setTabLayoutVisibility : $visibility, animateType : $animateType"
        )
        // Two-pane never shows the bar. When this returns early, tabLayoutVisibility is not
        // updated.
        if (!this::tabLayout.isInitialized || isUsingTwoPane && visibility == 0) {
            Logger2.d(
                "TabViewManager",
                "TabLayout is not initialized or using two pane. initialized : ${this::tabLayout.isInitialized}, isUsingTwoPane : $isUsingTwoPane, "
            )
            return
        }
        Logger2.d("TabViewManager", "setTabLayoutVisibility visibility : $visibility, animateType : $animateType")
        dialpadAnimator?.onVisibilityChanged(visibility == 0)
        // The branch depends on the enum's ordinal, so reordering DialogFragmentBase changes which
        // path each constant takes.
        when (animateType.ordinal) {
            1 -> {
                // The animation runs only for a real change between shown and invisible. A change
                // to or from gone, or no change at all, is applied directly.
                if (visibility != 2) {
                    if (tabLayoutVisibility != 2 && tabLayoutVisibility != visibility) {
                        if (dialpadAnimator == null) {
                            dialpadAnimator = DataListener(floatingBottomLayout)
                        }
                        tabLayout.visibility = 0
                        dialpadAnimator!!.startAnimation(visibility == 0)
                    } else {
                        updateFloatingBottomVisibility(visibility)
                    }
                } else {
                    updateFloatingBottomVisibility(visibility)
                }
            }
            2 -> {
                // Nothing happens when the state is unchanged or when going from gone to
                // invisible. A change to shown restores the bottom view, and any other change
                // hides the bottom layout. Example: going from 0 to 2 hides it.
                if (tabLayoutVisibility != visibility && (tabLayoutVisibility != 2 || visibility != 1)) {
                    if (visibility == 0) {
                        restoreFloatingBottomView()
                    } else {
                        floatingBottomLayout.hideBottomLayout()
                    }
                }
            }
            else -> {
                updateFloatingBottomVisibility(visibility)
            }
        }
        tabLayoutVisibility = visibility
    }

    /**
     * fabLookView must be assigned before this is called. The fab view is shown only when it is
     * the recorded reference view.
     */
    fun restoreFloatingBottomView() {
        val currentView = referenceView
        val fabView = fabLookView
        if (currentView == fabView) {
            val view = floatingBottomLayout.fabLookView
            floatingBottomLayout.showView(view)
        } else {
            val layout = floatingBottomLayout.tabLayout
            floatingBottomLayout.showView(layout)
        }
    }
}
