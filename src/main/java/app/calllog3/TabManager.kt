/*
 * Owns the dialer's tab pages and which one is selected, and drives the tab view manager
 * (TabManager2) that draws the strip and the content. The page list is built on the first
 * getTabForType call from three fixed pages plus the optional VoicemailTab, PlacesTab and
 * YellowPageTab that the presenter enables. rebuildTabsIfNecessary later adds or removes optional
 * pages when those settings change. Selection is two steps: selectTab only records the page, then
 * showSelectedTab attaches it, hides the rest, notifies listeners and saves the type. Calls made
 * before any tab is selected are queued as PendingTabAction in pendingActions, and strip clicks
 * come back through onTabClicked.
 */
package app.calllog3

import android.animation.Animator
import android.content.Intent
import android.view.ViewGroup
import app.Logger2
import app.dialpad2.DialpadType
import app.phone.AppServices
import app.phone.PhoneUtils
import app.tabpresenter.TabPresenter
import app.dialpad.listener.DialpadCallbackHolder as ActionCallback
import app.tabpresenter.TabViewPresenter
import activity2.IntListener
import app.ui.callback.TitleListener
import app.util4.ModelNameUtils
import com.samsung.android.dialer.DialtactsActivity
import dialer.tabs.DialerTabPage
import dialer.tabs.TabListener as TabFactory
import activity2.IntListener as TabSelectionListener
import dialpadanim.SearchLoaderState
import app.dialer.provider.PaneState as MenuItemBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pending.PendingActions
import app.contacts.prefs.PreferenceWrapper
import app.dialer.DispatchHolder
import java.util.ArrayList

/** Fails the same way as reading a lateinit property before it has been set. */
internal fun lateinitMissing(name: String): Nothing =
    throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")

class TabManager(
    val activity: DialtactsActivity,
    modelSet: AppServices,
    presenter: TabPresenter
) : ActionCallback, TitleListener {

    // Holds the voicemail page after it is removed, so the same object is put back when it is
    // enabled again.
    var previousVvmTab: DialerTabPage? = null
    // Holds the places page after it is removed, reused the same way.
    var previousPlacesTab: DialerTabPage? = null
    // Null until the first selectTab; getSelectedTab throws instead of returning null.
    @get:JvmName("getSelectedTabOrNull") // getSelectedTab() below is the non-null accessor Java calls
    var selectedTab: DialerTabPage? = null
        private set
    // The page selected before the last selectTab; showSelectedTabInternal compares it with the
    // current page to decide whether to cancel the slide animation.
    private var previousSelectedTab: DialerTabPage? = null
    // The presenter itself; most methods cast it back to TabPresenter to read tab settings.
    val tabDataSource: TabFactory = presenter
    // Empty until getTabForType builds it; positions 0 to 2 must stay the dialpad, call log and
    // contact pages, because types 0 to 2 are read by position.
    var tabs: ArrayList<DialerTabPage> = arrayListOf()
        private set
    // Each listener gets the selected tab index every time a tab is shown.
    val tabSelectionListeners: ArrayList<TabSelectionListener> = arrayListOf()
    // Built on first getViewManager call; its click callback feeds strip clicks into onTabClicked.
    private val viewManagerLazy = lazy {
        TabManager2(activity, TabViewPresenter(activity, modelSet), IntListener { type -> onTabClicked(type) })
    }
    // Filled by showSelectedTab and selectBottomTabView while no tab is selected.
    val pendingActions: PendingActions = PendingActions(2)



    // Makes the presenter call back into this manager from construction on.
    init {
        presenter.view = this
    }

    // Resets the selected page; throws if no tab has been selected yet.
    override fun release() {
        getSelectedTab().reset()
    }

    // Does nothing while the selected page is in action mode. A pane of type 2 sets the strip to
    // mode 2 (gone). Any other type shows it (mode 0) unless the keypad tab is selected. Both
    // changes happen without animation.
    override fun setCallback(item: MenuItemBase) {
        if (getSelectedTab().isInActionMode()) return
        val state = item.getType()
        val none = TransitionType.NONE
        when (state) {
            2 -> setTabContainerVisibility(2, none)
            else -> {
                if (getSelectedTab().tabIndex != 0) {
                    setTabContainerVisibility(0, none)
                }
            }
        }
    }

    // Maps assistant intent actions to tab types; an unknown action leaves the tabs unchanged.
    private fun selectTabFromIntent(action: String) {
        val tabIndex = when (action) {
            "android.intent.assistant.phone.contact" -> 2
            "android.intent.assistant.phone.recent" -> 1
            "android.intent.assistant.phone.voice_mail" -> 3
            "android.intent.assistant.phone.place" -> 4
            else -> null
        }

        if (tabIndex != null) {
            selectTab(tabIndex)
            // The strip is synced to the new selection before the page content is shown.
            selectBottomTabView()
            showSelectedTab()
        }
    }

    override fun onTitleChanged(action: String) = selectTabFromIntent(action)


    // Builds the page list on the first call, so any lookup can trigger it. For example, with
    // voicemail and places enabled and yellow page off, the list becomes dialpad, call log,
    // contact, voicemail, places. A lookup for type 5 then returns null.
    fun getTabForType(type: Int): DialerTabPage? {
        if (tabs.isEmpty()) {
            PhoneUtils.beginAsyncTrace("1-4.buildTab")
            val dialpadTab = DialpadTab()
            val callLogTab = CallLogTab()
            val contactTab = ContactTab()
            contactTab.createdContactId=-9
            val basicTabs = arrayListOf<DialerTabPage>(dialpadTab, callLogTab, contactTab)
            val additionalTabs = ArrayList<DialerTabPage>()
            val factory = tabDataSource as TabPresenter

            // Optional pages are appended in this fixed order, after the three basic ones.
            val enabledTabTypes = ArrayList<Int>().apply {
                if (factory.isVvmTabEnabled()) add(3)
                if (factory.isPlaceTabEnabled()) add(4)
                if (factory.isYellowPageTabEnabled()) add(5)
            }

            enabledTabTypes.forEach { enabledType ->
                when (enabledType) {
                    3 -> additionalTabs.add(VoicemailTab())
                    4 -> additionalTabs.add(PlacesTab())
                    5 -> additionalTabs.add(YellowPageTab())
                }
            }

            basicTabs.addAll(additionalTabs)
            PhoneUtils.endAsyncTrace("1-4.buildTab")
            tabs = basicTabs
        }

        // Types 0 to 2 are read by position. Other types are found by tabIndex and give null when
        // no page has that type.
        return when (type) {
            0 -> tabs[0]
            1 -> tabs[1]
            2 -> tabs[2]
            else -> tabs.firstOrNull { it.tabIndex == type }
        }

    }

    // Throws UninitializedPropertyAccessException while no tab is selected.
    fun getSelectedTab(): DialerTabPage = selectedTab ?: lateinitMissing("selectedTab")


    // Falls back to 1 before any selection, so callers need no null check.
    fun getSelectedTabType(): Int = if (selectedTab != null) getSelectedTab().tabIndex else 1

    fun getViewManager(): TabManager2 {
        return viewManagerLazy.value
    }

    // Does nothing to the list before it has been built. For each optional page it compares
    // presence with the presenter's setting. A missing enabled page is added, reusing the saved
    // voicemail or places page, and the views are rebuilt on Main. A present but disabled page is
    // removed and its views rebuilt through rebuildTabViews. Finally the keypad page is reset
    // whenever another page is selected.
    suspend fun rebuildTabsIfNecessary() {
        Logger2.info("TabManager", "rebuildTabsIfNecessary")
        if (tabs.isNotEmpty()) {
            val placesTab = getTabForType(4)
            if ((tabDataSource as TabPresenter).isPlaceTabEnabled()) {
                if (placesTab == null) {
                    Logger2.info("TabManager", "places enabled but no places tab -> add places tab")
                    tabs.add(previousPlacesTab ?: PlacesTab())
                    withContext(Dispatchers.Main) { rebuildTabs(this@TabManager) }
                }
            } else if (placesTab != null) {
                Logger2.info("TabManager", "places disabled but places tab exist -> remove places tab")
                previousPlacesTab = placesTab
                tabs.remove(placesTab)
                withContext(Dispatchers.Main) { rebuildTabViews(4, placesTab) }
            }

            val vvmTab = getTabForType(3)
            // The cast in the places check also lets tabDataSource be used as TabPresenter here.
            if (tabDataSource.isVvmTabEnabled()) {
                if (vvmTab == null) {
                    Logger2.info("TabManager", "vvm enabled but no vvm tab -> add vvm tab")
                    // Inserted at position 3, right after the three fixed pages, while places and
                    // yellow page pages are appended at the end.
                    tabs.add(3, previousVvmTab ?: VoicemailTab())
                    withContext(Dispatchers.Main) { rebuildTabs(this@TabManager) }
                }
            } else if (vvmTab != null) {
                Logger2.info("TabManager", "vvm disabled but vvm tab exist -> remove vvm tab")
                previousVvmTab = vvmTab
                tabs.remove(vvmTab)
                withContext(Dispatchers.Main) { rebuildTabViews(3, previousVvmTab) }
            }


            val yellowTab = getTabForType(5)
            if (tabDataSource.isYellowPageTabEnabled()) {
                if (yellowTab == null) {
                    Logger2.info("TabManager", "yellowPage enabled but no yellowPage tab -> add yellowPage tab")
                    // A yellow page page is not saved on removal, so a new one is created each
                    // time it comes back.
                    tabs.add(YellowPageTab())
                    withContext(Dispatchers.Main) { rebuildTabs(this@TabManager) }
                }
            } else if (yellowTab != null) {
                Logger2.info("TabManager", "yellowPage disabled but yellowPage tab exist -> remove yellowPage tab")
                tabs.remove(yellowTab)
                withContext(Dispatchers.Main) { rebuildTabViews(5, yellowTab) }
            }
        }

        // The keypad page is reset only when it is not the one selected.
        if (selectedTab != null && getSelectedTab().tabIndex != 0) {
            getTabForType(0)?.reset()
        }
    }

    // Runs on Main after an optional tab was removed. A removed tab that was showing is hidden and
    // the selection falls back to the keypad tab before the tab views are rebuilt.
    private fun rebuildTabViews(removedType: Int, removedTab: DialerTabPage?) {
        Logger2.info("TabManager", "rebuildTabViews")
        // Acts only when the selected page has the removed type and no page of that type remains.
        // For example, if places (4) was showing, it is hidden and the keypad tab is selected and
        // shown.
        if (getSelectedTab().tabIndex == removedType && getTabForType(removedType) == null) {
            removedTab?.hideTab(activity)
            selectTab(0)
            showSelectedTab()
        }
        rebuildTabs(this)
    }

    // A tab picked in the bottom strip. The strip already shows it, so only the selection and the
    // content follow; picking the tab that is showing changes nothing.
    fun onTabClicked(type: Int) {
        // Ignores -1 and a click on the tab already selected.
        if (type == -1 || (selectedTab != null && getSelectedTab().tabIndex == type)) return
        selectTab(type)
        showSelectedTab()
    }

    // Before any selection, the strip update is queued as mode 2 of PendingTabAction.
    fun selectBottomTabView() {
        if (selectedTab != null) {
            getViewManager().selectTab(getSelectedTab().tabIndex)
        } else {
            Logger2.info("TabManager", "selectedTab is not initialized. put 'selectBottomTabView' to pending list")
            pendingActions.actions.add(PendingTabAction(this, 2))
        }
    }

    // Falls back to the first page when no page has the type. For example, selectTab(5) with
    // yellow page disabled selects the dialpad page. Only records the choice; showSelectedTab does
    // the display.
    fun selectTab(type: Int) {
        val tab = getTabForType(type)
        if (selectedTab != null) {
            previousSelectedTab = getSelectedTab()
        }
        selectedTab = tab ?: tabs[0]
        ModelNameUtils.logInfoWithInt(getSelectedTab().tabIndex, "selectTab : selectedTab is ", "TabManager")
    }


    // Only logs until the view manager has both its strip and its content layout. With ordinal 1,
    // a switch between 0 and 1 runs the dialpad animator, which is created on first use. With
    // ordinal 2, a change of mode restarts the slide animator. Other ordinals set the mode
    // directly. The bottom margin is then cleared and the mode stored.
    fun setTabContainerVisibility(visibility: Int, animateType: TransitionType) {
    val viewManager = getViewManager()
        if (viewManager.tabScrollView != null && viewManager.tabContentLayout != null) {
            Logger2.info("TabViewManager", "setTabsContainerVisibility : visibility is $visibility")
            when (animateType.ordinal) {
                1 -> {
                    val currentVisibility = viewManager.selectedIndex
                    // For example, 0 to 1 runs the animator, while 1 to 2 or 2 to 0 is set at
                    // once.
                    if (visibility == 2 || currentVisibility == 2 || currentVisibility == visibility) {
                        viewManager.setVisibilityMode(visibility)
                    } else {
                        if (viewManager.dialpadAnimator == null) {
                            viewManager.dialpadAnimator =
                                SearchLoaderState(viewManager.tabContentLayout ?: lateinitMissing("tabContentLayout"))
                        }
                        (viewManager.dialpadAnimator ?: lateinitMissing("dialpadAnimator")).animate(visibility == 0)
                    }
                }
                2 -> {
                    if (viewManager.selectedIndex != visibility) {
                        if (viewManager.slideAnimator == null) {
                            viewManager.slideAnimator =
                                DispatchHolder(viewManager.tabScrollView ?: lateinitMissing("tabScrollView"))
                        }
                        (viewManager.slideAnimator ?: lateinitMissing("slideAnimator")).cancelAnimations()
                        val slideAnimator = viewManager.slideAnimator ?: lateinitMissing("slideAnimator")
                        // The secondary animation runs for mode 0 and the tertiary one for any
                        // other mode, after earlier runs are cancelled.
                        if (visibility==0){
                            ((slideAnimator.secondary as Lazy<*>).value as Animator).start()
                        }else{
                            ((slideAnimator.tertiary as Lazy<*>).value as Animator).start()
                        }
                    }
                }
                else -> viewManager.setVisibilityMode(visibility)
            }
            val tabScrollView = viewManager.tabScrollView ?: lateinitMissing("tabScrollView")
            (tabScrollView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin=0
            (viewManager.tabScrollView ?: lateinitMissing("tabScrollView")).requestLayout()
            // The next call reads this back to decide whether the mode changes and which path to
            // animate.
            viewManager.selectedIndex = visibility
        } else {
            Logger2.info("TabViewManager", "tabScrollView or tabContentLayout is not initialized")
        }
    }

    // Reselects when nothing is selected, when the intent resolves to another type, or when the
    // current page is not selectable. Otherwise the intent leaves the tabs as they are.
    fun handleIntent(intent: Intent) {
        val tabType = (tabDataSource as TabPresenter).resolveTab(intent,null)
        if (selectedTab == null || getSelectedTab().tabIndex != tabType || !getSelectedTab().isSelectable()) {
            selectTab(tabType)
            showSelectedTab()
            getViewManager().selectTab(getSelectedTab().tabIndex)
        }
    }

    fun showSelectedTab() {
        if (selectedTab != null) {
            showSelectedTabInternal()
        } else {
            Logger2.info("TabManager", "selectedTab is not initialized. put 'showSelectedTab' to pending list")
            pendingActions.actions.add(PendingTabAction(this, 1))
        }
    }

    // Needs a selected tab; PendingTabAction mode 1 calls it once one exists.
    fun showSelectedTabInternal() {
        Logger2.info("TabManager", "showSelectedTabInternal. selected tab is ${getSelectedTab().tabIndex}")
        val selected = getSelectedTab()
        val host = activity
        selected.addToActivity(host)
        // Every page other than the selected one is hidden.
        tabs.filter { it.tabIndex != getSelectedTab().tabIndex }.forEach { it.hideTab(host) }
        getSelectedTab().onTabShown(host)
        tabSelectionListeners.forEach { it.onIndexChanged(getSelectedTab().tabIndex) }
        // The keypad and call log tabs count as dialpad mode for assisted dialing.
        val dialpadMode = getSelectedTab().tabIndex == 0 || getSelectedTab().tabIndex == 1
        val presenter = tabDataSource as TabPresenter
        presenter.modelSet.getPreferencesHolder()!!.setAssistedDialType(if (dialpadMode) DialpadType.DIALPAD else DialpadType.NON_DIALPAD)
        val selectedType = getSelectedTab().tabIndex
        val modelSet = presenter.modelSet
        // The preferences are created on first need, then the last tab type is saved; TabPresenter
        // reads it back to pick the tab for the next launch.
        if (modelSet.preferenceWrapper == null) {
            modelSet.preferenceWrapper = PreferenceWrapper()
        }
        // Saved on every show, so the last tab type shown is what TabPresenter reads back.
        modelSet.preferenceWrapper!!.putInt2(selectedType, "DialtactsActivity.last.tab.type")
        val viewManager = getViewManager()
        // The strip background uses one colour for the keypad tab and another for all other tabs.
        val dialpadSelected = getSelectedTab().tabIndex == 0
        (viewManager.tabScrollView ?: lateinitMissing("tabScrollView")).apply {
            this.setBackgroundColor(
                if (dialpadSelected) context.getColor(0x7f060119)  else context.getColor(0x7f0606bc)
            )
        }
        // Slide animations are cancelled only when a different page than before is shown.
        if (previousSelectedTab != null && previousSelectedTab != getSelectedTab()) {
            getViewManager().slideAnimator?.cancelAnimations()
        }
    }

    // Names the callers written against the other tab manager use for the same things.

    /** The selected tab's type, 1 (recents) before any selection. */
    val selectedTabId: Int
        get() = getSelectedTabType()

    /** The voicemail tab kept after it was removed, reused when it comes back. */
    val vvmTab: DialerTabPage?
        get() = previousVvmTab

    val dialtactsActivity: DialtactsActivity
        get() = activity

    // Same as getTabForType, so it also builds the list on the first call.
    fun getTab(tabId: Int): DialerTabPage? = getTabForType(tabId)

    fun getTabLayout(): TabManager2 = getViewManager()

    /** The tab view manager, as the start-up step (TaskRunner 19) reads it. */
    @get:JvmName("tabLayoutView")
    val tabLayout: TabManager2
        get() = getViewManager()

    /** Rebuilds the tab views from the current list and reselects the selected tab. */
    fun refreshTabs() = rebuildTabs(this)

    // Recents was opened (or its calls were deleted): the unchecked missed calls count as seen, so
    // the count starts again from 0 and the badge goes.
    fun resetRecentTab() {
        // Acts only while the call log tab is selected.
        if (selectedTab != null && getSelectedTab().tabIndex == 1) {
            val viewManager = getViewManager()
            viewManager.tabHost.unCheckMissedCallCount = 0
            viewManager.clearBadge()
            viewManager.setBadgeCount(viewManager.tabHost.unCheckMissedCallCount)
        }
    }

    companion object {
        /** Shows the tab strip in [mode] (0 shown, 1 buttons hidden, 2 gone) without animation. */
        fun openTab(manager: TabManager, mode: Int) = showTabDelayed(manager, mode)

        /**
         * Clears the content layout, re-adds the views of the current list, then reselects the
         * selected tab in the strip. Throws if no tab is selected or the content layout is unset.
         */
        fun rebuildTabs(manager: TabManager) {
            val viewManager = manager.getViewManager()
            val currentTabs = manager.tabs
            (viewManager.tabContentLayout ?: lateinitMissing("tabContentLayout")).removeAllViews()
            viewManager.addTabsInternal(currentTabs)
            manager.getViewManager().selectTab(manager.getSelectedTab().tabIndex)
            val contentLayout = manager.getViewManager().tabContentLayout ?: lateinitMissing("tabContentLayout")
            contentLayout.requestLayout()
        }

        /**
         * Applies the visibility at once with TransitionType.NONE.
         */
        fun showTabDelayed(manager: TabManager, visibility: Int) {
            manager.setTabContainerVisibility(visibility, TransitionType.NONE)
        }
    }
}
