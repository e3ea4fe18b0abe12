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
import settings.SettingsStore
import app.dialer.DispatchHolder
import java.util.ArrayList

/** Fails the same way as reading a lateinit property before it has been set. */
internal fun lateinitMissing(name: String): Nothing =
    throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")

/**
 * Owns the tab list and the current selection, and forwards view work to TabManager2.
 */
class TabManager(
    val activity: DialtactsActivity,
    modelSet: AppServices,
    presenter: TabPresenter
) : ActionCallback, TitleListener {

    var previousVvmTab: DialerTabPage? = null
    var previousPlacesTab: DialerTabPage? = null
    var selectedTab: DialerTabPage? = null
        private set
    private var previousSelectedTab: DialerTabPage? = null
    val tabDataSource: TabFactory = presenter
    var tabs: ArrayList<DialerTabPage> = arrayListOf()
        private set
    val tabSelectionListeners: ArrayList<TabSelectionListener> = arrayListOf()
    // TabManager2 is created on first use, not during construction.
    private val viewManagerLazy = lazy { TabManager2(modelSet, activity, this) }
    // Queues calls made before any tab is selected.
    val pendingActions: PendingActions = PendingActions(2)



    init {
        presenter.view = this
    }

    override fun release() {
        // Throws if no tab has been selected yet.
        getSelectedTab().reset()
    }

    override fun setCallback(item: MenuItemBase) {
        // A locked tab ignores menu state changes.
        if (getSelectedTab().isTabLocked()) return
        val state = item.getType()
        val none = TransitionType.NONE
        when (state) {
            2 -> setTabContainerVisibility(2, none)
            else -> {
                // Outside state 2, container visibility 0 is applied for every tab except index 0.
                if (getSelectedTab().getTabIndex() != 0) {
                    setTabContainerVisibility(0, none)
                }
            }
        }
    }

    // Unknown actions leave the selection unchanged.
    private fun selectTabFromIntent(action: String) {
        val tabIndex = when (action) {
            "android.intent.assistant.phone.contact" -> 2
            "android.intent.assistant.phone.recent" -> 1
            "android.intent.assistant.phone.voice_mail" -> 3
            "android.intent.assistant.phone.place" -> 4
            else -> null
        }

        // The model is selected first, so the bottom bar and the content both read the new tab and
        // neither is deferred.
        if (tabIndex != null) {
            selectTab(tabIndex)
            selectBottomTabView()
            showSelectedTab()
        }
    }

    override fun onTitleChanged(action: String) = selectTabFromIntent(action)


    // The list is built on first call. Tab types 0, 1 and 2 are read by position, so the basic
    // tabs must stay first. Other types are searched and give null when disabled.
    fun getTabForType(type: Int): DialerTabPage? {
        if (tabs.isEmpty()) {
            PhoneUtils.beginAsyncTrace("1-4.buildTab")
            val dialpadTab = DialpadTab()
            val callLogTab = CallLogTab()
            val contactTab = ContactTab()
            contactTab.createdContactId=-9
            val basicTabs = arrayListOf<DialerTabPage>(dialpadTab, callLogTab, contactTab)
            val additionalTabs = ArrayList<DialerTabPage>()
            // tabDataSource is the constructor's TabPresenter, so this cast holds.
            val factory = tabDataSource as TabPresenter

            val enabledTabTypes = ArrayList<Int>().apply {
                if (factory.isVvmTabEnabled()) add(3)
                if (factory.isPlaceTabEnabled()) add(4)
                if (factory.isYellowPageTabEnabled()) add(5)
            }

            // Optional tabs always follow in the order voicemail, places, yellow page.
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

        return when (type) {
            0 -> tabs[0]
            1 -> tabs[1]
            2 -> tabs[2]
            else -> tabs.firstOrNull { it.getTabIndex() == type }
        }

    }

    // Fails like an unset lateinit before the first selectTab.
    fun getSelectedTab(): DialerTabPage = selectedTab ?: lateinitMissing("selectedTab")


    // Before any selection this reports type 1.
    fun getSelectedTabType(): Int = if (selectedTab != null) getSelectedTab().getTabIndex() else 1

    fun getViewManager(): TabManager2 {
        return viewManagerLazy.value
    }

    // Brings the optional tabs in line with the presenter flags and does nothing if the list was
    // never built. Each change rebuilds the views on Main, so a single call can rebuild up to
    // three times.
    suspend fun rebuildTabsIfNecessary() {
        Logger2.info("TabManager", "rebuildTabsIfNecessary")
        if (tabs.isNotEmpty()) {
            val placesTab = getTabForType(4)
            if ((tabDataSource as TabPresenter).isPlaceTabEnabled()) {
                if (placesTab == null) {
                    Logger2.info("TabManager", "places enabled but no places tab -> add places tab")
                    // A removed places tab is kept and reused if it is enabled again.
                    tabs.add(previousPlacesTab ?: PlacesTab())
                    withContext(Dispatchers.Main) { rebuildTabs(this@TabManager) }
                }
            } else if (placesTab != null) {
                Logger2.info("TabManager", "places disabled but places tab exist -> remove places tab")
                previousPlacesTab = placesTab
                tabs.remove(placesTab)
                withContext(Dispatchers.Main) { rebuildTabs(this@TabManager) }
            }

            val vvmTab = getTabForType(3)
            if ((tabDataSource as TabPresenter).isVvmTabEnabled()) {
                if (vvmTab == null) {
                    Logger2.info("TabManager", "vvm enabled but no vvm tab -> add vvm tab")
                    // Voicemail goes to position 3, right after the three basic tabs. Places and
                    // yellow page are appended.
                    tabs.add(3, previousVvmTab ?: VoicemailTab())
                    withContext(Dispatchers.Main) { rebuildTabs(this@TabManager) }
                }
            } else if (vvmTab != null) {
                Logger2.info("TabManager", "vvm disabled but vvm tab exist -> remove vvm tab")
                previousVvmTab = vvmTab
                tabs.remove(vvmTab)
                withContext(Dispatchers.Main) { rebuildTabs(this@TabManager) }
            }


            val yellowTab = getTabForType(5)
            if ((tabDataSource as TabPresenter).isYellowPageTabEnabled()) {
                if (yellowTab == null) {
                    Logger2.info("TabManager", "yellowPage enabled but no yellowPage tab -> add yellowPage tab")
                    tabs.add(YellowPageTab())
                    withContext(Dispatchers.Main) { rebuildTabs(this@TabManager) }
                }
            } else if (yellowTab != null) {
                Logger2.info("TabManager", "yellowPage disabled but yellowPage tab exist -> remove yellowPage tab")
                tabs.remove(yellowTab)
                withContext(Dispatchers.Main) { rebuildTabs(this@TabManager) }
            }
        }

        if (selectedTab != null && getSelectedTab().getTabIndex() != 0) {
            // The dialpad tab is reset whenever a different tab is selected.
            getTabForType(0)?.reset()
        }
    }

    fun selectBottomTabView() {
        if (selectedTab != null) {
            getViewManager().selectTab(getSelectedTab().getTabIndex())
        } else {
            Logger2.info("TabManager", "selectedTab is not initialized. put 'selectBottomTabView' to pending list")
            // Replayed once a tab is selected.
            pendingActions.actions.add(PendingTabAction(this, 2))
        }
    }

    // The old tab is remembered so showSelectedTabInternal can tell a real change. An unknown type
    // falls back to the first tab, which exists because getTabForType builds the list.
    fun selectTab(type: Int) {
        val tab = getTabForType(type)
        if (selectedTab != null) {
            previousSelectedTab = getSelectedTab()
        }
        selectedTab = tab ?: tabs[0]
        ModelNameUtils.logInfoWithInt(getSelectedTab().getTabIndex(), "selectTab : selectedTab is ", "TabManager")
    }


    // Branches on transition ordinal: 1 uses the dialpad animator, 2 the slide animator, and
    // others apply directly. Without both views it only logs.
    fun setTabContainerVisibility(visibility: Int, animateType: TransitionType) {
    val viewManager = getViewManager()
        if (viewManager.tabScrollView != null && viewManager.tabContentLayout != null) {
            Logger2.info("TabViewManager", "setTabsContainerVisibility : visibility is $visibility")
            when (animateType.ordinal) {
                1 -> {
                    val currentVisibility = viewManager.selectedIndex
                    // When the target or the current state is 2, or nothing changes, the state is
                    // set directly without animating.
                    if (visibility == 2 || currentVisibility == 2 || currentVisibility == visibility) {
                        viewManager.setVisibilityMode(visibility)
                    } else {
                        if (viewManager.dialpadAnimator == null) {
                            // Each animator is created once and then reused.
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
                        (viewManager.slideAnimator ?: lateinitMissing("slideAnimator")).cancelAnimators()
                        val slideAnimator = viewManager.slideAnimator ?: lateinitMissing("slideAnimator")
                        if (visibility==0){
                            (slideAnimator.secondary.value as Animator).start()
                        }else{
                            (slideAnimator.tertiary.value as Animator).start()
                        }
                    }
                }
                else -> viewManager.setVisibilityMode(visibility)
            }
            val tabScrollView = viewManager.tabScrollView ?: lateinitMissing("tabScrollView")
            (tabScrollView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin=0
            (viewManager.tabScrollView ?: lateinitMissing("tabScrollView")).requestLayout()
            // Recorded after the branch, so the comparisons above see the old value.
            viewManager.selectedIndex = visibility
        } else {
            Logger2.info("TabViewManager", "tabScrollView or tabContentLayout is not initialized")
        }
    }

    fun handleIntent(intent: Intent) {
        val tabType = (tabDataSource as TabPresenter).resolveTab(intent,null)
        // The tab is reselected when nothing is selected, the type differs, or the current tab is
        // not selectable.
        if (selectedTab == null || getSelectedTab().getTabIndex() != tabType || !getSelectedTab().isSelectable()) {
            selectTab(tabType)
            showSelectedTab()
            getViewManager().selectTab(tabType)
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

    // Requires selectedTab. The selected tab is set up before the others are torn down, then
    // entered, then listeners are told.
    fun showSelectedTabInternal() {
        Logger2.info("TabManager", "showSelectedTabInternal. selected tab is ${getSelectedTab().getTabIndex()}")
        val selected = getSelectedTab()
        val host = activity
        selected.setup(host)
        tabs.filter { it.getTabIndex() != getSelectedTab().getTabIndex() }.forEach { it.teardown(host) }
        getSelectedTab().onEnter(host)
        tabSelectionListeners.forEach { it.onIndexChanged(getSelectedTab().getTabIndex()) }
        // Tabs 0 and 1 use the dialpad type.
        val dialpadMode = getSelectedTab().getTabIndex() == 0 || getSelectedTab().getTabIndex() == 1
        val presenter = tabDataSource as TabPresenter
        presenter.modelSet.preferencesHolder.setDialpadType(if (dialpadMode) DialpadType.DIALPAD else DialpadType.NON_DIALPAD)
        val selectedType = getSelectedTab().getTabIndex()
        val modelSet = presenter.modelSet
        // The settings store is created on first need, then the last tab type is saved.
        if (modelSet.settingsStore == null) {
            modelSet.settingsStore = SettingsStore()
        }
        val editor = modelSet.settingsStore.edit()
        editor.putInt(selectedType, "DialtactsActivity.last.tab.type")
        editor.apply()
        val viewManager = getViewManager()
        val dialpadSelected = getSelectedTab().getTabIndex() == 0
        (viewManager.tabScrollView ?: lateinitMissing("tabScrollView")).apply {
            this.setBackgroundColor(
                if (dialpadSelected) context.getColor(0x7f060119)  else context.getColor(0x7f0606bc)
            )
        }
        // Slide animators are only cancelled when the selection actually changed.
        if (previousSelectedTab != null && previousSelectedTab != getSelectedTab()) {
            getViewManager().slideAnimator?.cancelAnimators()
        }
    }

    companion object {
        /**
         * Touches views, so it runs on Main. It throws if no tab is selected.
         */
        fun rebuildTabs(manager: TabManager) {
            val viewManager = manager.getViewManager()
            val currentTabs = manager.tabs
            (viewManager.tabContentLayout ?: lateinitMissing("tabContentLayout")).removeAllViews()
            viewManager.addTabsInternal(currentTabs)
            manager.getViewManager().selectTab(manager.getSelectedTab().getTabIndex())
            val contentLayout = manager.getViewManager().tabContentLayout ?: lateinitMissing("tabContentLayout")
            contentLayout.requestLayout()
        }

        fun showTabDelayed(manager: TabManager, visibility: Int) {
            manager.setTabContainerVisibility(visibility, TransitionType.NONE)
        }
    }
}
