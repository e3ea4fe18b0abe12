/*
 * Keeps track of which dialer tab is selected and displayed in the activity, and builds its tab
 * list on first use. A selection is made in three steps: selectTab picks the new selectedTab and
 * remembers the old one as previousTab, showSelectedTab binds it and updates presenters, layout,
 * listeners and insets, and selectBottomTabView syncs the tab bar. If either of the last two runs
 * before any tab is selected, it is queued in pendingActions. Changes to floating-dialpad
 * visibility, assistant query actions and the rail's open fraction all feed into this same state.
 * rebuildTabsIfNecessary adds or removes the voicemail and yellow-pages tabs, then refreshes the
 * layout on the main dispatcher.
 */
package app.calllog5

import android.text.TextUtils
import app.api2.AssistedDialType
import app.phone.AppServices as PhoneCommonModelSet
import app.calls.PhoneUtils
import app.text.DebugLog
import app.dialer.provider.PaneState
import app.dialer.ui.InsetManager
import app.dialpad.DialpadOpenTracker
import app.dialpad.listener.DialpadCallbackHolder
import app.dialpad.listener.QueryListener
import app.dispatch.Schedulers
import app.factory3.CommonUtils
import pending.PendingActions
import app.tabpresenter.TabPresenter
import app.tabhost.TabHostAction
import app.ui2.ScreenUtils
import app.common.DeviceSpec
import app.Logger2 as Logger
import app.SaLogTask
import app.SaLogger
import activity2.ActivityHook
import activity2.IntListener
import navigationrail.VolumeListener
import dialer.listener.FloatingDialpadManager
import dialer.listener.VisibilityListener
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.R
import com.samsung.android.dialer.main.view.DialtactsFloatingBottomLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver

/**
 * Also acts as the dialpad callback, query, rail-fraction and floating-dialpad visibility listener
 * for the activity.
 */
class TabManager constructor(
    val dialtactsActivity: DialtactsActivity,
    private val modelSet: PhoneCommonModelSet,
    private val dialerModel: TabPresenter
) : DialpadCallbackHolder, QueryListener, VolumeListener, VisibilityListener {
    /**
     * Holds a voicemail tab removed by rebuildTabsIfNecessary, so that re-enabling voicemail puts
     * back the same instance instead of creating a new one.
     */
    private var vvmTab: ActivityHook? = null
    /**
     * Many methods check isInitialized first, but setCallback, showSelectedTabInternal,
     * applyWindowInsets, refreshTabs and the closing branch of onVisibilityChanged read it
     * directly, so selectTab must have run before them.
     */
    lateinit var selectedTab: ActivityHook
    /**
     * Assigned only in selectTab, and only when a tab was already selected, so it stays
     * uninitialized until the second selection.
     */
    lateinit var previousTab: ActivityHook
        private set
    /**
     * Ordered as dialpad, recent and contact at positions 0 to 2, then any optional tabs, with
     * BelveRoTab always last; getTab and rebuildTabsIfNecessary rely on this order.
     */
    var tabs = ArrayList<ActivityHook>()
    /**
     * Set by onVisibilityChanged and also by selectTab when a dialpad selection is turned into a
     * floating dialpad in the simple layout.
     */
    var isFloatingDialpadOpened = false
        private set
    val tabSelectionListeners = ArrayList<IntListener>()
    private val windowInsetsListeners = ArrayList<FloatingDialpadManager>()
    private val tabLayoutLazy =
        lazy { TabViewManager(dialtactsActivity, modelSet, this) }
    /**
     * True on tablet UI; in that layout the dialpad is never the selected tab and opens as a
     * floating panel instead.
     */
    private val isSimpleLayout: Boolean = DeviceSpec.getInstance().isTabletUi(dialtactsActivity)
    /**
     * Receives a TabSwitchTask when showSelectedTab or selectBottomTabView is called before any
     * tab is selected.
     */
    val pendingActions = PendingActions(1)
    private val insetsHolderLazy =
        lazy { InsetManager(dialtactsActivity, this) }
    /**
     * findViewById runs on first access, so the activity's content view must already be set when
     * applyWindowInsets first reads these.
     */
    private val toolbarLayoutLazy =
        lazy { dialtactsActivity.findViewById<FloatingToolbarLayout>(R.id.floating_toolbar) }
    val bottomLayoutLazy =
        lazy { dialtactsActivity.findViewById<DialtactsFloatingBottomLayout>(R.id.floating_bottom_view) }

    init {
        // Lets the presenter reach this manager, for example for calls back into it.
        dialerModel.tabManager = this
    }

    val tabLayout: TabViewManager
        get() = tabLayoutLazy.value

    val selectedTabId: Int
        get() = if (::selectedTab.isInitialized) selectedTab.menuId else TAB_INDEX_RECENT


    override fun onQueryChanged(action: String) {
        // Maps assistant intent actions to tab ids; any other action gives null and leaves the
        // selection unchanged.
        val tabIndex: Int? = when (action) {
            "android.intent.assistant.phone.recent" -> TAB_INDEX_RECENT
            "android.intent.assistant.phone.contact" -> TAB_INDEX_CONTACT
            "android.intent.assistant.phone.voice_mail" -> TAB_INDEX_VOICE_MAIL
            else -> null
        }

        if (tabIndex != null) {
            selectTab(tabIndex)
            showSelectedTabInternal()
            selectBottomTabView()
        }
    }

    override fun setCallback(state: PaneState) {
        // Starts the dialpad tab again only if all of these hold: the current tab does not consume
        // back, it is neither dialpad nor search, the previous tab was the dialpad, no floating
        // dialpad is open, and the activity is on the primary display. Example: going back from
        // dialpad to recent with the floating dialpad closed triggers onStart.
        if (!selectedTab.onBackPressed() &&
            selectedTab.menuId != TAB_INDEX_DIALPAD &&
            selectedTab.menuId != TAB_INDEX_SEARCH &&
            (::previousTab.isInitialized && previousTab.menuId == TAB_INDEX_DIALPAD && !(isFloatingDialpadOpened)) &&
            !ScreenUtils.isOnSecondaryDisplay(dialtactsActivity)
        ) {
            tabs[TAB_INDEX_DIALPAD].onStart()
        }
    }

    override fun restartSelectedTab() {
        selectedTab.onStart()
        dialtactsActivity.onSetupFinished()
    }

    override fun setMuted(muted: Boolean) {
        val tabView = tabLayout
    }

    /**
     * Fraction drives the rail item widths, and badges show only while the rail is not fully
     * closed. notifyDataSetChanged runs only when the badge flag flips, so 0 to 0.3 refreshes once
     * and 0.3 to 0.6 does not.
     */
    override fun setVolume(fraction: Float) {
        val adapter = tabLayout.railTabAdapter
        if (adapter != null) {
            adapter.openFraction = fraction
            adapter.updateItemWidths(fraction)
            if (fraction == 0f) {
                if (adapter.showBadges) {
                    adapter.showBadges = false
                    adapter.notifyDataSetChanged()
                }
            } else if (!adapter.showBadges) {
                adapter.showBadges = true
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onVisibilityChanged(open: Boolean) {
        DebugLog.logFlag("onFloatingDialpadChanged ", "TabManager", open)
        isFloatingDialpadOpened = open
        val dialerModel = dialerModel
        val dialerActivity = dialtactsActivity
        // On open: records the dialpad as the last tab, stops the current tab, and gives the
        // dialpad tab the same bindView/detachPresenter pair that showSelectedTabInternal applies
        // to the shown tab.
        if (isFloatingDialpadOpened) {
            dialerModel.saveLastTab(TAB_INDEX_DIALPAD)
            DialpadOpenTracker.onOpened()

            if (::selectedTab.isInitialized) {
                selectedTab.onStop()
            }
            tabs[TAB_INDEX_DIALPAD].bindView(dialerActivity)
            tabs[TAB_INDEX_DIALPAD].detachPresenter(dialerActivity)
        } else {
            // Search is never stored as the last tab, which matches showSelectedTabInternal.
            if (selectedTab.menuId != TAB_INDEX_SEARCH) {
                dialerModel.saveLastTab(selectedTab.menuId)
            }

            tabs[TAB_INDEX_DIALPAD].attachPresenter(dialerActivity)

            val tabView = tabLayout
            val curTabId = tabView.tabMode
            // Missed-call badge and voicemail checks are refreshed only when the tab bar is in
            // recent or voicemail mode.
            if (curTabId == TAB_INDEX_RECENT || curTabId == TAB_INDEX_VOICE_MAIL) {
                val b = tabView.tabHost
                b.updateMissedCallBadge()
                b.checkMissedCallAndVoiceMail(
                    tabView.tabMode,
                    tabView.hasOptionalTab()
                )
            }
        }

        dialtactsActivity.onSetupFinished()
    }

    fun resetRecentTab() {
        if (::selectedTab.isInitialized && selectedTab.menuId == TAB_INDEX_RECENT) {
            tabLayout.tabHost.updateMissedCallBadge()
        }
    }

    fun getTab(tabId: Int): ActivityHook? {
        // Builds the list once, on the first call. With both optional tabs enabled the result is
        // [DialPad, CallLog, Contact, Voicemail, YellowPages, BelveRo], so yellow pages sits at
        // index 4, not at its id 5. With voicemail disabled it sits at index 3. This is why ids
        // beyond contact are looked up by menuId and can return null.
        if (tabs.isEmpty()) {
            PhoneUtils.beginTrace("1-4.buildTab")

            val fixedTabs = arrayListOf<ActivityHook>(
                DialPadTab(),
                CallLogTab(),
                ContactTabFragment()
            )

            val activatedTabs = ArrayList<ActivityHook>()
            val optionalTabs = ArrayList<Int>()
            if (dialerModel.isVvmTabEnabled()) {
                optionalTabs.add(TAB_INDEX_VOICE_MAIL)
            }
            if (dialerModel.isYellowPageTabEnabled()) {
                optionalTabs.add(TAB_INDEX_YELLOW_PAGES)
            }

            for (optId in optionalTabs) {
                activatedTabs.add(
                    when (optId) {
                        TAB_INDEX_VOICE_MAIL -> VoicemailTab()
                        TAB_INDEX_YELLOW_PAGES -> YellowPagesTab()
                        else -> continue
                    }
                )
            }

            fixedTabs.addAll(activatedTabs)
            // Must stay last, because rebuildTabsIfNecessary inserts yellow pages at size - 1,
            // just before this tab.
            fixedTabs.add(BelveRoTab())
            PhoneUtils.endTrace("1-4.buildTab")
            this.tabs = fixedTabs
        }

        return when (tabId) {
            TAB_INDEX_DIALPAD -> tabs[TAB_INDEX_DIALPAD]
            TAB_INDEX_RECENT -> tabs[TAB_INDEX_RECENT]
            TAB_INDEX_CONTACT -> tabs[TAB_INDEX_CONTACT]
            else -> tabs.firstOrNull { it.menuId == tabId }
        }
    }

    /**
     * Outside the simple layout, an unknown id falls back to the dialpad. In the simple layout, a
     * dialpad request only sets the floating flag and keeps the current tab, or recent if none is
     * selected, while other unknown ids fall back to recent. Example: simple layout, Contacts
     * selected, selectTab(0) keeps Contacts selected and records Contacts as previousTab too.
     */
    internal fun selectTab(tabId: Int) {
        val tab = getTab(tabId)

        if (::selectedTab.isInitialized) {
            previousTab = selectedTab
        }

        selectedTab = if (!isSimpleLayout)
            tab ?: tabs[TAB_INDEX_DIALPAD]
        else
            when {
                ((if (tab != null) tab.menuId else -1) == TAB_INDEX_DIALPAD) -> {
                    isFloatingDialpadOpened = true
                    if (::selectedTab.isInitialized) selectedTab else tabs[TAB_INDEX_RECENT]
                }
                else -> tab ?: tabs[TAB_INDEX_RECENT]
            }
        CommonUtils.logIndexedDebug(
            selectedTab.menuId,
            "selectTab : selectedTab is ",
            ", isFloatingDialpadOpened is ",
            "TabManager",
            isFloatingDialpadOpened
        )
    }

    // Switches to the search tab, selecting a default tab first if none is selected yet.
    fun showInitialTab() {
        if (!::selectedTab.isInitialized) {
            selectTab(if (isSimpleLayout) TAB_INDEX_RECENT else TAB_INDEX_DIALPAD)
        }
        if (selectedTab.menuId != TAB_INDEX_SEARCH) {
            selectTab(TAB_INDEX_SEARCH)
        }

        showSelectedTab()
        selectBottomTabView()
    }

    internal fun showSelectedTab() {
        // Deferring keeps this from touching the lateinit field before a selection exists.
        if (::selectedTab.isInitialized) {
            showSelectedTabInternal()
        } else {
            Logger.log("TabManager", "selectedTab is not initialized. put 'showSelectedTab' to pending list")
            pendingActions.actions.add(TabSwitchTask(this, 1))
        }
    }

    fun openTab(mode: Int) {
        tabLayout.setTabLayoutVisibility(mode, TabAnimation.NONE)
    }

    /**
     * Requires selectedTab. The order is: bind the selected tab, attach presenters to all the
     * others, detach the selected tab's presenter, adjust the tab layout, notify listeners, save
     * the last tab, then apply insets.
     */
    internal fun showSelectedTabInternal() {
        val dialerActivity = dialtactsActivity
        val dialerModel = dialerModel

        CommonUtils.logIndexedDebug(
            selectedTab.menuId,
            "showSelectedTabInternal. selected tab is ",
            ", isFloatingDialpadOpened : ",
            "TabManager",
            isFloatingDialpadOpened
        )
        if (selectedTab.menuId != TAB_INDEX_DIALPAD) {
            tabLayout.switchReferenceView(false)
        }

        selectedTab.bindView(dialerActivity)
        // False when no tab carries the search id or when its enabled flag is not true.
        val yellowEnabled = tabs.firstOrNull { it.menuId == TAB_INDEX_SEARCH }?.enabled == true

        val cardTabs = tabs.filterNot { (it.menuId == selectedTab.menuId) }
        for (tab in cardTabs) {
            tab.attachPresenter(dialerActivity)
        }
        selectedTab.detachPresenter(dialerActivity)

        if (selectedTab.menuId == TAB_INDEX_SEARCH) {
            openTab(2)
        }

        if ((selectedTab.menuId == TAB_INDEX_DIALPAD)) {

            // The cast depends on getTab creating the dialpad-id tab as a DialPadTab.
            val dialPadTab = selectedTab as DialPadTab

            // The reference view shows only outside the simple layout on the primary display, with
            // fragment and presenter present, and only while the dialpad is visible or its window
            // manager is absent. The entered number must also be non-empty: "" gives false and
            // "12" gives true.
            tabLayout.switchReferenceView(
                if (!isSimpleLayout &&
                    !ScreenUtils.isOnSecondaryDisplay(dialerActivity) &&
                    dialPadTab.dialpadFragment != null &&
                    dialPadTab.dialpadPresenter != null &&
                    (dialPadTab.dialpadFragment!!.windowManager?.isDialpadVisible ?: true)
                ) {
                    ((dialPadTab.dialpadPresenter)!!.numberStore.first as String).length > 0
                } else {
                    false
                }
            )
        }

        if (selectedTab.menuId != TAB_INDEX_SEARCH && yellowEnabled) {
            openTab(0)
        }

        for (listener in tabSelectionListeners) {
            listener.onIndexChanged(selectedTab.menuId)
        }

        // Recent is grouped with the dialpad for assisted dialing; every other tab counts as
        // non-dialpad.
        val isDialPad = selectedTab.menuId.let {
            if (it == TAB_INDEX_DIALPAD) true
            else if (it == TAB_INDEX_RECENT) true
            else false
        }
        dialerModel.mModelSet.callModelUiManager.setAssistedDialType(if(isDialPad) AssistedDialType.DIALPAD else AssistedDialType.NON_DIALPAD)
        if (selectedTab.menuId != TAB_INDEX_SEARCH) {
            dialerModel.saveLastTab(selectedTab.menuId)
        }

        // Layout changes apply only when the tab actually changed. Two-pane mode refreshes the
        // rail, while other modes restore the floating bottom view when it lacks a search look
        // view.
        if (::previousTab.isInitialized && previousTab != selectedTab) {
            val tabView: TabViewManager = tabLayout
            val selectedId = selectedTab.menuId
            if (tabView.isUsingTwoPane) {
                tabView.railTabAdapter?.notifyDataSetChanged()
                tabView.setTabLayoutVisibility(2, TabAnimation.NONE)
            } else {
                if (selectedId != TAB_INDEX_SEARCH && tabView.floatingBottomLayout.searchLookView == null) {
                    tabView.restoreFloatingBottomView()
                    if (tabView.tabMode == TAB_INDEX_SEARCH) {
                        tabView.floatingBottomLayout.A(false, false)
                        tabView.floatingBottomLayout.A(true, false)
                    }
                }
                tabView.floatingBottomLayout.n()
            }
        }

        applyWindowInsets()
        dialerActivity.onSetupFinished()

        // When the simple layout turned a dialpad selection into the floating flag, this repeats
        // the open path of onVisibilityChanged and tells each inset listener to show the floating
        // dialpad.
        if (isSimpleLayout && isFloatingDialpadOpened) {
            onVisibilityChanged(true)
            for (listener in windowInsetsListeners) {
                listener.setFloatingDialpadVisibility(true)
            }
        }
    }

    internal fun selectBottomTabView() {
        // Queues a TabSwitchTask, as showSelectedTab does, when nothing is selected yet.
        if (::selectedTab.isInitialized) {
            tabLayout.setSelectedTab(selectedTab.menuId, false)
        } else {
            Logger.log("TabManager", "selectedTab is not initialized. put 'selectBottomTabView' to pending list")
            pendingActions.actions.add(TabSwitchTask(this, 2))
        }
    }

    /**
     * Sends screen and event ids only for the dialpad, recent and contact tabs; any other tab
     * leaves screenId null and returns early. The task is given a 60-second timeout.
     */
    fun requestTabCode() {
        if (!::selectedTab.isInitialized) {
            return
        }

        var screenId: String? = null
        var eventName: String? = null

        when (selectedTab.menuId) {
            TAB_INDEX_DIALPAD -> {
                screenId = "113"
                eventName = "9000"
            }
            TAB_INDEX_RECENT -> {
                screenId = "101"
                eventName = "9001"
            }
            TAB_INDEX_CONTACT -> {
                screenId = "120"
                eventName = "9002"
            }
        }

        if (screenId == null) {
            return
        }

        SaLogger.initSdk()
        if (!TextUtils.isEmpty(screenId) && !TextUtils.isEmpty(eventName)) {
            val logTask = SaLogTask(1, screenId, eventName, null, 0L, null)
            logTask.timeoutMillis = 60000L
            logTask.execute()
        }
    }

    /**
     * Requires selectedTab. It tells InsetManager whether the tab handles back and whether a
     * docked dialpad is showing, which never happens in the simple layout, then installs inset
     * listeners tagged 0 for the toolbar and 1 for the bottom layout.
     */
    fun applyWindowInsets() {
        Logger.log("TabManager", "setWindowInsets")

        val insetHolder = insetsHolderLazy.value
        insetHolder.updateInsetCallbacks(
            selectedTab.onBackPressed(),
            selectedTab.menuId == TAB_INDEX_DIALPAD && !isSimpleLayout
        )

        toolbarLayoutLazy.value.setOnApplyWindowInsetsListener(WindowInsetsListener(this, 0))
        bottomLayoutLazy.value.setOnApplyWindowInsetsListener(WindowInsetsListener(this, 1))
    }

    fun refreshTabs() {
        val tabView = tabLayout

        val tabList = tabs
        val initialAttachTab = tabView.tabMode == TAB_INDEX_SEARCH

        // While the tab view defers updates, the add is stored as a DeferredAction instead of
        // running now. Either way, the third argument is true only when the bar is in search mode.
        if (tabView.deferTabUpdates) {
            tabView.deferredAddTabs.set(DeferredAction(tabView, tabList, initialAttachTab, 1))
        } else {
            tabView.addTabsInternal(tabList, initialAttachTab)
        }

        val tabView2 = tabLayout
        tabView2.setSelectedTab(selectedTab.menuId, false)

        tabLayout.tabLayout.requestLayout()
    }

    /**
     * Acts only once the list exists, and keeps voicemail and yellow-pages membership in step with
     * the presenter's flags. The list is changed on the calling dispatcher, and each add or remove
     * is followed by refreshTabs on Main. Example: [D, R, C, BelveRo] with yellow pages enabled
     * becomes [D, R, C, Y, BelveRo].
     */
    suspend fun rebuildTabsIfNecessary() {
        Logger.log("TabManager", "rebuildTabsIfNecessary")
        if (tabs.isNotEmpty()) {
            val oldTab = getTab(TAB_INDEX_VOICE_MAIL)
            if (dialerModel.isVvmTabEnabled()) {
                if (oldTab == null) {
                    Logger.log("TabManager", "vvm enabled but no vvm tab -> add vvm tab")
                    // Index 3 is valid because the fixed tabs plus BelveRoTab guarantee at least
                    // four entries.
                    tabs.add(TAB_INDEX_VOICE_MAIL, vvmTab ?: VoicemailTab())
                    withContext(Dispatchers.Main) {
                        refreshTabs()
                    }
                }
            } else if (oldTab != null) {
                Logger.log("TabManager", "vvm disabled but vvm tab exist -> remove vvm tab")
                vvmTab = oldTab
                tabs.remove(oldTab)
                withContext(Dispatchers.Main) {
                    refreshTabs()
                }
            }

            val oldTab2 = getTab(TAB_INDEX_YELLOW_PAGES)
            if (dialerModel.isYellowPageTabEnabled()) {
                if (oldTab2 == null) {
                    Logger.log("TabManager", "yellowPage enabled but no yellowPage tab -> add yellowPage tab")
                    tabs.add(tabs.size - 1, YellowPagesTab())
                    withContext(Dispatchers.Main) {
                        refreshTabs()
                    }
                }
            } else if (oldTab2 != null) {
                Logger.log("TabManager", "yellowPage disabled but yellowPage tab exist -> remove yellowPage tab")
                tabs.remove(oldTab2)
                withContext(Dispatchers.Main) {
                    refreshTabs()
                }
            }
        }

        // After any rebuild, restarts the dialpad tab when another non-search tab is selected,
        // outside the simple layout and on the primary display.
        if (::selectedTab.isInitialized &&
            selectedTab.menuId != TAB_INDEX_DIALPAD &&
            selectedTab.menuId != TAB_INDEX_SEARCH
        ) {
            if (!isSimpleLayout && !ScreenUtils.isOnSecondaryDisplay(dialtactsActivity)) {
                getTab(TAB_INDEX_DIALPAD)?.onStart()
            }
        }
    }

    fun scheduleTabUpdate(tabId: Int) {
        val tabHost = tabLayout.tabHost
        // Waits 200 ms on the io scheduler, then runs TabHostAction on the main thread. Errors go
        // to RxJava's missing-error handler, and the subscription is not kept, so nothing here can
        // cancel it.
        Completable.timer(200L, TimeUnit.MILLISECONDS, Schedulers.io())
            .observeOn(Schedulers.mainThread())
            .subscribe(
                CallbackCompletableObserver(Functions.ON_ERROR_MISSING,
                    TabHostAction(tabId, 2, tabHost)
                )
            )
    }

    fun restorePreviousTab() {
        // Search is never restored. Without a usable previous tab it falls back to recent in the
        // simple layout and to dialpad otherwise, then runs the full show, sync and analytics
        // sequence.
        val prevId = if (::previousTab.isInitialized && ((previousTab.menuId != TAB_INDEX_SEARCH))) {
            previousTab.menuId
        } else {
            if (isSimpleLayout) TAB_INDEX_RECENT else TAB_INDEX_DIALPAD
        }
        selectTab(prevId)

        showSelectedTab()
        selectBottomTabView()
        requestTabCode()
    }

    companion object {
        /**
         * Ids 0 to 2 double as positions in tabs; the other ids are matched against menuId.
         */
        private const val TAB_INDEX_DIALPAD = 0
        private const val TAB_INDEX_RECENT = 1
        private const val TAB_INDEX_CONTACT = 2
        private const val TAB_INDEX_VOICE_MAIL = 3
        private const val TAB_INDEX_YELLOW_PAGES = 5
        private const val TAB_INDEX_SEARCH = 6
    }
}
