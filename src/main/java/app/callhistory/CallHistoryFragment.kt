/*
 * Drives the call history screen for one number or contact: it builds the list, toolbars, floating
 * bottom navigation and action mode, and it feeds launch intents into CallHistoryPresenter, which
 * loads and owns the call log items. onAttach stores the context. onViewCreated wires the
 * controllers around the presenter, restores saved selection and detail-pane state, and then calls
 * start(); onDestroyView detaches those controllers and calls end(). The presenter must already be
 * set before onViewCreated, because most methods dereference it with !!. Pane state (isTwoPane,
 * isDetailPaneOpen) and selection state (read through actionMode's adapter) decide which cards,
 * toolbars and back handling are active.
 */
package app.callhistory

import app.addtocontacts.dialog.BaseDialogFragment
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.R0
import androidx.recyclerview.widget.ConcatAdapter

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.k0
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callhistory.calllog.CallHistoryActivity
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import com.samsung.android.dialtacts.model.data.RallaTorData

import app.zenlarel.ZenlaRelInfo
import app.zenlarel.PresenterOwner
import app.zenlarel.ProviderOwner
import app.callhistory.LogCallback
import app.calllog5.CallLogByIdTask as RemoveCallNoteTask
import app.clipboard.model.ClipboardDataSource
import calllog3.FunctionAdapter as ConsumerAdapter
import historybase.CallHistoryView
import app.dialer.controller.ForwardingDelegate
import app.dialer.dialog.DeleteCallLogDialog
import detailpane.DetailPaneController
import app.addtocontacts.dialog.AddTagDialogFragment

import app.callhistory.FamilyCardState
import feature.FeatureUtils
import app.media.MultiHandler
import app.callhistory.history.HistoryAdapter
import app.calls.FragmentHostActivity
import app.ims.ImsUiManager
import app.delegate.DelegateHost as ActionHelperListener
import call.history.CallLogItem
import app.pane.IntentHandler
import app.calllog3.CallLogPaneInteraction
import app.ui2.PopOverUtils
import app.ui2.PopupLayoutInfo
import app.ui2.ScreenUtils
import app.search2.TextOrFilePopup as ContactInfoLoader
import callhistory.CallHistoryPresenter
import app.callhistory.CallHistoryResultHandler as CallHistoryCallbacks
import app.callhistory.SelectedIdConsumer
import app.calllog4.RecordData
import app.dispatch.Schedulers as SchedulerProvider
import app.braravio.RallaTorProviderDataSource
import app.dialer.support.DelegatingAdapter
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.Logger2
import app.SaLogger

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog as i
import app.parcel3.ConfigRefreshTask as d0_2
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment

import java.util.Arrays
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import com.samsung.android.sem.semIsPopOver
import cplogo.CpLogoPanelController
import app.callhistory.WindowInsetsDispatcher as BottomInsetsListener
import app.callhistory.InsetsListener as RootInsetsListener
import app.callhistory.InsetsPaddingListener as ActionBarInsetsListener
import app.callhistory.ActionListProvider as FloatingBottomSlotProvider
import app.clipboard.ClipboardModel
import com.google.android.material.oneui.floatingactioncontainer.removeLayoutStateListener
import app.delegate.ActionHelperCommon

/**
 * Acts as the presenter's view and also answers the host's owner queries, so getPresenter and
 * getProvider change their answers with the pane mode and the selection state.
 */
class CallHistoryFragment : Fragment(), CallHistoryView, PresenterOwner, ProviderOwner {
    var intentHandler: IntentHandler? = null
    lateinit var floatingBottomLayout: FloatingBottomLayout
    lateinit var floatingToolbarLayout: FloatingToolbarLayout
    /**
     * The AlertDialog that dismissAllDialogs closes and clears when it is showing.
     */
    var alertDialog: i? = null
    var appBarLayout: AppBarLayout? = null
    /**
     * Nearly every callback dereferences this with !!, so it must be assigned before onViewCreated
     * runs and must stay assigned through onPause and onDestroyView.
     */
    var callHistoryPresenter: CallHistoryPresenter? = null
    /**
     * Assigned in onViewCreated. onConfigurationChanged and onDestroyView use it unchecked, while
     * updateSelectionVisibility and setDetailPaneState first check isInitialized, because they can
     * run before it is assigned.
     */
    lateinit var onePaneToolbarController: CallHistoryToolbar
    var searchToolbarController: SearchToolbarController? = null
    var selectController: CallHistorySelectController? = null
    var bottomNavController: CallHistoryBottomNavController? = null
    var familyCardState: FamilyCardState? = null
    var paneInteraction: CallLogPaneInteraction? = null
    /**
     * Stored by onAttach, so it is readable from then on; onViewCreated reads it for the screen
     * height and the split-view checks.
     */
    lateinit var context: Context
    var addTagDialog: AddTagDialogFragment? = null
    var contactInfoLoader: ContactInfoLoader? = null

    /** The share popup, under the name the action helper reads it by. */
    var popupWindow: ContactInfoLoader?
        get() = contactInfoLoader
        set(value) {
            contactInfoLoader = value
        }
    /**
     * Assigned in onViewCreated, after its layout manager, animator and corners are configured.
     */
    var historyListView: RoundedCornerRecyclerView? = null

    /** The history list, under the name the insets dispatcher reads it by. */
    val callLogListView: RoundedCornerRecyclerView?
        get() = historyListView
    /**
     * Selection mode is read from this object's history adapter. onDestroyView sets it back to
     * null, so isSelectionModeActive returns false afterwards.
     */
    var actionMode: CallHistoryActionMode? = null
    var floatingBottomController: ListElevationController? = null
    /**
     * Set first thing in onViewCreated; updateCommunicationCard and updateCardVisibility look up
     * their cards inside it.
     */
    lateinit var view: View
    lateinit var selectAllView: View
    var deleteCallLogDialog: DeleteCallLogDialog? = null
    /**
     * Mirrored into the presenter by setDetailPaneVisible and loadCallLog; setDetailPaneState
     * changes only this flag and the toolbar.
     */
    var isDetailPaneOpen = false
    /**
     * onConfigurationChanged flips this flag when the split-view state no longer matches it,
     * except inside CallHistoryActivity.
     */
    var isTwoPane = false
    /**
     * Taken from the "from_renlato" extra in loadCallLog. In onResume it selects the reload path,
     * which returns before the blocked-number refresh.
     */
    var isFromRenlaTo = false
    var isCallHistoryActivity = false
    /**
     * True when the screen height is under 300 dp; onViewCreated sets it and
     * onConfigurationChanged refreshes it.
     */
    var isSmallScreenHeight = false
    /** The cp logo / phishing panel; CallHistoryViewBinder builds it on the first cp logo item. */
    var panelController: CpLogoPanelController? = null
    /**
     * Set after the saved selection ids have been fed back to the presenter in onViewCreated.
     */
    var isSelectionRestored = false
    /**
     * Activity-result launchers have to be registered before the fragment is created, which
     * property initializers satisfy; each callback gets this fragment and a case number.
     */
    val callNoteLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), CallHistoryCallbacks(this, 2) as ActivityResultCallback<Map<String, Boolean>>)
    val externalLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultCallback<ActivityResult> { /* The external activity's result is not used. */ })
    val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallHistoryCallbacks(this, 3) as ActivityResultCallback<ActivityResult>)
    val popOverLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallHistoryCallbacks(this, 4) as ActivityResultCallback<ActivityResult>)
    /**
     * Handed out, wrapped in ZenlaRelInfo, by getPresenter whenever that method does not return
     * null.
     */
    val backCallback = ZenlaRelDispatcher(0, this)
    /**
     * Added to the view tree observer in onStart and removed in onStop, so it is registered only
     * while the fragment is started.
     */
    val windowFocusListener = WindowFocusDispatcher(0, this)
    /**
     * Captured in onPause, which runs before onSaveInstanceState, so the save records whether the
     * delete dialog was on screen at that moment.
     */
    var isShowingDeleteDialog = false
    var isEmbedded = false
    /**
     * The intent last passed to loadCallLog. onSaveInstanceState saves it only while the detail
     * pane is open, and onViewCreated reloads from it.
     */
    var historyIntent: Intent? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.call_history_fragment, container, false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // For example, 299 dp counts as small and 300 dp does not.
        val isSmallHeight = newConfig.screenHeightDp < 300
        this.isSmallScreenHeight = isSmallHeight
        if (familyCardState != null) {
            // A layout type of 2 is passed to the family card as the grid flag.
            val isGridLayout = callHistoryPresenter!!.getLayoutType() == 2
            familyCardState!!.updateLayout(
                familyCardState!!.cardView as View, isSmallHeight, isGridLayout, this.isDetailPaneOpen
            )
        }
        var isPaneModeChanged = false
        // Pane mode is compared only on devices that support split view; on other devices it never
        // counts as changed.
        if (DeviceSpec.getInstance().supportsSplitView(getActivity())) {
            // For example, with isTwoPane false and split view now active, the two differ, so the
            // mode has changed.
            isPaneModeChanged = this.isTwoPane != DeviceSpec.getInstance().isSplitViewActive(context)
        }
        // CallHistoryActivity keeps its pane flag as it is; there the toolbar is only told whether
        // the mode changed.
        if (getActivity() !is CallHistoryActivity && isPaneModeChanged) {
            val wasTwoPane = this.isTwoPane
            this.isTwoPane = !wasTwoPane
            // Gestures are turned off when leaving two-pane mode, because the flag was true before
            // the flip.
            if (wasTwoPane) {
                setGestureEnabled(false)
            }
            if (bottomNavController != null) {
                bottomNavController!!.isDetailPaneOpen = this.isDetailPaneOpen
                bottomNavController!!.updateBottomLayout()
            }
            // The card update re-applies the display in the new pane mode (this presenter has no display-mode routine).
            updateCommunicationCard()
            // The selection controller and its card adapter keep their own copy of the pane flag,
            // so the copy is updated and the card is rebound.
            if (selectController != null) {
                selectController!!.isTwoPane = this.isTwoPane
                (selectController!!.communicationCardAdapter as TwoPaneCommunicationCardAdapter).notifyDataSetChanged()
            }
            // Parameters that are not given keep their default values.
            onePaneToolbarController.updateControl(
                isTwoPane = this.isTwoPane, isConfigurationChanged = true
            )
        } else {
            onePaneToolbarController.updateControl(
                isConfigurationChanged = isPaneModeChanged
            )
        }

        // A rotation or resize can change the layout under an active selection, so the selection
        // display is refreshed.
        if (actionMode != null) {
            actionMode!!.actionModeController?.refreshSelection()
        }
        updateCardVisibility()
        updateSelectAllMargin()

        if (floatingBottomController != null) {
            floatingBottomController!!.refresh()
        }
    }

    /**
     * Supplies a root-view provider only in a plain one-pane screen that is not selecting and is
     * not in CallHistoryActivity; in every other case it returns null.
     */
    override fun getProvider(): Function0<Any?>? {
        if (!isCallHistoryActivity && !this.isSelectionModeActive() && !isTwoPane) {
            return RootViewProvider(1, this)
        }
        return null
    }

    override fun getPresenter(): ZenlaRelInfo? {
        // Returns null only when nothing is selected and the screen is two-pane or runs in
        // CallHistoryActivity. An active selection therefore always gets the back callback, even
        // in two-pane mode.
        if (!this.isSelectionModeActive()
            && (isTwoPane || isCallHistoryActivity)
        ) {
            return null
        }
        return ZenlaRelInfo(0, backCallback)
    }

    fun setGestureEnabled(enabled: Boolean) {
        // Outside a FragmentHostActivity there is no gesture controller, so the method returns
        // without doing anything.
        val hostActivity =
            getActivity() as? FragmentHostActivity ?: return

        // The gesture is enabled only when requested, isResumed() is true and isHidden() is false.
        val isEnabled = enabled && isResumed && !isHidden
        hostActivity.gestureController?.setEnabled(isEnabled)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            // Copy number: a SIP address is copied unchanged, while any other number loses its
            // separators first, so "123-456" is copied as "123456".
            0 -> {
                SaLogger.sendScreenLog("111", "1858")
                val historyPresenter = callHistoryPresenter!!
                val model = historyPresenter.model
                var number = historyPresenter.phoneNumber
                val isSipAddress = historyPresenter.numberType.isSipAddress()
                val clipboardModel = model.clipboardModel
                if (!isSipAddress) {
                    number = PhoneNumberUtils.stripSeparators(number)
                }
                (clipboardModel.dataSource as ClipboardDataSource).copy(null, number)
                true
            }

            1 -> {
                // Passes a null note and mode 0, which handleMenuAction below turns into a plain
                // startActivity with no result.
                callHistoryPresenter!!.handleMenuAction(null, 0)
                true
            }

            else -> throw IllegalArgumentException("Unknown menu option :" + item.itemId)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The intent is saved only while the detail pane is open, because onViewCreated reopens
        // the pane whenever it finds one.
        if (this.isDetailPaneOpen) {
            outState.putParcelable("historyIntent", this.historyIntent)
        }
        // The selected ids and the delete-dialog flag are saved only in selection mode;
        // onViewCreated reads them back under the same keys.
        if (this.isSelectionModeActive()) {
            outState.putBoolean("IS_SELECTION_MODE", true)
            outState.putLongArray(
                "LIST_VIEW_INSTANCE_STATE", callHistoryPresenter!!.selectedIds.toLongArray()
            )
            outState.putBoolean("KEY_IS_SHOWING_DELETE_DIALOG", this.isShowingDeleteDialog)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Runs before the controllers below are set to null, because dismissAllDialogs reaches the
        // dialogs through selectController and bottomNavController.
        dismissAllDialogs()

        onePaneToolbarController.listener = null
        // Clearing the selection and dropping the action mode's controller links keeps it from
        // touching views that are being torn down.
        if (actionMode != null) {
            actionMode!!.clearSelection()
            actionMode!!.actionModeController = null
            actionMode!!.bottomNavController = null
        }
        actionMode = null
        if (bottomNavController != null) {
            // Removes the layout-state listener and the item listener that the navigation
            // controller registered on its views.
            val layout = bottomNavController!!.bottomContainer
            val listener = bottomNavController!!.layoutStateListener
            layout.removeLayoutStateListener(listener)
            bottomNavController!!.bottomNavigation.setOnItemSelectedListener(null)
        }
        bottomNavController = null
        // Disposes the subscriptions that the search toolbar and the card adapter own, so pending
        // results do not reach the destroyed view.
        if (this.searchToolbarController != null) {
            this.searchToolbarController!!.disposables.dispose()
        }
        if (selectController != null) {
            (selectController!!.communicationCardAdapter as TwoPaneCommunicationCardAdapter).disposables.k()
        }
        selectController = null
        // The presenter ends here, balancing the start() call at the end of onViewCreated.
        callHistoryPresenter!!.end()
        floatingToolbarLayout.setFloatingSlotProvider(null)
    }

    fun initFloatingNav() {
        // Builds the navigation controller with the current detail-pane flag and an action helper
        // that calls back into this fragment.
        val navController = CallHistoryBottomNavController(
            this.view,
            context,
            this.isDetailPaneOpen,
            CallHistoryActionHelper(this)
        )
        bottomNavController = navController

        // onViewCreated creates the action mode before calling this method, so the new controller
        // is handed to it at once.
        if (actionMode != null) {
            actionMode!!.bottomNavController = navController
        }
    }

    fun dismissAllDialogs() {
        // Each dialog is dismissed only if it exists (and, for the first two, is showing), and its
        // reference is then cleared so a later call does nothing.
        if (alertDialog != null && alertDialog!!.isShowing) {
            alertDialog!!.dismiss()
            alertDialog = null
        }
        if (addTagDialog != null && addTagDialog!!.Z0()) {
            addTagDialog!!.dismiss()
            addTagDialog = null
        }
        // The history list and the two-pane card each keep their own dialogs.
        if (selectController != null) {
            (selectController!!.historyAdapter as HistoryAdapter).dismissDialog()
            (selectController!!.communicationCardAdapter as TwoPaneCommunicationCardAdapter).cardBinder
                ?.dismissDialog()
        }
        // Both dialogs kept by the navigation controller's dialog holder are closed and their
        // slots emptied.
        if (bottomNavController != null) {
            val dialogHolder = bottomNavController!!.dialogHolder

            val floatingDialog = dialogHolder.floatingDialog as i?
            floatingDialog?.dismiss()
            dialogHolder.floatingDialog = null
            val transparentDialog = dialogHolder.transparentDialog as i?
            transparentDialog?.dismiss()
            dialogHolder.transparentDialog = null
            val menuPresenter = bottomNavController!!.bottomNavigation.c
            val openRunnable = menuPresenter.x
            val menuView = menuPresenter.r
            // Only one of the two branches runs: either the pending x is removed from r and
            // cleared, or z is dismissed when b() returns true.
            if (openRunnable != null && menuView != null) {
                (menuView as View).removeCallbacks(openRunnable)
                menuPresenter.x = null
            } else {
                val overflowPopup = menuPresenter.z
                if (overflowPopup != null && overflowPopup.b()) {
                    overflowPopup.dismiss()
                }
            }
        }
        contactInfoLoader?.dismiss()
        // The IMS manager's popup is closed only when the presenter exists and the popup is set.
        if (callHistoryPresenter != null) {
            val imsUiManager = callHistoryPresenter!!.imsUiManager as ImsUiManager
            if (imsUiManager.popupWindow != null) {
                imsUiManager.popupWindow!!.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The value of r() decides whether gestures are requested; setGestureEnabled still
        // requires the fragment to be resumed and not hidden.
        val enabled = floatingToolbarLayout.r()
        setGestureEnabled(enabled)
        val hasIntent = historyIntent != null
        Logger2.debug("CallHistoryFragment", "onResume. has intent: $hasIntent")
        if (hasIntent) {
            // In two-pane mode a loader runs on a new thread. The thread is kept in loadThread so
            // that onPause can wait for it.
            if (this.isTwoPane) {
                val historyPresenter = callHistoryPresenter!!
                val thread = Thread(d0_2(21, historyPresenter))
                historyPresenter.loadThread = thread
                thread.start()
            }
            // In this case the list is rebuilt from an item count of zero, with 30 and true passed
            // to createViewItems, and the method returns before the blocked-number check below.
            if (isFromRenlaTo) {
                val historyPresenter = callHistoryPresenter!!
                historyPresenter.loadCallLog(false)
                Logger2.debug("CallHistoryPresenter", "fakeLoadHistoryItems")
                historyPresenter.loadedCount = 0
                historyPresenter.createViewItems(30, true)
                return
            }
            val historyPresenter = callHistoryPresenter!!
            // Updates the block-related views from whether the model reports the current number as
            // blocked.
            this.updateSelectionVisibility(historyPresenter.model.isBlockedNumber(historyPresenter.phoneNumber))
        }
    }

    fun isSelectionModeActive(): Boolean {
        // False when there is no action mode, which is the case after onDestroyView or before
        // onViewCreated.
        return actionMode != null && (actionMode!!.adapterController.historyAdapter as HistoryAdapter).selectionMode
    }

    override fun onPause() {
        super.onPause()

        setGestureEnabled(false)

        // Stops playback in both the history list and the two-pane card when the screen leaves the
        // foreground.
        if (selectController != null) {
            (selectController!!.historyAdapter as HistoryAdapter).stopPlayers()
            (selectController!!.communicationCardAdapter as TwoPaneCommunicationCardAdapter).cardBinder
                ?.stopPlayers()
        }

        val historyPresenter = callHistoryPresenter!!
        // Waits for the load thread started in onResume to finish before disposing the presenter's
        // subscriptions. If the wait is interrupted, this is logged and the reference is cleared
        // anyway.
        if (historyPresenter.loadThread != null && historyPresenter.loadThread!!.isAlive) {
            try {
                historyPresenter.loadThread?.join()
            } catch (e: InterruptedException) {
                Logger2.error("CallHistoryPresenter", "Interrupt occur on thread : $e")
            }
            Logger2.info("CallHistoryPresenter", "finish thread")
            historyPresenter.loadThread = null
        }
        historyPresenter.disposables.dispose()

        // True only if the dialog object, its dialog and its showing state all check out;
        // onSaveInstanceState saves this value.
        this.isShowingDeleteDialog = deleteCallLogDialog != null && deleteCallLogDialog!!.dialog != null &&
            deleteCallLogDialog!!.dialog!!.isShowing
    }

    override fun onStart() {
        super.onStart()
        this.view.viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener)
    }

    override fun onStop() {
        super.onStop()
        this.view.viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.view = view
        // Assigned before updateSelectAllMargin, which changes this view's top margin.
        selectAllView = view.findViewById<View>(R.id.custom_layout)!!
        updateSelectAllMargin()
        isSmallScreenHeight = context.resources.configuration.screenHeightDp < 300
        // Must be known before updateCommunicationCard and the toolbar setup, which both behave
        // differently inside CallHistoryActivity.
        isCallHistoryActivity = getActivity() is CallHistoryActivity
        updateCommunicationCard()
        val listView = this.view.findViewById<RoundedCornerRecyclerView>(R.id.history_list_view)!!
        // A vertical list (orientation 1) that is not reversed.
        listView.setLayoutManager(LinearLayoutManager(listView.context, 1, false))
        listView.Q0(true)
        (listView.getItemAnimator() as SimpleItemAnimator).supportsChangeAnimations = false
        // Turning off change animations on the current animator and then removing the animator
        // leaves item updates unanimated.
        listView.setItemAnimator(null)
        listView.P0(listView.context.getColor(R.color.dialtacts_background_color))
        listView.S0(true)

        listView.R0()
        listView.setRoundedCorners(15)
        listView.updateCorners(15, listView.context.getColor(R.color.dialtacts_background_color))
        listView.M0(true)
        historyListView = listView
        val hostActivity = requireActivity()
        // Uses the fragment's cached layout inflater, creating it when missing.
        val inflater = layoutInflater
        // The selection controller provides the list's concatenated adapter, so it has to exist
        // before setAdapter is called.
        val controller = CallHistorySelectController(
            hostActivity,
            inflater,
            context,
            callHistoryPresenter!!,
            this,
            MultiHandler(1, this),
            ForwardingDelegate(1, this),
            isTwoPane
        )
        selectController = controller
        historyListView!!.setAdapter(controller.listAdapter as ConcatAdapter)
        // The toolbar controller is assigned here, and the later calls to updateControl depend on
        // that.
        onePaneToolbarController = CallHistoryToolbar(
            this.view, ActionHelperListener(this)
        )
        onePaneToolbarController.updateControl(isTwoPane)
        appBarLayout = this.view.findViewById<AppBarLayout>(R.id.appbar)
        floatingToolbarLayout = this.view
            .findViewById<FloatingToolbarLayout>(R.id.call_history_floating_toolbar_container)!!
        val bottomLayout = this.view
            .findViewById<FloatingBottomLayout>(R.id.call_history_floating_bottom_container)!!
        floatingBottomLayout = bottomLayout

        // The bottom container and the root view each get their own insets listener; inside
        // CallHistoryActivity the action bar root gets one too.
        bottomLayout.setOnApplyWindowInsetsListener(BottomInsetsListener(0, bottomLayout, this))

        this.view.setOnApplyWindowInsetsListener(RootInsetsListener(0, this))

        // Inside CallHistoryActivity the window background is set to the list's background color.
        if (isCallHistoryActivity) {
            val activity = getActivity()
            if (activity != null) {
                val window = activity.window
                if (window != null) {
                    val decorView = window.decorView
                    decorView?.setBackgroundColor(
                        resources.getColor(
                            R.color.dialtacts_background_color,
                            null
                        )
                    )
                }
            }
            val activity2 = getActivity()
            if (activity2 != null) {
                val actionBarContainer = activity2.findViewById<View?>(R.id.action_bar_root)
                actionBarContainer?.setOnApplyWindowInsetsListener(ActionBarInsetsListener(0))
            }
        }
        val originalRequester = floatingToolbarLayout
        val api = appbarlog.AppBarFeature.FLOATING_API
        // The diagnostic line is logged only when the floating feature flag is on.
        if (com.google.protobuf.FlowCallback.isFeatureEnabled(api)) {
            app.viewlog.ViewStateLogger.log(
                originalRequester,
                "[" + api.featureName() + "] " + "requestSnapOnNextSlotProviderChange()" + " " + com.bumptech.glide.c_2.P(
                    originalRequester
                )
            )
        }
        val slotController = originalRequester.y_2
        if (slotController != null) {
            slotController.d0 = true
        }
        // Requires floatingToolbarLayout and historyListView, both assigned above.
        setupFloatingToolbar()
        // The two elevations (medium and small) are passed to the controller that sets the
        // floating bar's elevation from the list.
        val iconElevation =
            resources.getDimension(R.dimen.sesl_figma_elevation_md)
        val bottomElevation =
            resources.getDimension(R.dimen.sesl_figma_elevation_sm)
        floatingBottomController = ListElevationController(
            floatingBottomLayout,
            historyListView!!,
            ElevationSetterLegacyKinds(this, iconElevation, bottomElevation, 0)
        )

        // Built after selectController and the toolbar controller, both of which it takes, and
        // before initFloatingNav, which links the navigation controller into it.
        actionMode = CallHistoryActionMode(
            requireActivity(),
            this.view,
            callHistoryPresenter!!,
            selectController!!,
            onePaneToolbarController,
            DelegatingAdapter(this)
        )
        this.initFloatingNav()

        val bottomContainer = floatingBottomLayout
        bottomContainer.setRecyclerView(historyListView!!)
        bottomContainer.b(listOf<View>(historyListView!!))
        // The bottom container is hidden for any history type other than call history.
        if (callHistoryPresenter != null && !callHistoryPresenter!!.isCallHistoryType) {
            bottomContainer.visibility = View.GONE
        }
        bottomContainer.setFloatingSlotProvider(
            FloatingBottomSlotProvider(
                0, this
            )
        )

        // A two-pane fragment whose split view is not active stops here. It then skips the
        // activity hookup, the entry counter, the restore and the presenter start.
        if (isTwoPane) {
            if (!DeviceSpec.getInstance().isSplitViewActive(context)) {
                return
            }
        }
        val host = getActivity()
        // In CallHistoryActivity the history comes straight from the activity's intent.
        if (host != null && host is CallHistoryActivity) {
            host.invalidateOptionsMenu()
            val intent: Intent = host.intent
            this.loadCallLog(intent)
        }
        if (!isTwoPane) {
            val historyPresenter = callHistoryPresenter!!
            val activity = getActivity()
            val prefs = historyPresenter.model.preferences
            val entryCount = prefs.store.getInt(1, "pref_calllog_detail_entry_count")
            Logger2.info(
                "CallHistoryPresenter",
                "Call history entry count:$entryCount"
            )
            // For one carrier code only, the detail-screen entry count goes up until it passes 5.
            // At a count of 5 the first-entry dialog is shown and the count becomes 6, so the
            // dialog appears once.
            if ("ATT" == CscFeatureUtil.getCscCode() && entryCount <= 5) {
                if (entryCount == 5) {
                    (historyPresenter.imsUiManager as ImsUiManager).showFirstEntryDialog(
                        activity!!, activity.supportFragmentManager
                    )
                }
                prefs.store.putInt(entryCount + 1, "pref_calllog_detail_entry_count")
            }
        }
        if (isCallHistoryActivity) {
            (getActivity() as CallHistoryActivity).onFragmentViewCreated()
        }
        if (savedInstanceState != null) {
            // Reopens the detail pane and reloads from the intent that onSaveInstanceState saved.
            val intent = savedInstanceState.getParcelable(
                "historyIntent", Intent::class.java
            )
            if (intent != null) {
                this.historyIntent = intent
                this.setDetailPaneVisible(true)
                loadCallLog(intent)
            }

            if (savedInstanceState.getBoolean("IS_SELECTION_MODE")) {
                val selectedIds = savedInstanceState.getLongArray("LIST_VIEW_INSTANCE_STATE")
                // Each saved id is handed back to the presenter before the action mode is entered;
                // a missing array counts as empty.
                Arrays.stream(selectedIds ?: LongArray(0))
                    .forEach(SelectedIdConsumer(callHistoryPresenter!!))
                isSelectionRestored = true
                actionMode?.enterActionMode()
            }
            // Must follow the selection restore, because showDeleteCallLogDialog returns at once
            // without selection mode or selected ids.
            if (savedInstanceState.getBoolean("KEY_IS_SHOWING_DELETE_DIALOG")) {
                showDeleteCallLogDialog()
            }
        }
        // The presenter starts only after the views, controllers and restored state are in place.
        callHistoryPresenter!!.start()
    }

    fun cancelSelectionMode() {
        actionMode?.clearSelection()
    }

    /** The presenter's switch into selection mode: the action mode starts, as a delete press does. */
    override fun enterSelectionMode() {
        actionMode?.enterActionMode()
    }

    fun onDeleteClicked() {

        // The first press enters selection mode; a press while selecting logs a screen event for
        // the history type and opens the delete dialog.
        if (!this.isSelectionModeActive()) {
            actionMode?.enterActionMode()
        } else {
            if (callHistoryPresenter != null && callHistoryPresenter!!.isCallHistoryType) {
                SaLogger.sendScreenLog("112", "1304")
            } else {
                SaLogger.sendScreenLog("520", "5183")
            }

            this.showDeleteCallLogDialog()
        }
    }

    companion object {
        /** The static form the menu handler calls: [fragment]'s own delete press. */
        @JvmStatic
        fun onDeleteClicked(fragment: CallHistoryFragment) = fragment.onDeleteClicked()
    }

    fun showDeleteCallLogDialog() {
        // Nothing is shown outside selection mode or when the selection is empty.
        if (!this.isSelectionModeActive() || callHistoryPresenter!!.selectedIds.size == 0) {
            return
        }

        // Collects call-log ids for every selected row: the ids of its merged items, plus either
        // its group call ids, its own call log id when it is standalone, or its call info id. The
        // LinkedHashSet drops duplicates and keeps insertion order.
        val rallaTorIds = LinkedHashSet<Long>()

        val selectedIds = callHistoryPresenter!!.selectedIds
        val itemCount = callHistoryPresenter!!.callLogItems.size
        for (position in 0 until itemCount) {
            val item = callHistoryPresenter!!.getCallLogItem(position)
            if (selectedIds.contains(item.id)) {
                if (!item.mergedItems.isEmpty()) {
                    for (log in item.mergedItems) {
                        rallaTorIds.add(
                            log.callInfo!!.id
                        )
                    }
                }

                if (!item.callInfo!!.groupCallLogId.isEmpty()) {
                    rallaTorIds
                        .addAll(item.callInfo!!.groupCallLogId as Collection<Long>)
                } else if (item.isStandalone()) {
                    rallaTorIds.add(item.callLogId)
                } else {
                    rallaTorIds.add(item.callInfo!!.id)
                }
            }
        }

        // For each selected row, the recordings that are not marked deleted (from its merged
        // items, or from the row itself when it has none) are resolved. Only paths whose Uri is
        // not Uri.EMPTY are kept.
        val recordIds = LinkedHashSet<String>()

        val checkedIds = callHistoryPresenter!!.selectedIds
        val checkedCount = callHistoryPresenter!!.callLogItems.size
        for (position in 0 until checkedCount) {
            val item = callHistoryPresenter!!.getCallLogItem(position)
            if (checkedIds.contains(item.id)) {
                var logs: List<CallLogItem> = item.mergedItems
                if (logs.isEmpty()) {
                    logs = listOf(item)
                }

                val result = ArrayList<RecordData>()
                for (log in logs) {
                    // The recordings still on the device.
                    result.addAll(log.records.filter { !it.isDeleted })
                }

                val pairResult = ArrayList<Pair<String, Uri>>()
                for (recordData in result) {
                    @Suppress("UNCHECKED_CAST")
                    pairResult.addAll(callHistoryPresenter!!.loadListBlocking(listOf(recordData.path)) as List<Pair<String, Uri>>)
                }

                val enabled = pairResult.filter { pair -> pair.second != Uri.EMPTY }

                enabled.map { it.first }.forEach { recordId ->
                    recordIds.add(recordId)
                }
            }
        }

        val recordIdList = recordIds.toList()
        val args = Bundle()
        args.putLongArray(
            "KEY_DELETE_CALL_LOG_ID", rallaTorIds.toLongArray()
        )
        args.putStringArray("KEY_RECORDED_PATH", recordIdList.toTypedArray())
        // The count is the number of selected rows, which can be smaller than the number of ids
        // collected above when rows are merged or grouped.
        args.putInt("KEY_DELETE_CALL_LOG_COUNT", callHistoryPresenter!!.selectedIds.size)
        // Sets the shared tag before the dialog is created and shown.
        BaseDialogFragment.TAG = "DeleteCallLogDialog"
        val dialog = DeleteCallLogDialog()
        dialog.setAnchorView(this.view)
        dialog.arguments = args
        // Results come back through case 0 of the shared callback class.
        dialog.resultListener = CallHistoryCallbacks(this, 0)
        // Kept so that onPause can tell whether the dialog is showing.
        this.deleteCallLogDialog = dialog
        dialog.show(parentFragmentManager, "CallHistoryFragment")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Hiding always disables gestures; showing follows the value of r(), as onResume does.
        setGestureEnabled(if (!hidden) floatingToolbarLayout.r() else false)
    }

    fun loadCallLog(intent: Intent) {
        Logger2.debug("CallHistoryFragment", "loadCallLog")
        // Recorded first, so onSaveInstanceState and onResume see the intent even if the
        // presenter's load does not finish.
        historyIntent = intent
        isFromRenlaTo = intent.getBooleanExtra("from_renlato", false)
        // Only two-pane mode honours the extra that skips the scroll to the top.
        val skipScrollToTopOnReload =
            this.isTwoPane && intent.getBooleanExtra("EXTRA_SKIP_SCROLL_TO_TOP_ON_RELOAD", false)
        val historyPresenter = callHistoryPresenter!!
        val presenterView = historyPresenter.view
        Logger2.debug("CallHistoryPresenter", "processIntentData")
        historyPresenter.launchIntent = intent
        historyPresenter.contactUri = intent.data ?: Uri.EMPTY
        // The presenter's fields are taken from the extras only when the intent has extras;
        // without them the previous values stay.
        if (intent.extras != null) {
            historyPresenter.historyType = intent.getIntExtra("EXTRA_HISTORY_TYPE", 0)
            // Any history type other than 1 counts as call history, and 0 is the default.
            historyPresenter.isCallHistoryType = historyPresenter.historyType != 1
            historyPresenter.requestedPhoneNumber = intent.getStringExtra("phone") ?: ""
            historyPresenter.phoneNumberList =
                intent.getStringArrayListExtra("EXTRA_PHONE_NUMBER_LIST") ?: ArrayList<String>()
            historyPresenter.e164Number = intent.getStringExtra("EXTRA_E164_NUMBER") ?: ""
            historyPresenter.displayName = intent.getStringExtra("EXTRA_FORMATTED_NUMBER") ?: ""
            historyPresenter.phoneAccountName = intent.getStringExtra("EXTRA_PHONE_ACCOUNT_NAME") ?: ""
            historyPresenter.cnapName = intent.getStringExtra("EXTRA_CNAP_NAME") ?: ""
            historyPresenter.chatbotId = intent.getStringExtra("EXTRA_CHATBOT_ID") ?: ""
            historyPresenter.presentation = intent.getIntExtra("EXTRA_PRESENTATION", 1)
            historyPresenter.cachedName = intent.getStringExtra("EXTRA_CACHED_NAME") ?: ""
            historyPresenter.isGroupCall =
                !TextUtils.isEmpty(intent.getStringExtra("EXTRA_GROUP_CALL_ID"))
            historyPresenter.contactId = intent.getLongExtra("EXTRA_CONTACT_ID", 0L)
            historyPresenter.rawContactId = intent.getLongExtra("EXTRA_RAW_CONTACT_ID", 0L)
            historyPresenter.cachedDisplayName = intent.getStringExtra("EXTRA_CONTACT_DISPLAY_NAME") ?: ""
            historyPresenter.isFromVip = intent.getBooleanExtra("from_renlato", false)
            historyPresenter.rallaTorData =
                RallaTorData(intent.getStringExtra("EXTRA_SMART_CALL_INFO"))
            val fragment = presenterView as CallHistoryFragment
            historyPresenter.aiAnswerCaller =
                (if (fragment.isTwoPane) intent.getStringExtra("EXTRA_AI_ANSWER_CALLER") else null) ?: ""
            historyPresenter.finderScrollId = intent.getLongExtra("KEY_FINDER_SCROLL_ID", 0L)
            // The call log id is read only in two-pane mode; in one-pane mode it is 0.
            val callLogId = if (
                fragment.isTwoPane
            ) intent.getLongExtra("EXTRA_CALL_LOG_ID", 0L) else 0L
            // A voicemail id is set only when voicemail is enabled, the id is positive and the
            // voicemail extra is true.
            val isLogHasVoiceMail =
                DeviceSpec.getInstance().isVoicemailEnabled && callLogId > 0L &&
                    intent.getBooleanExtra("EXTRA_IS_VOICE_MAIL", false)
            historyPresenter.voicemailId = if (isLogHasVoiceMail) callLogId else 0L
            historyPresenter.tag = intent.getStringExtra("EXTRA_TAG_NAME") ?: ""
            // For example, if the stored id is 42, a new id of 42 is not a first load, while 43 or
            // 0 is.
            historyPresenter.isFirstLoad = callLogId != historyPresenter.callLogId || callLogId <= 0L
            Logger2.debug(
                "CallHistoryPresenter",
                "[Intent data] contactUri=" + historyPresenter.contactUri +
                    ", phoneNumber=" + historyPresenter.phoneNumber +
                    ", phoneAccountName=" + historyPresenter.phoneAccountName
            )
            Logger2.debug(
                "CallHistoryPresenter",
                "[Intent data] isGroupCall=" + historyPresenter.isGroupCall +
                    ", voicemailId=" + historyPresenter.voicemailId +
                    ", callLogId=" + callLogId +
                    ", mCallLogId=" + historyPresenter.callLogId +
                    ", isFirstLoad=" + historyPresenter.isFirstLoad +
                    ", hasRallaTorInfo =" + historyPresenter.rallaTorData.hasInfo() +
                    ", historyType(" + historyPresenter.historyType +
                    "),finderScrollId=" + historyPresenter.finderScrollId
            )
            historyPresenter.callLogId = callLogId
        }

        val requestedNumber = historyPresenter.requestedPhoneNumber
        // A different number clears the list, scrolls to the top, expands the app bar, marks the
        // contact as stale and reloads.
        if (requestedNumber != historyPresenter.phoneNumber) {
            val fragment = presenterView as CallHistoryFragment
            if ((fragment.selectController != null)) {
                (fragment.selectController!!.historyAdapter as HistoryAdapter).clear()
            }
            if (fragment.historyListView != null) {
                fragment.historyListView!!.scrollToPosition(0)
            }
            if (fragment.appBarLayout != null) {
                fragment.appBarLayout!!.setExpanded(true, false)
            }
            historyPresenter.phoneNumber = requestedNumber ?: ""
            // The contact of the old number is stale, as after a contact change.
            historyPresenter.contactDirty = true
            historyPresenter.loadCallLog(false)
        }
        historyPresenter.isListLoaded = false
        historyPresenter.isRefreshing = false
        historyPresenter.isGroupCallMode = historyPresenter.isGroupCall
        if (bottomNavController != null) {
            bottomNavController!!.isTablet = !callHistoryPresenter!!.isCallHistoryType
        }
        // Reloads when the pane state differs from the presenter's copy or on a first load;
        // otherwise the list only scrolls back to the top unless that is skipped.
        if (isDetailPaneOpen != callHistoryPresenter!!.isDetailPaneOpen || callHistoryPresenter!!.isFirstLoad) {
            callHistoryPresenter!!.isDetailPaneOpen = isDetailPaneOpen
            val reloadPresenter = callHistoryPresenter!!
            reloadPresenter.loadCallLog(false)
            Logger2.debug("CallHistoryPresenter", "fakeLoadHistoryItems")
            reloadPresenter.loadedCount = 0
            reloadPresenter.createViewItems(30, true)
        } else {
            if (skipScrollToTopOnReload) {
                Logger2.debug("CallHistoryFragment", "skip scroll to top on reload")
            } else {
                historyListView?.scrollToPosition(0)
            }
        }
    }

    fun setDetailPaneVisible(state: Boolean) {
        // Calling it again with the current state does nothing.
        if (this.isDetailPaneOpen != state) {

            this.isDetailPaneOpen = state
            callHistoryPresenter!!.isDetailPaneOpen = state
            // While the detail pane is open, the card's clicks and long-clicks are turned off;
            // they are turned back on when it closes.
            val enable = !state
            if (selectController != null) {
                val adapter = selectController!!.communicationCardAdapter as TwoPaneCommunicationCardAdapter
                if (selectController!!.isTwoPane) {
                    adapter.isDetailPaneOpen = state
                    if (adapter.viewHolder != null) {
                        adapter.updateCard()
                        val holder =
                            adapter.viewHolder
                        holder.header.isClickable = enable
                        // Pinned or read-only cards keep their long-click state. Otherwise the
                        // long-click target is the number row if it is visible, and the header if
                        // not.
                        if (!adapter.isPinned && !adapter.isReadOnly) {
                            val seItem =
                                if (adapter.viewHolder.phoneNumberContainer.visibility
                                    == View.VISIBLE
                                ) adapter.viewHolder.phoneNumber else adapter.viewHolder.header
                            seItem.isLongClickable = enable
                        }

                        adapter.updateButtonState(holder.voiceCallIcon)
                        adapter.updateButtonState(holder.videoCallIcon)
                        adapter.updateButtonState(holder.messageIcon)
                        adapter.updateButtonState(holder.fenmeVanIcon)
                        adapter.updateButtonState(holder.additionalIcon)
                        adapter.updateButtonState(holder.voicemailIcon)
                        adapter.updateButtonState(holder.emailIcon)
                        // The long-click on the voice and video buttons follows the adapter's own
                        // pane flag, which was set to state above.
                        if (adapter.hasLongClick) {
                            (adapter.viewHolder.voiceCallIcon.parent as View)
                                .isLongClickable = !adapter.isDetailPaneOpen
                        }
                        if (adapter.hasVideoLongClick) {
                            (adapter.viewHolder.videoCallIcon.parent as View)
                                .isLongClickable = !adapter.isDetailPaneOpen
                        }
                    }
                    adapter.notifyDataSetChanged()
                }

                val infoAdapter =
                    selectController!!.additionalInfoAdapter as CallHistoryAdditionalInfoAdapter
                infoAdapter.inactive = state
                val infoHolder = infoAdapter.viewHolder
                if (infoHolder != null) {
                    infoHolder.itemView.isClickable = enable
                }
            }
            if (paneInteraction != null) {
                val detailFragment = paneInteraction!!.detailFragment
                // The detail toolbar menu is rebuilt only when the detail fragment is absent or
                // not in action mode.
                if (detailFragment == null || !detailFragment.isActionModeStarted()) {
                    paneInteraction!!.log(
                        "Detail PaneActionMode %b".format(this.isDetailPaneOpen)
                    )
                    (paneInteraction!!.paneHost.controller as DetailPaneController).toolbar.invalidateMenu()
                }
            }
            if (intentHandler != null) {
                intentHandler!!.onDetailPaneStateChanged(this.isDetailPaneOpen)
            }
            if (familyCardState != null) {
                // The family card is visible only when it is available, not hidden and the detail
                // pane is closed.
                val familyCardView = familyCardState!!.cardLayout as LinearLayout?
                familyCardView?.visibility = if (familyCardState!!.isAvailable
                    && !familyCardState!!.isHidden && !state
                ) View.VISIBLE else View.GONE
            }
            onePaneToolbarController.updateControl(isDetailPaneOpen = state)
        }
    }

    fun updateSelectAllMargin() {
        val marginTop = context.resources
            .getDimensionPixelSize(R.dimen.call_history_contextual_action_bar_top_margin)
        // Landscape halves the margin with integer division, so 25 px becomes 12 px.
        val margin =
            if (context.resources
                    .configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            ) marginTop / 2 else marginTop
        val params =
            selectAllView.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = margin
        selectAllView.layoutParams = params
    }

    fun updateCommunicationCard() {
        val communicationCardContainer =
            this.view.findViewById<View?>(R.id.one_pane_communication_card)

        // The one-pane card is hidden in two-pane mode, during selection and for history types
        // other than call history.
        if (isTwoPane || isSelectionModeActive() || !callHistoryPresenter!!.isCallHistoryType) {
            if (communicationCardContainer != null) {
                communicationCardContainer.visibility = View.GONE
            }
        } else {
            val container = communicationCardContainer
                ?: LayoutInflater.from(context).inflate(
                    R.layout.call_history_one_pane_communication_card, null
                )
            container?.visibility = if (isSelectionModeActive()) View.GONE else View.VISIBLE
        }
        // The additional-info row is inactive and not clickable while selecting.
        if (selectController != null) {
            val isSelectionMode = isSelectionModeActive()
            val enabled = !isSelectionMode
            val adapter = selectController!!.additionalInfoAdapter as CallHistoryAdditionalInfoAdapter
            adapter.inactive = isSelectionMode
            val holder = adapter.viewHolder
            if (holder != null) {
                holder.itemView.isClickable = enabled
            }
        }
    }

    /**
     * Nothing starts without an activity or while isAdded() is false. Outside pop-over configuration,
     * the launcher is not used and the pop-over is started for a result with request code 2.
     */
    fun launchIntent(launcher: ActivityResultLauncher<Intent>, intent: Intent, view: View?) {
        if (getActivity() == null || !isAdded) {
            return
        }
        // The semIsPopOver flag decides whether the launcher or the pop-over helper starts the
        // intent.
        if (context.resources.configuration.semIsPopOver()) {
            launcher.launch(intent)
        } else {
            // The pop-over is anchored to the given view within the real screen rectangle, or uses
            // the default layout when there is no view.
            val popupLayoutInfo: PopupLayoutInfo = if (view != null) {
                PopupLayoutInfo(app.calendar.ScreenUtils.getRealScreenRect(getActivity()), view)
            } else {
                PopupLayoutInfo.createDefault()
            }
            PopOverUtils.startActivityForResultPopOver(
                getActivity() as androidx.appcompat.app.AppCompatActivity, intent, popupLayoutInfo, 2
            )
        }
    }

    fun setupFloatingToolbar() {
        val toolbarLayout = floatingToolbarLayout
        toolbarLayout.setRecyclerView(historyListView!!)
        toolbarLayout.b(listOf<View>(historyListView!!))
        toolbarLayout.setFloatingSlotProvider(
            FloatingToolbarActions(
                toolbarLayout, this
            )
        )
    }

    override fun startActivity(intent: Intent) {
        // Does nothing while detached. A missing target app shows a toast and is logged instead of
        // throwing.
        if (getActivity() == null || !isAdded) {
            return
        }
        try {
            getActivity()!!.startActivity(intent)
            Logger2.debug("CallHistoryFragment", "startActivity, intent:$intent")
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.quickcontact_missing_app, Toast.LENGTH_SHORT)
                .show()
            Logger2.error("CallHistoryFragment", "Activity not found:$e")
        }
    }

    fun startPopOverActivity(intent: Intent, view: View?) {
        Logger2.debug(
            "CallHistoryFragment",
            "startActivity(PopOver), intent:$intent"
        )
        // In pop-over configuration the plain startActivity above is used, with its guard and its
        // toast.
        if (context.resources.configuration.semIsPopOver()) {
            startActivity(intent)
        } else if (getActivity() != null && isAdded) {
            try {
                val popupLayoutInfo = if (view != null) {
                    PopupLayoutInfo(
                        app.calendar.ScreenUtils.getRealScreenRect(getActivity()), view
                    )
                } else {
                    PopupLayoutInfo.createDefault()
                }
                PopOverUtils.startActivityPopOver(
                    getActivity() as androidx.appcompat.app.AppCompatActivity, intent, popupLayoutInfo
                )
            } catch (e: ActivityNotFoundException) {
                Logger2.error("CallHistoryFragment", "popOver ActivityNotFoundException :$e")
            } catch (e: SecurityException) {
                Logger2.error("CallHistoryFragment", "popOver SecurityException : $e")
            }
        }
    }

    fun reportSpam(
        isKorea: Boolean, e164Number: String, clickView: View?
    ) {
        val sign = "reportSpamForKor : "
        Logger2.debug(
            "CallHistoryFragment", sign + isKorea
        )
        val historyPresenter = callHistoryPresenter!!
        val model = historyPresenter.model
        val phoneNumber = historyPresenter.phoneNumber
        val rallaTorData = historyPresenter.rallaTorData
        // The report takes the caller name, reputation level, category code and provider URL of the
        // smart call info when there is one, and otherwise only the number.

        val intent: Intent
        // Builds the detailed report when smart call info exists, and the number-only report
        // otherwise.
        if (rallaTorData.hasInfo()) {
            intent = RallaTorProviderDataSource.createReportIntentWithDetails(
                phoneNumber,
                rallaTorData.getCallerName(),
                rallaTorData.getSpamReputation().toString(),
                rallaTorData.info?.spamCategoryCode,
                rallaTorData.info?.contentProviderUrl
            )
        } else {
            intent = RallaTorProviderDataSource.createReportIntent(phoneNumber)
        }

        // Clears the flags in this mask from whatever the report intent already set.
        intent.removeFlags(268468224)
        intent.putExtra("EXTRA_PHONE_NUMBER", callHistoryPresenter!!.phoneNumber)
        intent.putExtra("EXTRA_E164_NUMBER", e164Number)
        // The isKorea argument is passed through as the extra's value.
        intent.putExtra("smart_call_report_screen_kisa_available", isKorea)
        startPopOverActivity(intent, clickView)
    }

    fun updateSelectionVisibility(state: Boolean) {

        // The blocked state goes to the card adapter in two-pane mode, and to the search toolbar's
        // blocked view in one-pane mode.
        if (isTwoPane) {
            if (selectController != null) {
                val adapter = selectController!!.communicationCardAdapter as TwoPaneCommunicationCardAdapter
                adapter.setBlocked(state)
                adapter.notifyDataSetChanged()
            }
        } else {
            if (searchToolbarController != null) {
                searchToolbarController!!.blockedView.visibility = if (state) View.VISIBLE else View.GONE
            }
        }

        // The navigation controller keeps the flag and updates its block menu item to match.
        if (bottomNavController != null) {
            bottomNavController!!.isBlocked = state
            bottomNavController!!.updateBlockMenuItem(bottomNavController!!.bottomNavigation.menu, state)
        }

        if (FeatureUtils.isOnePaneToolbarSupported()) {
            // The isInitialized check keeps the lateinit toolbar from throwing when this runs
            // before onViewCreated assigns it.
            if (::onePaneToolbarController.isInitialized) {
                onePaneToolbarController.updateControl()
            }
        }
    }

    fun removeCallNote() {
        // The error toast is shown first, and the note is then removed in the background.
        Toast.makeText(context, getString(R.string.call_note_error_message), Toast.LENGTH_SHORT)
            .show()
        if (selectController != null) {
            val historyAdapter = selectController!!.historyAdapter as HistoryAdapter
            val handler = historyAdapter.activityHolder
            val callNoteId = historyAdapter.callNoteId
            val historyPresenter = (handler.target as CallHistoryFragment).callHistoryPresenter!!
            Logger2.debug("CallHistoryPresenter", "removeCallNoteData, id: $callNoteId")
            val model = historyPresenter.model
            val removeTask = RemoveCallNoteTask(model.historyModel, callNoteId, 1)
            // The removal runs on the io scheduler and reports back on the main scheduler;
            // ConsumerSingleObserver takes the success consumer first and the error consumer
            // second.
            val completable = Single.fromCallable(removeTask).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.main())
            val observer = ConsumerSingleObserver(
                ConsumerAdapter(9, LogCallback(9)),
                ConsumerAdapter(10, LogCallback(10))
            )
            completable.subscribe(observer)
            // Adding the observer to the model's composite ties its cancellation to that
            // composite's disposal.
            model.disposables.add(observer)
        }
    }

    fun setCurrentCallLog(callLogItem: CallLogItem?) {
        if (selectController == null) {
            return
        }
        val adapter =
            selectController!!.communicationCardAdapter as TwoPaneCommunicationCardAdapter

        val current = adapter.callLogItem
        // Expanded state is reset only when the call log id changes; if the old and new items are
        // both null, or have the same id, it is kept.
        if (current?.callLogId != callLogItem?.callLogId) {
            val historyAdapter = adapter.cardBinder
            if (historyAdapter != null) {
                historyAdapter.stopPlayers()
                historyAdapter.closeExpandedView()
                historyAdapter.lastExpandedHolder = null
                historyAdapter.expandedViewHolder = null
                historyAdapter.expandedViewItem = null
                // The positions go back to -1 and the ids to -1L, so no row counts as expanded.
                historyAdapter.expandedPosition = -1
                historyAdapter.expandedSubPosition = -1
                historyAdapter.expandedRecordType = null
                historyAdapter.expandedItemId = -1L
                historyAdapter.expandedGroupId = -1L
                historyAdapter.dismissDialog()
            }
        }
        // The new item is always stored and the card rebound, even when the id is the same.
        adapter.callLogItem = callLogItem
        adapter.notifyDataSetChanged()
    }

    fun updateCardVisibility() {
        // Without the one-pane card in the view, nothing is done.
        val childView: View = this.view.findViewById(R.id.one_pane_communication_card) ?: return

        val appBar = appBarLayout
        val appBarStatus =
            if ((appBar == null) || (appBar.k0 == null)) 0 else appBar.k0!!.a

        // For example, a status of 6 has the 4 bit set and counts as tablet, while 3 does not.
        val isTablet = (appBarStatus and 4) == 4

        val hasSubScreen = isTablet || isTwoPane

        val isMultiSelectMode = isSelectionModeActive()

        // Shown only in one-pane mode, without the tablet bit, for call history type and when not
        // selecting.
        val shouldShow = !hasSubScreen && callHistoryPresenter!!.isCallHistoryType && !isMultiSelectMode

        childView.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * The pane interaction wins over the other cases. An embedded fragment without an
     * intentHandler does nothing. The activity is finished only while isAdded() is true.
     */
    fun closeScreen() {
        if (paneInteraction != null) {
            paneInteraction!!.removeCallHistory()
            return
        }
        if (isEmbedded) {
            if (intentHandler != null) {
                intentHandler!!.reset()
                return
            }
        } else if (isAdded) {
            getActivity()!!.finish()
        }
    }

    fun refreshVisibleItems() {
        val listView = historyListView ?: return
        val controller = selectController ?: return
        val firstVisiblePosition = listView.getFirstVisiblePosition()
        val lastVisiblePosition = listView.getLastVisiblePosition()
        // Positions are moved into the history adapter's range by subtracting the controller's
        // item count, and the range is widened by 3 rows on each side.
        val start = firstVisiblePosition - controller.getItemCount()
        // For example, visible rows 10 to 15 with an item count of 2 give start 8 and count 11.
        // The range then begins at 5, and a negative start is clamped to 0 without changing the
        // count.
        val count = lastVisiblePosition - controller.getItemCount() - start + 6
        val from = Math.max((start - 3).toDouble(), 0.0).toInt()
        (controller.historyAdapter as HistoryAdapter).refreshItems(from, count)
    }

    fun removeBottomNavigation() {
        Logger2.info("CallHistoryFragment", "removeBottomNavigation")
        val navController = bottomNavController ?: return
        val bottomLayout = navController.bottomContainer
        // isTablet keeps the bar hidden whatever is selected.
        navController.isTablet = true
        // A bar that is not showing is hidden at once. Otherwise the controller's hide transition
        // hides it.
        if (bottomLayout.visibility != View.VISIBLE) {
            navController.visible = false
            bottomLayout.y(false, false, true)
            bottomLayout.visibility = View.GONE
            return
        }
        navController.showBottomLayout(false)
    }

    fun setDetailPaneState(isOpen: Boolean) {
        // Unlike setDetailPaneVisible, this method leaves the presenter, adapters and family card
        // untouched.
        isDetailPaneOpen = isOpen
        if (::onePaneToolbarController.isInitialized) {
            onePaneToolbarController.updateControl(isDetailPaneOpen = isOpen)
        }
    }
}

/** The add-tag dialog counts as shown while its dialog is showing (dismissAllDialogs). */
private fun AddTagDialogFragment.Z0(): Boolean = dialog?.isShowing == true

/**
 * The bottom navigation's dialog holder keeps its two dialogs in addDialog (the add-to-contact
 * choice) and state (the block / report confirmation); dismissAllDialogs closes and clears both.
 */
private var ActionHelperCommon.floatingDialog: Any?
    get() = addDialog
    set(value) {
        // Writes the holder's addDialog field directly, so clearing it here also clears it for the
        // holder.
        addDialog = value
    }

/**
 * The same read-through pair for the holder's second dialog, stored in its state field.
 */
private var ActionHelperCommon.transparentDialog: Any?
    get() = state
    set(value) {
        state = value
    }

/** The popup the IMS manager shows from the video call button (its SIM / solution popup). */
private val ImsUiManager.popupWindow get() = solutionPopup

/** The copy action's clipboard: the model's store, copied to with an empty label. */
private val ClipboardModel.dataSource get() = host

private fun ClipboardDataSource.copy(label: CharSequence?, text: CharSequence?) = copyText(label, text)

/** What kind of number the screen shows: a SIP address (user@host) is copied as it stands. */
private class HistoryNumberType(val number: String?) {
    // Returns false for a null number.
    fun isSipAddress(): Boolean = number?.contains('@') == true
}

/**
 * A new wrapper is built from the current phoneNumber on every read, so it always reflects the
 * latest number.
 */
private val CallHistoryPresenter.numberType get() = HistoryNumberType(phoneNumber)

/**
 * The menu's "call note" item (1): the same call as the settled presenter's showCallNote(null, 0).
 * Opens the notes app's call-note composer (PhoneUtils.buildAppToNoteIntent); noteUri names an
 * existing note, null starts an empty one; mode is the request code, 0 asks for no result. This is a guess.
 */
private fun CallHistoryPresenter.handleMenuAction(noteUri: Uri?, mode: Int) {
    // Does nothing when the presenter's view is not a Fragment.
    val fragment = view as? Fragment ?: return
    val intent = app.calls.PhoneUtils.buildAppToNoteIntent(noteUri?.toString())
    try {
        // Mode 0 starts the activity with no result; any other mode is used as the request code.
        if (mode == 0) {
            fragment.startActivity(intent)
        } else {
            @Suppress("DEPRECATION")
            fragment.startActivityForResult(intent, mode)
        }
    } catch (e: ActivityNotFoundException) {
        // A missing notes app is only logged, without a toast.
        Logger2.error("CallHistoryFragment", "Activity not found:$e")
    }
}
