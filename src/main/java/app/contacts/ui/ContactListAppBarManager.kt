package app.contacts.ui

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import app.common.DeviceSpec
import app.Logger2
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.contacts.callbacks.ContactListListener
import app.contacts.list2.ContactListPresenter
import androidx.appcompat.app.AppCompatActivity
import app.factory3.CommonUtils
import app.suggest.SuggestAppBarManager
import app.ui2.DialerUiUtils
import app.ui2.ScreenUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.o
import com.google.android.material.appbar.n
import com.google.android.material.appbar.seslSetSubtitle
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import app.text.DebugLog
import dispatch.TaskDispatcher
import ui.AppBarController

/**
 * Owns the contact list's collapsing app bar. It finds the toolbar and AppBarLayout in the given
 * view, falling back to the host activity for the layout. It applies the initial expanded or
 * collapsed state without animation and wires the account and app-bar state listeners.
 */
class ContactListAppBarManager(hostActivity: AppCompatActivity?, val presenter: ContactListListener, view: View, val isFoldable: Boolean, fragment: ContactListFragment?, isSoftKeyboardShownForSearchView: Boolean, isInitialAppbarExtended: Boolean, accountUtils: AccountUtils?) {
    val mActivity: Activity? = hostActivity
    val mAppBarLayout: AppBarLayout?
    val collapsingToolbar: CollapsingToolbarLayout?
    var mIsInitialSearchState = false
    val accountUtils: AccountUtils?
    var toolbarHelper: AppBarController? = null
    var mBottomSheetCallback: WindowInsetsCompat? = null
    val mAppBarStateManager: SuggestAppBarManager

    /** The suggestion app bar, under the name the favourite photo suggestion's reload binds through. */
    val appBarStateManager: SuggestAppBarManager
        get() = mAppBarStateManager

    /** The same suggestion app bar, under the name the profile suggestion binds through. */
    val profileView: SuggestAppBarManager
        get() = mAppBarStateManager

    /** The list presenter the suggestions report to, under the name the profile suggestion passes it. */
    val container: ContactListListener
        get() = presenter
    fun closeAppBar() {
        Logger2.debug("ContactListAppBarManager", "closeAppBar")
        // Collapses with animation unless o() reports true. A null layout makes this a no-op.
        if (mAppBarLayout == null || !mAppBarLayout.o()) {
            mAppBarLayout?.setExpanded(false)
        }
    }

    /** The toolbar the list shows its title in; ContactListView sets it after building this manager. */
    var toolbar: androidx.appcompat.widget.Toolbar? = null

    /** The last offset the app bar reported (0 fully extended, negative as it collapses). */
    var appBarOffset: Int = 0

    /** Whether the inline search bar is shown in the app bar (what the list last showed). */
    var isSearchBarShown: Boolean = false

    /** The list's app bar (appbar_layout), under the name the list and its loader read it. */
    val appBarLayout: AppBarLayout?
        get() = mAppBarLayout

    /** 1 while the app bar is extended, 0 once collapsed: read from the layout, as the start of this manager reads it. */
    val extendState: Int
        get() = if (mAppBarLayout != null && !mAppBarLayout.n()) 1 else 0

    /** Whether a state read from extendState is the extended one. */
    fun checkExtended(state: Int): Boolean = state == 1

    /** Shows the inline search bar on large screens while the list searches inline; returns whether that changed. */
    fun updateSearchBar(inlineSearch: Boolean): Boolean {
        val shown = inlineSearch && isFoldable
        if (shown == isSearchBarShown) {
            return false
        }
        Logger2.debug("ContactListAppBarManager", "updateSearchBar : $shown")
        isSearchBarShown = shown
        return true
    }

    /** After a configuration change: a bar that can no longer expand is closed. */
    fun updateLayout() {
        if (!isAppBarExpandable(isSearchBarShown)) {
            closeAppBar()
        }
    }

    /**
     * Outside multi-window, the bar is expandable only in portrait, with no soft keyboard and not
     * fold-landscape. In multi-window, the window height must also exceed heightRatio times the
     * available height, plus the action bar size in some wide cases.
     */
    fun isAppBarExpandable(isSoftKeyboardShown: Boolean): Boolean {
        val activity = mActivity
        var expandable = DialerUiUtils.isPortraitSafe(activity) && !isSoftKeyboardShown && !isFoldLandScape(activity)
        if (activity == null || !activity.isInMultiWindowMode) {
            DebugLog.logBoolean("isAppbarExpandable : ", "ContactListAppBarManager", expandable)
            return expandable
        }
        // Current window height in px, compared against the scaled threshold at the end.
        val dpToPx = ScreenUtils.dpToPx(activity.resources.configuration.screenHeightDp.toFloat(), activity)
        val isInitialSearchState = mIsInitialSearchState
        // Dp breakpoints converted to px so they can be compared with the real display height.
        val dpToPx2 = ScreenUtils.dpToPx(639.0f, activity)
        val dpToPx3 = ScreenUtils.dpToPx(665.0f, activity)
        val dpToPx4 = ScreenUtils.dpToPx(960.0f, activity)
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val defaultDisplay = activity.windowManager.defaultDisplay
        val realDisplayMetrics = DisplayMetrics()
        defaultDisplay.getRealMetrics(realDisplayMetrics)
        var dimensionPixelSize = 0
        // Default ratio; the branches below replace it depending on shape and height.
        var heightRatio = 0.39f
        if (DialerUiUtils.isWindowWiderThanTall()) {
            // Wide window: at or below 665dp, or at least 960dp, adds the action bar height and
            // uses 0.565. In between, 0.382 applies unless in the initial search state, which
            // keeps 0.39.
            if (realDisplayMetrics.heightPixels <= dpToPx3 || realDisplayMetrics.heightPixels >= dpToPx4) {
                dimensionPixelSize = activity.resources.getDimensionPixelSize(R.dimen.w_action_bar_size)
                heightRatio = 0.565f
            } else if (!isInitialSearchState) {
                heightRatio = 0.382f
            }
        } else {
            // Tall window above 960dp uses 0.25 on tablets, folds, or a display with that flag
            // set. Below 639dp uses 0.43, and 639–665dp uses 0.405.
            if (realDisplayMetrics.heightPixels > dpToPx4) {
                if (DeviceSpec.getInstance().isTablet || DeviceSpec.getInstance().isFold) {
                    heightRatio = 0.25f
                } else {
                    val display = activity.display
                    if (display != null && display.flags and 131072 != 0) {
                        heightRatio = 0.25f
                    }
                }
            }
            val heightPixels = realDisplayMetrics.heightPixels
            if (heightPixels < dpToPx2) {
                heightRatio = 0.43f
            } else if (heightPixels >= dpToPx2 && heightPixels < dpToPx3) {
                heightRatio = 0.405f
            }
        }
        val dpToPx5: Float
        if (activity.isInMultiWindowMode) {
            // Available height is the real height minus the framework's navigation and status bar
            // heights. A missing dimen resource counts as 0.
            var availableHeight = realDisplayMetrics.heightPixels
            val resources = activity.resources
            val identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (identifier > 0) {
                availableHeight -= resources.getDimensionPixelSize(identifier)
            }
            val resources2 = activity.resources
            val identifier2 = resources2.getIdentifier("status_bar_height", "dimen", "android")
            val navAdjustedHeight = availableHeight
            val dimensionPixelSize2 = if (identifier2 > 0) resources2.getDimensionPixelSize(identifier2) else 0
            dpToPx5 = navAdjustedHeight - dimensionPixelSize2.toFloat()
        } else {
            dpToPx5 = displayMetrics.heightPixels.toFloat()
        }
        // Example: ratio 0.405, available height 2000 px and no action bar size give 810. A window
        // of 810 px or less is then not expandable.
        val scaledHeight = (heightRatio * dpToPx5).toInt()
        if (dpToPx <= scaledHeight + dimensionPixelSize) {
            expandable = false
        }
        DebugLog.logBoolean("isAppbarExpandable : ", "ContactListAppBarManager", expandable)
        return expandable
    }

    /**
     * Only foldables can count as fold-landscape. It is true when the display height is under
     * 580dp converted to px.
     */
    fun isFoldLandScape(context: Context?): Boolean {
        if (isFoldable) {
            val displayHeight = ScreenUtils.getDisplayHeight(context)
            Logger2.debug("ContactListAppBarManager", "screenHeight : $displayHeight")
            if (displayHeight < ScreenUtils.dpToPx(580.0f, context)) {
                Logger2.debug("ContactListAppBarManager", "isFoldLandScape : true")
                return true
            }
        }
        Logger2.debug("ContactListAppBarManager", "isFoldLandScape : false")
        return false
    }

    /**
     * The presenter must be a ContactListPresenter; the cast below runs on every call.
     */
    fun updateTitle(str: String) {
        if (collapsingToolbar != null) {
            collapsingToolbar.title = str
        }
        val activity = mActivity
        val hostActivity = if (activity is AppCompatActivity) activity else null
        val listener = presenter
        // The view-all button needs both a AppCompatActivity and a toolbar helper, which exists only if
        // the collapsing toolbar was found.
        if (hostActivity != null && toolbarHelper != null) {
            val listPresenter = listener as ContactListPresenter
            toolbarHelper!!.showViewAllButton(listPresenter.contactsRepository.account.id, listPresenter.filterTitle, hostActivity)
        }
        val accountTitle = (listener as ContactListPresenter).accountTitle
        collapsingToolbar?.d(accountTitle)
    }

    /**
     * The title under the name ContactListView and the list presenter's handlers call
     * (the view's app-bar members land here): the same path as updateTitle; a null title shows empty.
     */
    fun setTitle(title: CharSequence?) = updateTitle(title?.toString() ?: "")

    init {
        collapsingToolbar = view.findViewById(R.id.collapsing_toolbar)
        if (collapsingToolbar != null) {
            this.toolbarHelper = AppBarController(collapsingToolbar, TaskDispatcher(15, this))
            // A zero duration makes scrim changes apply immediately instead of fading.
            collapsingToolbar.setScrimAnimationDuration(0)
        }
        // Falls back to the host activity when the given view has no appbar_layout.
        var findViewById = view.findViewById<View>(R.id.appbar_layout)
        if (findViewById == null && hostActivity != null) {
            findViewById = hostActivity.findViewById(R.id.appbar_layout)
        }
        if (findViewById != null) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById, ActionItem(this))
        }
        // The view with this id must be an AppBarLayout, or this cast throws.
        mAppBarLayout = findViewById as AppBarLayout?
        mAppBarStateManager = SuggestAppBarManager(collapsingToolbar, mAppBarLayout)
        if (mAppBarLayout != null) {
            Logger2.info("ContactListAppBarManager", "addOnOffsetChangedListener")
            mAppBarLayout.addOnOffsetChangedListener(fragment)
            val isExtended = if (mAppBarLayout != null && !mAppBarLayout.n()) true else false
            CommonUtils.logWithFlag("updateAppBarState,isSoftKeyboardShownForSearchView:$isSoftKeyboardShownForSearchView, isInitialAppbarExtended:$isInitialAppbarExtended, isExtended:", isExtended, "ContactListAppBarManager")
            // Initial state is set without animation. It expands only if requested and currently
            // expandable; otherwise it collapses unless o() is true.
            if (isInitialAppbarExtended && isAppBarExpandable(isSoftKeyboardShownForSearchView)) {
                Logger2.debug("ContactListAppBarManager", "expandNoAnimation")
                mAppBarLayout?.setExpanded(true, false)
            } else {
                Logger2.debug("ContactListAppBarManager", "closeAppBarNoAnimation")
                if (mAppBarLayout == null || !mAppBarLayout.o()) {
                    mAppBarLayout?.setExpanded(false, false)
                }
            }
        }
        this.accountUtils = accountUtils
        // Listeners are attached only when accountUtils is given.
        if (this.accountUtils != null) {
            this.accountUtils.onChangeListener = ActionItem(this)
            mAppBarStateManager.listener = ActionItem(this)
        }
    }
}

/** The SESL collapsing toolbar's subtitle (the account title under the list's title). */
private fun CollapsingToolbarLayout.d(subtitle: CharSequence?) = seslSetSubtitle(subtitle)
