/*
 * Drives the dialer's collapsing app bar, toolbar and floating toolbar as the active tab changes.
 * onIndexChanged is the hub: it records the new tab in mActiveTab, then runs configureExtendable,
 * configureAppBarHeight, the title, subtitle and colour updates, picks the tab's suggestion model
 * and finally expands, collapses or restores the bar. isHomeMode (tab 0) and isSearchMode (tab 6)
 * are derived from mActiveTab, so every method reading them depends on onIndexChanged having run
 * first. Per-tab subtitles live in mSuggestAppBarTitle and are written through setSubtitleAt. When
 * the bar has not been laid out yet, several steps wait for the next layout pass through one-shot
 * layout listeners.
 */
package app.dialer.ui

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import activity2.IntListener
import app.accessibility.TaskRunnable
import app.callhistory.ClickDispatcher2
import app.callhistory.InsetsListener
import app.common.util.DataUsageUtils
import app.bootstrap.AppComponents
import app.contactphoto2.LazyValueSupplier
import app.common.DeviceSpec
import app.Logger2
import app.text.DebugLog
import app.support.SupportUtils
import app.ui2.DialerUiUtils
import app.ui2.GlobalLayoutTask
import app.ui2.ScreenUtils
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.seslIsCollapsed
import com.google.android.material.appbar.u
import com.google.android.material.appbar.seslSetCustomTitleView
import com.google.android.material.appbar.seslSetSubtitle
import app.dialer.ui.ContactListAppBarListener as ContactAppBarObserver
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.R
import com.samsung.android.dialer.common.view.DialerAppBarLayout
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.dialtacts.common.widget.RoundedCornerCoordinatorLayout
import com.samsung.android.dialtacts.common.widget.suggestAppbar.SuggestAppBarModel
import suggest.appbar.SuggestAppBarController
import app.dialer.ui.MainScreenInitializer as GroupCallback
import com.google.android.material.appbar.seslSetSuggestView
import ui.AppBarController
import com.google.android.material.appbar.k0
import com.google.android.material.appbar.r
import com.google.android.material.appbar.s
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.p
import com.google.android.material.appbar.setUseFloatingToolbar
import com.google.android.material.appbar.seslGetCollapsedHeight
import com.google.android.material.appbar.seslSetCollapsedHeight

/**
 * The lateinit views below must be assigned before onIndexChanged or most other methods run; only
 * getScrollFlags, isAppBarExtended and expandAppBar check mAppBarLayout first.
 */
class AppBarManager(val mActivity: DialtactsActivity) : IntListener {
    lateinit var mToolbar: Toolbar
    lateinit var mAppBarLayout: DialerAppBarLayout
    lateinit var mFloatingBar: FloatingToolbarLayout
    lateinit var mRoundedCornerCoordinatorLayout: RoundedCornerCoordinatorLayout
    lateinit var mCollapsingToolbarLayout: CollapsingToolbarLayout
    var mDialtactsTabListener: AppBarController? = null
    /**
     * Tab index last passed to onIndexChanged. It is null until then, which makes isHomeMode and
     * isSearchMode false and makes updateSubtitle show a blank.
     */
    var mActiveTab: Int? = null

    // Scroll flags saved when entering search mode, restored when leaving it
    var mSavedFlags = 0
    /**
     * Bar height captured by configureAppBarHeight while the bar is extendable, either directly or
     * after the next layout.
     */
    var mAppBarHeight = 0
    lateinit var mSuggestAppBarManager: SuggestAppBarController
    /**
     * Set by configureExtendable. It is true only for a non-home tab on a non-tablet UI whose app
     * bar ratio is positive.
     */
    var mExtendable = true
    var mIsFloatingToolbarVisible = true
    /**
     * Visibility that updateFloatingBar reapplies on a secondary display, whatever value it is
     * asked for.
     */
    var mIsInitialFloatingToolbarVisible = true
    /**
     * Evaluated once at construction from the tablet-UI check. When true, onIndexChanged never
     * restores saved scroll flags.
     */
    var mIsDefaultApp: Boolean = DeviceSpec.getInstance().isTabletUi(mActivity)
    /**
     * Lazy; setInsetsListener casts its value to WindowFrameHolder.
     */
    val mWindowInsetsHelper = DataUsageUtils.createLazy(GroupCallback(1, this))

    // Subtitles for tabs 1, 2 and 3
    val mSuggestAppBarTitle: ArrayList<String?> = SupportUtils.arrayListOf(" ", " ", " ")
    /**
     * Lazy; getObservers casts its value to a list of AppBarObserver. onIndexChanged and
     * refreshContactsList expect index 1 to be a ContactAppBarObserver.
     */
    val mAppBarObserver = DataUsageUtils.createLazy(LazyValueSupplier(5))
    val mContactAppBarObserver = DataUsageUtils.createLazy(GroupCallback(2, this))
    val mGlobalLayoutTask = GlobalLayoutTask(3, this)

    companion object {
        @JvmStatic
        fun DialerAppBarLayout.expandAppBarWithRecreate(z: Boolean) {
            if (!isLaidOut() || isLayoutRequested()) {
                addOnLayoutChangeListener(ExpandOnLayoutListener(this, z))
            } else {
                setExpanded(z, false)
            }
        }
    }

    /**
     * Recomputes mExtendable for tab i. Example: tab 2 on a phone with ratio 0.3 gives true, while
     * tab 0, a tablet UI or a ratio of 0 gives false. Observers hear onScrollEnabledChanged only
     * when the value changes and i is not 0, so switching to home updates the field silently.
     */
    fun configureExtendable(i: Int) {
        DebugLog.logInt("configAppBarExtendable : ", i, "AppBarManager")
        var x = false
        if (i != 0 && DialerUiUtils.getAppBarRatio(mActivity) > 0.0) {
            if (!DeviceSpec.getInstance().isTabletUi(mActivity)) {
                x = true
            }
        }
        if (mExtendable != x) {
            mExtendable = x
            if (i != 0) {
                for (all in getObservers()) {
                    all.onScrollEnabledChanged(x)
                }
            }
        }
    }

    /**
     * Tabs 1 to 3 read slots 0 to 2 of mSuggestAppBarTitle. Tab 0, search (6), any other value and
     * null keep the single-space placeholder, which setCollapsedTitle then marks as not important
     * for accessibility.
     */
    fun updateSubtitle() {
        var str: String? = " "
        val i: Int? = mActiveTab
        if (i != null) {
            when (i) {
                1 -> str = mSuggestAppBarTitle[0]
                2 -> str = mSuggestAppBarTitle[1]
                3 -> str = mSuggestAppBarTitle[2]
            }
        }
        setCollapsedTitle(str)
    }

    /**
     * Order matters here. The saved flags and the previous tab are read before mActiveTab is
     * overwritten, so isSearchMode still reflects the tab being left.
     */
    override fun onIndexChanged(i: Int) {
        // Non-zero only when leaving search for another tab; the flags saved on entry are then
        // restored further down. Staying in search or entering it gives 0.
        val i2 = if (isSearchMode && i != 6) mSavedFlags else 0
        // Entering search from any other tab stores the current scroll flags. getScrollFlags
        // returns 0 if the bar is not initialized.
        if (!isSearchMode && i == 6) {
            mSavedFlags = getScrollFlags()
        }
        // Throws ClassCastException if observer 1 is not a ContactAppBarObserver.
        val cListFragment = (getObservers()[1] as ContactAppBarObserver).contactListFragment
        val previous = mActiveTab
        // Leaving tab 2 for another tab turns off the contact list's action-mode app bar state. It
        // is turned back on near the end when tab 2 is entered.
        if (previous != null && previous == 2 && i != previous && cListFragment != null) {
            cListFragment.updateAppBarForActionMode(false)
        }
        // Every non-home tab shows the floating toolbar. This also runs configureAppBarHeight
        // while mActiveTab still holds the old tab, and the call is repeated below with the new
        // one.
        if (i != 0) {
            setFloatingVisible(true)
        }
        mActiveTab = i
        // From here isSearchMode refers to the new tab; search always starts collapsed, without
        // animation.
        if (isSearchMode) {
            mAppBarLayout.setExpanded(false, false)
        }
        // Only search shows an up arrow; other tabs clear both the icon and the click listener.
        if (isSearchMode) {
            mToolbar.setNavigationIcon(R.drawable.dialtacts_home_as_up_indicator)
            mToolbar.setNavigationContentDescription(R.string.description_navigate_up)
            mToolbar.setNavigationOnClickListener(ClickDispatcher2(25, this))
        } else {
            mToolbar.setNavigationIcon(null as Drawable?)
            mToolbar.setNavigationOnClickListener(null)
        }
        // These run after mActiveTab is set because each one reads isHomeMode, isSearchMode or the
        // tab itself.
        configureExtendable(i)
        configureAppBarHeight()
        updateTitle()
        updateSubtitle()
        updateColors()
        AppComponents.updateRoundedCorners(mActivity, mRoundedCornerCoordinatorLayout, mActiveTab, false)
        mAppBarLayout.setUseFloatingToolbar(i != 0)
        val activeTab2 = mActiveTab
        // Tabs other than 1 and 2 hide the inline cue view when the layout contains it.
        if (!(activeTab2 == 2 || activeTab2 == 1)) {
            val floatingActionContainer: View? = mActivity.findViewById(R.id.floating_sat_mode_inline_cue)
            if (floatingActionContainer != null) {
                floatingActionContainer.setVisibility(View.GONE)
            }
        }
        val suggestAppBarController = mSuggestAppBarManager
        val appBarController = suggestAppBarController.mAppBarController
        suggestAppBarController.tabType = i
        // Tabs 1 and 2 each keep their own model, created on first use by createSuggestModel and
        // reused afterwards. Other tabs get null, which clears the current model.
        val suggestAppBarModel: SuggestAppBarModel? = when (i) {
            1 -> {
                suggestAppBarController.primaryModel ?: run {
                    suggestAppBarController.createSuggestModel()
                    suggestAppBarController.primaryModel
                }
            }
            2 -> {
                suggestAppBarController.secondaryModel ?: run {
                    suggestAppBarController.createSuggestModel()
                    suggestAppBarController.secondaryModel
                }
            }
            else -> null
        }
        suggestAppBarController.currentModel = suggestAppBarModel
        // With suggestions, the bar gets the current model. Without them, any suggest view is
        // removed by passing null.
        if (suggestAppBarController.hasSuggestions()) {
            appBarController?.e(suggestAppBarController.currentModel)
            // On tab 2 a pending headerNotAllowed is consumed once: the flag is cleared and
            // suggestions are disallowed.
            if (suggestAppBarController.tabType == 2 && suggestAppBarController.headerNotAllowed) {
                suggestAppBarController.headerNotAllowed = false
                suggestAppBarController.setSuggestionAllowed(false)
            }
        } else if (appBarController != null) {
            appBarController.e(null)
        }
        if (i == 2 && cListFragment != null) {
            cListFragment.updateAppBarForActionMode(true)
        }
        // Example: leaving search with saved flags 5 collapses through u(false) because bit value
        // 4 is set, and flags 1 expands. Flags 0, a tablet UI or home all fall back to
        // updateAppBarHeight. A bar still awaiting layout gets the same decision later from
        // RestoreFlagsOnLayoutListener.
        if (!mIsDefaultApp && !isHomeMode && i2 != 0) {
            if (!mAppBarLayout.isLaidOut() || mAppBarLayout.isLayoutRequested()) {
                mAppBarLayout.addOnLayoutChangeListener(RestoreFlagsOnLayoutListener(i2, this))
            } else if ((i2 and 4) != 0) {
                mAppBarLayout.u(false)
            } else {
                mAppBarLayout.setExpanded((i2 and 1) != 0, false)
            }
        } else {
            updateAppBarHeight()
        }
        // Home on a secondary display calls updateFloatingBar, which ignores its argument there
        // and reapplies mIsInitialFloatingToolbarVisible.
        if (isHomeMode && ScreenUtils.isOnSecondaryDisplay(mActivity)) {
            updateFloatingBar(true)
        }
        mFloatingBar.n()
    }

    /**
     * Home shows an empty title. Search shows the find-contacts hint with collapsed title colour 0
     * (transparent), and the toolbar title is emptied on desktop models. Every other tab shows the
     * application label.
     */
    fun updateTitle() {
        if (isHomeMode) {
            mToolbar.setTitle("")
        } else if (isSearchMode) {
            setTitle(mActivity.getString(R.string.hint_findContacts))
            mCollapsingToolbarLayout.setCollapsedTitleTextColor(0)
            if (DeviceSpec.isDesktopModel()) {
                mToolbar.setTitle("")
            }
        } else {
            mCollapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.TitleText)
            setTitle(mActivity.getString(mActivity.getApplicationInfo().labelRes))
        }
    }

    /**
     * In home mode it reapplies the current collapsed height with animation when the floating
     * toolbar is visible, then collapses without animation and returns, leaving mAppBarHeight
     * unchanged. Other modes capture the bar height only if mExtendable.
     */
    fun configureAppBarHeight() {
        Logger2.log("AppBarManager", "configureAppBarHeight : " + mExtendable)
        if (isHomeMode) {
            if (mIsFloatingToolbarVisible) {
                mAppBarLayout.q(mAppBarLayout.k(), true)
            }
            mAppBarLayout.p(false)
            mAppBarLayout.s(true)
            mAppBarLayout.setExpanded(false, false)
            return
        }
        mAppBarLayout.p(true)
        mAppBarLayout.s(false)
        if (mExtendable) {
            // A height read before layout, or while a layout is pending, could be stale, so the
            // capture waits for AppBarHeightOnLayoutListener.
            if (mAppBarLayout.isLaidOut() && !mAppBarLayout.isLayoutRequested()) {
                mAppBarHeight = mAppBarLayout.height
            } else {
                mAppBarLayout.addOnLayoutChangeListener(AppBarHeightOnLayoutListener(this))
            }
        }
    }

    /**
     * Portrait windows, and landscape windows at least extended_app_bar_580 pixels tall, use the
     * portrait collapsed height plus the toolbar's top padding. Shorter landscape windows use the
     * landscape height alone.
     */
    fun getCollapsedHeight(): Int {
        if (DialerUiUtils.isPortraitSafe(mActivity)) {
            return mActivity.getResources().getDimensionPixelSize(R.dimen.collapsed_app_bar_height_portrait) + mActivity.getResources().getDimensionPixelSize(R.dimen.toolbar_padding_top)
        } else if (mActivity.getResources().getDisplayMetrics().heightPixels >= mActivity.getResources().getDimensionPixelSize(R.dimen.extended_app_bar_580)) {
            return mActivity.getResources().getDimensionPixelSize(R.dimen.collapsed_app_bar_height_portrait) + mActivity.getResources().getDimensionPixelSize(R.dimen.toolbar_padding_top)
        } else {
            return mActivity.getResources().getDimensionPixelSize(R.dimen.collapsed_app_bar_height_landscape)
        }
    }

    /**
     * Returns 0 until mAppBarLayout has been assigned, which onIndexChanged then treats as having
     * no flags to restore.
     */
    fun getScrollFlags(): Int {
        if (::mAppBarLayout.isInitialized) {
            return mAppBarLayout.k0.a
        }
        return 0
    }

    fun getObservers(): List<AppBarObserver> {
        return mAppBarObserver.value as List<AppBarObserver>
    }

    val isHomeMode: Boolean
        get() {
            val activeTab: Int? = mActiveTab
            return activeTab != null && activeTab == 0
        }

    /**
     * Returns false both before mAppBarLayout is assigned and while it is collapsed; the log
     * records the negation of the collapsed check.
     */
    fun isAppBarExtended(): Boolean {
        if (::mAppBarLayout.isInitialized) {
            val n = mAppBarLayout.seslIsCollapsed()
            DebugLog.logBoolean("isAppBarExtended : ", "AppBarManager", !n)
            if (!n) {
                return true
            }
        }
        return false
    }

    val isSearchMode: Boolean
        get() {
            val activeTab: Int? = mActiveTab
            return activeTab != null && activeTab == 6
        }

    /**
     * The app bar's mode is the active tab it was set for (0 home, 2 contacts, 6 search); null
     * before the first tab is set. The suggestion handlers act only in mode 2.
     */
    val appBarMode: Int?
        get() = mActiveTab

    fun isSuggestShown(): Boolean {
        return mSuggestAppBarManager.hasSuggestions()
    }

    /**
     * Passing true installs an InsetsListener only if none is held, but marks the holder not
     * visible on every call. Passing false removes the view's listener and drops the reference, so
     * a later true installs a new one.
     */
    fun setInsetsListener(z: Boolean) {
        val windowFrameHolder = mWindowInsetsHelper.value as WindowFrameHolder
        if (z) {
            windowFrameHolder.visible = false
            if (windowFrameHolder.animator == null) {
                val animator = InsetsListener(1, windowFrameHolder)
                windowFrameHolder.animator = animator
                windowFrameHolder.view.setOnApplyWindowInsetsListener(animator)
                return
            }
            return
        }
        windowFrameHolder.view.setOnApplyWindowInsetsListener(null)
        windowFrameHolder.animator = null
    }

    /**
     * Clears any custom title view and resets the title to the app label, then stores and shows
     * subtitle str for tab i.
     */
    fun setSubtitle(i: Int, str: String?) {
        mCollapsingToolbarLayout.seslSetCustomTitleView(null)
        setTitle(mActivity.getString(mActivity.getApplicationInfo().labelRes))
        setSubtitleAt(str, i)
    }

    /**
     * Home uses the dialpad status-bar colour everywhere, including the toolbar. Other tabs paint
     * the bar, collapsing layout and window with the dialtacts colour and give the toolbar the
     * zxing_transparent colour resource.
     */
    fun updateColors() {
        val color = mActivity.getColor(if (isHomeMode) R.color.dialpad_status_bar_color else R.color.dialtacts_status_bar_color)
        val color2 = if (isHomeMode) color else mActivity.getColor(R.color.zxing_transparent)
        mAppBarLayout.setBackgroundColor(color)
        mCollapsingToolbarLayout.setBackgroundColor(color)
        mToolbar.setBackgroundColor(color2)
        mActivity.getWindow().getDecorView().setBackgroundColor(color)
    }

    /**
     * Ignored before mAppBarLayout is assigned; z chooses expanded and z2 chooses animation.
     */
    fun expandAppBar(z: Boolean, z2: Boolean) {
        if (::mAppBarLayout.isInitialized) {
            mAppBarLayout.setExpanded(z, z2)
        }
    }

    /**
     * Showing runs configureAppBarHeight first and posts a TaskRunnable to the toolbar's message
     * queue. Hiding sets the collapsed height to 1.0 with animation. The flag is recorded last in
     * both branches.
     */
    fun setFloatingVisible(z: Boolean) {
        if (z) {
            configureAppBarHeight()
            mFloatingBar.setVisibility(View.VISIBLE)
            mFloatingBar.post(TaskRunnable(8, this))
        } else {
            mAppBarLayout.q(1.0f, true)
            mAppBarLayout.r(1)
            mFloatingBar.setVisibility(View.GONE)
        }
        mIsFloatingToolbarVisible = z
    }

    fun setTitle(title: String?) {
        mToolbar.setTitle(title)
        mCollapsingToolbarLayout.setTitle(title)
    }

    /**
     * Leaves the title untouched while suggestions are shown. i is a plurals resource and i2 the
     * count: 0 gives the blank placeholder, while 3 formats the plural chosen for 3 with the
     * number 3.
     */
    fun setQuantityTitle(i: Int, i2: Int) {
        if (!mSuggestAppBarManager.hasSuggestions()) {
            setCollapsedTitle(if (i2 == 0) " " else String.format(mActivity.getResources().getQuantityString(i, i2), *arrayOf<Any>(Integer.valueOf(i2))))
        }
    }

    /**
     * On a secondary display z is ignored and the initial visibility is reapplied.
     */
    fun updateFloatingBar(z: Boolean) {
        if (ScreenUtils.isOnSecondaryDisplay(mActivity)) {
            mIsFloatingToolbarVisible = mIsInitialFloatingToolbarVisible
            setFloatingVisible(mIsFloatingToolbarVisible)
            return
        }
        setFloatingVisible(z)
    }

    /**
     * Search leaves the bar as it is, home collapses it and tab 2 delegates to the contact list.
     * Every other tab picks a size bucket from the window metrics.
     */
    fun updateAppBarHeight() {
        var i: Int
        if (isSearchMode) {
            return
        }
        if (isHomeMode) {
            mAppBarLayout.expandAppBarWithRecreate(false)
        } else if (mActiveTab != 2) {
            val i2 = mActivity.getResources().getDisplayMetrics().heightPixels
            val i3 = mActivity.getResources().getDisplayMetrics().widthPixels
            val dimensionPixelSize = mActivity.getResources().getDimensionPixelSize(R.dimen.extra_small_height)
            val dimensionPixelSize2 = mActivity.getResources().getDimensionPixelSize(R.dimen.small_height)
            val dimensionPixelSize3 = mActivity.getResources().getDimensionPixelSize(R.dimen.mobile_short_height)
            val dimensionPixelSize4 = mActivity.getResources().getDimensionPixelSize(R.dimen.large_size)
            // Bucket 4 applies when both dimensions reach large_size; otherwise the height alone
            // picks 0 to 3. Example: a height above mobile_short_height with the width below
            // large_size gives 3, the only bucket that expands, while 0, 1, 2 and 4 collapse.
            i = if (i2 < dimensionPixelSize4 || i3 < dimensionPixelSize4) {
                if (i2 <= dimensionPixelSize) {
                    0
                } else if (i2 <= dimensionPixelSize2) {
                    1
                } else if (i2 <= dimensionPixelSize3) {
                    2
                } else {
                    3
                }
            } else {
                4
            }
            if (i != 0 && i != 1 && i != 2) {
                if (i == 3) {
                    mAppBarLayout.expandAppBarWithRecreate(true)
                    return
                } else if (i != 4) {
                    return
                }
            }
            mAppBarLayout.expandAppBarWithRecreate(false)
        } else {
            // Tab 2's expand state is left to the contact list fragment, when one is present.
            refreshContactsList()
        }
    }

    /**
     * Null or empty input becomes a single space, so the subtitle is never empty. That placeholder
     * is hidden from accessibility (2, no), while real text is exposed (1, yes).
     */
    fun setCollapsedTitle(charSequence: String?) {
        var charSequence = charSequence
        if (TextUtils.isEmpty(charSequence)) {
            charSequence = " "
        }
        mCollapsingToolbarLayout.seslSetSubtitle(charSequence)
        val findViewById: View? = mActivity.findViewById(R.id.collapsing_appbar_extended_subtitle)
        if (findViewById != null) {
            findViewById.setImportantForAccessibility(if (charSequence == " ") 2 else 1)
        }
    }

    /**
     * Indices other than 1 to 3 store nothing but still refresh the subtitle. A value stored for
     * an inactive tab appears only after switching to that tab.
     */
    fun setSubtitleAt(str: String?, i: Int) {
        if (i == 1) {
            mSuggestAppBarTitle[0] = str
        } else if (i == 2) {
            mSuggestAppBarTitle[1] = str
        } else if (i == 3) {
            mSuggestAppBarTitle[2] = str
        }
        updateSubtitle()
    }

    fun setToolbarVisibility(i: Int) {
        mToolbar.setVisibility(i)
    }

    fun refreshContactsList() {
        // Uses the same cast of observer 1 as onIndexChanged.
        val cListFragment: ContactListFragment? = (getObservers()[1] as ContactAppBarObserver).contactListFragment
        if (cListFragment != null) {
            cListFragment.updateAppBarExpandCollapseState()
        }
    }
}

// The vendor fork's collapsed-height pair on the app bar (k() reads it, q(h, animate) sets it).
private fun AppBarLayout.k(): Float = seslGetCollapsedHeight()

private fun AppBarLayout.q(height: Float, animate: Boolean) = seslSetCollapsedHeight(height, animate)

/** The suggestion bar's host: the controller's collapsing toolbar. */
private val SuggestAppBarController.mAppBarController: CollapsingToolbarLayout?
    get() = collapsingToolbar

/** The active tab's suggestion model: the base manager's suggestModel, which hasSuggestions and the views read. */
private var SuggestAppBarController.currentModel: SuggestAppBarModel?
    get() = suggestModel
    set(value) { suggestModel = value }

/** The vendor fork's CollapsingToolbarLayout.e(model): seslSetSuggestView (null takes the bar away). */
private fun CollapsingToolbarLayout.e(model: SuggestAppBarModel?) = seslSetSuggestView(model)

/** expandAppBarWithRecreate on a bar not laid out yet: expands or collapses it at its next layout, once. */
private class ExpandOnLayoutListener(private val appBar: DialerAppBarLayout, private val expand: Boolean) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Removing itself first makes the listener one-shot; the expansion then runs without
        // animation.
        v.removeOnLayoutChangeListener(this)
        appBar.setExpanded(expand, false)
    }
}

/**
 * The scroll flags saved on entering search, put back once the bar has been laid out: bit 4
 * collapses it (u(false)), otherwise bit 1 decides whether it expands, as onIndexChanged does when
 * the bar is already laid out.
 */
private class RestoreFlagsOnLayoutListener(private val flags: Int, private val manager: AppBarManager) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // One-shot; on the first layout after the deferral it makes the same flag decision
        // onIndexChanged makes directly.
        v.removeOnLayoutChangeListener(this)
        if ((flags and 4) != 0) {
            manager.mAppBarLayout.u(false)
        } else {
            manager.mAppBarLayout.setExpanded((flags and 1) != 0, false)
        }
    }
}

/** configureAppBarHeight before the bar's layout finished: the extended height is captured after it, once. */
private class AppBarHeightOnLayoutListener(private val manager: AppBarManager) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // One-shot; it stores the laid-out height without rechecking mExtendable, which was
        // checked when the listener was added.
        v.removeOnLayoutChangeListener(this)
        manager.mAppBarHeight = v.height
    }
}
