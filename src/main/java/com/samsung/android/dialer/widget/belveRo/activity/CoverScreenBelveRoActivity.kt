/*
 * Runs a contact search screen whose search field sits in the toolbar, above two stacked
 * fragments: a recent-search list and a search-result list. Typed text reaches setQuery through
 * the search view's debounce callback, and setQuery updates the result presenter's query state.
 * updateFragmentsVisibility then shows the recent list while the query is empty and the result
 * list otherwise. onCreate builds the views, presenters and fragments in a fixed order, and later
 * callbacks rely on those lateinit fields being set. Lifecycle pairs register and unregister the
 * fold-state listener (start/stop) and the IMS package receiver (resume/pause).
 */
package com.samsung.android.dialer.widget.belveRo.activity

import android.app.Activity
import android.app.SearchManager
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.clearSelection
import androidx.appcompat.app.setMuted
import androidx.appcompat.app.setRepeating
import app.phone.AppServices as PhoneCommonModelSet
import app.callhistory.ClickDispatcher2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import com.samsung.android.dialtacts.common.widget.RoundedCornerFrameLayout
import com.samsung.android.view.SemWindowManager
import coverscreen.CoverScreenFoldListener
import coverscreen.CutoutInsetsLayoutParams
import coverscreen.BelveRoBaseActivity
import coverscreen.SearchTouchListener
import app.text.DebugLog
import coverscreen.search.ContactCard
import app.dispatch.SchedulerSetup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.ims.ImsUiManager
import insets.InsetsDelegate
import app.Logger2
import app.SaLogger
import ek.CoverScreenBelveRoPresenter
import app.dialer.presenter2.RecentSearchPresenter
import calllog.api.Refreshable
import app.callduration.CallLogViewHolder
import app.search.ContactSearchCallback
import coverscreen.search.CallLogBinder
import coverscreen.search.ContactItemBinder
import coverscreen.search.CoverScreenBelveRoFragment
import coverscreen.search.CoverScreenRecentSearchListFragment
import app.contacts.speeddial2.SpeedDialMode
import app.dialer.dialog.TaskDispatcher
import ui.AppBarController
import app.ui2.InputMethodUtils
import app.ui2.PermissionUtils
import app.ui2.ScreenUtils
import java.util.concurrent.CompletableFuture
import com.samsung.android.sem.semAddPrivateFlags

class CoverScreenBelveRoActivity
    : BelveRoBaseActivity(),
      ContactSearchCallback,
      Refreshable {

    // Ensures refresh switches to the result list at most once; onQueryTextChange clears it when
    // the text becomes empty, which re-arms refresh for the next query.
    var fragmentsVisibilityUpdated = false
    /** Soft input mode applied to the window */
    var softInputMode: Int = INITIAL_VALUE
    var pendingUpdate: Boolean = false
    // Read with !! while onCreate builds the result presenter, so it must be assigned before
    // onCreate reaches that step.
    var contactRepository: CallLogViewHolder? = null
    // Created along with the activity; onStart registers it with the window manager and onStop
    // unregisters it.
    val foldStateListener: CoverScreenFoldListener = CoverScreenFoldListener(this)

    override val logTag: String
        get() {
            return "CoverScreenBelveRoActivity"
        }

    // A null intent is ignored. At first creation this runs before searchView is assigned, so the
    // ACTION_SEARCH branch is skipped and onPostCreate applies the launch query instead; from
    // onNewIntent it fills the field and passes the query to the recent-search presenter.
    private fun handleIntent(intent: Intent?) {
        if (intent != null) {
            val weakerTokens = ArrayList<String>()
            val action = intent.action
            Logger2.verbose(
                logTag,
                "Called with action: $action"
            )
            if ("intent.action.CONTACTS_INTEGRATED_SEARCH" == action) {
                // no extra handling for the integrated search action
            } else if (Intent.ACTION_SEARCH == intent.action && ::searchView.isInitialized) {
                val query = intent.getStringExtra(SearchManager.QUERY)
                DebugLog.logValue("query: ", query, "CoverScreenBelveRoActivity")
                searchView.setQuery(query, false)
                recentSearchListPresenter.search(query)
            }
        }
    }

    // Called through the search view's debounce listener, which onCreate sets to this activity. It
    // clears the fragment's selection range (-1 means none) and pending call animations, pushes
    // the query to the presenter only when it differs from the stored one, and always re-evaluates
    // which fragment is shown.
    override fun setQuery(newText: String) {
        Logger2.debug(
            "CoverScreenBelveRoActivity",
            "onQueryTextDebounceChange length:" + newText.length
        )
        Logger2.info(
            logTag,
            "onQueryTextDebounceChange queryText:$newText"
        )
        belveRoFragment.selectionStartIndex = -1
        belveRoFragment.selectionEndIndex = -1
        belveRoFragment.adapter.callAnimationPositions.clear()
        val presenter = belveRoPresenter
        if (presenter.searchContext.isQueryChanged(newText)) {
            // Trims every character up to and including the space, which covers control characters
            // too, so "  ab\n" becomes "ab" and a query of only blanks becomes empty.
            val queryString = newText.trim { it <= ' ' }
            Logger2.debug(
                "CoverScreenBelveRoPresenter",
                "setQueryString length : " + queryString.length
            )
            Logger2.info(
                "CoverScreenBelveRoPresenter",
                "setQueryString : $queryString"
            )
            if (TextUtils.isEmpty(queryString)) {
                Logger2.info(
                    "CoverScreenBelveRoPresenter",
                    "setQueryString disposableForSearch clear"
                )
                // An empty query drops the presenter's in-flight search work before the query
                // string is stored.
                presenter.disposableForSearch.clear()
            }
            // The presenter's search mode is emitted on querySubject only when setQueryString
            // reports that it accepted a change.
            if (presenter.searchContext.setQueryString(queryString)) {
                presenter.querySubject.onNext(presenter.queryModel.value.isSearchMode)
            }
        }
        updateFragmentsVisibility(false)
    }

    /** Updates the visibility of [recentSearchListFragment]/[belveRoFragment] based on query */
    private fun updateFragmentsVisibility(forceBelveRo: Boolean) {
        // Shows exactly one of the two fragments. The AppBarLayout offset listener is moved to the
        // visible fragment, so only that fragment reacts to the app bar collapsing. With
        // forceBelveRo true, the result list is shown even when the query text is empty.
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        if (!forceBelveRo && belveRoPresenter.getQueryText().isEmpty()) {
            Logger2.info(
                logTag,
                "updateFragmentsVisibility show RecentSearchListFragment"
            )
            belveRoFragment.setFragmentVisible(false, false)
            fragmentTransaction.show(recentSearchListFragment)
            fragmentTransaction.hide(belveRoFragment)
            appBarLayout.addOnOffsetChangedListener(recentSearchListFragment)
            appBarLayout.removeOnOffsetChangedListener(belveRoFragment)
        } else {
            Logger2.info(
                logTag,
                "updateFragmentsVisibility show mBelveRoFragment"
            )
            fragmentTransaction.show(belveRoFragment)
            fragmentTransaction.hide(recentSearchListFragment)
            appBarLayout.removeOnOffsetChangedListener(recentSearchListFragment)
            appBarLayout.addOnOffsetChangedListener(belveRoFragment)
        }
        Logger2.info(
            logTag,
            "updateFragmentsVisibility"
        )
        // commitAllowingStateLoss lets this run after the state has been saved (for example from a
        // debounced query) without throwing, at the cost of the change being lost if the activity
        // is recreated.
        fragmentTransaction.commitAllowingStateLoss()
    }

    // Refreshable (onUpdateFragmentsVisibility): brings the result list forward once per query.
    override fun refresh() {
        Logger2.info(logTag, "onUpdateFragmentsVisibility")
        if (!fragmentsVisibilityUpdated) {
            fragmentsVisibilityUpdated = true
            updateFragmentsVisibility(true)
        }
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // Clearing the text hides the presenter's progress-bar timer and re-arms refresh;
        // returning true marks the change as handled, and the query itself is processed by the
        // debounced setQuery.
        if (newText.isEmpty()) {
            val refreshHelper = belveRoPresenter.progressBarHelper.value
            refreshHelper.hideProgressBarViewTimer()
            fragmentsVisibilityUpdated = false
        }
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // Hides the keyboard and drops focus before handing the submitted query to the
        // recent-search presenter.
        InputMethodUtils.hideSoftInput(searchView)
        searchView.clearFocus()
        recentSearchListPresenter.search(query)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        DebugLog.logIntValue(
            "onActivityResult, requestCode: ",
            requestCode,
            "CoverScreenBelveRoActivity"
        )
        // Only a canceled result for request code 101 refreshes the recent list's empty state;
        // every other result goes straight to the superclass.
        if (requestCode == 101 && resultCode == Activity.RESULT_CANCELED) {
            recentSearchListPresenter.updateEmptyState()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        Logger2.info(logTag, "onBackPressed")
        SaLogger.sendScreenLog("224", "1969")
        searchView.clearFocus()
        // moveTaskToBack(false) moves the task only when this activity is the task root and then
        // returns true; in that case the task is also finished and removed. Otherwise normal back
        // handling finishes the activity.
        if (!moveTaskToBack(false)) {
            Logger2.info(
                logTag + "-action",
                "finish ContactSearch"
            )
            super.onBackPressed()
        } else {
            finishAndRemoveTask()
        }
    }

    public override fun onConfigurationChanged(configuration: Configuration) {
        Logger2.info(logTag, "onConfigurationChanged")
        super.onConfigurationChanged(configuration)
    }

    lateinit var belveRoFragment: CoverScreenBelveRoFragment
    lateinit var recentSearchListFragment: CoverScreenRecentSearchListFragment
    lateinit var belveRoPresenter: CoverScreenBelveRoPresenter
    lateinit var searchView: ContactSearchView
    lateinit var recentSearchListPresenter: RecentSearchPresenter
    lateinit var appBarLayout: AppBarLayout
    lateinit var toolbar: Toolbar

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        val attributes = window.attributes
        // The attributes are read, given an extra private flag, and assigned back so that the
        // window applies the change.
        attributes.semAddPrivateFlags(524288)
        window.attributes = attributes
        val autoFocusSearchView: Boolean

        handleIntent(intent)
        setContentView(R.layout.integrated_widget_search_activity)
        if (savedInstanceState != null) {
            // Restores whether the search field had focus when the state was saved, defaulting to
            // true; a fresh launch always opens with the keyboard requested.
            autoFocusSearchView = savedInstanceState.getBoolean(start_showing_keyboard, true)
        } else {
            autoFocusSearchView = true
        }

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        val controller = window.insetsController
        val uiModeManager = window.context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // 2 is UiModeManager.MODE_NIGHT_YES, so dark navigation-bar icons are requested only
        // outside night mode.
        val isNightMode = uiModeManager.nightMode == 2
        if (controller != null && !isNightMode) {
            controller.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        }
        window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS

        window.setBackgroundDrawableResource(R.color.dialtacts_background_color)

        // The insets handlers set here on the action bar root are later replaced in onCreate,
        // because a view keeps only one insets listener and one animation callback.
        val actionBarRoot = findViewById<View>(R.id.action_bar_root)!!
        val cutoutInsetsLayoutParams = CutoutInsetsLayoutParams(WindowInsets.Type.statusBars(), WindowInsets.Type.ime())
        actionBarRoot.setWindowInsetsAnimationCallback(cutoutInsetsLayoutParams)
        actionBarRoot.setOnApplyWindowInsetsListener(cutoutInsetsLayoutParams)
        // INITIAL_VALUE is 16, which equals 0x10, so while the field keeps its initial value this
        // block does not call setSoftInputMode; it runs only if the field was set to another mode
        // first.
        if (softInputMode != 0x10) {
            softInputMode = 0x10
            window.setSoftInputMode(softInputMode)
        }
        toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        appBarLayout = findViewById<AppBarLayout>(R.id.appbar_layout)!!
        lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
        collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)!!
        val title = getString(R.string.hint_findContacts)
        collapsingToolbarLayout.setTitle(title)
        appBarLayout.setExpanded(false)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        // The searchView field is assigned only inside this branch, and later steps of onCreate
        // read it, so a missing action bar would leave it uninitialized for those reads.
        if (actionBar != null) {
            val searchView = ContactSearchView(this, null)
            if (autoFocusSearchView) {
                searchView.setIconified(false)
            } else {
                searchView.clearFocus()
            }
            searchView.setIconifiedByDefault(false)
            // Keeps the keyboard from taking over the screen with an extract/fullscreen editor and
            // labels its action key as search, which routes to onQueryTextSubmit.
            searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_SEARCH)
            searchView.transitionName = getString(R.string.searchview_transition)
            searchView.queryTextDebounceListener = this
            searchView.clearSearchPlateMargins()
            val hint = searchView.context.getString(R.string.hint_findContacts)
            searchView.setQueryHint(hint)
            this.searchView = searchView
            val iconView = searchView.iconView
            iconView.visibility = View.VISIBLE
            iconView.setOnClickListener(
                ClickDispatcher2(
                    17,
                    this
                )
            )
            // -1 is MATCH_PARENT, so the search view fills the toolbar in both width and height.
            toolbar.addView(searchView, -1, -1)
            actionBar.clearSelection()
            actionBar.setRepeating(false)
            actionBar.setMuted(false)
            val closeButton = searchView.findViewById<View>(R.id.search_close_btn)
            closeButton?.setOnTouchListener(SearchTouchListener(0))
        }
        startPostponedEnterTransition()
        val fragmentMgr: FragmentManager = supportFragmentManager
        // Reuses a fragment that the fragment manager restored under the same tag, and creates a
        // new one otherwise; the tag must match the one used in the add transaction further down.
        belveRoFragment =
            fragmentMgr.findFragmentByTag("cover_screen_contact_search_fragment")
                    as CoverScreenBelveRoFragment?
                ?: run { CoverScreenBelveRoFragment() }
        val contactRepository = this.contactRepository!!
        val phoneCommonModelSet = PhoneCommonModelSet()
        val schedulers = SchedulerSetup.schedulers
        // The same presenter instance is stored in the activity, set on the fragment and given to
        // ContactItemBinder, so query state changed in setQuery is what the list binders read.
        val coverScreenBelveRoPresenter = CoverScreenBelveRoPresenter(
            belveRoFragment,
            contactRepository,
            phoneCommonModelSet,
            schedulers,
            this,
            this
        )
        this.belveRoPresenter = coverScreenBelveRoPresenter
        belveRoFragment.presenter = coverScreenBelveRoPresenter
        val contactCard = ContactCard(9, false)
        val callLogBinder = CallLogBinder()
        val contactItemBinder = ContactItemBinder(coverScreenBelveRoPresenter)
        // Wires the result list's view manager: the fragment owns the card, the card holds both
        // binders, and the call-log binder points back to the fragment.
        belveRoFragment.viewManager = contactCard
        contactCard.callLogBinder = callLogBinder
        contactCard.contactItemBinder = contactItemBinder
        callLogBinder.fragment = belveRoFragment
        belveRoFragment.searchView = searchView
        recentSearchListFragment = fragmentMgr.findFragmentByTag("cover_screen_recent_search_fragment")
                as CoverScreenRecentSearchListFragment?
            ?: run { CoverScreenRecentSearchListFragment() }

        val appBarController = AppBarController(0)

        // The recent-search presenter drives the recent list fragment, which also receives the
        // search view as its search helper so it can act on the search field.
        val coverScreenRecentSearchListPresenter =
            RecentSearchPresenter(
                recentSearchListFragment,
                appBarController,
                schedulers,
                null
            )
        recentSearchListPresenter = coverScreenRecentSearchListPresenter
        coverScreenRecentSearchListPresenter.state = SpeedDialMode.DEFAULT
        recentSearchListFragment.recentSearchController = recentSearchListPresenter
        recentSearchListFragment.searchHelper = searchView

        // A fragment is added only when it is not already attached, for example after recreation.
        // executePendingTransactions runs the commit at once, so the fragment is attached before
        // later onCreate steps and onPostCreate operate on it.
        if (!belveRoFragment.isAdded) {
            val fragmentTransaction: FragmentTransaction = fragmentMgr.beginTransaction()
            fragmentTransaction.add(
                R.id.integrated_search_fragment,
                belveRoFragment,
                "cover_screen_contact_search_fragment",
            )
            // async is fixed to true, so the commit always uses commitAllowingStateLoss.
            val async = true
            if (async) fragmentTransaction.commitAllowingStateLoss() else fragmentTransaction.commit()
            fragmentMgr.executePendingTransactions()
        }
        if (!recentSearchListFragment.isAdded) {
            val fragmentTransaction: FragmentTransaction = fragmentMgr.beginTransaction()
            fragmentTransaction.add(
                R.id.recent_search_fragment,
                recentSearchListFragment,
                "cover_screen_recent_search_fragment",
            )
            val async = true
            if (async) fragmentTransaction.commitAllowingStateLoss() else fragmentTransaction.commit()
            fragmentMgr.executePendingTransactions()
        }
        // On narrower width ratios the search view is padded by half the unused width on each
        // side; for example, a display width of 1000 with a ratio of 0.8 gives (1 - 0.8) / 2 =
        // 0.1, so 100 px left and right. A ratio of 1 or more removes the padding.
        if ( ScreenUtils.getWidthRatio(this) < 1.0f) {
            var min: Int = ScreenUtils.getDisplayWidth(this)
            val widthRatio: Float = ScreenUtils.getWidthRatio(this)
            min = (min * ((1.0f - widthRatio) / 2.0f)).toInt()
            DebugLog.logIntValue("setSearchViewPadding padding ", min, "ScreenUtils")
            searchView.setPadding(min, 0, min, 0)
        } else {
            searchView.setPadding(0, 0, 0, 0)
        }

        recentSearchListFragment.updateBackgroundAndRefresh(true)
        belveRoFragment.setContainerBackground(false)
        val findViewById = findViewById<RoundedCornerFrameLayout>(R.id.list_pane)!!
        findViewById.setRoundedCorners(15)
        findViewById.updateCorners(15, getColor(R.color.action_bar_tab_color))
        val permissions = arrayOf(
            "android.permission.READ_CALL_LOG",
            "android.permission.WRITE_CALL_LOG",
            "android.permission.CALL_PHONE",
            "android.permission.READ_CONTACTS",
            "android.permission.WRITE_CONTACTS",
            "android.permission.READ_PHONE_STATE",
            "android.permission.GET_ACCOUNTS"
        )
        // If any of the seven listed permissions is missing, the request activity is started with
        // the contacts list label; onCreate continues either way.
        if (!PermissionUtils.hasAllPermissions(this, permissions)) {
            Logger2.debug(
                logTag,
                "checkPermissions"
            )
            RequestPermissionsActivity.startIfNeeded(
                this,
                permissions,
                getString(R.string.contactsList)
            )
        }

        val root = findViewById<View>(R.id.action_bar_root)!!
        // These insets handlers replace the ones set earlier on the same root: system bars,
        // display cutout and navigation bars are handled as one set, with the IME passed
        // separately.
        val types = WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars()
        val insetsDelegate = InsetsDelegate(types, WindowInsets.Type.ime())
        root.setWindowInsetsAnimationCallback(insetsDelegate)
        root.setOnApplyWindowInsetsListener(insetsDelegate)
        recentSearchListFragment.updateBackgroundAndRefresh(true)
        belveRoFragment.setContainerBackground(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded because onCreate assigns searchView only when an action bar exists, and only
        // after several earlier steps.
        if (::searchView.isInitialized) {
            searchView.release()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        Logger2.info(logTag, "onNewIntent: $intent")
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see the new intent before it is handled.
        setIntent(intent)
        handleIntent(intent)
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean = false


    override fun onPause() {
        super.onPause()
        // Paired with onResume: the keyboard is hidden, the task is queued off the main thread,
        // and the IMS package receiver registered in onResume is unregistered.
        InputMethodUtils.hideSoftInputFromWindow2(searchView)
        CompletableFuture.runAsync(TaskDispatcher(25, this))
        val imsUiManager = belveRoPresenter.repository.getImsUiManager()
        imsUiManager.unregisterPackageChangedReceiver()
    }

    public override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Only a fresh launch reads the query extra; after recreation the restored fragments and
        // saved state are left as they are.
        if (savedInstanceState != null) {
            Logger2.debug(logTag, "savedInstanceState != null")
            return
        }
        val query = intent.getStringExtra(SearchManager.QUERY)
        DebugLog.logValue("onPostCreate: ", query, "CoverScreenBelveRoActivity")
        if (!query.isNullOrEmpty()) {
            searchView.setQuery(query, false)
        }
        // Shows the result list when the launch intent carries a non-empty query and the recent
        // list otherwise, so an initial query takes effect even though handleIntent skipped it in
        // onCreate.
        updateFragmentsVisibility(!TextUtils.isEmpty(query))
    }

    override fun onResume() {
        super.onResume()
        val currentFocus = if (window != null) window.currentFocus else null
        // If an EditText still has focus on resume, its keyboard is hidden after a delay rather
        // than immediately.
        if (currentFocus is EditText) {
            InputMethodUtils.hideSoftInputDelayed(currentFocus)
        }
        // The toolbar's content insets are set absolute (not start/end relative) and cleared on
        // both sides.
        toolbar.setContentInsetsAbsolute(0, 0)
        val imsUiManager = belveRoPresenter.repository.getImsUiManager()
        imsUiManager.registerPackageChangedReceiver()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreate reads this key to decide whether to focus the search field and open the
        // keyboard when the activity is recreated.
        outState.putBoolean(start_showing_keyboard, searchView.hasFocus())
    }

    override fun onStart() {
        super.onStart()
        SemWindowManager.getInstance().registerFoldStateListener(foldStateListener, null)
    }

    override fun onStop() {
        super.onStop()
        SemWindowManager.getInstance().unregisterFoldStateListener(foldStateListener)
    }

    companion object {
        /**
         * Equals 0x10, the soft-input mode that onCreate compares against before changing the
         * window's mode.
         */
        private val INITIAL_VALUE = 16
        private val start_showing_keyboard = "searchViewHasFocus"
    }

}
