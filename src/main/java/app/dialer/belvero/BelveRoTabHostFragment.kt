package app.dialer.belvero

import android.animation.ValueAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.J
import androidx.appcompat.widget.K
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.b1_2

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.R
import com.samsung.android.dialer.main.view.DialtactsFloatingBottomLayout
import com.samsung.android.dialtacts.common.searchsetting.activity.SearchSettingActivity
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import com.samsung.android.dialtacts.common.widget.bottomsearchview.BottomSearchView
import callbacks.ConsumerAdapter as SwitchFunction

import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

import java.util.concurrent.CompletableFuture

import app.accessibility.AccessibilityDataSource
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.common.StatisticLogger as EventLogger
import app.common.FloatingFeatureUtil
import app.Logger2
import app.animation.TransitionSpec
import app.appbar2.OnOffsetChangedListener
import app.zenlarel.ZenlaRelInfo
import app.zenlarel.PresenterOwner
import app.zenlarel.ProviderOwner
import app.callduration.CallLogViewHolder
import app.callhistory.CardActionListener
import app.callhistory.ZenlaRelDispatcher
import app.callhistory.DelegatingHolder
import belvero.BelveRoPresenter
import app.calllog.SearchStateCallback
import app.calllog.SwitchingCallback
import calllog.api.Refreshable
import app.phone.AppServices as PhoneCommonModelSet
import app.common.SearchContext
import app.factory3.CommonUtils
import app.contactitem.RecentSearchListFragment
import app.contacts.callbacks.ProgressCallbacks
import fragmentcallback.UpdateCallback
import app.contacts.speeddial2.SpeedDialMode
import app.device.PrefixedLogger as AppLogDataSource
import app.device.FloatingFeatures as FloatingFeatureDataSource
import app.text.DebugLog
import app.dialer.contacts.DialerUtils
import app.dialer.controller.ForwardingDelegate
import app.dialer.presenter2.RecentSearchPresenter
import app.dialer.provider.DialerDependencies
import com.samsung.android.dialer.DialtactsActivity as SearchHostActivity
import app.dialpad2.DialpadDelegate
import app.dispatch.Schedulers
import app.ims.ImsUiManager
import app.media.CompositeHandler
import app.media.MultiHandler
import app.model4.FilterState
import app.model4.SearchMode
import app.pde.data.PdeDataSource
import popup.PopupMenuCompat as PopupMenuHelper
import app.search.ContactSearchCallback
import app.ui2.InputMethodUtils
import app.ui2.PopupLayoutInfo
import app.ui2.PopOverUtils
import app.ui2.ScreenUtils
import app.callhistory.ViewTask
import app.util.AppUtils.Companion.applyStrokeForeground
import app.ui2.DisplayUtils
import coverscreen.SearchTouchListener
import ui.AppBarController
import app.delegate.DelegateHost
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions

class BelveRoTabHostFragment : Fragment(),
    ContactSearchCallback,
    Refreshable,
    ProgressCallbacks,
    OnOffsetChangedListener,
    PresenterOwner,
    ProviderOwner,
    GeneratedComponentManager<Any>,
    UpdateCallback
{
    // Created in onCreate and shared by reference with both presenters; it holds the keyword, the
    // filter panel settings, the current SearchMode and a per-mode view cache that
    // updateScrollOffset reads.
    lateinit var searchState: FilterState
    // Created in onViewCreated and handed to dialpadDelegate as well, so both reach the same
    // ForwardingDelegate; it is null until then, and the calls through it (reset,
    // startActivityDelayed, handleIntent) are then skipped.
    var controller: ForwardingDelegate? = null
    // While this is non-null, onViewCreated, showSearchView and onResume do not focus the field or
    // show the keyboard; openPendingDetail dispatches it, and an emptied query drops it.
    var pendingDetailIntent: Intent? = null
    // Passed to the presenter once, in onViewCreated; later changes are not forwarded.
    var isDetailShown: Boolean = false
    /** Whether the search list was in action mode when the state was saved ("key_action_mode"); SearchHostDispatcher restores it. */
    var actionMode: Boolean = false
    // Set by the first refresh and cleared when the query becomes empty, so refresh sends true to
    // the debounce helper only once per search session.
    var isSearchEntered: Boolean = false
    // Chooses the branch in openPendingDetail; the default "invalid_detail_fragment" matches
    // neither branch, so nothing is opened for it.
    var detailFragmentType: String = "invalid_detail_fragment"
    // Subtracted from the root height in updateScrollOffset when the space left for the empty view
    // is worked out.
    var floatingBottomHeight: Int = 0
    /** Kotlin's `bottomNavigationInset = x` stores the value; setBottomNavigationInset(x) applies an inset to the containers. */
    @set:JvmName("storeBottomNavigationInset")
    var bottomNavigationInset: Int = 0
    /**
     * Set while an IME animation runs (InsetsAnimationCallback kind 0 counts them in
     * savedSoftInputAdjust); ContactsInsetsHandler passes insets through untouched meanwhile, and
     * they are applied again once the last animation ends.
     */
    var isImeShown: Boolean = false
    // Set when a back press hides the keyboard, and cleared only by showSearchView; while it is
    // set, isSearchActive and handleBackPress ignore a keyboard that is still shown. @JvmField
    // exposes it as a plain field to Java collaborators.
    @JvmField
    var isClearingFocus: Boolean = false
    /**
     * Read when the search look is cleared (DeferredTaskRunnable's last kind passes it to clearSearchLook) and by
     * ContactsInsetsHandler, which refreshes the search list once the keyboard is hidden while it is set. Nothing in the
     * tree sets it, so it stays false.
     */
    var hideAnimator: Boolean = false
    // An animation count that onDestroyView resets to 0 together with isImeShown, so a view torn
    // down mid-animation does not leave the count raised for the next view.
    var savedSoftInputAdjust: Int = 0
    // Detached from the inflated layout in onViewCreated, added to the activity's coordinator
    // layout by showSearchView, and removed and set to null in onDestroyView; showSearchView
    // returns early while it is null.
    var bottomSearchToolbarContainer: View? = null
    // Kept as fields so onDestroyView can remove exactly the listener instances added in
    // onViewCreated; kind 0 listens on the search container and kind 1 on the bottom-navigation
    // container.
    private val searchViewLayoutListener = SearchLayoutChangeListener(this, 0)
    private val bottomNavLayoutListener = SearchLayoutChangeListener(this, 1)
    // Set by showSearchView and never cleared in this class. It gates voice search, the debounced
    // list switch in setQuery, the list switch in onClear, and the re-show at the end of
    // onViewCreated.
    @JvmField
    var isSearchViewAttached: Boolean = false
    // Kind 7 is posted on the search view after the floating-layout transition starts, and is
    // removed before each post so only one is pending. Kind 1 is only ever removed here, from the
    // floating bottom layout, when search is shown or the view is destroyed.
    val showSearchViewRunnable = DeferredTaskRunnable(this, 7)
    val hideSearchViewRunnable = DeferredTaskRunnable(this, 1)
    // Handled the same way as bottomSearchToolbarContainer: taken out of the inflated layout,
    // re-added to the coordinator layout, and set to null in onDestroyView.
    var bottomNavigationContainer: FloatingBottomLayout? = null
    // The activity window's soft-input mode, captured on the first showSearchView only, so
    // repeated calls keep the original value; onDestroyView writes it back and clears it.
    var savedSoftInputMode: Int? = null
    // Holds the FilterState loader subscription. onDestroyView clears it, and onViewCreated
    // subscribes again only when it is empty.
    private val disposables = CompositeDisposable()
    // Any popup still showing is dismissed in onPause, and the reference is dropped there.
    var dialogPresenter: PopupMenuHelper? = null
    // Defaults to true; after a restore, settingsEntry.restoreState decides it, and onViewCreated
    // opens the field un-iconified only while it is true.
    var shouldFocusSearchView = true
    // Set when voice search is launched, so the next showSearchView or onResume skips focusing and
    // the keyboard; both reset it afterwards, so it suppresses exactly one of them.
    var isIntentHandled: Boolean = false
    // Dropped in onPause and onDestroyView.
    var pendingSearchIntent: Intent? = null
    // Makes openPendingDetail one-shot for this instance, even when the view is created again.
    private var isPendingDetailOpened = false
    // Read once at construction from DebugLog.isDebugEnabled() and fixed for the instance's life;
    // it selects the toolbar placement of the search view and the width and focus-target branches.
    val isTwoPane = DebugLog.isDebugEnabled()
    // Registered as a field initializer, before the fragment is created, as the Activity Result
    // API requires; the result goes to ContactsInsetsHandler.
    private val voiceSearchLauncher = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), ContactsInsetsHandler(this))
    // Passed to dialpadDelegate in init; its onCheckedChanged is routed to updateSearchMode, with
    // false from setQuery and true from refresh.
    private val queryDebounceHelper = CompositeHandler(this)
    // Assigned once in init, and the hub that the search view's debounced query listener, the
    // result list's selection listener and the app bar offset listener all point to.
    private val dialpadDelegate: DialpadDelegate
    /** The dialpad delegate under the name its collaborators use (SearchHostDispatcher, ContactsInsetsHandler, SearchMenuClickListener). */
    @get:JvmName("getSearchListener")
    internal val searchListener: DialpadDelegate
        get() = dialpadDelegate
    // Created from the Hilt component in injectIfNeeded. onViewCreated requires it to be non-null,
    // and updateSearchHint reads its extraA as a SearchContext.
    private var recentSearchDataSource: CallLogViewHolder? = null
    // While its isTalkBackEnabled() is true, automatic focusing of the search field is skipped; a
    // null value counts as TalkBack off.
    private var premiumFeatureChecker: AccessibilityDataSource? = null
    // Hilt's wrapper around the host context, created once by ensureComponentContext and returned
    // from getContext.
    var componentContextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    private var isContextAttached = false
    // Volatile, because generatedComponent reads it outside the lock in double-checked locking.
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    // Keeps injectIfNeeded to a single run, although both onAttach overloads call it.
    private var isInjected = false
    var contactSearchFragment: BelveRoFragment? = null
    var recentSearchFragment: RecentSearchListFragment? = null
    lateinit var searchView: BottomSearchView
    lateinit var belveRoPresenter: BelveRoPresenter

    /**
     * The search field's focus changed (FocusListener kind 0, a Java class, which cannot reach the
     * internal delegate): the delegate refreshes what follows the field.
     */
    fun onSearchFocusChanged() {
        dialpadDelegate.update()
    }

    /** The presenter is set up (onViewCreated); SearchStateCallback refreshes it only then. */
    fun isPresenterReady(): Boolean = ::belveRoPresenter.isInitialized

    /** The activity's app bar has been looked up (onViewCreated). */
    fun isAppBarReady(): Boolean = ::appBarLayout.isInitialized
    lateinit var recentSearchListPresenter: RecentSearchPresenter
    lateinit var collapsingToolbar: CollapsingToolbarLayout
    lateinit var appBarLayout: AppBarLayout
    lateinit var toolbar: Toolbar

    // Runs at construction, before attach, so nothing here may touch views or the context. The
    // collaborators only hold this fragment and are used once callbacks start.
    init {
        val multiHandler = MultiHandler(7, this)
        val delegatingHolder = DelegatingHolder(10, this)
        val cardActionListener = CardActionListener(this)
        val searchHostDispatcher = SearchHostDispatcher(0, this)
        val delegateHost = DelegateHost(this)
        // The ActionCallback / ListLifecycleCallback slots (CardActionListener and DelegateHost are
        // plain holders, neither role): the tab's window callbacks.
        val windowCallbacks = SearchTabWindowCallbacks(this)
        // The fragment fills several of the delegate's slots itself, and windowCallbacks is passed
        // for two of them.
        this.dialpadDelegate = DialpadDelegate(
            this, this,
            this.queryDebounceHelper,
            this, this, multiHandler,
            delegatingHolder, windowCallbacks, searchHostDispatcher, windowCallbacks
        )
        // The tab's keyboard-animation helper on the app bar.
        this.dialpadDelegate.appBarHelper = app.dialpad2.SearchTabAppBarHelper(this)
    }

    override fun setQuery(newText: String) {
        // Debounced text can arrive before onViewCreated has created the presenter; such calls are
        // dropped, keyword included.
        if (!::belveRoPresenter.isInitialized) {
            return
        }
        Logger2.debug("BelveRoTabHostFragment", "onQueryTextDebounceChange length:" + newText.length)
        Logger2.info("BelveRoTabHostFragment", "onQueryTextDebounceChange queryText:$newText")
        val filterState = this.searchState
        // The keyword is written only when it changed, and only non-blank text hides the filter
        // panel. For example, going from "" to "ab" with the panel shown sets showFilter false and
        // sends one log event; going to "  " keeps the panel.
        if (filterState.keyword != newText) {
            filterState.keyword = newText
            if (!newText.isBlank()) {
                val filter = filterState.filter
                val wasShowFilter = filter.showFilter
                filter.showFilter = false
                if (wasShowFilter) {
                    EventLogger.sendLog("104", "1507")
                }
            }
        }
        // Forwarded even when the keyword is unchanged, so the presenter re-runs the same query.
        this.belveRoPresenter.setQueryString(newText)
        if (this.isSearchViewAttached) {
            // The list choice is re-run only after showSearchView, and not while selection mode
            // has no active filter, so an open selection is not switched away.
            if (this.searchState.hasActiveFilter() || !isActionModeActive()) {
                this.queryDebounceHelper.onCheckedChanged(false)
            }
        }
    }

    // Wraps the default factory with Hilt's, so view models requested by this fragment can be
    // injected.
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )

    override fun getProvider(): Function0<Any?>? {
        // Offers the root-view provider only while isSearchActive, so the back gesture is claimed
        // only when handleBackPress has a step to take.
        return if (isSearchActive()) AnimationComposition(this, 1) else null
    }

    override fun onLoadStarted() {
        // Needs contactSearchFragment, which onViewCreated sets; the !! throws before that.
        contactSearchFragment!!.onLoadStarted()
    }

    override fun onScrolled(dx: Int, dy: Int) {
        contactSearchFragment!!.onScrolled(dx, dy)
    }

    fun updateSearchHint() {
        // The long hint in large text is chosen only when the Hilt data source exists and
        // aiVersion is at least 20263. On op style 2 the smart-suggestion setting must also be on.
        // For example, aiVersion 20263 without op style gives the long hint, while op style 2 with
        // suggestions off gives hint_findContacts.
        val dataSource = recentSearchDataSource
        val isVersionOverEngText: Boolean = if (dataSource != null) {
            val searchContext = dataSource.extraA as SearchContext
            if (CscFeatureUtil.isOpStyle2()) {
                val floatingFeatureDataSource = FloatingFeatureUtil.floatingFeatures as FloatingFeatureDataSource
                (floatingFeatureDataSource.logger as AppLogDataSource).logDebugIfEnabled(
                    "FloatingFeatureDataSource",
                    "mAiVersion" + floatingFeatureDataSource.aiVersion
                )
                floatingFeatureDataSource.aiVersion >= 20263 &&
                    searchContext.pdeDataSource.isSmartSuggestionEnabled()
            } else {
                val floatingFeatureDataSource = FloatingFeatureUtil.floatingFeatures as FloatingFeatureDataSource
                (floatingFeatureDataSource.logger as AppLogDataSource).logDebugIfEnabled(
                    "FloatingFeatureDataSource",
                    "mAiVersion" + floatingFeatureDataSource.aiVersion
                )
                floatingFeatureDataSource.aiVersion >= 20263
            }
        } else {
            false
        }
        searchView.setQueryHint(
            if (isVersionOverEngText)
                getString(R.string.integrated_search_bottom_search_view_hint)
            else
                resources.getString(R.string.hint_findContacts)
        )
        // The text size is applied again on every call, so a change of the chosen mode takes
        // effect at once.
        val bottomSearchView = searchView
        bottomSearchView.useLargeText = isVersionOverEngText
        bottomSearchView.updateTextSize()
        val hintState = bottomSearchView.textModeState
        if ((hintState != null && hintState.h) != isVersionOverEngText) {
            bottomSearchView.updateTextMode(isVersionOverEngText)
        }
    }

    fun updateSearchViewWidth(view: View) {
        // The width inside the container's padding; until the container has a positive inner width
        // nothing is changed, and the layout listener calls this again later.
        val availableWidth = view.width - view.paddingStart - view.paddingEnd
        if (availableWidth > 0) {
            val margin = DialerUtils.getPixelSize(this, R.dimen.contact_search_view_horizontal_margin)
            val isTabletUi = DeviceSpec.getInstance().isTabletUi(requireActivity())
            var searchViewWidth = 0
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. Phones in portrait, and
            // non-tablet two-pane, use the container width minus both margins, capped at
            // max_small; a negative result leaves the width at 0.
            if (!isTabletUi && (this.isTwoPane || resources.configuration.orientation != 2)) {
                val min = Math.min(
                    availableWidth - margin * 2,
                    DialerUtils.getPixelSize(this, R.dimen.contact_search_view_max_small)
                )
                if (min >= 0) {
                    searchViewWidth = min
                }
            } else {
                // Phones in landscape without two-pane measure the whole window; tablets and
                // two-pane measure the container. The width in dp then picks the band.
                val windowWidth = if (!isTabletUi && !this.isTwoPane) {
                    requireActivity().windowManager.currentWindowMetrics.bounds.width()
                } else {
                    availableWidth
                }
                val widthPx = windowWidth.toFloat()
                val widthDp = widthPx / resources.displayMetrics.density
                // Below 420dp the width is capped at max_small, or at the two-pane size on
                // tablets; from 420dp to under 760dp it is the fixed medium size; from 760dp it is
                // half the window, capped at max_large. For example, 2400px at density 3 is 800dp,
                // giving min(1200px, available width, max_large).
                if (!(widthDp < 420.0f)) {
                    if (widthDp < 760.0f) {
                        searchViewWidth = Math.min(
                            DialerUtils.getPixelSize(this, R.dimen.contact_search_view_fixed_medium),
                            availableWidth
                        )
                    } else {
                        searchViewWidth = Math.min(
                            Math.min((widthPx * 0.5f).toInt(), availableWidth),
                            DialerUtils.getPixelSize(this, R.dimen.contact_search_view_max_large)
                        )
                    }
                } else {
                    val min = Math.min(
                        Math.min(windowWidth - margin * 2, availableWidth),
                        DialerUtils.getPixelSize(
                            this,
                            if (isTabletUi) R.dimen.contact_search_view_max_small_twopane
                            else R.dimen.contact_search_view_max_small
                        )
                    )
                    if (min >= 0) {
                        searchViewWidth = min
                    }
                }
            }
            // Layout params are written only when the width changed, so repeated layout callbacks
            // do not request layout each time.
            if (searchView.layoutParams.width != searchViewWidth) {
                val params = searchView.layoutParams
                params.width = searchViewWidth
                searchView.layoutParams = params
                searchView.requestLayout()
            }
        }
    }

    override fun getContext(): Context? {
        // With no host context this returns null, unless Hilt reported its getContext fix disabled
        // at attach; then the wrapper created at attach is still returned.
        if (super.getContext() == null && !isContextAttached) {
            return null
        }
        ensureComponentContext()
        return componentContextWrapper
    }

    fun removeFloatingBottomView() {
        // Hides and detaches the container but keeps the field, so showSearchView sees a null
        // parent and adds it back.
        val v = bottomSearchToolbarContainer ?: return
        v.setVisibility(View.GONE)
        (v.getParent() as? ViewGroup)?.removeView(v)
    }

    fun removeSearchViewFromParent() {
        // Only two-pane mode moves the search view into the activity toolbar; in single pane it
        // stays inside its own container, which is detached separately.
        if (!isTwoPane || !::searchView.isInitialized) {
            return
        }
        (searchView.parent as? ViewGroup)?.removeView(searchView)
    }

    /** Refreshable.refresh (DialpadDelegate's presenter slot): the first entry into search shows the query handler. */
    override fun refresh() {
        // The flag is cleared by an emptied query, so the next entry into search calls the helper
        // again.
        if (!this.isSearchEntered) {
            this.isSearchEntered = true
            queryDebounceHelper.onCheckedChanged(true)
        }
    }

    fun getFloatingBottomLayout(): DialtactsFloatingBottomLayout? {
        // Looked up in the activity each time, so it is null once detached or when the activity
        // has no such view.
        return activity?.findViewById(R.id.floating_bottom_container)
    }

    // Each press does one step, in order: hide a shown keyboard; leave selection mode through the
    // result fragment; reset an open detail pane; clear a non-empty query. Later steps wait for
    // later presses.
    fun handleBackPress() {
        if (!::searchView.isInitialized) {
            return
        }
        // isClearingFocus keeps a keyboard that is still closing from taking the first step again;
        // only showSearchView clears it.
        if (!this.isClearingFocus && InputMethodUtils.isInputMethodShown(searchView)) {
            this.isClearingFocus = true
            searchView.clearFocus()
            InputMethodUtils.hideSoftInput(searchView)
            return
        }
        searchView.clearFocus()
        if (::belveRoPresenter.isInitialized && belveRoPresenter.isSelectionMode()) {
            contactSearchFragment?.handleBackPress()
            return
        }
        val searchActivity = getSearchActivity()
        if (searchActivity != null && searchActivity.twoPaneManager.isDetailShowing()) {
            controller?.reset()
            return
        }
        if (!TextUtils.isEmpty(searchView.query)) {
            // A null query with submit false clears the text without a submit; onQueryTextChange
            // then runs its empty-text reset.
            searchView.setQuery(null, false)
        }
    }

    // Follows handleBackPress's steps: true when the keyboard is shown, in selection mode, while a
    // detail pane is showing, or with a non-empty query; false otherwise and before the view
    // exists.
    fun isSearchActive(): Boolean {
        if (!::searchView.isInitialized) {
            return false
        }
        if (!this.isClearingFocus && InputMethodUtils.isInputMethodShown(searchView)) {
            return true
        }
        if (!isActionModeActive()) {
            val searchActivity = getSearchActivity()
            if (searchActivity != null && searchActivity.twoPaneManager.isDetailShowing()) {
                return true
            }
            if (TextUtils.isEmpty(searchView.query)) {
                return false
            }
        }
        return true
    }

    fun isActionModeActive(): Boolean {
        return ::belveRoPresenter.isInitialized && belveRoPresenter.isSelectionMode()
    }

    private fun ensureComponentContext() {
        // Created once; later calls do nothing, and the flag for getContext is read at the same
        // moment.
        if (componentContextWrapper == null) {
            componentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper
            isContextAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    private fun injectIfNeeded() {
        if (isInjected) {
            return
        }
        // The flag is set before the component is used, so a call made during injection does not
        // repeat it.
        isInjected = true
        // The generated component is the app's DialerDependencies, as for BelveRoActivity.
        this.recentSearchDataSource = (generatedComponent() as DialerDependencies).createCallLogViewHolder()
        this.premiumFeatureChecker = prefs.PreferenceModels.createAccessibilityDataSource()
    }

    fun getSearchActivity(): SearchHostActivity? {
        val activity = getActivity()
        return if (activity is SearchHostActivity) activity else null
    }

    fun launchVoiceSearch(intent: Intent) {
        // Launches only while the tab is added, visible, resumed and showing search; otherwise the
        // intent is ignored. isIntentHandled stops the return from refocusing the field.
        if (isAdded && !isHidden && isResumed && this.isSearchViewAttached) {
            this.isIntentHandled = true
            voiceSearchLauncher.launch(intent)
        }
    }

    private fun subscribeSearchState() {
        val schedulers = Schedulers.getInstance()
        // The loader runs on the io scheduler, and its results are delivered on the main thread to
        // SearchStateCallback kind 16 through the adapter; the subscription passes no error
        // handler of its own.
        val disposable = this.searchState.buildLoader()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.mainThread())
            .subscribe(
                SwitchFunction(26, SearchStateCallback(16, this)),
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION
            )
        // Adding the subscription to disposables lets onDestroyView stop it, and lets
        // onViewCreated tell from an empty set that it must subscribe again.
        disposables.add(disposable)
    }

    fun showSearchView() {
        // The start time is recorded only on the first show, not on repeated calls.
        if (!this.isSearchViewAttached) {
            contactSearchFragment?.startTimeMillis = System.currentTimeMillis()
        }
        // The flag is set before the early return below, so a call made before onViewCreated is
        // carried out at the end of onViewCreated.
        this.isSearchViewAttached = true
        getFloatingBottomLayout()?.removeCallbacks(this.hideSearchViewRunnable)
        this.isClearingFocus = false
        if (this.bottomSearchToolbarContainer == null) {
            return
        }
        val coordinatorLayout = requireActivity().findViewById<CoordinatorLayout>(R.id.coordinator_layout)!!
        val floatingBottomLayout = getFloatingBottomLayout() ?: return
        val twoPane = this.isTwoPane
        // On phones in single pane with the floating bottom layout showing, the search view starts
        // transparent and animates out of it. The follow-up runs after 500ms times the animator
        // duration scale, for example 250ms at scale 0.5 and at once at scale 0.
        if (floatingBottomLayout.visibility == View.VISIBLE) {
            if (!DeviceSpec.getInstance().isTabletUi(requireActivity()) && !twoPane) {
                val sv = searchView
                floatingBottomLayout.transitionView = sv
                floatingBottomLayout.transitionEndView = null
                sv.alpha = 0.0f
                floatingBottomLayout.startTransition(sv, TransitionSpec(20), SwitchingCallback(16, floatingBottomLayout, sv))
                searchView.removeCallbacks(showSearchViewRunnable)
                searchView.postDelayed(
                    showSearchViewRunnable,
                    (ValueAnimator.getDurationScale() * 500L).toLong()
                )
            }
        }
        // In two-pane mode the search view lives inside the activity toolbar.
        if (twoPane) {
            val toolbarRef = requireActivity().findViewById<Toolbar>(R.id.dialtacts_toolbar)
            if (toolbarRef != null) {
                searchView.visibility = View.VISIBLE
                // The view is moved and restyled only when it is not already in the toolbar: the
                // plate height is set to 48dp, the plate background and stroke follow the
                // light-theme attribute, and the close button takes its foreground from
                // searchViewButtonStyle.
                if (searchView.parent !== toolbarRef) {
                    (searchView.parent as? ViewGroup)?.removeView(searchView)
                    val sv = searchView
                    val searchPlateFrame = sv.searchPlateFrame
                    val plateHeight = DisplayUtils.dpToPx(48)
                    val layoutParams = searchPlateFrame?.layoutParams
                    if (searchPlateFrame != null && layoutParams != null && layoutParams.height != plateHeight) {
                        layoutParams.height = plateHeight
                        searchPlateFrame.layoutParams = layoutParams
                    }
                    val plateFrame = sv.searchPlateFrame
                    if (plateFrame != null) {
                        plateFrame.setBackgroundResource(R.drawable.app_search_background)
                        val context = sv.context
                        val dimension = sv.resources.getDimension(R.dimen.sesl_search_plate_radius_size)
                        val value = TypedValue()
                        sv.context.theme.resolveAttribute(R.attr.isLightTheme, value, true)
                        plateFrame.applyStrokeForeground(context, dimension, value.data != 0)
                    }
                    val closeButtonRef = sv.closeButton
                    if (closeButtonRef != null) {
                        val array = closeButtonRef.context.obtainStyledAttributes(
                            null,
                            intArrayOf(android.R.attr.foreground),
                            R.attr.searchViewButtonStyle,
                            0
                        )
                        // TypedArray must be recycled after use, so recycle sits in finally and
                        // runs even if reading the drawable throws.
                        try {
                            closeButtonRef.foreground = array.getDrawable(0)
                        } finally {
                            array.recycle()
                        }
                    }
                    val toolbarParams = Toolbar.LayoutParams(-1)
                    // The view type stays CUSTOM (0), the default of Toolbar.LayoutParams.
                    toolbarParams.gravity = Gravity.CENTER_VERTICAL
                    toolbarParams.marginEnd = DisplayUtils.dpToPx(12)
                    toolbarRef.addView(searchView, toolbarParams)
                }
                updateSearchHint()
            }
        }
        val bottomSearchContainer = this.bottomSearchToolbarContainer as? FloatingBottomLayout
        // In single pane the container is added at the bottom of the coordinator layout only while
        // it has no parent, so repeated calls do not add it twice.
        if (bottomSearchContainer != null && !twoPane) {
            if (bottomSearchContainer.parent == null) {
                bottomSearchContainer.setCustomPadding(Rect())
                val params = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.gravity = Gravity.BOTTOM
                coordinatorLayout.addView(bottomSearchContainer, params)
                bottomSearchContainer.setFloatingSlotProvider(SearchItemsProvider(floatingBottomLayout, this, 0))
            }
            // When the floating layout already uses this search view as its search look, the
            // container skips its own animation.
            if (floatingBottomLayout.searchLookView === searchView) {
                bottomSearchContainer.setSkipAnimation(true)
            }
            bottomSearchContainer.visibility = View.VISIBLE
            updateSearchHint()
            // A fresh container has no width yet, so the width is set once layout has run, through
            // listener kind 2.
            if (bottomSearchContainer.isLaidOut && !bottomSearchContainer.isLayoutRequested) {
                updateSearchViewWidth(bottomSearchContainer)
            } else {
                bottomSearchContainer.addOnLayoutChangeListener(SearchLayoutChangeListener(this, 2))
            }
        }
        val bottomNavigationContainerRef = bottomNavigationContainer
        if (bottomNavigationContainerRef != null && bottomNavigationContainerRef.parent == null) {
            val params = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.BOTTOM
            coordinatorLayout.addView(bottomNavigationContainerRef, params)
        }
        if (this.savedSoftInputMode == null) {
            this.savedSoftInputMode = requireActivity().window.attributes.softInputMode
        }
        // The helper is detached, and the listener removed before it is added, so the delegate is
        // never registered twice; both come back only once the app bar exists.
        val delegate = this.dialpadDelegate
        delegate.appBarHelper.detach()
        if (::appBarLayout.isInitialized) {
            appBarLayout.removeOnOffsetChangedListener(delegate)
            appBarLayout.addOnOffsetChangedListener(delegate)
            delegate.appBarHelper.attach()
        }
        // New children were added, so insets are requested again and ContactsInsetsHandler can
        // place them.
        ViewCompat.requestApplyInsets(coordinatorLayout)
        // The field is focused automatically only with no pending detail, no just-handled intent,
        // TalkBack off, and no selection mode.
        if (::searchView.isInitialized && ::belveRoPresenter.isInitialized &&
            this.pendingDetailIntent == null && !this.isIntentHandled
        ) {
            val accessibilityState = this.premiumFeatureChecker
            if (accessibilityState == null || !accessibilityState.isTalkBackEnabled()) {
                if (!this.belveRoPresenter.isSelectionMode()) {
                    val searchAutoCompleteTextView = searchView.autoCompleteTextView
                    searchAutoCompleteTextView.requestFocus()
                    searchAutoCompleteTextView.post(ViewTask(searchAutoCompleteTextView, 3))
                }
            }
        }
        // isIntentHandled suppresses only one show, so it is reset here in any case.
        this.isIntentHandled = false
    }

    private fun openPendingDetail() {
        // Runs once per instance and only once the view exists with an intent waiting.
        if (isPendingDetailOpened || !::searchView.isInitialized || pendingDetailIntent == null) {
            return
        }
        // A contact detail opens through startActivityDelayed with no delay, and a call history
        // through handleIntent; any other type opens nothing, yet still counts as opened.
        when (detailFragmentType) {
            "contact_detail_fragment" -> controller?.startActivityDelayed(pendingDetailIntent!!, 0L)
            "call_history_fragment" -> controller?.handleIntent(pendingDetailIntent!!)
        }
        isPendingDetailOpened = true
    }

    fun saveSearchFilterState(bundle: Bundle) {
        // Needs the presenter, so onSaveInstanceState calls this only after onViewCreated. The
        // keyword is not among the saved entries.
        bundle.putBoolean("key_action_mode", belveRoPresenter.isActionMode())
        bundle.putSerializable(
            "key_search_filter_without_keyword",
            HashMap(
                linkedMapOf<String, Any>(
                    "isShowFilter" to searchState.filter.showFilter,
                    "time" to searchState.filter.time,
                    "categoryId" to searchState.filter.categoryId,
                    "isShowSearchHistory" to searchState.filter.showAll,
                    "actionMode" to searchState.changed
                )
            )
        )
    }

    fun setBottomNavigationInset(bottomInset: Int) {
        val floatingBottomLayout = getFloatingBottomLayout()
        // While the floating bottom layout is visible without a search look, margins use its
        // height when that is larger. For example, inset 48 and height 168 give margins of 168,
        // while setWindowBottomInset still gets 48.
        var floatingBottomInset = bottomInset
        if (floatingBottomLayout != null &&
            floatingBottomLayout.visibility == View.VISIBLE &&
            floatingBottomLayout.searchLookView == null
        ) {
            floatingBottomInset = Math.max(bottomInset, floatingBottomLayout.height)
        }
        val isActionMode = isActionModeActive()

        bottomSearchToolbarContainer?.let {
            val marginParams = it.layoutParams as ViewGroup.MarginLayoutParams
            marginParams.bottomMargin = floatingBottomInset
            it.setLayoutParams(marginParams)
            (it as? FloatingBottomLayout)?.setWindowBottomInset(bottomInset)
        }

        val bottomNavContainer = this.bottomNavigationContainer
        if (bottomNavContainer != null) {
            // In action mode the bottom-navigation margin is left as it is, and only the change is
            // logged; the window inset is still passed on.
            if (isActionMode) {
                DebugLog.logInsetUpdate(
                    bottomInset, floatingBottomInset,
                    "setBottomNavigationInset: keep ActionMode margin, bottom=", " floatingBottomInset=",
                    "BelveRoTabHostFragment"
                )
            } else {
                val bottomNavLayoutParams = bottomNavContainer.layoutParams as ViewGroup.MarginLayoutParams
                bottomNavLayoutParams.bottomMargin = floatingBottomInset
                bottomNavContainer.setLayoutParams(bottomNavLayoutParams)
            }
            bottomNavContainer.setWindowBottomInset(bottomInset)
        }
        // Margins changed, so the go-to-top offset is worked out again from them.
        updateGoToTopOffset()
        Logger2.debug("BelveRoTabHostFragment", "setBottomNavigationInset : $bottomInset")
    }

    fun updateScrollOffset() {
        // The space left is the root height minus the app bar bottom, the navigation inset, the
        // floating height and the filter height, clamped at 0, then less 110dp, clamped at 0. For
        // example, 2000 - 400 - 100 at density 3 gives 1500 - 330 = 1170.
        val rootView = view ?: return
        val height = rootView.height
        var offset = 0
        if (::appBarLayout.isInitialized) {
            offset = (appBarLayout.y + appBarLayout.height).toInt()
        }
        val available = height - offset - bottomNavigationInset - floatingBottomHeight - searchState.filterHeight
        val maxScroll = Math.max(0, (if (available < 0) 0 else available) - DisplayUtils.dpToPx(110))
        // Unbounded unless both the search container and the cached view of the current mode are
        // shown and laid out; then it is the container's top minus the view's top, never below 0.
        var diff = Int.MAX_VALUE
        val container = bottomSearchToolbarContainer
        if (container != null && container.isShown && container.isLaidOut) {
            val anchor = searchState.cache[searchState.state] as View?
            if (anchor != null && anchor.isShown && anchor.isLaidOut) {
                val location = IntArray(2)
                container.getLocationInWindow(location)
                val containerTop = location[1]
                anchor.getLocationInWindow(location)
                val distance = containerTop - location[1]
                diff = if (distance >= 0) distance else 0
            }
        }
        // Both lists get the same offset, so switching lists does not move the empty view.
        val scroll = Math.min(maxScroll, diff)
        recentSearchFragment?.updateEmptyViewOffset(scroll)
        contactSearchFragment?.updateEmptyViewOffset(scroll)
    }

    override fun onQueryTextChange(newText: String): Boolean {
        Logger2.debug("BelveRoTabHostFragment", "onQueryTextChange length:" + newText.length)
        // An empty query resets the search session: the progress timer stops, the next refresh
        // counts as a new entry, the pending detail is dropped, and the activity's detail and the
        // coordinator's results are cleared.
        if (TextUtils.isEmpty(newText)) {
            if (::belveRoPresenter.isInitialized) {
                belveRoPresenter.refreshHelper.hideProgressBarViewTimer()
                isSearchEntered = false
            }
            pendingDetailIntent = null
            detailFragmentType = "invalid_detail_fragment"
            val searchActivity = getSearchActivity()
            if (searchActivity != null) {
                searchActivity.clearDetailView()
            }
            if (::belveRoPresenter.isInitialized) {
                belveRoPresenter.searchCoordinator.clearResults()
            }
        }
        if (::searchView.isInitialized) {
            // The more button shows only for an empty query.
            updateMoreButton(newText)
        }
        // Runs for every change, empty or not; returning true marks the change as handled.
        dialpadDelegate.refresh()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The settings entry sees the result before the base class does.
        dialpadDelegate.settingsEntry.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun updateFragmentsVisibility(hasActiveFilter: Boolean) {
        // A no-op until the fragment is added and the presenter exists, since both child fragments
        // are set up with the presenter.
        if (!isAdded || !::belveRoPresenter.isInitialized) {
            return
        }
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        // The recent list is shown only when neither the argument nor FilterState has an active
        // filter, so true from refresh always shows the results list.
        if (!hasActiveFilter && !searchState.hasActiveFilter()) {
            Logger2.info("BelveRoTabHostFragment", "updateFragmentsVisibility show RecentSearchListFragment")
            // The runnable is attached only when the mode actually changes, so repeated calls with
            // the same mode do not run it again.
            if (searchState.state != SearchMode.RECENT_HISTORY) {
                transaction.runOnCommit(DeferredTaskRunnable(this, 0))
            }
            contactSearchFragment!!.setListVisible(false, false)
            contactSearchFragment!!.updateVisibility(true)
            searchState.state = SearchMode.RECENT_HISTORY
            recentSearchFragment!!.reset()
            transaction.show(recentSearchFragment!!)
            transaction.hide(contactSearchFragment!!)
            requireActivity().invalidateOptionsMenu()
            // Allowing state loss lets debounced queries that arrive after the state is saved
            // still switch lists.
            transaction.commitAllowingStateLoss()
            return
        }
        Logger2.info("BelveRoTabHostFragment", "updateFragmentsVisibility show mBelveRoFragment")
        if (searchState.state != SearchMode.INTEGRATED_SEARCH_LIST) {
            transaction.runOnCommit(DeferredTaskRunnable(this, 4))
        }
        // The result fragment is told whether the presenter's list has entries, so an empty search
        // shows its empty state.
        contactSearchFragment!!.updateVisibility(belveRoPresenter.getListSize() != 0)
        transaction.show(contactSearchFragment!!)
        transaction.hide(recentSearchFragment!!)
        searchState.state = SearchMode.INTEGRATED_SEARCH_LIST
        contactSearchFragment!!.onShown()
        requireActivity().invalidateOptionsMenu()
        transaction.commitAllowingStateLoss()
    }

    /**
     * The query debounce holder's onCheckedChanged (CompositeHandler): false after each debounced
     * query change, true on the first entry into search (refresh). Re-runs the recent/integrated
     * list choice, as the cover-screen search does after every query; true forces the result list.
     */
    fun updateSearchMode(entered: Boolean) {
        updateFragmentsVisibility(entered)
    }

    override fun onQueryTextSubmit(newText: String): Boolean {
        // Submitting hides the keyboard and drops focus first; the text then goes to the
        // recent-search presenter.
        InputMethodUtils.hideSoftInput(searchView)
        searchView.clearFocus()
        recentSearchListPresenter.search(newText)
        return true
    }

    override fun onAttach(context: Context) {
        // Both overloads run setup, since the base class forwards between them when attached to an
        // activity; the flags keep the wrapper and injection single.
        super.onAttach(context)
        ensureComponentContext()
        injectIfNeeded()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A wrapper left from an earlier attach must belong to this same activity, so a retained
        // fragment re-attached to a new activity fails here.
        Preconditions.checkState(
            componentContextWrapper == null ||
                FragmentComponentManager.findActivity(componentContextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureComponentContext()
        injectIfNeeded()
    }

    /**
     * Sets the go-to-top offset on both containers from whichever one is visible, preferring
     * bottom navigation. The offset is measured from the top of the anchor view to the layout's
     * bottom, plus its bottom margin, minus the window inset, plus 8dp. For example, height 200,
     * anchor top 40, margin 100 and inset 48 give 212, plus 24px at density 3, which is 236. It is
     * skipped while the anchor has no layout or windowBottomInset is negative.
     */
    fun updateGoToTopOffset() {
        // Nothing happens until both containers exist, that is between onViewCreated and
        // onDestroyView.
        val bottomSearchContainer = bottomSearchToolbarContainer as? FloatingBottomLayout ?: return
        val bottomNavContainer = bottomNavigationContainer ?: return
        val visibleLayout: FloatingBottomLayout = if (bottomNavContainer.visibility == View.VISIBLE) {
            bottomNavContainer
        } else {
            if (bottomSearchContainer.visibility != View.VISIBLE) {
                return
            }
            bottomSearchContainer
        }
        val anchorView: View = if (visibleLayout === bottomSearchContainer) {
            searchView
        } else {
            bottomNavContainer.findViewById<View>(R.id.bottom_navigation)!!
        }
        // A negative window inset on the search container skips the update and keeps the last
        // offset.
        if (anchorView.isLaidOut && bottomSearchContainer.windowBottomInset >= 0) {
            val targetRect = Rect(0, 0, anchorView.width, anchorView.height)
            visibleLayout.offsetDescendantRectToMyCoords(anchorView, targetRect)
            val bottomMargin = (visibleLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
            val offset = visibleLayout.height - targetRect.top + bottomMargin - bottomSearchContainer.windowBottomInset
            val goToTopOffset = DisplayUtils.dpToPx(8) + offset
            bottomSearchContainer.setCustomGoToTopOffset(goToTopOffset)
            bottomNavContainer.setCustomGoToTopOffset(goToTopOffset)
        }
    }

    fun updateMoreButton(s: String?) {
        // The more button must exist in the search view's layout; the !! throws otherwise.
        searchView.findViewById<View>(R.id.search_more_btn)!!.visibility =
            if (s == null || s.isEmpty()) View.VISIBLE else View.GONE
    }

    fun notifySearchResumed() {
        // The result fragment also learns whether the device uses the tablet UI on each call,
        // since that can change between resumes.
        recentSearchFragment?.onSearchResumed(true)
        contactSearchFragment?.onSearchResumed()
        contactSearchFragment?.setTwoPane(DeviceSpec.getInstance().isTabletUi(requireActivity()))
    }

    /**
     * A SEARCH intent starts with the filter panel hidden. disposables.clear() runs before
     * subscribing. After restore, the intent handler decides whether the search view takes focus.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new FilterState per creation; nothing from an earlier instance is kept here.
        val filterState = FilterState()
        if ("android.intent.action.SEARCH" == requireActivity().intent.action) {
            filterState.filter.showFilter = false
        }
        searchState = filterState
        disposables.clear()
        subscribeSearchState()
        val intent = requireActivity().intent
        // The settings entry sees every creating intent; only a restore lets it decide the focus
        // flag.
        dialpadDelegate.settingsEntry.handleNewIntent(intent)
        if (savedInstanceState != null) {
            shouldFocusSearchView = dialpadDelegate.settingsEntry.restoreState(savedInstanceState)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The tab's layout is inflated unattached; the two containers in it are later moved to the
        // activity.
        return inflater.inflate(R.layout.integrated_search_tab_host, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Subscribes again only when disposables.size() is 0, after onDestroyView has called
        // disposables.clear().
        if (disposables.size() == 0) {
            subscribeSearchState()
        }
        // The search container is taken out of the tab's layout and hidden until showSearchView
        // places it in the activity.
        val searchContainer = view.findViewById<View>(R.id.bottom_search_toolbar_outer_container)!!
        val rootGroup = view as ViewGroup
        rootGroup.removeView(searchContainer)
        searchContainer.visibility = View.GONE
        bottomSearchToolbarContainer = searchContainer
        val bottomNavContainer = view.findViewById<FloatingBottomLayout>(R.id.bottom_navigation_container)!!
        rootGroup.removeView(bottomNavContainer)
        bottomNavigationContainer = bottomNavContainer
        bottomNavContainer.addOnLayoutChangeListener(bottomNavLayoutListener)

        searchView = searchContainer.findViewById<BottomSearchView>(R.id.search)!!
        searchContainer.addOnLayoutChangeListener(searchViewLayoutListener)

        toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        // The app bar and collapsing toolbar belong to the activity, which must provide them; the
        // !! throws otherwise.
        appBarLayout = requireActivity().findViewById<AppBarLayout>(R.id.appbar_layout)!!
        collapsingToolbar = requireActivity().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)!!

        val forwardingDelegate = ForwardingDelegate(10, this)
        controller = forwardingDelegate
        dialpadDelegate.controller = forwardingDelegate
        val accessibilityState = premiumFeatureChecker
        // The field is opened un-iconified, which shows it expanded, only when focus is wanted, no
        // detail is pending and TalkBack is off; otherwise it only loses focus.
        if (shouldFocusSearchView && pendingDetailIntent == null &&
            (accessibilityState == null || !accessibilityState.isTalkBackEnabled())
        ) {
            searchView.isIconified = false
        } else {
            searchView.clearFocus()
        }
        searchView.setIconifiedByDefault(false)
        updateSearchHint()
        // No extract UI and no fullscreen keep the search view visible while typing, and the enter
        // key acts as a search action.
        searchView.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_SEARCH
        searchView.transitionName = getString(R.string.searchview_transition)
        // Debounced query changes go to the delegate, which forwards them to setQuery.
        searchView.queryTextDebounceListener = dialpadDelegate
        searchView.registerListeners()
        // SearchMenuClickListener kinds 0 to 3 serve the text field, the hidden overflow button,
        // the voice button and the more button.
        searchView.autoCompleteTextView.setOnClickListener(SearchMenuClickListener(this, 0))
        searchView.autoCompleteTextView.onFocusChangeListener = FocusListener(0, this)
        searchView.autoCompleteTextView.addTextChangedListener(SearchTextWatcher(0, this))
        updateMoreButton(null)
        val overflowButton = searchView.K
        overflowButton.visibility = View.GONE
        overflowButton.setOnClickListener(SearchMenuClickListener(this, 1))
        searchView.findViewById<View>(R.id.search_close_btn)?.setOnTouchListener(SearchTouchListener(1))
        searchView.findViewById<View>(R.id.search_voice_btn)?.setOnTouchListener(SearchTouchListener(2))
        ContactSearchView.subscribeSearch(searchView, requireActivity())
        searchView.findViewById<ImageView>(R.id.search_voice_btn)?.setOnClickListener(SearchMenuClickListener(this, 2))
        val moreButton = searchView.findViewById<ImageView>(R.id.search_more_btn)
        moreButton?.visibility = View.VISIBLE
        searchView.J?.visibility = View.VISIBLE
        moreButton?.setOnClickListener(SearchMenuClickListener(this, 3))

        val fragmentManager = childFragmentManager
        // After recreation, child fragments restored by tag are reused instead of being added
        // again.
        var mBelveRoFragment = fragmentManager.findFragmentByTag("contact_search_fragment") as BelveRoFragment?
        if (mBelveRoFragment == null) {
            mBelveRoFragment = BelveRoFragment()
        }
        contactSearchFragment = mBelveRoFragment
        val schedulers = Schedulers.getInstance()
        // The presenter receives the shared FilterState and the delegate, and
        // recentSearchDataSource must already exist from injection.
        val belveRoPresenter = BelveRoPresenter(
            mBelveRoFragment,
            recentSearchDataSource!!,
            PhoneCommonModelSet(),
            schedulers,
            requireActivity() as AppCompatActivity, contactSearchFragment!!,
            this, dialpadDelegate, searchState
        )
        this.belveRoPresenter = belveRoPresenter
        belveRoPresenter.setDetailShown(isDetailShown)
        val searchFragment = contactSearchFragment!!
        searchFragment.presenter = this.belveRoPresenter
        // The result fragment binds its rows through this presenter and this set of binders.
        searchFragment.initViewManager(
            b1_2(),
            CallLogItemBinder(-1L, false),
            CallLogItemBinder(-102L, false),
            CallLogItemBinder(-104L, false),
            ContactListItemViewImpl(this.belveRoPresenter),
            CallLogItemBinder(-103L, true)
        )
        searchFragment.binding = searchView
        searchFragment.defaultAnchorView = bottomSearchToolbarContainer
        searchFragment.bottomLayout = bottomNavigationContainer
        searchFragment.collapsingToolbar = collapsingToolbar
        searchFragment.selectionListener = dialpadDelegate

        var recentSearchListFragment = fragmentManager.findFragmentByTag("recent_search_fragment") as RecentSearchListFragment?
        if (recentSearchListFragment == null) {
            recentSearchListFragment = RecentSearchListFragment()
        }
        recentSearchFragment = recentSearchListFragment
        val recentSearchPresenter = RecentSearchPresenter(
            recentSearchListFragment,
            AppBarController(0), schedulers, searchState
        )
        recentSearchListPresenter = recentSearchPresenter
        recentSearchPresenter.defaultOption = SpeedDialMode.DEFAULT
        recentSearchFragment!!.recentSearchController = recentSearchListPresenter
        recentSearchFragment!!.searchView = searchView

        // Fragments are added only when not already added; executePendingTransactions makes the
        // add take effect at once, so the code below reaches attached fragments.
        val addedSearchFragment = contactSearchFragment
        if (addedSearchFragment == null || !addedSearchFragment.isAdded) {
            val transaction = fragmentManager.beginTransaction()
            transaction.add(R.id.integrated_search_fragment, contactSearchFragment!!, "contact_search_fragment")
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

        dialpadDelegate.settingsEntry.checkPermissions()
        dialpadDelegate.appBarHelper.initialize()

        val intent = requireActivity().intent
        // The initial query is taken from the SEARCH intent's "query" extra only on first
        // creation; a restore keeps the field's own text. It is set without submitting, and only
        // when logAndCheckEmpty returns false.
        if (savedInstanceState == null && "android.intent.action.SEARCH" == intent.action) {
            val stringExtra = intent.getStringExtra("query")
            if (!CommonUtils.logAndCheckEmpty(
                    "setInitialQuery: ",
                    stringExtra,
                    "BelveRoTabHostFragment",
                    stringExtra
                )) {
                searchView.setQuery(stringExtra, false)
            }
        }
        notifySearchResumed()
        // The dialpad view is told whether the field already has text, such as an initial query.
        dialpadDelegate.dialpadView.onCheckedChanged(!TextUtils.isEmpty(searchView.query.toString()))
        openPendingDetail()
        // ContactsInsetsHandler handles the root view's insets from now on, and a request makes it
        // run once at once.
        ViewCompat.setOnApplyWindowInsetsListener(view, ContactsInsetsHandler(this))
        ViewCompat.requestApplyInsets(view)

        // A showSearchView that came before the view existed is carried out now.
        if (isSearchViewAttached) {
            showSearchView()
        }
    }

    override fun onResume() {
        super.onResume()
        // Nothing below runs before onViewCreated has created the view and the presenter.
        if (!::searchView.isInitialized || !::belveRoPresenter.isInitialized) {
            return
        }
        val autoCompleteTextView = searchView.autoCompleteTextView
        val currentFocus = requireActivity().window.currentFocus
        val targetView: View? = if (isTwoPane) {
            searchView
        } else {
            bottomSearchToolbarContainer
        }
        // The keyboard is shown again only if the field still holds focus, the target container is
        // visible, no detail or intent is pending, and no action mode is on.
        if (!isHidden && targetView != null && targetView.visibility == View.VISIBLE &&
            pendingDetailIntent == null && !this.isIntentHandled
        ) {
            if (!belveRoPresenter.isActionMode() && currentFocus === autoCompleteTextView) {
                InputMethodUtils.showInputMethod(autoCompleteTextView, 0)
            }
        }
        this.isIntentHandled = false
        // Registered in each onResume and unregistered in onPause, so registrations stay paired.
        belveRoPresenter.dataSource.getImsUiManager().registerPackageChangedReceiver()
        updateSearchHint()
        // Run with CompletableFuture.runAsync, off the main thread.
        CompletableFuture.runAsync(DeferredTaskRunnable(this, 6))
    }

    override fun onPause() {
        val popupHelper = this.dialogPresenter
        if (popupHelper != null) {
            val popup = popupHelper.helper
            // A popup still showing is dismissed so it does not outlive the pause.
            if (popup.isShowing) {
                popup.dismiss()
            }
        }
        this.dialogPresenter = null
        this.pendingSearchIntent = null
        super.onPause()
        if (::searchView.isInitialized) {
            InputMethodUtils.hideSoftInputFromWindow2(this.searchView)
        }
        // Unregistering only after onViewCreated matches onResume, which registers only then.
        CompletableFuture.runAsync(DeferredTaskRunnable(this, 2))
        if (::belveRoPresenter.isInitialized) {
            belveRoPresenter.dataSource.getImsUiManager().unregisterPackageChangedReceiver()
        }
    }

    override fun getPresenter(): ZenlaRelInfo? {
        // Like getProvider, this is offered only while isSearchActive.
        return if (isSearchActive()) ZenlaRelInfo(0, ZenlaRelDispatcher(4, this)) else null
    }

    override fun onRefresh() {
        val searchActivity = getSearchActivity()
        if (searchActivity != null) {
            // The counterpart of onClear: the activity is told that action mode started, and the
            // options menu is rebuilt.
            searchActivity.setActionModeEnabled(true)
        }
        requireActivity().invalidateOptionsMenu()
        contactSearchFragment!!.onRefresh()
        // Posted only when the view exists, 100ms later.
        view?.postDelayed(DeferredTaskRunnable(this, 5), 100L)
        dialpadDelegate.refresh()
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: the lock is taken only while the manager is missing, and the
        // second check stops a racing thread from creating another.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseInflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated for this fragment get Hilt's wrapper, so injected views reach this
        // fragment's component.
        return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this))
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The app bar can move before onCreate has built searchState; such calls are ignored.
        if (!::searchState.isInitialized) {
            return
        }
        updateScrollOffset()
        // The list for the current mode is notified last: the recent list in RECENT_HISTORY, the
        // result list otherwise.
        if (searchState.state == SearchMode.RECENT_HISTORY) {
            contactSearchFragment?.onOffsetChanged(appBarLayout, verticalOffset)
            recentSearchFragment?.onOffsetChanged(appBarLayout, verticalOffset)
        } else {
            recentSearchFragment?.onOffsetChanged(appBarLayout, verticalOffset)
            contactSearchFragment?.onOffsetChanged(appBarLayout, verticalOffset)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button follows the same steps as a back press.
        if (item.itemId == android.R.id.home) {
            handleBackPress()
            return true
        }
        if (item.itemId != R.id.menu_settings) {
            return false
        }
        val intent = Intent(requireContext(), SearchSettingActivity::class.java)
        try {
            val layoutInfo = PopupLayoutInfo(
                ScreenUtils.getDisplayRect(
                    requireContext()
                ),
                toolbar
            )
            // The keyboard starts hiding first, and the pop-over opens 200ms later from the
            // toolbar through SchedulerSetup2 kind 2.
            InputMethodUtils.hideSoftInputDelayed()
            toolbar.postDelayed(
                SchedulerSetup2(this, intent, layoutInfo, 2),
                200L
            )
            return true
        } catch (e: ActivityNotFoundException) {
            Logger2.error("BelveRoTabHostFragment", "Search setting activity is not found")
            return true
        }
    }

    override fun onDestroyView() {
        pendingSearchIntent = null
        // The window gets back the soft-input mode captured by the first showSearchView.
        savedSoftInputMode?.let {
            requireActivity().window.setSoftInputMode(it)
            savedSoftInputMode = null
        }
        if (::appBarLayout.isInitialized) {
            appBarLayout.removeOnOffsetChangedListener(dialpadDelegate)
            appBarLayout.setWindowInsetsAnimationCallback(null)
        }
        requireActivity().findViewById<CoordinatorLayout>(R.id.coordinator_layout)
            ?.setWindowInsetsAnimationCallback(null)
        // An IME animation cut off by teardown does not leave these raised for the next view.
        isImeShown = false
        savedSoftInputAdjust = 0
        // The pending hide runnable is removed first, so it cannot run against a released view.
        if (::searchView.isInitialized) {
            getFloatingBottomLayout()?.removeCallbacks(hideSearchViewRunnable)
            searchView.release()
            removeSearchViewFromParent()
        }
        val searchContainer = bottomSearchToolbarContainer
        if (searchContainer != null) {
            searchContainer.removeOnLayoutChangeListener(searchViewLayoutListener)
            (searchContainer.parent as? ViewGroup)?.removeView(searchContainer)
            // Setting the fields to null makes showSearchView return early until the next
            // onViewCreated.
            bottomSearchToolbarContainer = null
        }
        val bottomNavContainer = bottomNavigationContainer
        if (bottomNavContainer != null) {
            bottomNavContainer.removeOnLayoutChangeListener(bottomNavLayoutListener)
            (bottomNavContainer.parent as? ViewGroup)?.removeView(bottomNavContainer)
            bottomNavigationContainer = null
        }
        // Clearing leaves disposables empty, which tells onViewCreated to subscribe again.
        disposables.clear()
        CompletableFuture.runAsync(DeferredTaskRunnable(this, 3))
        super.onDestroyView()
    }

    /**
     * Leaving action mode goes back to the recent list when search is showing and no filter is
     * active. This is ProgressCallbacks.onClear, which the search fragment's finishActionMode calls.
     */
    override fun onClear() {
        // The activity is told that action mode ended before the result fragment finishes and
        // resets it.
        val searchActivity = getSearchActivity()
        if (searchActivity != null) {
            searchActivity.setActionModeEnabled(false)
        }
        contactSearchFragment!!.onActionModeFinished()
        contactSearchFragment!!.reset()
        // Goes back to the recent list only after showSearchView and without an active filter; a
        // filtered search keeps its results.
        if (isSearchViewAttached && !searchState.hasActiveFilter()) {
            updateFragmentsVisibility(false)
        }
        // The title returns to the find-contacts hint once selection ends.
        collapsingToolbar.title = getString(R.string.hint_findContacts)
        dialpadDelegate.refresh()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves only after onViewCreated, since saveSearchFilterState reads the presenter.
        if (::belveRoPresenter.isInitialized) {
            saveSearchFilterState(outState)
        }
    }

}

/**
 * The view the back gesture animates while search is active (ProviderOwner.getProvider, as the
 * call history's RootViewProvider gives its root): kind 1 is the tab's root view.
 */
private class AnimationComposition(private val host: BelveRoTabHostFragment, private val kind: Int) : () -> Any? {
    /**
     * Any other kind gives null, and so does kind 1 while the fragment has no view.
     */
    override fun invoke(): Any? = if (kind == 1) host.view else null
}

/**
 * Opens the search settings as a pop-over anchored at the toolbar, posted after the keyboard starts
 * hiding (onOptionsItemSelected): kind 2 is the search tab's settings launch. The host must still
 * be attached when it runs; a detached host launches nothing.
 */
private class SchedulerSetup2(
    private val host: BelveRoTabHostFragment,
    private val intent: Intent,
    private val layoutInfo: PopupLayoutInfo,
    private val kind: Int,
) : Runnable {
    override fun run() {
        // Runs 200ms after posting; a host detached by then launches nothing, and the kind is only
        // logged.
        val activity = host.activity ?: return
        Logger2.debug("BelveRoTabHostFragment", "open search settings (kind $kind)")
        PopOverUtils.startActivityPopOver(activity, intent, layoutInfo)
    }
}

/*
 * The search view's text mode (the AI search's long hint in large text: BottomSearchView.useLargeText,
 * applied by updateTextSize) under the SESL fork's names: the hint-text state whose `h` is
 * the large-text flag the view shows, and updateTextMode, which switches it.
 */
private class SearchTextMode(val h: Boolean)

/**
 * Each read builds a fresh state from useLargeText as it is at that moment.
 */
private val BottomSearchView.textModeState: SearchTextMode?
    get() = SearchTextMode(useLargeText)

/**
 * Sets the flag and applies the text size at once, as updateSearchHint does.
 */
private fun BottomSearchView.updateTextMode(largeText: Boolean) {
    useLargeText = largeText
    updateTextSize()
}

/*
 * The presenter's search coordinator is built by app.calllog.ComponentFactory kind 2 as app.calllog.BelveRoPresenter2,
 * which clears its results under clearResults (as belvero.BelveRoPresenter reads it).
 */
private fun callcontrol.CallControlListener.clearResults() = (this as app.calllog.BelveRoPresenter2).clearResults()

/*
 * ContactSearchView sets up its query text field (query listener, IME options, length filter, long click) in its
 * own init, and the debounce subscription in queryTextDebounceListener's setter: nothing is left to
 * register at this point.
 */
private fun ContactSearchView.registerListeners() {
    // Only logs; the listeners are already set by ContactSearchView.
    Logger2.debug("BelveRoTabHostFragment", "registerListeners: set up by ContactSearchView")
}
