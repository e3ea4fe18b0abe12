package com.samsung.android.dialer.search.activity

import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.G1
import app.pde.data.PdeDataSource as AiAvailability
import app.common.SearchContext as AiSearchSettings
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import appbar.AppBarCallback
import gesture.directcall.DirectCallingManager as AppSettingsProvider
import callhistory.CallHistoryPresenter
import app.callhistory.CallHistoryModelSet as CallHistoryRepository
import calllog.ui.CallHistoryFragment
import calllog.ViewUpdateRunnable
import app.calllog8.FenvoTiaBridge
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.searchsetting.activity.SearchSettingActivity
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import com.samsung.android.dialtacts.common.widget.RoundedCornerConstraintLayout
import com.samsung.android.dialtacts.common.widget.RoundedCornerFrameLayout
import com.samsung.android.dialtacts.common.widget.bottomsearchview.BottomSearchView
import app.dispatch.SchedulerSetup
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import app.dialer.listeners3.PlaceDetailFragment
import app.network.SearchTarget
import app.place.model.PlaceDetailQuery
import app.calls.state.CallHistoryState
import dialer.placedetail.PlaceDetailPresenter
import app.dialer.ViewModelAdapter as ContactLoader
import contactsdata.ContactsObserver
import detailaction.DetailPaneCallback
import app.di2.ServiceContainer as DetailDependencies
import callbacks.ConsumerAdapter
import contactdetail.presenter.ContactDetailPresenter
import app.ui2.DisplayUtils
import app.datasource2.AppLogDataSource as FeatureLogcat
import app.datasource2.FloatingFeatureDataSource
import app.calls.FragmentHostActivity
import app.phone.AppServices as SearchDependencies
import app.activity.bindings.ActivityInjector as ContextAvailableListener
import belvero.BelveRoPresenter
import java.util.concurrent.CompletableFuture
import calllog.ui.LayoutChangeHandler
import calllog.ui.SearchBridge
import listcallback.ListActionCallback
import app.util.ConstantNames as QueryLog
import app.dialer.presenter2.RecentSearchPresenter
import app.contactitem.RecentSearchListFragment as RecentSearchFragment
import ui.AppBarController as RecentSearchStore
import resutil.ResourceUtils
import searchactivity.BackInvokedHandler
import belvero.ui.DelayedActionRunnable
import belvero.ui.DetailFragmentController
import belvero.ui.BelveRoWindowCallbacks
import app.search.listener.BelveRoClickListener as SearchViewClickListener
import app.search.listener.CallbackDispatcher as VoiceResultCallback
import app.search.ContactSearchCallback
import app.callduration.CallLogViewHolder as SearchFeatureConfig
import app.dialpad2.DialpadDelegate
import app.dialer.belvero.SearchHostDispatcher
import app.dialer.belvero.ContactListItemViewImpl as ContactSection
import app.dialer.belvero.BelveRoFragment
import app.dialer.belvero.SearchTextWatcher
import app.dialer.belvero.CallLogItemBinder as SectionHeader
import app.contacts.speeddial2.SpeedDialMode as RecentSearchMode
import app.search.ContactSearchCallback as QueryTextDebounceListener
import app.model4.FilterState
import app.model4.SearchMode
import systembars.SystemBarUtils
import logging.LogFormatter as TextLog
import coverscreen.SearchTouchListener
import app.pane.TwoPaneController
import app.calllog.SearchStateCallback as SearchStateObserver
import app.ui2.InputMethodUtils
import app.ui2.PopupLayoutInfo
import app.ui2.ScreenUtils
import app.common.StatisticLogger
import com.samsung.android.dialtacts.util.CscFeatureUtil as CscFeatures
import app.common.DeviceSpec
import app.FloatingFeatureUtil
import app.Logger2 as Logger
import viewcallback.ViewEventCallback
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import androidx.appcompat.app.clearSelection
import androidx.appcompat.widget.J
import androidx.appcompat.widget.K
import androidx.appcompat.app.setRepeating

/**
 * Search screen that hosts the search list, the recent-search list and, when split layout is
 * supported, a detail pane holding either contact detail or call history, chosen by
 * detailFragmentTag.
 */
class BelveRoActivity : FragmentHostActivity(), ContactSearchCallback, DetailPaneCallback,
    AppBarLayout.OnOffsetChangedListener, dagger.hilt.internal.GeneratedComponentManager<Any> {

    var savedStateHandleHolder: dagger.hilt.android.internal.managers.SavedStateHandleHolder? = null

    /**
     * Volatile so the double-checked creation in componentManager() publishes a fully built
     * instance to other threads.
     */
    @Volatile
    var activityComponentManager: dagger.hilt.android.internal.managers.ActivityComponentManager? = null
    var searchFragment: BelveRoFragment? = null
    var recentSearchFragment: RecentSearchFragment? = null
    var contactDetailFragment: ContactDetailFragment? = null

    /** The place detail shown in the detail pane, once createPlaceDetailFragment made it. */
    var placeDetailFragment: PlaceDetailFragment? = null
    var callHistoryFragment: CallHistoryFragment? = null
    lateinit var searchView: BottomSearchView
    lateinit var belveRoPresenter: BelveRoPresenter

    /** The presenter is set up (onCreate); SearchStateCallback refreshes it only then. */
    fun isPresenterReady(): Boolean = ::belveRoPresenter.isInitialized
    lateinit var recentSearchListPresenter: RecentSearchPresenter
    lateinit var collapsingToolbar: CollapsingToolbarLayout
    lateinit var appBarLayout: AppBarLayout
    lateinit var toolbar: Toolbar
    var detailFragmentController: DetailFragmentController? = null
    var emptyDetailView: RoundedCornerConstraintLayout? = null
    var twoPaneController: TwoPaneController? = null
    var detailIntent: Intent? = null
    var presenterInitFlag = false
    var showDetailView = false
    var isSearchMode = false
    var voiceLauncher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
    var topPadding = 0
    var bottomPadding = 0
    var layoutChanged = false
    lateinit var searchState: FilterState
    var resumedFlag = false
    var searchFeatureConfig: SearchFeatureConfig?
        get() = appDependencies
        set(value) {
            appDependencies = value
        }

    /**
     * The search repository, injected when the context becomes available (the
     * ContextAvailableListener(this, 7) below, ActivityInjector's default mode, from
     * DialerDependencies.buildAppDependencies() = createCallLogViewHolder(), as
     * BelveRoTabHostFragment.injectIfNeeded does). That runs inside super.onCreate, before
     * onCreate reads searchFeatureConfig. One field under two names.
     */
    @JvmField
    var appDependencies: SearchFeatureConfig? = null
    val componentManagerLock = Any()
    @JvmField
    var injected = false

    init {
        addOnContextAvailableListener(ContextAvailableListener(this, 7))
    }

    var detailHeight = 16
    /**
     * Sentinel meaning no detail fragment is selected; removeDetailFragments resets to it, and
     * restoreDetailFragment shows the pane only when the tag differs from it.
     */
    var detailFragmentTag: String? = "invalid_detail_fragment"
    val disposables = CompositeDisposable()
    val mOnBackInvokedDispatcher = BackInvokedHandler(this)
    internal val dialpadDelegate: DialpadDelegate

    /**
     * The delegate is built in the constructor, so it exists before onCreate and before any
     * callback that reaches it.
     */
    init {
        val searchBridge = SearchBridge(this)
        val detailController = DetailFragmentController(this)
        val windowCallbacks = BelveRoWindowCallbacks(this)
        val stateHandler = SearchHostDispatcher(1, this)
        val secondWindowCallbacks = BelveRoWindowCallbacks(this)
        dialpadDelegate = DialpadDelegate(ListActionCallback(8, this), FenvoTiaBridge(this as Any),
            mOnBackInvokedDispatcher, ViewEventCallback(10, this), AppBarCallback(this), searchBridge, detailController,
            windowCallbacks, stateHandler, secondWindowCallbacks)
        // The screen's window state, run through its window callbacks.
        dialpadDelegate.windowStateHandler = app.dialpad2.SearchWindowStateHandler(this, secondWindowCallbacks)
    }

    // activityCallback and callLogCallback (read by nothing) moved to BelveRoActivityLegacyMembers.kt.
    val searchLayoutChangeListener = LayoutChangeHandler(1, this)

    override fun setQuery(newText: String) {
        Logger.debug("BelveRoActivity", "onQueryTextDebounceChange length:" + newText.length)
        Logger.info("BelveRoActivity", "onQueryTextDebounceChange queryText:$newText")
        val state = searchState
        // State is updated only when the text differs, but the presenter below still gets every
        // debounced value, even a repeated one.
        if (state.keyword != newText) {
            state.keyword = newText
            if (!newText.isBlank()) {
                // A non-blank query closes the filter panel; the event is reported only if the
                // panel was showing.
                val flags = state.filter
                // The flag is read and cleared in one step, so the event fires at most once until
                // the panel opens again; a SEARCH launch clears it in onCreate and never logs.
                val shouldLog = flags.showFilter
                flags.showFilter = false
                if (shouldLog) {
                    StatisticLogger.sendLog("104", "1507")
                }
            }
        }
        belveRoPresenter.setQueryString(newText)
        // The recent searches or the results follow the query, as on the search tab: not in action mode unless a
        // filter is active.
        if (state.hasActiveFilter() || !belveRoPresenter.isActionMode()) {
            updateFragmentsVisibility(false)
        }
        // Any debounced query change turns the back callback off.
        mOnBackInvokedDispatcher.onCheckedChanged(false)
    }

    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override val logTag: String get() {
        return "BelveRoActivity"
    }

    override fun onSearchListChanged() {
        searchFragment!!.onSearchListChanged()
    }

    override fun onListItemClicked(position: Int, typeItemKey: Int) {
        searchFragment!!.onListItemClicked(position, typeItemKey)
    }

    fun updateQueryHint() {
        val config = searchFeatureConfig
        val aiSearchEnabled: Boolean
        // No feature config means no AI search, whatever the version or consent setting says.
        if (config != null) {
            val aiSettings = config.aiSettings as AiSearchSettings
            if (CscFeatures.isOpStyle2()) {
                val dataSource = FloatingFeatureUtil.floatingSource as FloatingFeatureDataSource
                (dataSource.logger as FeatureLogcat).debug("FloatingFeatureDataSource", "mAiVersion" + dataSource.aiVersion)
                // When consent is required, the version check alone is not enough; the
                // availability setting must also be enabled.
                aiSearchEnabled = dataSource.aiVersion >= 20263 && aiSettings.aiAvailability.isEnabled()
            } else {
                val dataSource = FloatingFeatureUtil.floatingSource as FloatingFeatureDataSource
                (dataSource.logger as FeatureLogcat).debug("FloatingFeatureDataSource", "mAiVersion" + dataSource.aiVersion)
                aiSearchEnabled = dataSource.aiVersion >= 20263
            }
        } else {
            aiSearchEnabled = false
        }
        searchView.setQueryHint(
            if (aiSearchEnabled) getString(R.string.integrated_search_bottom_search_view_hint)
            else resources.getString(R.string.hint_findContacts)
        )
        val view = searchView
        view.isAiSearchEnabled = aiSearchEnabled
        view.updateSearchButtons()
        val toggleState = view.searchBar.aiToggle
        // A null toggle counts as off, so setAiSearchMode runs only when the shown mode differs
        // from the computed one.
        if ((toggleState != null && toggleState.h) != aiSearchEnabled) {
            view.setAiSearchMode(aiSearchEnabled)
        }
    }

    fun updateSearchViewWidth() {
        val view = findViewById<View>(R.id.search)
        if (view != null) {
            // Without a list_pane the search view's parent is measured instead; with neither, the
            // width is left unchanged.
            var listPane: View? = findViewById(R.id.list_pane)
            if (listPane == null) {
                val parent = view.parent
                listPane = if (parent is View) parent else null
                if (listPane == null) {
                    return
                }
            }
            // Zero or negative content width, as before the first layout, leaves the width
            // unchanged.
            val availableWidth = listPane.width - listPane.paddingStart - listPane.paddingEnd
            if (availableWidth > 0) {
                val margin = ResourceUtils.getDimension(this, R.dimen.contact_search_view_horizontal_margin)
                val twoPane = isTwoPane()
                var width = 0
                // One pane, not landscape: full content width less both margins, e.g. 1080 - 2 *
                // 48 = 984; a negative result keeps width at 0.
                if (!twoPane && resources.configuration.orientation != 2) {
                    val marginWidth = availableWidth - margin * 2
                    if (marginWidth >= 0) {
                        width = marginWidth
                    }
                } else {
                    // In two panes the base is the list pane's content width; in one-pane
                    // landscape it is the whole window width.
                    val baseWidth = if (twoPane) {
                        availableWidth
                    } else {
                        windowManager.currentWindowMetrics.bounds.width()
                    }
                    val baseWidthPx = baseWidth.toFloat()
                    val baseWidthDp = baseWidthPx / resources.displayMetrics.density
                    // Under 420dp the view fills the base less both margins, capped by the content
                    // width and the small maximum.
                    if (baseWidthDp < 420.0f) {
                        val min = Math.min(
                            Math.min(baseWidth - margin * 2, availableWidth),
                            ResourceUtils.getDimension(
                                this,
                                if (twoPane) R.dimen.contact_search_view_max_small_twopane
                                else R.dimen.contact_search_view_max_small
                            )
                        )
                        if (min >= 0) {
                            width = min
                        }
                    } else if (baseWidthDp < 760.0f) {
                        width = Math.min(ResourceUtils.getDimension(this, R.dimen.contact_search_view_fixed_medium), availableWidth)
                    } else {
                        // From 760dp up, half the base in pixels, capped by the content width and
                        // the large maximum, e.g. 2000px at density 2 is 1000dp, giving min(1000,
                        // content, max).
                        width = Math.min(
                            Math.min((baseWidthPx * 0.5f).toInt(), availableWidth),
                            ResourceUtils.getDimension(this, R.dimen.contact_search_view_max_large)
                        )
                    }
                }
                // Layout params are assigned only on a real change, so a repeated call with the
                // same result requests no layout pass.
                if (view.layoutParams.width != width) {
                    val layoutParams = view.layoutParams
                    layoutParams.width = width
                    view.layoutParams = layoutParams
                    view.requestLayout()
                }
            }
        }
    }

    /**
     * Lazily created once under componentManagerLock; the outer null check skips the lock after
     * the first call.
     */
    fun componentManager(): dagger.hilt.android.internal.managers.ActivityComponentManager {
        if (activityComponentManager == null) {
            synchronized(componentManagerLock) {
                if (activityComponentManager == null) {
                    activityComponentManager = dagger.hilt.android.internal.managers.ActivityComponentManager(this as Activity)
                }
            }
        }
        return activityComponentManager!!
    }

    override fun handleDetailAction() {
        // Nothing calls DetailPaneCallback.handleDetailAction; its hand-on to the delegate stands aside in
        // BelveRoActivityLegacyMembers.
    }

    fun setupCallHistoryFragment() {
        // An instance already registered under the tag is reused; a new one is created only when
        // the lookup returns null.
        callHistoryFragment = supportFragmentManager.findFragmentByTag("call_history_fragment") as CallHistoryFragment?
        if (callHistoryFragment == null) {
            callHistoryFragment = CallHistoryFragment()
        }
        val delegate = dialpadDelegate
        // A controller is created here if none exists, so the null check on the next lines finds
        // it set and the delegate becomes the callback.
        if (detailFragmentController == null) {
            val controller = DetailFragmentController(this)
            detailFragmentController = controller
            delegate.detailFragmentController = controller
        }
        callHistoryFragment!!.detailCallback = if (detailFragmentController == null) null else delegate
        callHistoryFragment!!.isEmbedded = true
        val fragment = callHistoryFragment!!
        val twoPane = isTwoPane()
        fragment.isTwoPane = twoPane
        val listState = fragment.listState
        if (listState != null) {
            listState.isTwoPane = twoPane
        }
        // Added to detail_container only when isAdded() is false, so a restored instance is not added a
        // second time.
        if (!callHistoryFragment!!.isAdded) {
            addFragment(R.id.detail_container, callHistoryFragment!!, "call_history_fragment")
        }
    }

    fun setupContactDetailFragment(intent: Intent?) {
        val dependencies = DetailDependencies()
        contactDetailFragment = supportFragmentManager.findFragmentByTag("contact_detail_fragment") as ContactDetailFragment?
        if (contactDetailFragment == null) {
            contactDetailFragment = ContactDetailFragment()
        }
        contactDetailFragment!!.isEmbedded = true
        // The delegate receives detail actions only when a detail controller exists, as in
        // split-capable layouts.
        contactDetailFragment!!.detailCallback = if (detailFragmentController != null) dialpadDelegate else null
        val fragment = contactDetailFragment!!
        val schedulerProvider = SchedulerSetup.schedulers
        val contactLoader = ContactLoader(dependencies)
        val settingsProvider = AppSettingsProvider(applicationContext)
        val cloudSetting = analytics.tracker.NetworkHelper(dependencies.resourceLoader)
        // A new presenter is attached on every call, including to a reused fragment.
        fragment.presenter = ContactDetailPresenter(fragment, schedulerProvider, this, contactLoader, settingsProvider, cloudSetting)
        // A null intent keeps whatever detail intent the fragment already holds.
        if (intent != null) {
            contactDetailFragment?.setDetailIntent(intent)
        }
        if (!contactDetailFragment!!.isAdded) {
            addFragment(R.id.detail_container, contactDetailFragment!!, "contact_detail_fragment")
        }
    }

    /**
     * The place detail in the detail pane (SearchTarget.showPlaceDetail): the fragment found by
     * its tag or a new one, in its compact (embedded) form, closing through the pane listener; a
     * new presenter loads the place named by the detail intent's "place_identifier".
     */
    fun createPlaceDetailFragment() {
        var fragment = supportFragmentManager.findFragmentByTag("place_detail_fragment") as PlaceDetailFragment?
        if (fragment == null) {
            fragment = PlaceDetailFragment()
        }
        placeDetailFragment = fragment
        fragment.isCompactLayout = true
        fragment.isTwoPane = isTwoPane()
        fragment.contactHelper = SearchTarget(this)
        val presenter = PlaceDetailPresenter(fragment, util.rx.SchedulerSetup.schedulers, CallHistoryState.getInstance())
        fragment.presenter = presenter
        presenter.setQuery(detailIntent?.getSerializableExtra("place_identifier") as PlaceDetailQuery?)
        if (!fragment.isAdded) {
            addFragment(R.id.detail_container, fragment, "place_detail_fragment")
        }
    }

    fun closeDetailPane(showDetail: Boolean) {
        // Panes change only when split layout was set up; refreshPanes runs either way.
        if (twoPaneController != null) {
            setSearchFragmentVisible(true)
            setDetailPaneVisibility(false, false)
            // Closing the pane also clears the list's detail selection.
            belveRoPresenter.detailSelection().clear()
            twoPaneController!!.setTwoPaneVisibility(true, showDetail)
        }
        dialpadDelegate.refresh()
    }

    /**
     * True while the list pane is laid out beside the detail pane (the detail is not shown alone);
     * SearchTarget then only opens the detail pane instead of switching to the detail by itself.
     */
    val isPaneExpanded: Boolean
        get() {
            val controller = twoPaneController ?: return false
            return !controller.isDetailOnly()
        }

    /**
     * Lays the panes out again: the empty-detail placeholder (and the pane margins it needs) is
     * shown only when [showEmptyDetail] is set, as removeDetailFragments does when no detail is left.
     */
    fun refreshLayout(showEmptyDetail: Boolean = "invalid_detail_fragment" == detailFragmentTag) {
        updateSplitBar()
        val emptyView = emptyDetailView
        if (emptyView != null) {
            emptyView.visibility = if (showEmptyDetail) View.VISIBLE else View.GONE
            twoPaneController?.applyPaddingAndMargins(this, showEmptyDetail)
        }
        updateFragmentLayouts()
        dialpadDelegate.refresh()
    }

    /** Back from a detail shown alone to the search list; the detail intent and tag are kept. */
    fun showSearchList() {
        setSearchFragmentVisible(true)
        twoPaneController?.setTwoPaneVisibility(true, isTwoPane() && detailIntent != null)
        dialpadDelegate.refresh()
    }

    fun observeListPaneLayout() {
        val view = findViewById<View>(R.id.search)
        if (view != null) {
            var listPane: View? = findViewById(R.id.list_pane)
            if (listPane == null) {
                val parent = view.parent
                listPane = if (parent is View) parent else null
                if (listPane == null) {
                    return
                }
            }
            val listener = searchLayoutChangeListener
            // Removed before being added, so calls from both onCreate and every onResume leave
            // exactly one listener.
            listPane.removeOnLayoutChangeListener(listener)
            listPane.addOnLayoutChangeListener(listener)
            updateSearchViewWidth()
        }
    }

    fun isDetailFocused(): Boolean {
        // In selection mode detail focus is ignored, so detail shortcuts go to the list.
        if (!belveRoPresenter.isActionMode()) {
            if (belveRoPresenter.hasDetailFocus()) {
                return true
            }
        }
        return false
    }

    fun isTwoPane(): Boolean {
        return DeviceSpec.getInstance().isSplitViewActive(this)
    }

    fun isSplitSupported(): Boolean {
        // isSearchMode records whether the window was two-pane at creation, so split stays
        // supported for an activity that started split even if the device check fails.
        return isSearchMode || DeviceSpec.getInstance().supportsSplitView(this)
    }

    fun initSavedStateHandleHolder(bundle: Bundle?) {
        // super.onCreate runs here, so this call must stay first in onCreate.
        super.onCreate(bundle)
        savedStateHandleHolder = componentManager().savedStateHandleHolder
        if (savedStateHandleHolder!!.isInvalid) {
            savedStateHandleHolder!!.setExtras(defaultViewModelCreationExtras)
        }
    }

    fun releaseSavedStateHandleHolder() {
        // super.onDestroy runs here; searchView cleanup in onDestroy comes after it.
        super.onDestroy()
        savedStateHandleHolder?.clear()
    }

    fun removeDetailFragments() {
        val fragmentManager = supportFragmentManager
        // When fragmentManager.isDestroyed or isStateSaved is true nothing happens: fields, detailIntent
        // and the tag keep their values.
        if (!fragmentManager.isDestroyed && !fragmentManager.isStateSaved) {
            val transaction = fragmentManager.beginTransaction()
            val contactDetail = fragmentManager.findFragmentByTag("contact_detail_fragment")
            if (contactDetail != null) {
                transaction.remove(contactDetail)
            }
            val callHistory = fragmentManager.findFragmentByTag("call_history_fragment")
            if (callHistory != null) {
                transaction.remove(callHistory)
            }
            val placeDetail = fragmentManager.findFragmentByTag("place_detail_fragment")
            if (placeDetail != null) {
                transaction.remove(placeDetail)
            }
            // The cached references are dropped before the commit, so later setup calls look the
            // fragments up again by tag.
            contactDetailFragment = null
            callHistoryFragment = null
            placeDetailFragment = null
            transaction.commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
            detailIntent = null
            detailFragmentTag = "invalid_detail_fragment"
            val emptyView = emptyDetailView
            // The empty placeholder is shown only when it exists, which is only in split-capable
            // layouts.
            if (emptyView != null) {
                emptyView.visibility = View.VISIBLE
                twoPaneController?.applyPaddingAndMargins(this, true)
            }
        }
    }

    /**
     * After recreation, rebinds restored detail fragments and keeps only the one named by
     * detailFragmentTag.
     */
    fun restoreDetailFragment() {
        Logger.info("BelveRoActivity", "restoreDetailFragment")
        Logger.debug("BelveRoActivity", "checkContactDetailFragment")
        val delegate = dialpadDelegate
        if (contactDetailFragment == null) {
            val detailFragment = supportFragmentManager.findFragmentByTag("contact_detail_fragment") as ContactDetailFragment?
            contactDetailFragment = detailFragment
            if (detailFragment != null) {
                val loaderCallbacks = detailFragment.loaderCallbacks
                // A restored contact detail fragment has its loader listeners cleared before a new
                // presenter is attached.
                if (loaderCallbacks != null) {
                    loaderCallbacks.contactListener = null
                    loaderCallbacks.photoListener = null
                    loaderCallbacks.accountListener = null
                    loaderCallbacks.linkListener = null
                    loaderCallbacks.changeListener = null
                }
                detailFragment.loaderCallbacks = null
                // A restored fragment with no presenter is removed first if still added, then set
                // up again.
                if (detailFragment.presenter == null) {
                    val addedFragment = contactDetailFragment
                    if (addedFragment != null && addedFragment.isAdded) {
                        val staleFragment = contactDetailFragment!!
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.remove(staleFragment)
                        transaction.commitAllowingStateLoss()
                        supportFragmentManager.executePendingTransactions()
                    }
                }
                // The contact detail fragment is always set up again here, so it gets a fresh
                // presenter even when it already had one.
                setupContactDetailFragment(null)
                contactDetailFragment!!.detailCallback = if (detailFragmentController != null) delegate else null
            }
        }
        Logger.debug("BelveRoActivity", "restoreCallHistoryFragment")
        if (callHistoryFragment == null) {
            val historyFragment = supportFragmentManager.findFragmentByTag("call_history_fragment") as CallHistoryFragment?
            callHistoryFragment = historyFragment
            if (historyFragment != null) {
                // Call history is set up again only when it has no presenter; otherwise only its
                // callback is refreshed.
                if (historyFragment.presenter == null) {
                    if (historyFragment.isAdded) {
                        val staleFragment = callHistoryFragment!!
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.remove(staleFragment)
                        transaction.commitAllowingStateLoss()
                        supportFragmentManager.executePendingTransactions()
                    }
                    setupCallHistoryFragment()
                }
                callHistoryFragment!!.detailCallback = if (detailFragmentController == null) null else delegate
            }
        }
        val transaction = supportFragmentManager.beginTransaction()
        // A restored fragment whose tag differs from the selected one is removed and its reference
        // cleared.
        if (contactDetailFragment != null && "contact_detail_fragment" != detailFragmentTag) {
            transaction.remove(contactDetailFragment!!)
            contactDetailFragment = null
        }
        if (callHistoryFragment != null && "call_history_fragment" != detailFragmentTag) {
            transaction.remove(callHistoryFragment!!)
            callHistoryFragment = null
        }
        transaction.commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
        // The pane is re-shown without animation only when a detail fragment was selected.
        if ("invalid_detail_fragment" != detailFragmentTag) {
            setDetailPaneVisibility(true, false)
        }
    }

    fun updateEmptyDetailView() {
        if (isTwoPane()) {
            val view = findViewById<View>(R.id.empty_detail_view)!!
            val params = view.layoutParams as FrameLayout.LayoutParams
            // Top margin is the system status bar height; when that resource is not found the
            // identifier is 0 and the margin is 0.
            val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
            params.setMargins(0, if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0, 0, 0)
            view.layoutParams = params
            val emptyText = findViewById<TextView>(R.id.empty_text)
            if (emptyText != null) {
                emptyText.text = resources.getString(R.string.no_items_selected)
            }
        }
    }

    override fun onQueryTextChange(newText: String): Boolean {
        Logger.debug("BelveRoActivity", "onQueryTextChange length:" + newText.length)
        // An empty query clears results, hides detail and closes the pane; non-empty text only
        // updates the more button.
        if (TextUtils.isEmpty(newText)) {
            belveRoPresenter.searchResultHandler.clear()
            showDetailView = false
            closeDetailPane(isTwoPane())
        }
        updateMoreButton(newText)
        return true
    }

    /**
     * (true, true) animates both panes in; (true, false) reopens detail from detailIntent by tag;
     * (false, false) drops the intent and the detail fragments; (false, true) only refreshes
     * panes.
     */
    fun setDetailPaneVisibility(changeVisibility: Boolean, needAnimation: Boolean) {
        TextLog.logConcat("setDetailPaneVisibility : ", detailFragmentTag, "BelveRoActivity")
        val delegate = dialpadDelegate
        if (changeVisibility) {
            if (needAnimation) {
                // The animated path assumes twoPaneController exists, which needs split support.
                twoPaneController!!.setTwoPaneVisibility(true, true)
            } else if (detailIntent != null) {
                val tag = detailFragmentTag
                if (tag == "contact_detail_fragment") {
                    delegate.startActivityDelayed(detailIntent!!, 0L)
                } else if (tag == "call_history_fragment") {
                    delegate.handleIntent(detailIntent!!)
                }
            }
        } else if (!needAnimation) {
            detailIntent = null
            removeDetailFragments()
        }
        delegate.refresh()
    }

    fun setSearchFragmentVisible(pushTransaction: Boolean) {
        val fragment = supportFragmentManager.findFragmentByTag("contact_search_fragment") as BelveRoFragment?
        searchFragment = fragment
        if (fragment != null) {
            val transaction = supportFragmentManager.beginTransaction()
            if (pushTransaction) {
                transaction.show(fragment)
                fragment.refresh()
            } else {
                transaction.hide(fragment)
            }
            transaction.commitAllowingStateLoss()
            supportFragmentManager.executePendingTransactions()
        }
    }

    /**
     * Shows the recent searches while no query or filter is active and the result list otherwise
     * ([showResults] keeps the result list), as the search tab's updateFragmentsVisibility does: the
     * search state follows, and a switch resets the shown list's scroll (DelayedActionRunnable 0 / 1).
     */
    fun updateFragmentsVisibility(showResults: Boolean) {
        val results = searchFragment ?: return
        val recent = recentSearchFragment ?: return
        val mode = if (showResults || searchState.hasActiveFilter()) SearchMode.INTEGRATED_SEARCH_LIST else SearchMode.RECENT_HISTORY
        val transaction = supportFragmentManager.beginTransaction()
        if (searchState.state != mode) {
            transaction.runOnCommit(DelayedActionRunnable(this, if (mode == SearchMode.RECENT_HISTORY) 0 else 1))
        }
        searchState.state = mode
        if (mode == SearchMode.RECENT_HISTORY) {
            recent.reset()
            transaction.show(recent).hide(results)
        } else {
            results.updateVisibility(belveRoPresenter.getListSize() != 0)
            transaction.show(results).hide(recent)
        }
        transaction.commitAllowingStateLoss()
    }

    override fun onQueryTextSubmit(newText: String): Boolean {
        InputMethodUtils.hideSoftInput(searchView)
        searchView.clearFocus()
        recentSearchListPresenter.saveQuery(newText)
        return true
    }

    fun updateListHeight() {
        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinator_layout)!!
        val appBar = appBarLayout
        val extraHeight = searchState.extraHeight
        // Height below the app bar's bottom edge less paddings and the state's extra height, e.g.
        // 2000 - (-100 + 400) - 150 - 50 - 0 = 1500.
        var availableHeight = coordinatorLayout.height - (appBar.y + appBar.height).toInt() - bottomPadding - topPadding - extraHeight
        if (availableHeight < 0) {
            availableHeight = 0
        }
        // Both lists reserve 110dp below that, e.g. 1500 - 330 at density 3 gives 1170; neither
        // result goes below 0.
        recentSearchFragment?.updateEmptyViewHeight(Math.max(0, availableHeight - DisplayUtils.dpToPx(110)))
        searchFragment?.setListHeight(Math.max(0, availableHeight - DisplayUtils.dpToPx(110)))
    }

    fun updateMoreButton(queryText: String?) {
        val moreButton = searchView.findViewById<ImageView>(R.id.search_more_btn)!!
        // The more button is only offered while the query is empty
        moreButton.visibility = if (queryText.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    fun updateSplitBar() {
        val splitBar = findViewById<View>(R.id.split_bar)
        val detailContainer = findViewById<View>(R.id.detail_container)
        // Both views must exist; otherwise visibility is left as laid out.
        if (splitBar != null && detailContainer != null) {
            if (isTwoPane()) {
                splitBar.visibility = View.VISIBLE
                detailContainer.visibility = View.VISIBLE
                return
            }
            splitBar.visibility = View.GONE
            detailContainer.visibility = View.GONE
        }
    }

    fun updateFragmentLayouts() {
        recentSearchFragment?.updateBackgroundAndRefresh(true)
        searchFragment?.updateLayout()
        searchFragment?.setTwoPane(isTwoPane())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The state handler sees the result before the superclass dispatches it.
        dialpadDelegate.settingsEntry.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger.info("BelveRoActivity", "onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        dialpadDelegate.settingsEntry.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Also runs super.onCreate, so it must precede every other step.
        initSavedStateHandleHolder(savedInstanceState)
        // The app's own search (SharedUtils.startSearch) builds this screen; other searches go to the first screen.
        if ("intent.action.INTEGRATED_SEARCH" == intent.action) {
            val stateHandler = dialpadDelegate.settingsEntry
            val windowStateHandler = dialpadDelegate.windowStateHandler
            stateHandler.handleNewIntent(intent)
            setContentView(R.layout.integrated_search_activity_two_pane)
            // Captured once at creation; isSplitSupported relies on this value later.
            isSearchMode = isTwoPane()
            val state = FilterState()
            if ("android.intent.action.SEARCH" == intent.action) {
                // A SEARCH launch starts with the filter panel closed, so its query never reports
                // the panel being closed.
                state.filter.showFilter = false
            }
            searchState = state
            // Previous subscriptions are disposed before the new one is added.
            disposables.clear()
            val schedulerProvider = SchedulerSetup.schedulers
            val stateObserver = SearchStateObserver(11, this)
            disposables.add(
                searchState.buildLoader().subscribeOn(app.dispatch.Schedulers.io()).observeOn(app.dispatch.Schedulers.ui())
                    .subscribe(ConsumerAdapter(7, stateObserver), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
            )
            // A fresh launch opens the search field; a restore uses the saved focus state.
            val restoreFocus = if (savedInstanceState != null) stateHandler.restoreState(savedInstanceState) else true
            windowStateHandler.prepare()
            toolbar = findViewById<Toolbar>(R.id.toolbar)!!
            appBarLayout = findViewById<AppBarLayout>(R.id.appbar_layout)!!
            collapsingToolbar = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)!!
            searchView = findViewById<BottomSearchView>(R.id.search)!!
            collapsingToolbar.title = getString(R.string.hint_findContacts)
            collapsingToolbar.setCollapsedTitleTextColor(0)
            appBarLayout.setExpanded(false)
            setSupportActionBar(toolbar)
            appBarLayout.addOnOffsetChangedListener(this)
            val actionBar = supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                ContactSearchView.attachQueryListener(searchView, this)
                voiceLauncher = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), VoiceResultCallback(0, this))
                val voiceButton = searchView.findViewById<ImageView>(R.id.search_voice_btn)
                voiceButton?.setOnClickListener(SearchViewClickListener(this, 2))
                val moreButton = searchView.findViewById<ImageView>(R.id.search_more_btn)
                if (moreButton != null) {
                    moreButton.visibility = View.VISIBLE
                }
                val searchButton = searchView.J
                if (searchButton != null) {
                    searchButton.visibility = View.VISIBLE
                }
                moreButton?.setOnClickListener(SearchViewClickListener(this, 3))
                if (restoreFocus) {
                    searchView.setIconified(false)
                } else {
                    searchView.clearFocus()
                }
                searchView.setIconifiedByDefault(false)
                updateQueryHint()
                searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_SEARCH)
                searchView.transitionName = getString(R.string.searchview_transition)
                searchView.queryTextDebounceListener = dialpadDelegate
                searchView.initQueryTextView()
                searchView.autoCompleteTextView.setOnClickListener(SearchViewClickListener(this, 0))
                searchView.autoCompleteTextView.addTextChangedListener(SearchTextWatcher(2, this))
                updateMoreButton(null)
                val actionButton = searchView.K
                actionButton.visibility = View.GONE
                actionButton.setOnClickListener(SearchViewClickListener(this, 1))
                actionBar.clearSelection()
                actionBar.setRepeating(false)
                val closeButton = searchView.findViewById<View>(R.id.search_close_btn)
                closeButton?.setOnTouchListener(SearchTouchListener(5))
                val voiceTouchTarget = searchView.findViewById<View>(R.id.search_voice_btn)
                voiceTouchTarget?.setOnTouchListener(SearchTouchListener(4))
            }
            startPostponedEnterTransition()
            if (isSplitSupported()) {
                val controller = DetailFragmentController(this)
                detailFragmentController = controller
                dialpadDelegate.detailFragmentController = controller
                val emptyView = findViewById<RoundedCornerConstraintLayout>(R.id.empty_detail_view)
                emptyDetailView = emptyView
                emptyView!!.setRoundedCorners(15)
                emptyDetailView!!.setRoundedCornerColor(15, getColor(R.color.action_bar_tab_color))
            }
            updateSplitBar()
            val fragmentManager = supportFragmentManager
            searchFragment = fragmentManager.findFragmentByTag("contact_search_fragment") as BelveRoFragment?
            if (searchFragment == null) {
                searchFragment = BelveRoFragment()
            }
            val searchListView = searchFragment!!
            // searchFeatureConfig must be set before onCreate reaches here, or this throws.
            val config = searchFeatureConfig!!
            val dependencies = SearchDependencies()
            val searchListHost = searchFragment!!
            val detailCallback = if (detailFragmentController != null) dialpadDelegate else null
            belveRoPresenter = BelveRoPresenter(
                searchListView, config, dependencies, schedulerProvider, this, searchListHost, dialpadDelegate, detailCallback, searchState
            )
            val fragment = searchFragment!!
            fragment.presenter = belveRoPresenter
            fragment.initViewManager(
                androidx.lifecycle.b1_2(), SectionHeader(-1L, false), SectionHeader(-102L, false),
                SectionHeader(-104L, false), ContactSection(belveRoPresenter), SectionHeader(-103L, true)
            )
            // The first (empty) load clears the list's binders, which initViewManager sets.
            belveRoPresenter.start()
            fragment.binding = searchView
            fragment.defaultAnchorView = findViewById<View>(R.id.bottom_search_toolbar_outer_container)
            fragment.bottomLayout = findViewById<FloatingBottomLayout>(R.id.bottom_navigation_container)
            fragment.collapsingToolbar = collapsingToolbar
            fragment.selectionListener = dialpadDelegate
            recentSearchFragment = fragmentManager.findFragmentByTag("recent_search_fragment") as RecentSearchFragment?
            if (recentSearchFragment == null) {
                recentSearchFragment = RecentSearchFragment()
            }
            // No filter state: the recent searches keep their list and empty view in their own fragment, which
            // updateFragmentsVisibility shows while the query is empty.
            recentSearchListPresenter = RecentSearchPresenter(recentSearchFragment, RecentSearchStore(0), schedulerProvider, null)
            recentSearchListPresenter.mode = RecentSearchMode.DEFAULT
            recentSearchFragment!!.recentSearchController = recentSearchListPresenter
            recentSearchFragment!!.searchView = searchView
            val addedSearchFragment = searchFragment
            // Each list fragment is added only when it is not already isAdded(), so recreation does not
            // add a duplicate.
            if (addedSearchFragment == null || !addedSearchFragment.isAdded) {
                val transaction = fragmentManager.beginTransaction()
                transaction.add(R.id.integrated_search_fragment, searchFragment!!, "contact_search_fragment")
                transaction.commitAllowingStateLoss()
                fragmentManager.executePendingTransactions()
            }
            val addedRecentFragment = recentSearchFragment
            if (addedRecentFragment == null || !addedRecentFragment.isAdded) {
                val transaction = fragmentManager.beginTransaction()
                transaction.add(R.id.recent_search_fragment, recentSearchFragment!!, "recent_search_fragment")
                transaction.commitAllowingStateLoss()
                fragmentManager.executePendingTransactions()
            }
            updateFragmentLayouts()
            // Pane controller exists only when split is supported; later non-null assertions on it
            // depend on this.
            if (isSplitSupported()) {
                val twoPaneContainer = findViewById<View>(R.id.two_pane_container)
                val listPane = findViewById<View>(R.id.list_pane)
                val detailContainer = findViewById<View>(R.id.detail_container)
                val controller = TwoPaneController()
                controller.attach(twoPaneContainer!!, listPane!!, detailContainer!!)
                controller.setTwoPane(isSearchMode)
                controller.refresh(this, true)
                twoPaneController = controller
                val container = findViewById<View>(R.id.two_pane_container)
                container?.setBackgroundResource(
                    if (isTwoPane()) R.color.dialtacts_background_color else R.color.zxing_transparent
                )
                updateEmptyDetailView()
            }
            if (!isTwoPane()) {
                findViewById<RoundedCornerFrameLayout>(R.id.list_pane)!!.setRoundedCorners(0)
            }
            stateHandler.checkPermissions()
            windowStateHandler.setMultiWindowMode(isInMultiWindowMode)
            windowStateHandler.refresh()
            windowStateHandler.apply()
            val pendingDetailIntent = detailIntent
            val selectionMode = belveRoPresenter.isActionMode()
            Logger.info("BelveRoActivity", "checkChangedViewVisibility detailIntent : $pendingDetailIntent")
            // The branches below check supportsSplitView, which implies isSplitSupported, so
            // twoPaneController is set whenever they use it.
            if (isTwoPane()) {
                if (DeviceSpec.getInstance().supportsSplitView(this) && pendingDetailIntent != null) {
                    restoreDetailFragment()
                    setSearchFragmentVisible(true)
                    twoPaneController!!.setTwoPaneVisibility(true, true)
                }
                updateEmptyDetailView()
            } else if (DeviceSpec.getInstance().supportsSplitView(this)) {
                // In one pane the detail pane is restored only when an intent is pending and the
                // list is not in selection mode; otherwise the list is shown.
                if (pendingDetailIntent != null && !selectionMode) {
                    Logger.info("BelveRoActivity", "createViewsAndFragments ONE_PANE_DETAIL")
                    restoreDetailFragment()
                    twoPaneController!!.setTwoPaneVisibility(false, true)
                } else {
                    Logger.info("BelveRoActivity", "createViewsAndFragments ONE_PANE_LIST")
                    twoPaneController!!.setTwoPaneVisibility(true, false)
                }
                dialpadDelegate.refresh()
            } else {
                // Without split support, any restored detail fragments are removed.
                removeDetailFragments()
            }
            updateFragmentLayouts()
            dialpadDelegate.refresh()
            applyStatusBarColor(R.color.dialtacts_status_bar_color)
            SystemBarUtils.applySystemBars(this)
            observeListPaneLayout()
            return
        }
        Logger.info("BelveRoActivity", "forward to integrated search tab : " + intent.action)
        // The Intent copy keeps the original action and extras; only the target class changes.
        val forwardIntent = Intent(intent)
        forwardIntent.setClass(this, DialtactsActivity::class.java)
        forwardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(forwardIntent)
        overridePendingTransition(R.anim.fade_in_150ms_linear, R.anim.hold)
        finish()
    }

    override fun onDestroy() {
        // searchView, and appBarLayout assigned just before it in onCreate, exist only if onCreate
        // reached the view setup.
        if (this::searchView.isInitialized) {
            searchView.clearFocus()
        }
        releaseSavedStateHandleHolder()
        if (this::searchView.isInitialized) {
            appBarLayout.removeOnOffsetChangedListener(this)
            searchView.release()
        }
        disposables.clear()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Key 84 is consumed here and goes no further.
        if (keyCode != KeyEvent.KEYCODE_SEARCH) {
            if (keyCode != KeyEvent.KEYCODE_PAGE_UP && keyCode != KeyEvent.KEYCODE_PAGE_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
                    // 113 and 114 set G1 while held; onKeyUp clears it.
                    searchFragment?.contactList?.G1 = true
                    return super.onKeyDown(keyCode, event)
                }
                if (keyCode != KeyEvent.KEYCODE_MOVE_HOME && keyCode != KeyEvent.KEYCODE_MOVE_END) {
                    return super.onKeyDown(keyCode, event)
                }
            }
            val visibleFragment = searchFragment
            // Paging keys act only when isVisible() is true; otherwise they go to the superclass.
            if (visibleFragment != null && visibleFragment.isVisible) {
                val fragment = searchFragment!!
                Logger.info("BelveRoFragment", "scrollListByKeyEvent : $keyCode")
                when (keyCode) {
                    KeyEvent.KEYCODE_PAGE_UP -> {
                        try {
                            val lastVisiblePosition = fragment.contactList!!.lastVisiblePosition
                            // Page size is the visible span, e.g. first 10 and last 19 give 9, so
                            // key 92 targets 10 - 9 = 1; a negative target becomes 0.
                            val pageSize = lastVisiblePosition - fragment.contactList!!.firstVisiblePosition
                            val targetPosition = fragment.contactList!!.firstVisiblePosition - pageSize
                            Logger.info("BelveRoFragment", "page up, targetPosition : $targetPosition")
                            fragment.contactList!!.scrollToPosition(Math.max(targetPosition.toDouble(), 0.0).toInt())
                            return true
                        } catch (e: IllegalArgumentException) {
                            Logger.info("BelveRoFragment", "Invalid target position")
                            return true
                        }
                    }
                    KeyEvent.KEYCODE_PAGE_DOWN -> {
                        try {
                            val lastVisiblePosition = fragment.contactList!!.lastVisiblePosition
                            val pageSize = lastVisiblePosition - fragment.contactList!!.firstVisiblePosition
                            // Key 93 targets last + span, e.g. 19 + 9 = 28, capped at the last position.
                            var targetPosition = fragment.contactList!!.lastVisiblePosition + pageSize
                            Logger.info("BelveRoFragment", "page down, targetPosition : $targetPosition")
                            val recyclerView = fragment.contactList!!
                            if (targetPosition >= fragment.adapter!!.itemCount) {
                                targetPosition = fragment.adapter!!.itemCount - 1
                            }
                            recyclerView.scrollToPosition(targetPosition)
                            return true
                        } catch (e: IllegalArgumentException) {
                            Logger.info("BelveRoFragment", "Invalid target position")
                            return true
                        }
                    }
                    KeyEvent.KEYCODE_MOVE_HOME -> {
                        // 122 jumps to the first position and 123 to the last position.
                        fragment.contactList!!.scrollToPosition(0)
                        return true
                    }
                    KeyEvent.KEYCODE_MOVE_END -> {
                        val recyclerView = fragment.contactList!!
                        recyclerView.scrollToPosition(fragment.adapter!!.itemCount - 1)
                        return true
                    }
                    else -> return false
                }
            }
            return super.onKeyDown(keyCode, event)
        }
        return true
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_A) {
            if (keyCode != KeyEvent.KEYCODE_M) {
                if (keyCode != KeyEvent.KEYCODE_S) {
                    // Both run: the focused list item gets the enter action, and a pending
                    // call-history selection is executed; the key then still reaches the
                    // superclass.
                    if (keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        val fragment = searchFragment
                        if (fragment != null) {
                            fragment.presenter.onEnterKeyPressed(fragment.focusedItem)
                        }
                        val historyFragment = callHistoryFragment
                        if (historyFragment != null) {
                            val selectionHandler = historyFragment.selectionHandler
                            if (selectionHandler != null && selectionHandler.isPending) {
                                selectionHandler.execute()
                            }
                        }
                    } else {
                        if (keyCode != KeyEvent.KEYCODE_D) {
                            if (keyCode == KeyEvent.KEYCODE_E) {
                                // Ctrl with 33 edits the contact only while detail is focused.
                                if (event.isCtrlPressed && searchFragment != null && isDetailFocused()) {
                                    contactDetailFragment?.editContact()
                                    return true
                                }
                                return super.onKeyUp(keyCode, event)
                            }
                            when (keyCode) {
                                KeyEvent.KEYCODE_FORWARD_DEL -> {
                                }
                                KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_CTRL_RIGHT -> {
                                    searchFragment?.contactList?.G1 = false
                                    return super.onKeyUp(keyCode, event)
                                }
                                else -> return super.onKeyUp(keyCode, event)
                            }
                        }
                        // With Ctrl, or for 112 alone, the key is consumed whenever the search
                        // fragment exists, even when no delete happens.
                        if ((event.isCtrlPressed || keyCode == KeyEvent.KEYCODE_FORWARD_DEL) && searchFragment != null) {
                            if (isDetailFocused()) {
                                val detailFragment = contactDetailFragment
                                if (detailFragment != null) {
                                    detailFragment.deleteContact()
                                    return true
                                }
                            } else {
                                val fragment = searchFragment
                                if (fragment != null) {
                                    val actionModeHelper = fragment.actionModeController
                                    if (actionModeHelper != null && actionModeHelper.actionMode != null) {
                                        val view = fragment.binding
                                        // Deleting selected items is skipped while the search
                                        // field has focus.
                                        if (view == null || !view.hasFocus()) {
                                            fragment.presenter.performDeleteAction(null, null, 0)
                                            return true
                                        }
                                    }
                                }
                            }
                            return true
                        }
                    }
                } else if (event.isShiftPressed && searchFragment != null && isDetailFocused()) {
                    contactDetailFragment?.shareContact()
                    return true
                }
            } else if (event.isCtrlPressed && searchFragment != null) {
                // Ctrl with 41 opens the detail menu when detail is focused; outside selection
                // mode it clicks a visible more button; in selection mode it falls to the
                // superclass.
                val selectionMode = belveRoPresenter.isActionMode()
                if (isDetailFocused()) {
                    contactDetailFragment?.showMoreMenu()
                    return true
                }
                if (!selectionMode) {
                    val moreButton = searchView.findViewById<ImageView>(R.id.search_more_btn)!!
                    if (moreButton.visibility == View.VISIBLE) {
                        moreButton.performClick()
                        return true
                    }
                    return true
                }
            }
        } else if (event.isCtrlPressed) {
            val fragment = searchFragment
            if (fragment != null) {
                val actionModeHelper = fragment.actionModeController
                // Ctrl with 29 selects all only in action mode, but is consumed whenever the
                // search fragment exists.
                if (actionModeHelper != null && actionModeHelper.actionMode != null) {
                    fragment.presenter.setAllSelected(true)
                    return true
                }
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        Logger.info("BelveRoActivity", "onNewIntent: $intent")
        super.onNewIntent(intent)
        // The new intent replaces the stored one before the state handler reads it.
        setIntent(intent)
        dialpadDelegate.settingsEntry.handleNewIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        if (item.itemId == android.R.id.home) {
            // Back is skipped once destroyed, but the exit transition is still set.
            if (!isDestroyed) {
                onBackPressed()
            }
            overrideActivityTransition(1, R.anim.hold, R.anim.fade_out_150ms_linear)
            return true
        }
        if (item.itemId == R.id.menu_settings) {
            val intent = Intent(this, SearchSettingActivity::class.java)
            try {
                val view = findViewById<View>(R.id.toolbar)
                val options = if (view == null) PopupLayoutInfo.createDefault() else PopupLayoutInfo(ScreenUtils.getDisplayRect(this), view)
                InputMethodUtils.forceHideSoftInput()
                // Launch is posted 200 ms later after pending input is cancelled.
                toolbar.postDelayed(ActivityRunnable(this, intent, options, 17), 200L)
                return true
            } catch (e: ActivityNotFoundException) {
                Logger.error("BelveRoActivity", "Search setting activity is not found")
                return true
            }
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // The contacts observer is paused here and resumed in onResume, so list updates stop while
        // in the background.
        InputMethodUtils.hideSoftInput(searchView)
        CompletableFuture.runAsync(DelayedActionRunnable(this, 2))
        belveRoPresenter.contactsProvider.contactsObserver().pause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Only a fresh launch applies the "query" extra; on recreation it is ignored.
        if (savedInstanceState != null) {
            Logger.debug("BelveRoActivity", "savedInstanceState != null")
            return
        }
        val queryText = intent.getStringExtra("query")
        // The query is set only when the extra is non-empty.
        if (!QueryLog.logAndCheckEmpty("onPostCreate: ", queryText, "BelveRoActivity", queryText)) {
            searchView.setQuery(queryText, false)
        }
        val hasQuery = !TextUtils.isEmpty(queryText)
        dialpadDelegate.dialpadView.onCheckedChanged(hasQuery)
        updateFragmentsVisibility(hasQuery)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(R.id.menu_settings)
        if (item != null) {
            // Settings are hidden in selection mode; the selection callbacks call
            // invalidateOptionsMenu to re-evaluate this.
            item.isVisible = !belveRoPresenter.isActionMode()
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        observeListPaneLayout()
        val currentFocus: View? = if (window != null) {
            window.currentFocus
        } else {
            null
        }
        // The keyboard is shown only when resumedFlag is false and the focused view is a text
        // field outside selection mode; the flag is reset on every resume.
        if (!resumedFlag) {
            if (!belveRoPresenter.isActionMode() && currentFocus is EditText) {
                InputMethodUtils.showInputMethod(currentFocus, 0)
            }
        }
        resumedFlag = false
        // Reset the toolbar's content insets
        // Insets are zeroed on every resume, not only at creation.
        toolbar.setContentInsetsAbsolute(0, 0)
        CompletableFuture.runAsync(DelayedActionRunnable(this, 3))
        belveRoPresenter.contactsProvider.contactsObserver().resume()
        // Hint and AI mode are recomputed on every resume, not only in onCreate.
        updateQueryHint()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        dialpadDelegate.settingsEntry.saveState(outState)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val controller = twoPaneController
        if (controller != null) {
            // The split handle is hidden on every focus change, gained or lost.
            val splitHandle = controller.splitHandle
            if (splitHandle != null) {
                splitHandle.visibility = View.GONE
            }
        }
    }

    override fun onSelectionModeStarted() {
        contactDetailFragment?.updateSelectionMode(0L, true)
        invalidateOptionsMenu()
        searchFragment!!.onSelectionModeStarted()
        val content = findViewById<View>(android.R.id.content)
        // Both view updates are posted 100 ms later instead of running at once.
        searchView.postDelayed(ViewUpdateRunnable(content, 5), 100L)
        val twoPaneContainer = findViewById<View>(R.id.two_pane_container)
        twoPaneContainer?.postDelayed(ViewUpdateRunnable(twoPaneContainer, 6), 100L)
        updateSearchViewWidth()
    }

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
        if (!isDestroyed) {
            updateListHeight()
            // In recent-history mode the search list is notified first; otherwise the recent list
            // goes first.
            if (searchState.state == SearchMode.RECENT_HISTORY) {
                searchFragment?.onOffsetChanged(layout, verticalOffset)
                recentSearchFragment?.onOffsetChanged(layout, verticalOffset)
            } else {
                recentSearchFragment?.onOffsetChanged(layout, verticalOffset)
                searchFragment?.onOffsetChanged(layout, verticalOffset)
            }
        }
    }

    override fun onAttachFragment(fragment: androidx.fragment.app.Fragment) {
        super.onAttachFragment(fragment)
        // Only the call history fragment gets setup and a new presenter when attached; getContext() must
        // be non-null at this point.
        if ("call_history_fragment" == fragment.tag) {
            setupCallHistoryFragment()
            val historyFragment = callHistoryFragment!!
            val context = historyFragment.context!!
            val repository = CallHistoryRepository()
            val schedulerProvider = SchedulerSetup.schedulers
            val settingsProvider = AppSettingsProvider(applicationContext)
            historyFragment.presenter = CallHistoryPresenter(historyFragment, context, repository, schedulerProvider, settingsProvider)
        }
    }

    override fun onSelectionModeFinished() {
        val detailFragment = contactDetailFragment
        if (detailFragment != null) {
            // Detail gets a 500 ms delay and the presenter's current selection state.
            detailFragment.updateSelectionMode(500L, belveRoPresenter.isActionMode())
        }
        val historyFragment = callHistoryFragment
        if (historyFragment != null) {
            historyFragment.setActionModeEnabled(false)
            // Call history is reloaded only when isVisible() is true and a detail intent is held.
            if (historyFragment.isVisible) {
                val intent = detailIntent
                if (intent != null) {
                    historyFragment.reloadCallHistory(intent)
                }
            }
        }
        invalidateOptionsMenu()
        searchFragment!!.onSelectionModeFinished()
        searchFragment!!.refresh()
        collapsingToolbar.title = getString(R.string.hint_findContacts)
    }

    companion object {
        /**
         * Before the detail pane switches to the fragment under [tag], the other detail fragments
         * are removed and their references dropped, so only one detail stays in detail_container.
         */
        @JvmStatic
        fun setDetailFragment(activity: BelveRoActivity, tag: String) {
            val fragmentManager = activity.supportFragmentManager
            if (tag == activity.detailFragmentTag || fragmentManager.isDestroyed || fragmentManager.isStateSaved) {
                return
            }
            val transaction = fragmentManager.beginTransaction()
            for (otherTag in arrayOf("contact_detail_fragment", "call_history_fragment", "place_detail_fragment")) {
                if (otherTag != tag) {
                    val other = fragmentManager.findFragmentByTag(otherTag)
                    if (other != null) {
                        transaction.remove(other)
                    }
                }
            }
            if (tag != "contact_detail_fragment") activity.contactDetailFragment = null
            if (tag != "call_history_fragment") activity.callHistoryFragment = null
            if (tag != "place_detail_fragment") activity.placeDetailFragment = null
            transaction.commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        }

        @JvmField
        val DEFAULT_VALUE = 0
    }

    /** The detail pane's container (detail_container), or null before the layout is set. */
    val detailContainer: View?
        get() = findViewById(R.id.detail_container)

    /**
     * The pane mode (two-pane or not) the last configuration change handled, so a change that
     * keeps the mode does not rebuild the panes (SearchHostDispatcher's configuration branch).
     * Starts false, as nothing records the mode at creation.
     */
    var lastPaneMode = false

    /**
     * The action (selection) mode flag restored from the saved state ("key_action_mode", written
     * from the presenter's isActionMode()); false on a fresh launch.
     */
    var actionMode = false

    /** The tab the search screen shows; a configuration change puts it back to the first (0). */
    var selectedTab = 0

    /** Colours the status bar with the given colour resource. */
    fun applyStatusBarColor(colorRes: Int) {
        window.statusBarColor = getColor(colorRes)
    }

    /** The belvero.ui helpers' name for the dialpad delegate (its listDelegate / insetsCallback). */
    internal val dialPadController: DialpadDelegate
        get() = dialpadDelegate

    /** SearchHostDispatcher's name for applyStatusBarColor. */
    fun setStatusBarColor(colorRes: Int) = applyStatusBarColor(colorRes)

    // ── Window, back and inset state the belvero.ui helpers (BelveRoWindowCallbacks,
    // WindowInsetsHandler, DetailFragmentController) read and write. ──

    /** Back while no detail is to be closed: the screen's back steps (as BackInvokedHandler runs them). */
    val defaultBackCallback: android.window.OnBackInvokedCallback =
        android.window.OnBackInvokedCallback { belvero.ui.BelveRoWindowCallbacks(this).handleOnBackPressed() }

    /**
     * Back while a detail shows beside the list (multi-pane, no call-history selection): the detail
     * is closed and the empty-detail placeholder shown; the pane refresh then picks the default
     * callback again (read from when updateOnBackInvokedCallback registers it).
     */
    val detailBackCallback: android.window.OnBackInvokedCallback =
        android.window.OnBackInvokedCallback {
            removeDetailFragments()
            refreshLayout()
        }

    /** The soft-input mode last written to the window (0 until one is written). */
    var expectedImeMode = 0

    /** The system-bar height left uncovered by the keyboard at the bottom, from the last insets. */
    var systemBarOverlap = 0

    /** The keyboard's bottom inset from the last insets (0 while hidden). */
    var imeBottomInset = 0

    /**
     * A keyboard (IME) insets animation runs: set in its onPrepare and cleared in its onEnd
     * (InsetsAnimationCallback), as the search tab's isImeShown.
     */
    var isContextAttached = false

    /** A voice search was launched and its result is awaited. */
    var isVoiceSearchInProgress = false

    /**
     * The window is in full-screen mode (FLAG_FULLSCREEN): the insets are then not handed on to
     * the delegate's insets callback (WindowInsetsHandler).
     */
    val isFullScreenEnabled: Boolean
        get() = (window.attributes.flags and android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0

    /**
     * The bottom area the keyboard or the system bar covers (the larger of the two, as the insets
     * callback splits it) is kept out of the lists' height.
     */
    fun applyBottomInsets() {
        bottomPadding = imeBottomInset + systemBarOverlap
    }

    /** Lays the lists out again for the new bottom padding, once the screen is set up. */
    fun updateBottomLayout() {
        if (::searchState.isInitialized && ::appBarLayout.isInitialized) {
            updateListHeight()
        }
    }

    /**
     * The detail pane changed (DetailFragmentController.reset: the detail was deleted): the panes
     * are laid out again, with the empty-detail placeholder while [hasDetail] is false. The
     * second flag has no reader here.
     */
    @Suppress("UNUSED_PARAMETER")
    fun refreshDetailLayout(hasDetail: Boolean, animate: Boolean) {
        refreshLayout(!hasDetail)
    }

    /** The detail pane resumed: the panes are laid out again. */
    fun refreshContent() {
        refreshLayout()
    }

    /*
     * A place category searched from a place detail on a large screen (DispatchingClickListener kind 28) switches
     * this screen back to its search list before the category name is set as the query. Written from that
     * one caller with the members this screen already has.
     */
    /** Shows (true) or hides the search list fragment. */
    fun showSearchLayout(visible: Boolean) = setSearchFragmentVisible(visible)

    /** The pane mode the split layout runs in: the two-pane controller's, NONE without split support. */
    val twoPaneMode: app.pane.PaneMode
        get() = twoPaneController?.paneMode ?: app.pane.PaneMode.NONE

    /**
     * Lays the panes out again after the controller was updated for [mode]; the layout follows the controller,
     * so neither argument changes what is laid out here.
     */
    @Suppress("UNUSED_PARAMETER")
    fun updateLayout(mode: app.pane.PaneMode, animate: Boolean) {
        refreshLayout()
    }
}

/*
 * The search model holder (app.callduration.CallLogViewHolder, which BelveRoPresenter takes) under
 * the names this activity reads, as BelveRoTabHostFragment.updateSearchHint reads it: its search
 * context (extraA), whose PDE data source says whether smart suggestion (AI search) is on.
 */
private val SearchFeatureConfig.aiSettings: Any? get() = extraA
private val AiSearchSettings.aiAvailability: AiAvailability get() = pdeDataSource
private fun AiAvailability.isEnabled(): Boolean = isSmartSuggestionEnabled()

/** The filter panel's height, which the list height leaves out (BelveRoTabHostFragment's filterHeight). */
private val FilterState.extraHeight: Int get() = filterHeight

/** The search view's AI-search look: the long hint's large text (BottomSearchView.useLargeText / updateTextSize). */
private var BottomSearchView.isAiSearchEnabled: Boolean
    get() = useLargeText
    set(value) {
        useLargeText = value
    }
private fun BottomSearchView.updateSearchButtons() = updateTextSize()

/** The pane controller's name here for attachViews(container, list pane, detail pane). */
private fun TwoPaneController.attach(container: View, listPane: View, detailPane: View) =
    attachViews(container, listPane, detailPane)

/** Re-applies the panes' padding and margins after attaching (applyPaddingAndMargins). */
private fun TwoPaneController.refresh(context: android.content.Context, applyDetailMargin: Boolean) =
    applyPaddingAndMargins(context, applyDetailMargin)

/**
 * The split bar's pressed overlay (the handle shown while the bar is dragged), or null before the
 * panes are attached; focus changes hide it (the handle = splitBarPressed).
 */
private val TwoPaneController.splitHandle: View?
    get() = runCatching { splitBarPressed }.getOrNull()

/**
 * Opens the search settings as a pop-over anchored at the toolbar, posted 200 ms after pending
 * input is cancelled (onOptionsItemSelected): kind 17 is this screen's settings launch, as the
 * search tab's kind 2. A finishing screen launches nothing.
 */
private class ActivityRunnable(
    private val activity: BelveRoActivity,
    private val intent: Intent,
    private val options: PopupLayoutInfo,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        Logger.debug("BelveRoActivity", "open search settings (kind $kind)")
        app.ui2.PopOverUtils.startActivityPopOver(activity, intent, options)
    }
}

/**
 * Sets the split up for the window's mode at creation: in two-pane mode the search screen's own
 * pane weights (the *_2pane integers) are applied; otherwise the list pane takes the whole width.
 * Read from the weights the controller offers.
 */
private fun TwoPaneController.setTwoPane(twoPane: Boolean) {
    if (twoPane) {
        setDefaultWeights()
        reapplyWeights()
    } else {
        expandLeftPane()
    }
}

/*
 * The detail-pane fragments' members under the names this screen uses (the same members
 * under other names):
 * - the call history's detailCallback is its embeddedHost (the app.pane.IntentHandler it hands pane
 *   actions to, which DialpadDelegate is);
 * - setActionModeEnabled is setPaneState (the list/action mode of the next load), and
 *   reloadCallHistory is loadCallLog (copies the intent into the presenter and reloads);
 * - the contact detail's setDetailIntent is updateIntentState (the intent and the presenter's
 *   fields from it; loading follows when the fragment starts), deleteContact is
 *   deleteSelectedItems (the delete menu item's click), showMoreMenu is openOverflowMenu, and
 *   updateSelectionMode(delay, on) is postDelayedAction(delay, on) (the detail's actions are
 *   disabled while the list is in action mode).
 */
private var CallHistoryFragment.detailCallback: app.pane.IntentHandler?
    get() = embeddedHost
    set(value) {
        embeddedHost = value
    }

private fun CallHistoryFragment.setActionModeEnabled(enabled: Boolean) = setPaneState(enabled)

private fun CallHistoryFragment.reloadCallHistory(intent: Intent) = loadCallLog(intent)

private fun ContactDetailFragment.setDetailIntent(intent: Intent) = updateIntentState(intent)

/*
 * The contact detail's host (its contactDetailHost, an app.intent.IntentCallbacks) takes the same six
 * calls as the pane callbacks (app.pane.IntentCallbacks) that DialpadDelegate forwards to the detail
 * controller, under other names (the same shapes): onIntentLaunch is launchIntent (records the
 * detail intent), onIntentResult(intent, id) is startActivityDelayed(intent, id) (shows the contact
 * detail), onUriSelected is openUri, onDone is onStop (the embedded detail closes: the pane is reset),
 * onCancelled is onResume (loading done: the content is refreshed) and onReset is onPause.
 */
private class PaneDetailHost(val pane: app.pane.IntentCallbacks) : app.intent.IntentCallbacks {
    override fun onCancelled() = pane.onResume()
    override fun onDone() = pane.onStop()
    override fun onIntentLaunch(intent: Intent?) = pane.launchIntent(intent)
    override fun onIntentResult(intent: Intent, resultCode: Long) = pane.startActivityDelayed(intent, resultCode)
    override fun onReset() = pane.onPause()
    override fun onUriSelected(uri: android.net.Uri?) = pane.openUri(uri)
}

private var ContactDetailFragment.detailCallback: app.pane.IntentCallbacks?
    get() = (contactDetailHost as? PaneDetailHost)?.pane
    set(value) {
        contactDetailHost = if (value == null) null else PaneDetailHost(value)
    }

/*
 * The list's pane state: this call history keeps it on the fragment itself (its history binder reads
 * the fragment's isTwoPane), so the state the search host updates is the fragment.
 */
private val CallHistoryFragment.listState: CallHistoryFragment?
    get() = this

private fun ContactDetailFragment.deleteContact() = deleteSelectedItems()

private fun ContactDetailFragment.showMoreMenu() = openOverflowMenu()

private fun ContactDetailFragment.updateSelectionMode(delayMillis: Long, actionMode: Boolean) =
    postDelayedAction(delayMillis, actionMode)

/*
 * The search bar's AI-search toggle under the SESL fork's names: the toggle's `h` is the AI
 * mode the view shows (its long hint in large text, useLargeText), and setAiSearchMode switches it.
 */
private class AiSearchToggle(val h: Boolean)

private val BottomSearchView.searchBar: BottomSearchView
    get() = this

private val BottomSearchView.aiToggle: AiSearchToggle?
    get() = AiSearchToggle(useLargeText)

private fun BottomSearchView.setAiSearchMode(enabled: Boolean) {
    useLargeText = enabled
    updateTextSize()
}

/*
 * ContactSearchView sets up its query text field (query listener, IME options, length filter, long click) in its
 * own init, and the debounce subscription in queryTextDebounceListener's setter: nothing is left to
 * initialise at this point.
 */
private fun ContactSearchView.initQueryTextView() {
    Logger.debug("BelveRoActivity", "initQueryTextView: set up by ContactSearchView")
}
