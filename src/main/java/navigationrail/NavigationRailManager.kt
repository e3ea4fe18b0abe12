/*
 * Manages the app's navigation rail and drawer: it inflates the drawer panel, wires the drawer and
 * settings buttons, and shapes the responsive pane for the current screen type. Control enters
 * through initDrawerViews, which runs once after responsivePaneLayout, drawerLayout and mainLayout
 * are set. Later it enters through onIndexChanged, the window-insets callback and the pane
 * listener, which call back into closePane, updateSettingWidth and announceDrawerState. Shared
 * state (screenType, navigationMode, isDrawerOpen, openFraction, pendingLogEvent) ties these
 * together. updateScreenType must run before updateLayoutMode, because the latter reads
 * screenType. The settings badge subscription lives in the holder passed to the constructor, so a
 * new subscription can replace the old one.
 */
package navigationrail

import activity2.IntListener
import app.common.DeviceSpec
import app.Logger2
import app.SaLogger
import app.zenlarel.ZenlaRelInfo
import app.zenlarel.PresenterOwner
import app.badge.UpdateStatus
import app.calls.FragmentHostActivity
import app.phone.AppServices as PhoneCommonModelSet
import app.calls.PhoneUtils
import app.callhistory.AccessibilityDelegate
import app.callhistory.ZenlaRelDispatcher
import app.delegate.DelegatingHolder
import app.dispatch.Schedulers
import app.kids.ResultMapper
import app.navigationrail.NavigationRailCallback
import app.pair.TaggedCallback
import app.search2.SettingsStatusTask
import app.ui2.PopOverUtils
import app.ui2.PopupLayoutInfo
import app.ui2.ScreenUtils
import app.widget.flow.MultiFunctionAdapter
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.oneui.responsivepane.ResponsiveDrawerLayout
import com.google.android.material.oneui.responsivepane.ResponsivePaneLayout
import com.google.android.material.oneui.responsivepane.setPaneConfig
import com.samsung.android.dialer.R
import focus.FocusHighlightUtils
import me.CallbackAdapter
import app.text.DebugLog
import screen.ScreenMode
import slidingpane.DrawerDividerDecoration
import ui.elevation.ElevationLevel
import ui.elevation.ElevationTokens
import android.content.Intent
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/**
 * Registers itself as the holder's tertiary object when built, so other code reaching the holder
 * can find this manager; it also answers index changes as an IntListener and supplies a touch
 * presenter as a PresenterOwner.
 */
class NavigationRailManager(
    val context: FragmentHostActivity,
    private val initialCapacity: DelegatingHolder
) : IntListener, PresenterOwner {
    var enabled = true
    var screenType = 0
    /**
     * Starts at -1 and so matches no NavigationMode until the first onIndexChanged; while it is
     * -1, logDrawerToggle returns without logging.
     */
    var navigationMode = -1

    /**
     * Read by closePane and dismissIfVisible to choose what to do and by logDrawerToggle to tell a
     * real toggle from a repeat, so it must track the pane's actual state.
     */
    var isDrawerOpen = false
    var isLayoutReady = false
    var listeners: ArrayList<VolumeListener>? = ArrayList()

    lateinit var responsivePaneLayout: ResponsivePaneLayout
    /**
     * Last animated open fraction from updateSettingWidth; 0f means fully collapsed, the only
     * state in which the settings tooltip is shown.
     */
    var openFraction = 0f
    /**
     * Index 0 holds the expand text and index 1 the collapse text.
     */
    val drawerStateDescriptions = arrayOf(
        context.getString(R.string.expand_navigation_drawer),
        context.getString(R.string.collapse_navigation_drawer)
    )
    lateinit var drawerLayout: ResponsiveDrawerLayout
    private val paneListener = DrawerPanelListener(this)
    lateinit var drawerPanelLayout: LinearLayout

    lateinit var mainLayout: ViewGroup
    var partialPaneEnabled = false
    val initialized = AtomicBoolean(true)

    lateinit var drawerButton: FrameLayout
    /**
     * Holds one pending analytics detail; logDrawerToggle consumes it at most once, and closePane
     * and updateLayoutMode clear it so programmatic changes are not logged.
     */
    var pendingLogEvent: String? = null

    lateinit var settingContainer: View
    lateinit var settingButton: LinearLayout
    lateinit var settingTextView: TextView
    var newBadgeVisible = false
    lateinit var settingDivider: View

    /**
     * Passed to ZenlaRelInfo by getPresenter.
     */
    private val touchListener = ZenlaRelDispatcher(8, this)

    init {
        initialCapacity.tertiary = this
    }

    // Announces a state change of the drawer button while it holds accessibility focus
    fun announceDrawerState(text: String) {
        // Skipping the event when the button lacks accessibility focus keeps a screen reader from
        // announcing changes the user is not looking at.
        if (!drawerButton.isAccessibilityFocused) {
            return
        }
        val event = AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        event.contentChangeTypes = AccessibilityEvent.CONTENT_CHANGE_TYPE_STATE_DESCRIPTION
        event.text.add(text)
        drawerButton.sendAccessibilityEventUnchecked(event)
    }

    fun scheduleLayoutUpdate() {
        // PaneTask with code 1 is posted, not run inline, so it executes on a later pass of the
        // pane layout's UI-thread queue.
        responsivePaneLayout.post(PaneTask(this, 1))
    }

    override fun onIndexChanged(index: Int) {
        // The comparison must come before the assignment below; when the same index arrives twice,
        // no layout update is scheduled.
        if (navigationMode != index) {
            scheduleLayoutUpdate()
        }
        navigationMode = index
        if (partialPaneEnabled) {
            closePane()
            // Each listener gets the isDrawerOpen value as read right after closePane issued its
            // request.
            listeners?.forEach { it.setMuted(isDrawerOpen) }
        }
    }

    fun initDrawerViews() {
        // The stub leaves the hierarchy once inflated, so a second call finds no stub and the !!
        // throws; this method must run once.
        context.findViewById<ViewStub>(R.id.navigation_rail_drawer_panel_stub)!!.inflate()
        drawerPanelLayout = context.findViewById<LinearLayout>(R.id.navigation_rail_drawer_panel)!!
        drawerPanelLayout.findViewById<RecyclerView>(R.id.drawer_recyclerview)!!.apply {
            addItemDecoration(DrawerDividerDecoration(context))
        }

        responsivePaneLayout.addResponsivePaneListener(paneListener)
        drawerButton = responsivePaneLayout.findViewById<FrameLayout>(R.id.drawer_list_toolbar)!!
        // The focus highlight radius is half the drawer width, so the highlight has fully rounded
        // ends.
        val radius = context.resources.getDimension(R.dimen.sliding_panel_drawer_layout_width) / 2f
        FocusHighlightUtils.setHighlightRadius(drawerButton, radius)
        ViewCompat.setAccessibilityDelegate(drawerButton, AccessibilityDelegate(8, this))
        drawerButton.setOnClickListener(DrawerClickListener(this, 0))

        settingContainer = responsivePaneLayout.findViewById<View>(R.id.drawer_setting_container)!!
        settingDivider = settingContainer.findViewById<View>(R.id.drawer_setting_divider)!!
        settingButton =
            settingContainer.findViewById<LinearLayout>(R.id.drawer_setting_toolbar)!!.apply {
                val drawerRadius =
                    this@NavigationRailManager.context.resources.getDimension(R.dimen.phone_drawer_ripple_radius)
                FocusHighlightUtils.setHighlightRadius(this, drawerRadius)
                // On desktop models only, the settings row gets a taller height and equal top and
                // bottom margins from desktop dimensions.
                if (DeviceSpec.isDesktopModel()) {
                    val margin =
                        this@NavigationRailManager.context.resources.getDimensionPixelSize(R.dimen.sliding_panel_item_layout_vertical_margin_desktop)
                        (layoutParams as ViewGroup.MarginLayoutParams).apply {
                            height = this@NavigationRailManager.context.resources.getDimensionPixelSize(R.dimen.sliding_panel_item_layout_height_desktop)
                            topMargin = margin
                            bottomMargin = margin
                        }.let { layoutParams = it }
                }
                settingTextView = findViewById<TextView>(R.id.drawer_setting_text)!!
            }

        // Without the call feature the settings row is hidden, and no badge subscription, click
        // listener or width is set up.
        if (initialCapacity.isCallFeatureEnabled) {
            if (partialPaneEnabled) {
                subscribeSettings()
            }
            PhoneUtils.setupAccessibility(
                context,
                settingButton
            )
            updateSettingDescription()
            settingButton.setOnClickListener(
                DrawerClickListener(
                    this,
                    1
                )
            )
            // Starts the settings row either fully expanded (1f) or collapsed (0f), depending on
            // the pane layout's j() result, so its width matches before any animation callback
            // arrives.
            updateSettingWidth(if (responsivePaneLayout.j()) 1f else 0f)
        } else {
            settingContainer.visibility = View.GONE
        }

        // Order matters: screenType must be computed before updateLayoutMode reads it.
        updateScreenType()
        ViewCompat.setOnApplyWindowInsetsListener(
            context.findViewById<View>(android.R.id.content)!!,
            CallbackAdapter(8, this))
        updateLayoutMode()
        drawerLayout.h(context)

        responsivePaneLayout.post(PaneTask(this, 0))
    }

    /**
     * Guarded so a call before the drawer views exist, or without the call feature, does nothing.
     */
    internal fun subscribeSettings() {
        if (::drawerPanelLayout.isInitialized && initialCapacity.isCallFeatureEnabled) {
            val model = initialCapacity.secondary as PhoneCommonModelSet
            (initialCapacity.primary as Disposable?)?.dispose()
            val badgeUpdate = model.brivaRexModel.checkBadge()
            // The settings check is cut off after 100 ms, and onErrorReturnItem turns that timeout
            // or any failure into false, so only a failing badge check reaches the error consumer.
            val waitSettingDB = Single.fromCallable(SettingsStatusTask()).timeout(100, TimeUnit.MILLISECONDS)
            val single = Single.zip(badgeUpdate, waitSettingDB.onErrorReturnItem(false),
                TaggedCallback(1, MultiFunctionAdapter(7))
            ).observeOn(Schedulers.mainThread()).subscribeOn(Schedulers.io())
            // The observer doubles as the Disposable kept in holder.primary for the next call to
            // cancel.
            val disposable = ConsumerSingleObserver(TaggedCallback(2, NavigationRailCallback(initialCapacity, 0)), TaggedCallback(3, ResultMapper(22)))
            single.subscribe(disposable)
            initialCapacity.primary = disposable
        }
    }

    fun logDrawerToggle(isOpening: Boolean) {
        // The pending detail is cleared even when nothing is logged, so a stale detail never
        // attaches to a later toggle.
        pendingLogEvent?.let {
            pendingLogEvent = null
            // Logs only when the requested state differs from the current one. Example: in rail
            // mode (2) opening a closed drawer sends feature "120" with event "3101".
            if (isOpening != isDrawerOpen) {
                val featureId = when (navigationMode) {
                    NavigationMode.NAV_DRAWER -> {
                        "101"
                    }
                    NavigationMode.NAV_RAIL -> {
                        "120"
                    }
                    else -> {
                        return
                    }
                }
                val eventId = if (isOpening) "3101" else "3102"
                SaLogger.sendDetailLog(featureId, eventId, it)
            }
        }
    }

    fun closePane() {
        // Clearing the pending detail first keeps this programmatic close out of the toggle log.
        pendingLogEvent = null
        if (isDrawerOpen) {
            responsivePaneLayout.k(false)
        } else {
            responsivePaneLayout.g(false)
        }
    }

    /**
     * The floating dialpad is about to show (FloatingDialpadManager): a drawer pane that is open is
     * closed first, through closePane (so the close is not logged as a toggle). Nothing happens
     * before the layout is set up or while the drawer is closed.
     */
    fun dismissIfVisible() {
        if (::responsivePaneLayout.isInitialized && isDrawerOpen) {
            closePane()
        }
    }

    fun openCallSettings(updateInfo: UpdateStatus?) {
        val intent = Intent("com.example.android.app.telephonyui.action.OPEN_CALL_SETTINGS")
        // The target package and the five update flags are added only when status is known;
        // otherwise the bare action is sent.
        if (updateInfo != null) {
            intent.setPackage("com.example.android.app.telephonyui")
            intent.putExtra("dialerUpdateAvailable", updateInfo.dialerUpdated)
            intent.putExtra("inCallUiUpdateAvailable", updateInfo.inCallUiUpdated)
            intent.putExtra("tuiUpdateAvailable", updateInfo.telephonyUiUpdated)
            intent.putExtra("callServicesUpdateAvailable", updateInfo.callAssistantUpdated)
            intent.putExtra("simTransferUpdateAvailable", updateInfo.simTransferUpdated)
        }
        Logger2.getContext().let {
            // Opens as a pop-over anchored to the settings button inside the display bounds, with
            // request code 4000 for the result.
            PopOverUtils.startActivityForResultPopOver(context, intent, PopupLayoutInfo(ScreenUtils.getDisplayRect(it), settingButton), 4000)
        }
    }

    fun setRailVisible(isVisible: Boolean) {
        when (isVisible) {
            true -> {
                // Unlike the hidden branch, this path touches drawerLayout without checking, so it
                // needs initDrawerViews' setup first; the following closePane resets the pane as
                // the rail reappears.
                drawerLayout.setVisibility(View.VISIBLE)
                closePane()
            }
            else -> {
                // Clearing mainLayout's padding drops the partial-pane start inset that
                // updateLayoutMode may have applied.
                mainLayout.setPadding(0, 0, 0, 0)
                if (::drawerLayout.isInitialized)
                    drawerLayout.setVisibility(View.GONE)
            }
        }
        DebugLog.logBoolean("setRailVisibility isVisible ", "NavigationRailManager", isVisible)
    }

    internal fun updateSettingDescription() {
        // Builds e.g. "Settings" + comma + " " + badge text when the new badge is shown, else just
        // the settings label.
        val commaSeparator = context.getString(R.string.comma)
        var text = context.getString(R.string.menu_settings)
        val newBadgeDescription =
            if (newBadgeVisible) context.getString(R.string.new_badge_content_description) else null
        if (newBadgeDescription != null) {
            text = "$text$commaSeparator $newBadgeDescription"
        }
        settingButton.contentDescription = text
        // The tooltip is set only when collapsed, because the label text is hidden then (see
        // updateSettingWidth).
        settingButton.tooltipText = if (openFraction == 0f) settingButton.contentDescription else null
    }
    object NavigationMode {
        const val NAV_DRAWER = 1
        const val NAV_RAIL = 2
    }

    fun updateLayoutMode() {
        pendingLogEvent = null
        // Screen type 1 (partial pane) maps to MEDIUM; both 0 and 2 map to LARGE.
        val screenMode =
            when (screenType) {
                1 -> ScreenMode.MEDIUM
                else -> ScreenMode.LARGE
            }
        val paddingHorizontal = when (screenType) {
            // In MEDIUM mode the main layout is pinned to the parent's start (see below) and
            // padded by the partial pane width, so content starts beside the rail; in LARGE mode
            // it sits after the drawer and needs no padding.
            1 ->  context.resources.getDimensionPixelSize(R.dimen.partial_pane_width)
            else -> 0
        }

        mainLayout.apply {
            setPaddingRelative(paddingHorizontal, paddingTop, paddingEnd, paddingBottom)
        }

        ConstraintSet().apply {
            clone(responsivePaneLayout)
            // The old START constraint must be cleared before connecting a new one, or the two
            // anchors would conflict.
            clear(mainLayout.id, ConstraintSet.START)
            if (screenType == 1) {
                connect(mainLayout.id, ConstraintSet.START, responsivePaneLayout.id, ConstraintSet.START)
            } else  {
                connect(mainLayout.id, ConstraintSet.START, drawerLayout.id, ConstraintSet.END)
            }
        }.applyTo(responsivePaneLayout)

        val fillColorResources = listOf(wb.a_2.CLOSED, wb.a_2.OPENED)
        fillColorResources.forEach { state ->
            val layout = responsivePaneLayout
            val resources = context.resources
            // Only LARGE mode lifts the open pane (ELEVATION_LG); closed panes and every MEDIUM
            // pane stay flat.
            val elevation = when (screenMode) {
                ScreenMode.LARGE -> {
                    when (state) {
                        wb.a_2.OPENED -> ElevationLevel.ELEVATION_LG
                        wb.a_2.CLOSED -> ElevationLevel.ELEVATION_ZERO
                    }
                }
                ScreenMode.MEDIUM -> ElevationLevel.ELEVATION_ZERO
            }
            // Pane width in dp
            val paneWidth = when (state) {
                wb.a_2.OPENED -> 300
                wb.a_2.CLOSED -> 72
            }
            // Converted with the system display density; e.g. at density 2.75 the open pane is 825
            // px and the closed one 198 px.
            val widthInPixels = (paneWidth * Resources.getSystem().displayMetrics.density).toInt()
            val shadowElevation = resources.getDimension(elevation.dimenId)
            val shadowBlurAndSpotDimens = ElevationTokens.createShadow(elevation)
            val value = (ElevationTokens.nonBlurAlphas as Map<Any?, Any?>).getValue(elevation) as Int
            val typedValue = TypedValue().also {
                resources.getValue(value, it, true)
            }
            val fillColorBase =
                if (typedValue.type == 4) typedValue.getFloat() else 1f
            val paneConfig = wb.b_2(
                widthInPixels,
                shadowElevation,
                shadowBlurAndSpotDimens,
                fillColorBase
            )
            layout.setPaneConfig(state, paneConfig)
        }
        // Outside touches are turned off in MEDIUM mode and on in LARGE mode.
        responsivePaneLayout.setOutsideTouchEnabled(screenMode != ScreenMode.MEDIUM)
        Logger2.i("NavigationRailManager", "updateMode screenType=$screenType, mode=$screenMode")
    }

    fun updateScreenType() {
        // The resize check wins over partial pane, so a device passing it gets type 2 even with
        // partialPaneEnabled set.
        screenType = when {
            DeviceSpec.isResizeUnnecessary(context) -> 2
            partialPaneEnabled -> 1
            else -> 0
        }
    }

    internal fun updateSettingWidth(openAnimatedFraction: Float) {
        openFraction = openAnimatedFraction
        val closedWidth = context.resources.getInteger(R.integer.navigation_rail_closed_item_width)
        val extensionWidth =
            context.resources.getInteger(R.integer.navigation_rail_additional_open_item_width)
        // Closed width plus the extension scaled by the open fraction, in dp and then pixels;
        // with, say, 72 closed, 228 extra, fraction 0.5 and density 2, the width is (72 + 114) × 2
        // = 372 px.
        val width = ((closedWidth + extensionWidth * openAnimatedFraction) * context.resources.displayMetrics.density).toInt()
        settingButton.layoutParams = settingButton.layoutParams.apply {
            this.width = width
        }
        val margin = context.resources.getDimensionPixelSize(R.dimen.sliding_panel_item_layout_horizontal_margin)
        val dividerMargin = context.resources.getDimensionPixelSize(R.dimen.drawer_divider_horizontal_margin)
        settingDivider.layoutParams = settingDivider.layoutParams.apply {
            // The divider spans the button plus its two side margins, minus its own inset on each
            // side.
            this.width = width + 2*margin - 2*dividerMargin
        }

        // The label fades in with the same fraction and leaves layout entirely when fully
        // collapsed.
        settingTextView.visibility = if (openAnimatedFraction == 0f) View.GONE else View.VISIBLE
        settingTextView.alpha = openAnimatedFraction

        settingButton.tooltipText = if (openAnimatedFraction == 0f) settingButton.contentDescription else null
    }

    override fun getPresenter(): ZenlaRelInfo? {
        // A presenter is returned only when the pane layout exists, its j() result is true and the
        // screen is in partial-pane mode (type 1); otherwise null.
        return if (::responsivePaneLayout.isInitialized && responsivePaneLayout.j() && screenType == 1) {
            ZenlaRelInfo(1000000, touchListener)
        } else null
    }

    /** The rail's presenter (the holder this manager was built with), as the drawer listeners name it. */
    val controller: DelegatingHolder
        get() = initialCapacity

    /** The drawer listeners' name for announcing the drawer's new state. */
    fun announceAccessibility(text: String) = announceDrawerState(text)
}
