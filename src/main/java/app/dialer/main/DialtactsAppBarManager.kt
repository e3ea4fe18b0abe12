package app.dialer.main

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.seslIsCollapsed
import com.google.android.material.appbar.seslSetCustomHeight
import com.google.android.material.appbar.seslSetCustomTitleView
import com.google.android.material.appbar.seslSetSubtitle
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.common.view.DialerAppBarLayout
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.common.widget.RoundedCornerCoordinatorLayout
import app.calendar.CalendarLayoutUtils
import app.calendar.InputMethodUtils
import app.common.DeviceSpecHolder
import title.CollapsingTitleController as VelvoLiaDataSource
import app.text.DebugLog
import activity2.IntListener as TabSelectionListener
import app.dialer.ui.AppBarObserver as ContactAppBarOffsetListener
import suggest.appbar.SuggestAppBarController

/**
 * mode holds the selected tab position and is null until the first selection.
 */
class DialtactsAppBarManager(activity: DialtactsActivity) : TabSelectionListener {

    lateinit var coordinatorLayout: RoundedCornerCoordinatorLayout
    lateinit var toolbar: Toolbar
    lateinit var appBarLayout: DialerAppBarLayout
    lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    /**
     * All lateinit views must be assigned before any tab is selected, or access throws.
     */
    lateinit var appbarCustomListSubTitleManager: VelvoLiaDataSource
    
    var mode: Int? = null
    var appBarHeight: Int = 0
    val activity: DialtactsActivity = activity
    var extendable: Boolean = true
    var allowHeightChange: Boolean = true

    val insetsHolder: Lazy<Any?> = lazy(LazyComponentProvider(this, 1))
    /**
     * Subtitles for tabs 1 to 3 in order. A single space stands for an empty title.
     */
    val titles: MutableList<String?> = arrayListOf<String?>(" ", " ", " ")
    val callbacks: Lazy<Any?> = lazy(LazyValueSupplier.COMBINED_PROVIDERS)
    val offsetListener: Lazy<Any?> = lazy(LazyComponentProvider(this, 0))
    val layoutListener: GlobalLayoutListener = GlobalLayoutListener(0, this)

    /** The window insets last applied to the app bar (stored by CallbackDispatcher only when they change). */
    @JvmField var lastInsets: androidx.core.view.WindowInsetsCompat? = null

    fun configureExtendable(mode: Int) {
        DebugLog.logInfoWithInt(mode, "configAppBarExtendable : ", "AppBarManager")
        // Tab 0 is never extendable. Other tabs are extendable only when the ratio gives a
        // positive app bar height.
        val extendable = mode != 0 && CalendarLayoutUtils.getAppBarRatio(activity) > 0.0f
        if (this.extendable != extendable) {
            this.extendable = extendable
            // Callbacks hear about the change only for tabs other than 0.
            if (mode != 0) {
                for (callback in getObservers()) {
                    callback.onScrollEnabledChanged(extendable)
                }
            }
        }
    }

    fun updateSubtitle() {
        // Tab 0, unknown tabs and a null mode all get a blank subtitle.
        val m = mode
        val s = if (m != null) {
            when (m) {
                1 -> titles[0]
                2 -> titles[1]
                3 -> titles[2]
                else -> " "
            }
        } else " "
        setCollapsedTitle(s)
    }

    override fun onIndexChanged(position: Int) {
        mode = position
        // The suggest app bar (when created) shows the suggestions of the selected tab.
        if (suggestBar.isInitialized()) {
            suggestBar.value.tabType = position
        }
        // extendable must be set first because configureAppBarHeight reads it.
        configureExtendable(position)
        configureAppBarHeight()
        updateTitle()
        updateSubtitle()
        applyBarColors()
        
        val cl = coordinatorLayout
        val m = mode
        // Corners are rounded only on non-tablets for tabs other than 0.
        if (DeviceSpecHolder.spec.isTabletUi(activity) || m != null && m == 0) {
            cl.setRoundedCorners(0)
        } else {
            cl.setRoundedCornerColor(12, activity.getColor(2131101372))
            cl.setRoundedCorners(12)
        }
    }

    fun updateTitle() {
        val m = mode
        // Tab 0 gets an empty toolbar title and returns before the collapsing layout title is set.
        val title = if (m != null && m == 0) {
            toolbar.setTitle("")
            return
        } else {
            val res = activity.applicationInfo.labelRes
            activity.getString(res)
        }
        setTitle(title)
    }

    fun configureAppBarHeight() {
        DebugLog.logInfoBool("configureAppBarHeight : ", "AppBarManager", extendable)
        // Extendable height is a share of the screen: 2400 px at ratio 0.4 gives 960.
        val height = if (extendable) {
            val screenHeight = activity.resources.getDisplayMetrics().heightPixels
            val ratio = CalendarLayoutUtils.getAppBarRatio(activity)
            (screenHeight * ratio).toInt()
        } else {
            val m = mode
            // In landscape on tab 0 with a fixed height, the current height is left as it is.
            if (CalendarLayoutUtils.isLandscape(activity) && m != null && m == 0 && DeviceSpecHolder.spec.fixedAppBarHeight) {
                return
            } else {
                val isShown = appbarCustomListSubTitleManager.payload.isShown
                if (isShown) {
                    ContactListUtils.getPopupHeight(activity, false)
                } else {
                    if (CalendarLayoutUtils.isPortraitOrNull(activity)) {
                        val res1 = activity.resources.getDimensionPixelSize(2131165539)
                        val res2 = activity.resources.getDimensionPixelSize(2131168145)
                        res2 + res1
                    } else {
                        val res3 = activity.resources.getDisplayMetrics().heightPixels
                        val res4 = activity.resources.getDimensionPixelSize(2131166057)
                        // Short landscape screens use the smaller fixed height. Taller ones use
                        // the same sum as portrait.
                        if (res3 < res4) {
                            activity.resources.getDimensionPixelSize(2131165538)
                        } else {
                            val res5 = activity.resources.getDimensionPixelSize(2131165539)
                            val res6 = activity.resources.getDimensionPixelSize(2131168145)
                            res6 + res5
                        }
                    }
                }
            }
        }
        appBarLayout.seslSetCustomHeight(height)
        appBarHeight = height
    }

    fun getObservers(): List<ContactAppBarOffsetListener> {
        // Returns the same list instance on every call, created on first use.
        return callbacks.value as List<ContactAppBarOffsetListener>
    }

    fun isAppBarExtended(): Boolean {
        var extended = false
        if (this::appBarLayout.isInitialized) {
            // Extended is reported only when the bar is not collapsed, and is always false before the layout
            // exists.
            val state = appBarLayout.seslIsCollapsed()
            DebugLog.logInfoBool("isAppBarExtended : ", "AppBarManager", !state)
            if (!state) {
                extended = true
            }
        }
        return extended
    }

    fun setInsetsListenerEnabled(enabled: Boolean) {
        if (enabled) {
            val holderObj = insetsHolder.value as InsetsHolder
            holderObj.imeVisible = InputMethodUtils.isInputMethodShown()
            // The listener is installed once. Enabling again only refreshes the keyboard state.
            if (holderObj.insetsListener == null) {
                val listener = WindowInsetsListener(holderObj)
                holderObj.insetsListener = listener
                holderObj.targetView.setOnApplyWindowInsetsListener(listener)
            }
        } else {
            val holderObj = insetsHolder.value as InsetsHolder
            // Disabling creates the lazy holder if it does not exist yet.
            holderObj.targetView.setOnApplyWindowInsetsListener(null)
            holderObj.insetsListener = null
        }
    }

    fun setCustomTitle2(position: Int, text: String?) {
        collapsingToolbarLayout.seslSetCustomTitleView(null)
        val res = activity.applicationInfo.labelRes
        val title = activity.getString(res)
        setTitle(title)
        // The title resets to the app label before the subtitle for position is stored.
        setSubtitleAt(position, text)
    }

    fun applyBarColors() {
        val m = mode
        val color = if (m == null || m != 0) {
            activity.getColor(2131099951)
        } else {
            activity.getColor(2131099928)
        }
        toolbar.setBackgroundColor(color)
        appBarLayout.setBackgroundColor(color)
        activity.getWindow().setStatusBarColor(color)
        activity.getWindow().setNavigationBarColor(color)
    }

    fun setExpanded(expanded: Boolean) {
        if (this::appBarLayout.isInitialized) {
            appBarLayout.setExpanded(expanded, false)
        }
    }

    fun setTitle(title: String?) {
        toolbar.setTitle(title)
        collapsingToolbarLayout.setTitle(title)
    }

    fun setSubtitleAt(position: Int, title: String?) {
        val list = titles
        if (position == 1) {
            // Positions outside 1 to 3 change nothing but still refresh the subtitle.
            list[0] = title
        } else if (position == 2) {
            list[1] = title
        } else if (position == 3) {
            list[2] = title
        }
        updateSubtitle()
    }

    fun setCollapsedTitle(title: String?) {
        // A null or empty title becomes a single space.
        val txt = if (TextUtils.isEmpty(title)) " " else title
        collapsingToolbarLayout.seslSetSubtitle(txt)
        val view = activity.findViewById<View>(2131362210)
        if (view != null) {
            // A blank title is hidden from accessibility (2); any other title is exposed (1).
            view.setImportantForAccessibility(if (txt == " ") 2 else 1)
        }
    }

    /**
     * How far the bar was extended at its last offset change while extendable, in percent of its
     * scroll range (100 fully extended, 0 collapsed). Null until such a change.
     */
    var extendPercent: Float? = null

    /**
     * Extends the bar again after a configuration change: fully when it was extended at all.
     */
    fun expandTo(percent: Float) {
        setExpanded(percent > 0f)
    }

    /**
     * Recomputes the bar height for the new screen size.
     */
    fun updateExpand() {
        if (mode != null) {
            configureAppBarHeight()
        }
    }

    /**
     * Applies the current tab's app bar setup again (extendable, height, titles, colours,
     * corners), for example after a configuration change. Nothing before the first tab.
     */
    fun refreshAppBar() {
        val m = mode ?: return
        onIndexChanged(m)
    }

    fun setToolbarVisibility(visibility: Int) {
        toolbar.setVisibility(visibility)
    }

    // The names the older app-bar copy's callers use (GlobalLayoutTask kind 3, PostedAction), for the
    // same state as above.
    val mActivity: DialtactsActivity get() = activity
    val mToolbar: Toolbar get() = toolbar
    val mAppBarLayout: DialerAppBarLayout get() = appBarLayout
    var mAppBarHeight: Int
        get() = appBarHeight
        set(value) {
            appBarHeight = value
        }

    /** The older copy's "height may follow the toolbar in multi-window" flag. */
    val mIsFloatingToolbarVisible: Boolean get() = allowHeightChange

    /** The keypad tab (0) is the home mode; no tab selected yet is not. */
    val isHomeMode: Boolean get() = mode == 0

    /** False while the bar is not set up yet. */
    fun isAppBarCollapsed(): Boolean = this::appBarLayout.isInitialized && appBarLayout.seslIsCollapsed()

    fun expandAppBar(expanded: Boolean, animate: Boolean) {
        if (this::appBarLayout.isInitialized) {
            appBarLayout.setExpanded(expanded, animate)
        }
    }

    // The older copy's suggest app bar (missed-call, profile and photo suggestions shown in the
    // extended bar) and floating toolbar, for the callers that still use them.

    /**
     * Created on first use, on the collapsing toolbar and app bar the activity set up above, for
     * the tab selected at that time.
     */
    private val suggestBar: Lazy<SuggestAppBarController> = lazy {
        SuggestAppBarController(collapsingToolbarLayout, appBarLayout).also { it.tabType = mode ?: 0 }
    }

    val mSuggestAppBarManager: SuggestAppBarController get() = suggestBar.value
    val suggestAppBarManager: SuggestAppBarController get() = suggestBar.value

    /** Whether a suggestion is shown; never before the suggest bar has been created. */
    fun isSuggestShown(): Boolean = suggestBar.isInitialized() && suggestBar.value.hasSuggestions()

    /** The floating toolbar, when a layout provides one (main_activity has none: then null). */
    var mFloatingBar: FloatingToolbarLayout? = null
    var mIsInitialFloatingToolbarVisible: Boolean = true

    /**
     * Shows or hides the floating toolbar. Showing sets the bar height up again and lets the
     * toolbar animate from the next frame; hiding expands the app bar fully first.
     */
    fun setFloatingVisible(visible: Boolean) {
        val bar = mFloatingBar
        if (visible) {
            configureAppBarHeight()
            if (bar != null) {
                bar.visibility = View.VISIBLE
                bar.post { bar.setSkipAnimation(false) }
            }
        } else {
            expandAppBar(true, true)
            bar?.visibility = View.GONE
        }
        allowHeightChange = visible
    }

    /** On a secondary display the requested value is ignored and the initial visibility is restored. */
    fun updateFloatingBar(visible: Boolean) {
        if (app.ui2.ScreenUtils.isOnSecondaryDisplay(activity)) {
            setFloatingVisible(mIsInitialFloatingToolbarVisible)
            return
        }
        setFloatingVisible(visible)
    }

    /**
     * The count title (a plural with the count, blank for 0) in the collapsed subtitle; nothing
     * changes while a suggestion is shown, so the suggest bar keeps its own title.
     */
    fun setQuantityTitle(pluralRes: Int, count: Int) {
        if (!isSuggestShown()) {
            setCollapsedTitle(
                if (count == 0) " " else String.format(activity.resources.getQuantityString(pluralRes, count), count)
            )
        }
    }

    /** The mode (selected tab) under the older copy's name. */
    val appBarMode: Int? get() = mode

    var mExtendable: Boolean
        get() = extendable
        set(value) {
            extendable = value
        }

    /** Expanded = not collapsed. */
    fun isExpanded(): Boolean = isAppBarExtended()

    fun setInsetsListener(enabled: Boolean) = setInsetsListenerEnabled(enabled)

    /** Resets the title to the app label and stores the subtitle of tab [position]. */
    fun setSubtitle(position: Int, text: String?) = setCustomTitle2(position, text)

    /** The older copy's argument order (text, tab). */
    fun setSubtitleAt(text: String?, position: Int) = setSubtitleAt(position, text)

    /** The toolbar title; setting it titles the collapsing layout too. */
    var title: CharSequence?
        get() = toolbar.title
        set(value) {
            setTitle(value?.toString())
        }

    /** Set by the dialpad event handler: whether it last left the app bar shown (hidden = 1 px custom height). */
    var appBarShown: Boolean = true

    /** Shows the bar again after the dialpad event handler hid it with a 1 px custom height: the configured height. */
    fun showAppBar() = configureAppBarHeight()
}

/**
 * Whether the app bar keeps a fixed height in landscape on the keypad tab: on large screens
 * (tablets and the vendor's large-screen UI), where the keypad sits beside the list.
 */
private val app.common.DeviceSpec.fixedAppBarHeight: Boolean
    get() = isLargeScreen()
