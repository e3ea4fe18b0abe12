/*
 * Hosts the call log list: it joins a CallLogController presenter to a CallLogListViewManager,
 * sends toolbar and context-menu picks to the presenter's lazily created actions, and shows the
 * call-to-show and delete dialogs. The presenter must be set before onViewCreated, which restores
 * presenter state, starts loading and only then builds the view manager; most later methods assert
 * that viewManager is non-null. onResume reloads when the outgoing-call restriction or the default
 * SMS app has changed, and it restarts a background list task. onPause gathers dialog state into
 * pendingArguments, which onSaveInstanceState merges into the saved bundle. onDestroyView disposes
 * subscriptions only for presenter parts that were already created.
 */
package app.calllog6
import app.addtocontacts.dialog.BaseDialogFragment
import com.samsung.android.dialer.R

import rxsource.DeferredSource
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.UserManager
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DispatchTask
import app.calendar.PermissionsUtil
import app.calendar.PopOverOptions
import app.calendar.PopOverUtils
import app.calendar.ScreenUtils
import app.calllog.dialog.CallToShowDialogFragment
import app.calllog.dialog.DeleteCallLogDialogFragment
import app.calllog4.CallLogCallbacks
import app.calllog4.CallLogViewItem
import app.calllog4.CallToShowData
import calllog4.CallLogGroup as CallType
import app.calltimer.CallLogItemDecoration
import app.common.DeviceSpecHolder
import app.Logger2
import app.common.StatisticLogger
import decorator.Decorator
import contactlog.ContactLogger as SharedState
import app.dialer.DispatchHolder
import app.dialer.types.ListActionData
import app.ecid.EcidContacts
import app.settings.SettingModel as SettingModelImpl
import app.profile6.ItemPredicate
import app.flags.FeatureFlags
import app.highlight.HighlightSelector
import app.phone.LoggingFragment
import app.phone.PhoneUtils
import app.rx.RxHelper
import app.dispatch.Schedulers as AppSchedulers
import app.factory2.ServiceFactory as ServiceSupplier
import app.rallator.RallaTorDataSource as RallaTorIntents
import model.spam.GalsaLioModel as SpamReporter
import app.startup.ComponentCallbacksRegistrar

import app.tagdialog.TagEditDialogFragment
import app.tasks.CallLogTask
import app.text.DebugLog
import app.util5.ParcelUtils
import calllog.action.CallLogController
import calllog3.CallLogListConsumer
import calllog3.FunctionAdapter
import com.samsung.android.dialer.calllog.view.CallDurationActivity
import com.samsung.android.dialer.tag.view.DrasaNorActivity
import com.samsung.android.dialtacts.util.CscFeatureUtil
import dialer.callmessage.ui.BundleParcelReader
import java.util.stream.Collectors

/**
 * An open fragment whose empty hooks (onViewManagerReady, onCallLogsLoaded, onCallLogSelected and
 * the others) are for subclasses. This class never assigns presenter, so it must be set from
 * outside before the view is created, because onViewCreated dereferences it with !!.
 */
open class CallLogFragment : LoggingFragment() {

    var presenter: CallLogController? = null
    var viewManager: CallLogListViewManager? = null
    var callLogListener: DispatchHolder? = null
    var callLogItemListener: CallLogCallbacks? = null
    /**
     * Stays false until the first onResume ends. Later resumes use it to collapse the expanded
     * row, to re-apply search state and to allow a reload when the outgoing-call restriction
     * changes.
     */
    var resumed = false
    /**
     * When true at resume, the expanded row is left open. onResume sets it back to false after
     * every resume.
     */
    var returningFromBackground = false
    var callToShowDialog: CallToShowDialogFragment? = null
    var dialogHelper: TagEditDialogFragment? = null
    var deleteCallLogDialog: DeleteCallLogDialogFragment? = null
    /**
     * Created lazily in onPause only when a dialog exists. onSaveInstanceState copies it into the
     * saved bundle.
     */
    var pendingArguments: Bundle? = null
    /**
     * The last seen value of the no_outgoing_calls user restriction. onResume compares the current
     * value with it to detect a change.
     */
    var noOutgoingCalls = false
    val permissionLauncher: androidx.activity.result.ActivityResultLauncher<Array<String>>
    val permissionResultLauncher: androidx.activity.result.ActivityResultLauncher<android.content.Intent>

    /**
     * Both launchers are registered in the constructor, before the fragment is created, as the
     * Activity Result API requires. Each launcher hands its result to a CallLogResultHandler built
     * with its own mode number.
     */
    init {
        val permissionContract = ActivityResultContracts.RequestMultiplePermissions()
        val permissionHandler = CallLogResultHandler(this, 0)
        permissionLauncher = registerForActivityResult(permissionContract) { permissionHandler.onActivityResult(it) }
        val resultContract = ActivityResultContracts.StartActivityForResult()
        val resultHandler = CallLogResultHandler(this, 1)
        permissionResultLauncher = registerForActivityResult(resultContract) { resultHandler.onActivityResult(it) }
    }

    override fun getLogTag(): String = "CallLogFragment"

    /**
     * Gives the list a share of the row width. A tablet UI forces a ratio of 1 (full width). At a
     * ratio of 1, the list goes back to MATCH_PARENT and the side views are hidden, but only if
     * the overlay is visible. Otherwise nothing changes.
     */
    fun updateLayoutWeight(context: Context, isTablet: Boolean) {
        val widthRatio = if (isTablet) 1.0f else ScreenUtils.getWidthRatio(context)
        val viewManager = viewManager!!
        if (widthRatio == 1.0f) {
            val overlayView = viewManager.overlayView
            if (overlayView != null && overlayView.visibility == View.VISIBLE) {
                val layoutParams =
                    viewManager.noResultsView.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.weight = widthRatio
                viewManager.noResultsView.layoutParams = layoutParams
                viewManager.overlayView.visibility = View.GONE
                viewManager.placeholderView.visibility = View.GONE
            }
        } else {
            // A width of 0 with a weight lets LinearLayout split the width by weight, with the
            // list taking widthRatio.
            val layoutParams =
                viewManager.noResultsView.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = 0
            layoutParams.weight = widthRatio
            viewManager.noResultsView.layoutParams = layoutParams
            // Each side view gets half of the leftover weight, minus the list's start padding as a
            // fraction of the screen width. Example: ratio 0.8, paddingStart 40 px, screen 1000 px
            // gives 0.1 - 0.04 = 0.06 per side, so the weights are 0.8, 0.06 and 0.06.
            val weight =
                ((1.0f - widthRatio) / 2.0f) - (viewManager.recyclerView.paddingStart.toFloat() / ScreenUtils.getScreenWidth(
                    viewManager.context
                ))
            // The overlay is initialised before its layout params are read.
            viewManager.initOverlay()
            val overlayParams =
                viewManager.overlayView.layoutParams as LinearLayout.LayoutParams
            overlayParams.width = 0
            overlayParams.weight = weight
            viewManager.overlayView.layoutParams = overlayParams
            viewManager.overlayView.visibility = View.VISIBLE
            val placeholderParams =
                viewManager.placeholderView.layoutParams as LinearLayout.LayoutParams
            placeholderParams.width = 0
            placeholderParams.weight = weight
            viewManager.placeholderView.layoutParams = placeholderParams
            viewManager.placeholderView.visibility = View.VISIBLE
        }
    }

    open fun onViewManagerReady() {}

    /**
     * When a bundle is present, copies KEY_IS_MSG_DEFAULT into actionState.messageDefault. It also
     * stores the bundle itself, or null, as presenter.savedState, which onViewCreated reads next
     * to choose between a fresh load and restartLoading. A null bundle leaves messageDefault
     * untouched.
     */
    open fun restoreState(presenter: CallLogController, savedInstanceState: Bundle?) {
        val state = savedInstanceState?.let {
            it.getBoolean("KEY_IS_MSG_DEFAULT", false).also { messageDefault ->
                presenter.actionState.messageDefault = messageDefault
            }
            it
        }
        presenter.savedState = state
    }

    /**
     * Needs a non-null presenter. Listeners are handed to the new view manager only if they are
     * already set when this runs. The saved view state is restored before the layout weights are
     * applied.
     */
    open fun setupViewManager(view: View, savedInstanceState: Bundle?) {
        PhoneUtils.beginAsyncTrace("4.createViewManager")
        val viewManager = CallLogListViewManager(presenter!!, requireContext())
        this.viewManager = viewManager
        viewManager.initView(view)
        // The item listener also goes to the search controller, so search results report to the
        // same callbacks.
        callLogListener?.let {
            viewManager.setEventListener(it)
        }
        callLogItemListener?.also {
            viewManager.callLogItemListener = it
            viewManager.searchController?.callLogCallbacks = it
        }
        if (savedInstanceState != null) {
            viewManager.restoreState(savedInstanceState)
        }
        updateLayoutWeight(requireContext(), DeviceSpecHolder.spec.isTabletUi(requireContext()))
        PhoneUtils.endAsyncTrace("4.createViewManager")
    }

    /**
     * Maps toolbar item ids to presenter actions. Each branch forces the matching lazy action into
     * being. Returns true when the id was handled and false otherwise, so the caller can fall back
     * to its own handling.
     */
    fun onToolbarItemClicked(itemId: Int, toolbar: Toolbar?): Boolean {
        val presenter = presenter!!
        when (itemId) {
            2131362987 -> {
                // The store is loaded from the action state before its items are read, so the
                // dialog lists the current counts. With a null toolbar the anchor is null.
                val callToShowAction = presenter.callToShowActionLazy.value
                StatisticLogger.sendLog("101", "1826")
                val store = callToShowAction.callToShowStore
                val actionState = callToShowAction.actionState
                store.load(actionState)
                val items = store.items as ArrayList<CallToShowData>
                val anchor = toolbar?.findViewById<View>(2131362987)
                actionState.view.showCallToShowDialog(items, anchor)
            }
            2131362996 -> {
                // Selection mode starts only when the adapter has an item at position 0, so an
                // empty list never enters it. isPendingActionMode is set before startActionMode
                // runs.
                if (presenter.actionState.view.viewManager!!.callLogAdapter.state.getItem(0) != null) {
                    val fragment = presenter.selectionActionLazy.value.injected.view
                    val viewManager = fragment.viewManager!!
                    viewManager.searchController.isPendingActionMode = true
                    val activity = fragment.activity
                    viewManager.searchController.startActionMode(activity!!)
                }
            }
            // This id and the one below it switch blocked calls off or on. The two ids further
            // down do the same for the message log.
            2131363014 -> {
                val toggle = presenter.blockedCallsToggleLazy.value
                StatisticLogger.sendLog("101", "1143")
                toggle.setShowBlockedCalls(false)
            }
            2131363015 -> {
                val toggle = presenter.messageLogToggleLazy.value
                StatisticLogger.sendLog("101", "1117")
                toggle.setShown(false)
            }
            2131363020 -> {
                val drasaNorAction = presenter.drasaNorActionLazy.value
                StatisticLogger.sendLog("101", "2100")
                val fragment = drasaNorAction.injected.view
                // The pop-over is anchored to a different toolbar view. If that view is missing,
                // makeTransitionOptions falls back to gravity-based options.
                val anchor = toolbar?.findViewById<View>(2131363581)
                val intent = Intent(fragment.context, DrasaNorActivity::class.java)
                PopOverUtils.startActivityWithPopOver(fragment.activity as AppCompatActivity, intent, fragment.makeTransitionOptions(anchor))
            }
            2131363054 -> {
                val toggle = presenter.blockedCallsToggleLazy.value
                StatisticLogger.sendLog("101", "1142")
                toggle.setShowBlockedCalls(true)
            }
            2131363055 -> {
                val toggle = presenter.messageLogToggleLazy.value
                StatisticLogger.sendLog("101", "1116")
                toggle.setShown(true)
            }
            2131363059 -> {
                val callDurationAction = presenter.callDurationActionLazy.value
                StatisticLogger.sendLog("101", "1119")
                val fragment = callDurationAction.injected.view
                val anchor = toolbar?.findViewById<View>(2131363581)
                val intent = Intent(fragment.context, CallDurationActivity::class.java)
                PopOverUtils.startActivityWithPopOver(fragment.activity as AppCompatActivity, intent, fragment.makeTransitionOptions(anchor))
            }
            else -> return false
        }
        return true
    }

    /**
     * With an anchor, the pop-over is placed against that view inside the real screen rectangle.
     * Without one, it uses PhoneUtils.gravities.
     */
    fun makeTransitionOptions(view: View?): PopOverOptions {
        return if (view != null) {
            PopOverOptions(ScreenUtils.getRealScreenRect(requireActivity()), view)
        } else {
            PopOverOptions(PhoneUtils.gravities)
        }
    }

    /**
     * In this class it only hides the search keyboard. Subclasses may add more.
     */
    open fun refreshCallLogs() {
        viewManager!!.hideSearchKeyboard()
    }

    /** Loads the call log again (the posted refresh the dispatch task runs). */
    fun refreshList() {
        presenter?.callLogList?.reloadCallLogs()
    }

    /**
     * isCompactMode is overwritten with the tablet-UI flag. Styling is re-applied only when that
     * flag flips, so repeated calls with the same configuration only refresh the adapter's
     * two-pane state.
     */
    open fun updateDesign() {
        viewManager?.let {
            val isCompactMode = it.isCompactMode
            val deviceSpec = DeviceSpecHolder.spec
            val context = it.context
            val isTabletUi = deviceSpec.isTabletUi(context)
            it.isCompactMode = isTabletUi
            it.callLogAdapter.state.isTwoPane = isTabletUi
            if (isCompactMode != isTabletUi) {
                // Tablet UI uses square list corners, a solid root background and the compact
                // padding. Otherwise the list gets 15 px rounded corners on a transparent
                // background and the regular padding.
                if (isTabletUi) {
                    it.recyclerView.setRoundedCorners(0)
                    it.recyclerView.isRoundedCornerDrawableOutline = false
                    it.rootView.setBackgroundColor(context.getColor(R.color.call_log_primary_background))
                    val dimensionPixelSize =
                        context.resources.getDimensionPixelSize(R.dimen.call_log_compat_horizontal_padding)
                    it.recyclerView.setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0)
                } else {
                    it.recyclerView.setRoundedCorners(15)
                    val recyclerView = it.recyclerView
                    recyclerView.isRoundedCornerDrawableOutline = true
                    recyclerView.setBackgroundColor(context.getColor(android.R.color.transparent))
                    it.rootView.background = null
                    it.recyclerView.setRoundedCornerColor(15, context.getColor(R.color.call_log_view_foreground))
                    val dimensionPixelSize =
                        context.resources.getDimensionPixelSize(R.dimen.call_log_horizontal_padding)
                    it.recyclerView.setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0)
                }
                it.recyclerView.J0(context.getColor(R.color.call_log_primary_background))
                // Every row is rebound because the row layout depends on the new mode.
                it.callLogAdapter.notifyDataSetChanged()
                // The decoration is created once, and its dividers then follow compact mode.
                if (it.itemDecoration == null) {
                    it.itemDecoration = CallLogItemDecoration(it.context, it.isCompactMode)
                }
                it.itemDecoration.showDividers = it.isCompactMode
                val callLogAdapter = it.callLogAdapter
                // If select mode is on in compact mode, the listener is sent a call history intent
                // built from the selected row and marked with the select-mode flag. A negative
                // selectPosition means no row is selected and nothing is sent.
                if ((if (callLogAdapter != null) callLogAdapter.isSelectMode else false) && it.isCompactMode) {
                    val position = it.callLogAdapter.selectPosition()
                    if (position >= 0 && it.callLogItemListener != null) {
                        val callLogViewItem = it.callLogAdapter.state.getItem(position)
                        if (callLogViewItem != null) {
                            callLogViewItem.listActionData.isActionMode = it.callLogAdapter.isSelectMode
                            it.callLogItemListener.onNewIntent(PhoneUtils.createCallHistoryIntent(callLogViewItem.listActionData))
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the adapter's select-mode flag. It is false when there is no view manager or
     * adapter. onConfigurationChanged uses it to decide whether to refresh the action mode.
     */
    fun hasCallLogItems(): Boolean {
        val viewManager = viewManager ?: return false
        val callLogAdapter = viewManager.callLogAdapter
        return callLogAdapter?.isSelectMode ?: false
    }

    /**
     * True only when the adapter exists and is expanded. The reload paths use it to choose a
     * search re-run over a full reload.
     */
    fun hasCallLogAdapter(): Boolean {
        val callLogAdapter = viewManager!!.callLogAdapter
        return callLogAdapter != null && callLogAdapter.expanded
    }

    /** Whether the selection action mode is open on the list (the tab asks before leaving). */
    fun isActionModeShown(): Boolean = viewManager?.searchController?.actionMode != null

    /**
     * False when the view manager or adapter is missing. onResume reads it to hide the tip in
     * sub-user mode.
     */
    fun isBraveLorShown(): Boolean {
        val viewManager = viewManager
        var shown = false
        if (viewManager != null) {
            // The smart call tip is BraveLor; the list adapter shows it as its first row.
            val adapter = viewManager.callLogAdapter
            if (adapter != null) {
                shown = adapter.hasSmartTip
            }
        }
        return shown
    }

    /**
     * The caller's list is copied into the arguments. A reference to the dialog is kept in
     * callToShowDialog for updateCallToShowItems and for saving state in onPause.
     */
    fun showCallToShowDialog(list: ArrayList<CallToShowData>, target: View?) {
        // Dismiss if showing
        callToShowDialog?.let { dialog ->
            if (dialog.dialog?.isShowing == true) dialog.dismiss()
        }
        val args = Bundle().apply {
            putParcelableArrayList("KEY_CALL_TO_SHOW_ARRAYS", ArrayList(list))
            // Needs a non-null presenter. The dialog is told whether the message log is shown.
            putBoolean("KEY_SHOW_MESSAGE_LOG", presenter!!.callLogList.isShowMessageLog())
        }
        // TAG is a shared static value, so each show overwrites it and the last dialog shown sets
        // its value.
        BaseDialogFragment.TAG = "CallToShowDialog"
        val dialog = CallToShowDialogFragment().apply {
            anchorView = target
            setArguments(args)
        }
        callToShowDialog = dialog
        // Dismissal is reported to a CallLogResultHandler in mode 6. The delete dialog uses mode
        // 5.
        dialog.onDismissListener = CallLogResultHandler(this, 6)
        dialog.show(parentFragmentManager, "CallLogFragment")
    }

    /**
     * The ids go into the arguments as a long array in the set's iteration order, together with
     * their count. An empty set still shows the dialog, with a count of 0.
     */
    fun showDeleteCallLogDialog(ids: Set<Long>, target: View?) {
        val args = Bundle()
        args.putLongArray("KEY_DELETE_CALL_LOG_ID", ids.toLongArray())
        args.putInt("KEY_DELETE_CALL_LOG_COUNT", ids.size)
        BaseDialogFragment.TAG = "DeleteCallLogDialog"
        val dialog = DeleteCallLogDialogFragment()
        dialog.anchorView = target
        dialog.setArguments(args)
        deleteCallLogDialog = dialog
        dialog.onDismissListener = CallLogResultHandler(this, 5)
        dialog.show(parentFragmentManager, "CallLogFragment")
    }

    open fun onCallLogsLoaded() {}

    /**
     * Does nothing until an adapter exists. It then rebuilds the overlay, refreshes the adapter
     * and re-applies the search state.
     */
    fun resetViews() {
        viewManager?.let {
            if (it.callLogAdapter != null) {
                it.initOverlay()
                it.refreshAdapter()
                it.searchController.applyToController()
            }
        }
    }

    open fun onCallLogSelected(number: String, callLogItem: CallLogViewItem) {}

    open fun onRallaTorSelected(number: String, actionData: ListActionData, item: CallLogViewItem, position: Int, expanded: Boolean) {}

    /**
     * Handles the swipe handler's context menu for the last clicked row. It returns false when
     * there is no swipe handler or the id is unknown. Id 100 removes the row by its timestamp, id
     * 110 runs presenter action 72 and id 130 reports spam.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        val contextMenu = viewManager!!.swipeHandler ?: return false
        val presenter = contextMenu.presenter
        when (item.itemId) {
            100 -> presenter.removeIds(ParcelUtils.singletonSet(contextMenu.lastClickedItem.timestamp) as Set<Long>)
            110 -> presenter.doAction(72, contextMenu.lastClickedItem.listActionData, null)
            130 -> {
                // phoneNumber is asserted non-null, so a row without a number throws here.
                val number = contextMenu.lastClickedItem.listActionData.phoneNumber!!
                val callLogViewItem = contextMenu.lastClickedItem
                val rallaTorData = callLogViewItem.thirdDataSet
                val simSlot = callLogViewItem.callLogGroup.firstCallLog.simCardId
                val galsaLioAction = presenter.galsaLioActionLazy.value
                val isGalsaLioSupported = FeatureFlags.isGalsaLioSupported()
                val context = galsaLioAction.context
                val services = galsaLioAction.services
                // Reporting follows a fixed order of preference: the GalsaLio flag first, then
                // RallaTor, then the China-style path, which also needs the spam setting. If none
                // applies, nothing is reported, but the method still returns true.
                if (isGalsaLioSupported) {
                    services.getRallaTorModel().sendReportToCallProtect(context, number)
                } else if (FeatureFlags.isRallaTorSupported()) {
                    Logger2.d("CallLogContextMenuImpl", "reportSpamForRallaTor")
                    // Rows that carry smart call info send a report directly. Rows without it open
                    // the report screen from RallaTorIntents instead.
                    if (rallaTorData.hasInfo()) {
                        // The smart call report takes the caller name, reputation level, category
                        // code and provider URL of the smart call info.
                        val galsaLioModel = services.getRallaTorModel()
                        val name = rallaTorData.getCallerName()
                        val spamType = rallaTorData.getSpamReputation().toString()
                        val category = rallaTorData.info?.spamCategoryCode
                        val address = rallaTorData.info?.contentProviderUrl
                        galsaLioModel.reportSpamToRallaTor(galsaLioAction.context, number, name, spamType, category, address)
                    } else {
                        services.getRallaTorModel()
                        context.startActivity(RallaTorIntents.createReportIntent(number))
                    }
                } else if (CscFeatureUtil.isOpStyleCHN() && (services.getSettingModel() as SettingModelImpl).isSpamCallEnabled()) {
                    Logger2.d("CallLogContextMenuImpl", "reportSpamForCHN")
                    // The reporter is created on first use and kept on services for later calls.
                    // The China spam model (ServiceFactory kind 14) is kept on the model set as
                    // phoneBookSync, as the call log tab creates it; it opens the firewall app's
                    // spam report screen.
                    if (services.phoneBookSync == null) {
                        services.phoneBookSync = Decorator.decorate(ServiceSupplier(14)) as SpamReporter
                    }
                    services.phoneBookSync!!.startGalsaLioActivity(context, number, simSlot)
                }
            }
            else -> return false
        }
        return true
    }

    open fun onCallLogItemAction(callLogItem: CallLogViewItem, itemPosition: Int) {}

    /**
     * Without setHasOptionsMenu, the fragment would receive no options menu callbacks.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setHasOptionsMenu(true)
    }

    /**
     * Does nothing when presenter is null. With an expanded adapter, the current query is searched
     * again so the filtered list stays in place. Otherwise the full call log is reloaded. onResume
     * repeats the same branch.
     */
    fun reloadCallLogs() {
        val presenter = presenter
        if (presenter != null) {
            if (!presenter.actionState.view.hasCallLogAdapter()) {
                presenter.callLogList.reloadCallLogs()
            } else {
                val callLogGroupList = presenter.callLogGroupList
                callLogGroupList.searchCallLogs(callLogGroupList.query)
            }
        }
    }

    /**
     * Passes permissionLauncher so the result reaches the handler registered in the constructor.
     * The requested permission names are appended to the debug log.
     */
    fun requestPermissions(permissionType: String, permissions: Array<String>) {
        PermissionsUtil.requestPermissions(
            requireContext() as Activity,
            permissionLauncher,
            permissions,
            198,
            1,
            permissionType,
            false,
        )
        DebugLog.appendAndLog(StringBuilder("requestPermissions "), permissions.contentToString(), "CallLogFragment")
    }

    /**
     * Opens the trace section that onViewCreated closes, so the two calls must stay paired. The
     * view is inflated with attachToRoot false because the fragment manager attaches it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Logger2.i(getLogTag(), "onCreateView")
        PhoneUtils.beginAsyncTrace("2.CallLogFragmentView")
        return inflater.inflate(R.layout.call_log_fragment, container, false)
    }

    /**
     * Does nothing without a view manager or list. A non-smooth scroll jumps straight to row 0.
     */
    fun scrollToTop(smooth: Boolean) {
        viewManager?.let {
            val recyclerView = it.recyclerView
            if (recyclerView != null) {
                if (smooth) {
                    // The child count (rows currently attached) is used as a jump target. Example:
                    // with 8 children and first visible position 120, the list jumps to 8, then
                    // posts DispatchTask 23 to run after that layout pass.
                    val firstVisibleItem = recyclerView.childCount
                    it.recyclerView.stopScroll()
                    if (it.recyclerView.getFirstVisiblePosition() > firstVisibleItem) {
                        it.recyclerView.scrollToPosition(firstVisibleItem)
                    }
                    it.recyclerView.post(DispatchTask(23, it))
                } else {
                    recyclerView.scrollToPosition(0)
                }
            }
        }
    }

    /**
     * Builds the adapter's expanded list. Headers are kept as they are. Every other item is
     * replaced by all entries of allCallLogs that match ItemPredicate 5, or kept itself when none
     * match. Example: [header, A, B], with A1 and A2 matching A and nothing matching B, gives
     * [header, A1, A2, B]. Does nothing without an adapter.
     */
    fun updateCallLogList(items: List<CallLogViewItem>) {
        val callLogAdapter = viewManager!!.callLogAdapter
        if (callLogAdapter != null) {
            val expandedList = ArrayList<CallLogViewItem>()
            for (item in items) {
                if (item.isHeader()) {
                    expandedList.add(item)
                    continue
                }
                val matchedItems = callLogAdapter.allCallLogs.stream()
                    .filter(ItemPredicate(5, item))
                    .collect(Collectors.toList()) as List<CallLogViewItem>
                if (matchedItems.isNotEmpty()) {
                    expandedList.addAll(matchedItems)
                    continue
                }
                expandedList.add(item)
            }
            // The display list is recomputed from the new expanded list and pushed into the
            // adapter state.
            callLogAdapter.expandedCallLogs = expandedList
            val displayList = callLogAdapter.displayList
            callLogAdapter.state.displayList = displayList
        }
    }

    /**
     * Releases the view manager first. It then disposes only the presenter parts whose lazies are
     * already initialized, so tearing down never creates new objects.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewManager!!.release()
        val presenter = presenter!!
        if (presenter.callLogGroupListLazy.isInitialized()) {
            presenter.callLogGroupList.disposables.dispose()
        }
        if (presenter.callLogListLazy.isInitialized()) {
            val callLogList = presenter.callLogList
            callLogList.loadDisposables.dispose()
            callLogList.cacheDisposables.dispose()
            callLogList.reloadDisposables.dispose()
            callLogList.groupDisposables.dispose()
            callLogList.miscDisposables.dispose()
            callLogList.listenerDisposables.dispose()
            // After shutdown the executor accepts no new tasks. listenersRegistered is reset to
            // false alongside it.
            callLogList.executor.shutdown()
            callLogList.listenersRegistered = false
            Logger2.i("CallLogListImpl", "clear and Unregister ECID Contacts")
            callLogList.injectData.modelSet.getCarrierFeatureModel()
            // With ECID enabled, the cached ECID contacts are cleared and the content observer is
            // unregistered under a lock on the class.
            if (CscFeatureUtil.getEnableEcid()) {
                EcidContacts.clear()
            }
            callLogList.injectData.modelSet.getCarrierFeatureModel()
            if (CscFeatureUtil.getEnableEcid()) {
                val contentUri = EcidContacts.contentUri
                synchronized(EcidContacts::class.java) {
                    // The observerRegistered flag stops a second unregister. If a
                    // SecurityException occurs, it is logged and the flag stays true.
                    if (EcidContacts.observerRegistered) {
                        try {
                            Logger2.getAppContext().contentResolver.unregisterContentObserver(EcidContacts.contentObserver)
                            EcidContacts.observerRegistered = false
                        } catch (e: SecurityException) {
                            Logger2.w("EcidContact", "can't unregister ECID ContentObserver: " + e.message)
                        }
                    }
                }
            }
        }
        if (presenter.callLogHelperLazy.isInitialized()) {
            presenter.callLogHelper.disposables.dispose()
        }
        if (presenter.callLogActionLazy.isInitialized()) {
            presenter.callLogAction.clear()
        }
        if (presenter.mediaPermissionHandlerLazy.isInitialized()) {
            val mediaPermissionHandler = presenter.mediaPermissionHandler
            mediaPermissionHandler.loadDisposables.clear()
            mediaPermissionHandler.countDisposables.clear()
            mediaPermissionHandler.observeDisposables.clear()
        }
        if (presenter.selectionActionLazy.isInitialized()) {
            presenter.selectionActionLazy.value.disposables.clear()
        }
        if (presenter.callToShowActionLazy.isInitialized()) {
            presenter.callToShowActionLazy.value.disposable.dispose()
        }
    }

    /**
     * Does nothing without a view manager or list. A change is made only when the requested flag
     * differs from the scroller's current reading.
     */
    fun setFastScrollThreshold(enabled: Boolean) {
        viewManager?.let {
            val recyclerView = it.recyclerView
            if (recyclerView != null) {
                val fastScroller = recyclerView.I0
                if ((fastScroller != null && fastScroller.j()) != enabled) {
                    it.recyclerView.I0(enabled)
                    it.recyclerView.I0?.let { scroller ->
                        Log.d("SeslFastScroller", "FastScroller setThreshold called = 5.0")
                        scroller.V = 5.0f
                    }
                }
            }
        }
    }

    /**
     * The keyword becomes the adapter's header text, and null clears it. onViewCreated sets it
     * from the missed-calls title or from the selected filter.
     */
    fun setSearchKeyword(keyword: String?) {
        viewManager!!.callLogAdapter.headerText = keyword
    }

    open fun setFilter(filterString: String) {
        viewManager!!.setSearchQuery(filterString)
    }

    /**
     * Acts only when the fragment becomes hidden. The selected row is refreshed if the media
     * permission handler has a refresh pending.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            val presenter = presenter
            if (presenter != null && presenter.mediaPermissionHandler.pendingRefresh) {
                viewManager?.refreshSelectedItem()
            }
        }
    }

    /**
     * The value is stored as the joiner's highlight query. The highlighter is created once, with
     * the search title text color, and shared with the joiner.
     */
    fun applyAccentColor(accentColor: String?) {
        val searchController = viewManager!!.searchController
        searchController.adapter.state.joiner.highlightQuery = accentColor
        if (searchController.highlightSelector == null) {
            val highlightSelector = HighlightSelector(searchController.context.getColor(R.color.call_log_search_list_title_text_view))
            searchController.highlightSelector = highlightSelector
            searchController.adapter.state.joiner.highlighter = highlightSelector
        }
    }

    /** Turns row swiping on or off; the list presenter turns it off while select mode is on. */
    open fun setMessageModeEnabled(enabled: Boolean) {
        viewManager!!.touchHelper.enabled = enabled
    }

    /**
     * Recomputes the weights for the new size. In select mode the action mode is refreshed;
     * otherwise, on a tablet UI, the expanded row collapses. Large screens also run updateDesign,
     * which restyles only if the mode flipped. Insets are always updated last.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val deviceSpec = DeviceSpecHolder.spec
        val isTabletUi = deviceSpec.isTabletUi(requireContext())
        updateLayoutWeight(requireContext(), isTabletUi)
        if (hasCallLogItems()) {
            viewManager!!.searchController.updateActionMode()
        } else if (isTabletUi) {
            viewManager!!.expandViewManager?.collapseCurrent(false)
        }
        if (deviceSpec.isLargeScreen()) {
            updateDesign()
        }
        viewManager!!.updateInsets()
    }

    /**
     * Compares the new items with the grouped list only when a row is expanded and the sizes
     * match. Otherwise groupedCallLogs is always replaced, and an empty list replaces it too.
     * allCallLogs is always replaced.
     */
    fun updateCallLogs(items: List<CallLogViewItem>) {
        val viewManager = viewManager!!
        val callLogAdapter = viewManager.callLogAdapter
        if (callLogAdapter != null) {
            val selectAdapter = viewManager.expandViewManager.callLogAdapter
            // The adapter keeps its one expanded row in lastPosition (-1 when none is expanded).
            val expandedPosition = (selectAdapter as app.calllog8.CallLogAdapter).state.lastPosition
            var isSameList = false
            if (expandedPosition != -1 &&
                callLogAdapter.groupedCallLogs.size == items.size) {
                for (index in items.indices) {
                    val original = callLogAdapter.groupedCallLogs[index]
                    val updated = items[index]
                    // Read state, icon and sort orders are copied from the new item onto the old
                    // one before the equality test, so a difference only in those fields does not
                    // count as a change.
                    if (original.isRead != updated.isRead) {
                        original.typeIcon = updated.typeIcon
                        original.isRead = updated.isRead
                    }

                    val smartData = original.listActionData
                    val updatedActionData = updated.listActionData.actionData
                    smartData.actionData.sortOrder = updatedActionData.sortOrder
                    smartData.actionData.secondaryOrder = updatedActionData.secondaryOrder

                    // Stops at the first unequal item and replaces the list. Example: with three
                    // items where the second differs, the loop breaks at index 1, after syncing
                    // index 0. When every item matches, the existing list objects, including the
                    // expanded row, stay in place.
                    if (original != updated) {
                        isSameList = false
                        break
                    }
                    isSameList = true
                }
            }
            if (!isSameList) {
                callLogAdapter.groupedCallLogs = ArrayList(items)
            }

            callLogAdapter.allCallLogs = ArrayList(items)
            val displayList = callLogAdapter.displayList
            callLogAdapter.state.displayList = displayList
            // A saved layout state is applied once and then dropped, so later updates do not
            // restore the scroll position again.
            if (viewManager.savedLayoutState != null && viewManager.recyclerView.layoutManager != null) {
                viewManager.recyclerView.layoutManager!!.onRestoreInstanceState(viewManager.savedLayoutState)
                viewManager.savedLayoutState = null
            }
        }
    }

    /**
     * Showing the empty view ends the action mode first, tells the item listener and hides the
     * list. The empty text is one string for voicemail. Otherwise one of two strings is chosen,
     * depending on whether the filter is ALL and loading is allowed.
     */
    fun showEmptyView(visible: Boolean) {
        val viewManager = viewManager!!
        Logger2.d("CallLogListViewManager", "showEmptyView : $visible")
        if (visible) {
            viewManager.searchController.endActionMode()
            val callLogItemListener = viewManager.callLogItemListener
            callLogItemListener?.showEmptyState()
            viewManager.recyclerView.visibility = View.GONE
            viewManager.setEmptyViewVisible(true)
            if (viewManager.isVoicemail) {
                viewManager.emptyTextView.text = viewManager.context.getString(2131952740)
            } else {
                val presenter = viewManager.presenter
                val showsAllWithMessages =
                    presenter.actionState.filterType == CallType.ALL && presenter.callLogList.isLoadAllowed
                viewManager.emptyTextView.setText(if (showsAllWithMessages) 2131952729 else 2131952730)
            }
        } else {
            viewManager.recyclerView.visibility = View.VISIBLE
            viewManager.setEmptyViewVisible(false)
        }
    }

    override fun onPause() {
        super.onPause()
        val presenter = presenter
        // A pending media refresh is flushed to the selected row before the dialogs save their
        // state.
        if (presenter != null && presenter.mediaPermissionHandler.pendingRefresh) {
            viewManager!!.refreshSelectedItem()
        }
        // Dialog state is collected into pendingArguments, which onSaveInstanceState merges into the saved bundle.
        // Both dialogs write into the same bundle, so a key written by both keeps the second
        // value.
        deleteCallLogDialog?.let { dialog ->
            if (pendingArguments == null) {
                pendingArguments = Bundle()
            }
            dialog.onSaveInstanceState(pendingArguments!!)
        }
        callToShowDialog?.let { dialog ->
            if (pendingArguments == null) {
                pendingArguments = Bundle()
            }
            dialog.onSaveInstanceState(pendingArguments!!)
        }
    }

    fun showToast(message: Int) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The fragment's root view is the anchor; when it is null, gravity options are used. Only
     * ActivityNotFoundException and SecurityException are caught and logged. requireActivity
     * throws IllegalStateException when the fragment is detached.
     */
    fun startActivitySafely(intent: Intent, requestCode: Int) {
        try {
            val options = makeTransitionOptions(view)
            PopOverUtils.startActivityForResultWithPopOver(requireActivity() as AppCompatActivity, intent, options, requestCode)
        } catch (e: ActivityNotFoundException) {
            Logger2.e("CallLogFragment", "Activity Not Found$e")
        } catch (e: SecurityException) {
            Logger2.e("CallLogFragment", "Security Exception$e")
        }
    }

    /** An intent from the list's intent handler, started without a result (as startActivitySafely guards it). */
    fun startIntent(intent: Intent) {
        // Only ActivityNotFoundException is caught here, so a SecurityException propagates to the
        // caller.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger2.e("CallLogFragment", "Activity Not Found$e")
        }
    }

    /** An insert/edit-contact intent from the list's intent handler: started with a result, with the pop-over. */
    fun startIntentForResult(intent: Intent, requestCode: Int) = startActivitySafely(intent, requestCode)

    override fun onResume() {
        super.onResume()
        PhoneUtils.beginAsyncTrace("5.CallLogFragmentResume")
        // The restriction is checked on every resume. A change triggers a reload only after the
        // first resume, because onViewCreated has already started the initial load.
        val hasUserRestriction = (requireContext().getSystemService(Context.USER_SERVICE) as UserManager).hasUserRestriction("no_outgoing_calls")
        if (noOutgoingCalls != hasUserRestriction) {
            noOutgoingCalls = hasUserRestriction
            val presenter = presenter
            if (presenter != null && resumed) {
                if (!presenter.actionState.view.hasCallLogAdapter()) {
                    presenter.callLogList.reloadCallLogs()
                } else {
                    val callLogGroupList = presenter.callLogGroupList
                    callLogGroupList.searchCallLogs(callLogGroupList.query)
                }
            }
        }
        // On resumes after the first, the expanded row collapses unless the app is returning from
        // background. The search state is then re-applied, and the registered component callbacks
        // are notified.
        if (resumed) {
            if (!returningFromBackground) {
                viewManager!!.expandViewManager?.collapseCurrent(false)
            }
            viewManager!!.searchController.applyToController()
            ComponentCallbacksRegistrar.callbacks.notifyResume()
        }
        resumed = true
        returningFromBackground = false
        val presenter = presenter
        if (presenter != null) {
            val callLogList = presenter.callLogList
            val disposables = callLogList.miscDisposables
            // The earlier subscription is cleared, so only one of these tasks runs at a time.
            // CallLogTask 20 is deferred onto the injected scheduler, and its results are observed
            // on the main thread by the list consumer.
            disposables.clear()
            val task = CallLogTask(20, callLogList)
            val source = DeferredSource(task, 2)
            val actionState = callLogList.injectData
            val scheduled = RxHelper.applySchedulers(actionState.scheduler, source)
            val observed = scheduled.observeOn(AppSchedulers.mainThread())
            val consumer = CallLogListConsumer(callLogList, 0)
            disposables.add(observed.subscribe(FunctionAdapter(26, consumer)))
            val tipActionState = this.presenter!!.callLogList.injectData
            // In sub-user mode the smart call tip is hidden whenever it is shown.
            if (tipActionState.view.isBraveLorShown() && Logger2.isSubUserMode()) {
                Logger2.d("CallLogListImpl", "checkOwnerAndBraveLor. sub user mode, hide smart call tip")
                val tipViewManager = tipActionState.view.viewManager
                if (tipViewManager != null) {
                    val adapter = tipViewManager.callLogAdapter
                    if (adapter != null) {
                        Logger2.i("CallLogTipViewManager", "hideBraveLor")
                        adapter.setSmartTipVisible(false)
                    }
                }
            }
            val currentPresenter = this.presenter!!
            val state = currentPresenter.actionState
            // If the default SMS app state has changed, the flag is updated and the log is
            // reloaded. onSaveInstanceState stores the same flag.
            val isDefaultMessageApp = state.modelSet.getPackageModel().isDefaultSmsApp()
            if (state.messageDefault != isDefaultMessageApp) {
                state.messageDefault = isDefaultMessageApp
                currentPresenter.callLogList.reloadCallLogs()
            }
        }
        PhoneUtils.endAsyncTrace("5.CallLogFragmentResume")
    }

    /**
     * Replaces the item in the display list. While the touch helper is active, the row refresh is
     * deferred by recording its position. Only one position is kept, so a later call overwrites an
     * earlier one. Otherwise the row is refreshed at once.
     */
    fun updateCallLogItem(callLogData: CallLogViewItem, position: Int) {
        val viewManager = viewManager!!
        val callLogAdapter = viewManager.callLogAdapter
        callLogAdapter.state.replaceItem(callLogData, position, callLogAdapter.displayList as MutableList<CallLogViewItem>)
        val touchHelper = viewManager.touchHelper
        if (touchHelper != null && touchHelper.isActive) {
            Logger2.d("CallLogListViewManager", "$position need to update")
            viewManager.pendingUpdatePosition = position
        } else {
            viewManager.refreshItem(position)
        }
    }

    /**
     * Writes the message-default flag and the view state, then merges the pending dialog arguments
     * last, so any dialog key with the same name overwrites the value written earlier.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        val presenter = presenter!!
        bundle.putBoolean("KEY_IS_MSG_DEFAULT", presenter.actionState.messageDefault)
        viewManager!!.saveState(bundle)
        pendingArguments?.let { bundle.putAll(it) }
    }

    /**
     * For each new entry, finds the dialog row with the same category and ordinal. It copies count
     * and filterType onto that row and notifies only that position. Entries with no match are
     * ignored. Does nothing when there is no dialog or adapter.
     */
    fun updateCallToShowItems(arrayList: ArrayList<CallToShowData>) {
        val callToShowDialog = callToShowDialog
        if (callToShowDialog != null) {
            for (newItem in arrayList) {
                val adapter = callToShowDialog.adapter
                if (adapter != null) {
                    val dataSet = adapter.dataSet
                    val matched = dataSet.firstOrNull { data ->
                        data.category == newItem.category && data.ordinal == newItem.ordinal
                    }
                    if (matched != null) {
                        matched.count = newItem.count
                        matched.filterType = newItem.filterType
                        adapter.notifyItemChanged(dataSet.indexOf(matched))
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        presenter!!.stop()
    }

    /**
     * Closes the trace section opened in onCreateView. restoreState must run first, because the
     * branches below read presenter.savedState.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PhoneUtils.endAsyncTrace("2.CallLogFragmentView")
        restoreState(presenter!!, savedInstanceState)
        val presenter = presenter!!
        val savedState = presenter.savedState
        // A fresh load runs unless the saved state recorded action mode or a layout manager state;
        // in those cases loading restarts instead. A fresh load sets the shared count limit to the
        // fake load total and loads from offset 0.
        if (savedState == null || !savedState.getBoolean("KEY_IS_ACTION_MODE", false)) {
            val layoutState = presenter.savedState
            if (layoutState == null || !layoutState.containsKey("KEY_CALL_LOG_LAYOUT_MANAGER")) {
                val callLogList = presenter.callLogList
                callLogList.pendingFlag = false
                SharedState.countLimit = callLogList.getFakeLoadTotal()
                callLogList.loadCallLogs(0, callLogList.getFakeLoadTotal())
            } else {
                presenter.callLogList.restartLoading()
            }
        } else {
            presenter.callLogList.restartLoading()
        }
        setupViewManager(view, savedInstanceState)
        val callToShowAction = this.presenter!!.callToShowActionLazy.value
        val actionState = callToShowAction.actionState
        val filterType = actionState.filterType
        val fragment = actionState.view
        // The missed-calls filter shows the missed-calls title as the header. On restore, the
        // store is reloaded. When RCS is off and the filter is not ALL, the selected category-2
        // item supplies the keyword, and first() throws if no such item exists.
        if (filterType == CallType.MISSED_CALL) {
            fragment.setSearchKeyword(actionState.context.getString(R.string.event_missed_calls))
        } else if (savedInstanceState != null) {
            val store = callToShowAction.callToShowStore
            store.load(actionState)
            if (!actionState.rcsEnabled && actionState.filterType != CallType.ALL) {
                val data = (store.items as ArrayList<CallToShowData>).first { it.category == 2 && it.isSelected }
                fragment.setSearchKeyword(data.filterType)
            } else {
                fragment.setSearchKeyword(null)
            }
        }
        // If the call-to-show dialog was open when state was saved, it is reopened from the saved
        // list with no anchor.
        if (savedInstanceState != null && savedInstanceState.getBoolean("KEY_IS_CALL_TO_SHOW_DIALOG_SHOWING", false)) {
            showCallToShowDialog(BundleParcelReader.getCallToShowList(savedInstanceState) as ArrayList<CallToShowData>, null)
        }
    }

    /**
     * Only calls the superclass; this class restores nothing here itself.
     */
    override fun onViewStateRestored(bundle: Bundle?) {
        super.onViewStateRestored(bundle)
    }
}
