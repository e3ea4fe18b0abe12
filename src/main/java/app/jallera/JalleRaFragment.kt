package app.jallera

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.addMenuProvider
import androidx.appcompat.widget.invalidateMenu
import app.calllog.picker.AppBarOffsetListener as AppBarOffsetDispatcher
import app.callhistory.MenuActionHandler
import app.callhistory.WindowInsetsDispatcher
import app.factory3.CallLogController
import calllog4.CallLogGroup as BlockReason
import app.calllog7.FenvoTiaImpl
import app.common.util.DataUsageUtils
import app.jallera.JalleRaAppBarOffsetListener as AppBarOffsetListener
import dispatch.TaskDispatcher as LazyInitializer
import calllog.ui.CallLogBaseFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.a
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.R
import contactselection.DispatchingClickListener
import com.samsung.android.sem.semIsPopOver

/**
 * Call-log fragment for blocked calls. Swipe is forced off, and the toolbar title follows the
 * block reason.
 */
class JalleRaFragment : CallLogBaseFragment() {

    lateinit var appBarLayout: AppBarLayout
    var floatingToolbarLayout: FloatingToolbarLayout? = null
    lateinit var jalleRaViewManager: JalleRaListController
    private lateinit var toolbar: Toolbar
    private var appBarHelper: AppBarOffsetListener? = null

    /** The app-bar watcher that AppBarOffsetListener's JalleRa kind (5) hands each offset to: the helper onViewCreated sets up. */
    val appBarObserver: AppBarOffsetListener?
        get() = appBarHelper

    /**
     * The blocked-calls pane callback (JalleRaPaneCallback) the activity hands over: set on a new
     * fragment by JalleRaActivity and on a re-attached one by its FragmentAttachListener (kind 1),
     * before the view is created.
     */
    lateinit var interaction: app.dialer.data.DialerView

    /** The same callback, under the name the list controller wiring reads. */
    val paneInteraction: app.dialer.data.DialerView
        get() = interaction

    // Lazily resolved block reason; selects the toolbar title
    val blockReasonLazy: Lazy<BlockReason> =
        DataUsageUtils.createLazy(LazyInitializer(23, this)) as Lazy<BlockReason>

    // Registered on the toolbar in onViewCreated
    val menuActionHandler: MenuActionHandler = MenuActionHandler(3, this)

    // ── Lifecycle ────────────────────────────────────────────────────────────

    override fun getLogTag(): String = "JalleRaFragment"

    override fun restorePresenterState(presenter: CallLogController, state: Bundle?) {
        // Runs before the overrides below, so these two values are the last ones set.
        super.restorePresenterState(presenter, state)
        // Disable the regular call-log list impl
        presenter.getListImpl().enabled = false
        (presenter.listHolder.value as FenvoTiaImpl).cachedFlag = false
    }

    override fun setupViews(view: View, state: Bundle?) {
        val presenter = callLogController
        // Throws if the fragment is not attached to a context.
        val context = this.context!!

        val vm = JalleRaListController(presenter, context, this)
        vm.onViewCreated(view)

        // Pane interaction is wired into the manager, its action-mode controller and its list
        // binder before restoreState runs.
        val paneInteraction = this.paneInteraction
        vm.paneInteraction = paneInteraction
        vm.actionModeController.paneInteraction = paneInteraction
        vm.listBinder.paneInteraction = paneInteraction

        viewManager = vm
        // On first creation there is no saved state, so restore is skipped.
        state?.let { vm.restoreState(it) }

        // setSwipeEnabled reads this lateinit field and throws if called before setupViews.
        jalleRaViewManager = vm
    }

    private val tag = "JalleRaFragment"
    override fun getFragmentTag(): String = tag

    override fun onDetached() {
        // toolbar is lateinit, so this throws if onViewCreated never ran.
        toolbar.invalidateMenu()
    }

    /**
     * In pop-over mode, or with no configuration, the up button is removed. Otherwise the icon,
     * description and click listener are set together.
     */
    fun updateNavigationIcon(toolbar: Toolbar) {
        val config = toolbar.context?.resources?.configuration
        if (config != null && !config.semIsPopOver()) {
            toolbar.setNavigationIcon(R.drawable.dialtacts_home_as_up_indicator)
            toolbar.setNavigationContentDescription(R.string.description_navigate_up)
            toolbar.setNavigationOnClickListener(DispatchingClickListener(23, this))
        } else {
            toolbar.setNavigationIcon(null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.blocked_call_log_fragment, container, false)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Pop-over state comes from the configuration, so the up button is re-evaluated on every
        // change.
        updateNavigationIcon(toolbar)
    }

    override fun onScrollPositionRestored(position: Int) {}

    // Swipe is always disabled in blocked call log
    override fun setSwipeEnabled(enabled: Boolean) {
        // super still receives the requested value. Only the swipe helper is then forced off.
        super.setSwipeEnabled(enabled)
        jalleRaViewManager.callLogSwipeHelper.enabled = false
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)

        // onConfigurationChanged, onDetached and the list controller read these fields, so they
        // must be bound here first.
        appBarLayout = view.findViewById(R.id.appbar_layout)!!
        floatingToolbarLayout = view.findViewById(R.id.sesl_floating_toolbar_layout)
        toolbar = view.findViewById(R.id.toolbar)!!

        // Reading value forces the lazy block reason. Any reason other than these three leaves the
        // title empty.
        val titleText = when (blockReasonLazy.value) {
            BlockReason.RISK -> toolbar.resources.getString(R.string.blocked_risk_call)
            BlockReason.SPAM -> toolbar.resources.getString(R.string.blocked_spam_call)
            BlockReason.FILTERED -> toolbar.resources.getString(R.string.blocked_manual_call)
            else -> ""
        }
        toolbar.setTitle(titleText)
        updateNavigationIcon(toolbar)
        toolbar.addMenuProvider(menuActionHandler)

        val offsetListener = AppBarOffsetListener()
        offsetListener.callLogFragment = this
        offsetListener.appBarLayout = appBarLayout
        appBarHelper = offsetListener

        appBarLayout.a(AppBarOffsetDispatcher(5, this))

        // The insets listener is attached only when both the activity and its action_bar_root view
        // exist.
        activity?.findViewById<View>(R.id.action_bar_root)?.let { actionBarRoot ->
            actionBarRoot.setOnApplyWindowInsetsListener(
                WindowInsetsDispatcher(9, this, actionBarRoot)
            )
        }
    }
}

// The block reason is the call log's blocked-call filter (calllog4.CallLogGroup, one thing under two
// names); the title reads it under the reason names.
private val BlockReason.Companion.RISK: BlockReason get() = BlockReason.BLOCKED_RISK
private val BlockReason.Companion.SPAM: BlockReason get() = BlockReason.BLOCKED_SPAM
private val BlockReason.Companion.FILTERED: BlockReason get() = BlockReason.BLOCKED_MANUAL

/** The base fragment's presenter under its Java name (CallLogBaseFragment.presenter's getter is getCallLogController). */
private val CallLogBaseFragment.callLogController: CallLogController get() = presenter

// The list controller's action-mode manager and list binder hold the pane callback as filterState /
// dialogHost (CallLogFragment and CallLogPickerFragment set them so); one thing under two names.
private var calllog.ui.CallLogActionModeManager.paneInteraction: app.dialer.data.DialerView?
    get() = filterState
    set(value) { filterState = value }
private var calllog.ui.CallLogExpandViewManager.paneInteraction: app.dialer.data.DialerView
    get() = dialogHost
    set(value) { dialogHost = value }
