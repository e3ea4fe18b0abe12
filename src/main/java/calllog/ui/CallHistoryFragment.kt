/*
 * Shows the call history of one number or contact as a fragment. onViewCreated stacks seven
 * adapter sections into one list, with the history rows last, and subscribes the presenter to many
 * change streams before starting it. loadCallLog copies an intent's extras into the presenter
 * before reloading. Selection mode is held in several places that must change together: the
 * history adapter's selectionMode flag, the presenter's selected and checked id sets, the
 * action-mode adapter's header and bottom bar, and isListMode, which is mirrored into the
 * presenter; startActionMode and exitActionMode keep them in step. The lifecycle callbacks come in
 * pairs, and onSaveInstanceState stores what the end of onViewCreated restores.
 */
package calllog.ui
import androidx.recyclerview.widget.L0
import app.addtocontacts.dialog.BaseDialogFragment
import io.reactivex.rxjava3.processors.PublishProcessor
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.functions.Functions

import app.clipboard.ClipboardModel as DialerActions
import androidx.recyclerview.widget.ConcatAdapter
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.W1

import app.tagdialog.TagEditDialogFragment
import calllog.ui.BottomBarController
import bundle.BundleUtils
import callbacks.CallbackHandler as EmptyCallback
import callhistory.FunctionConsumer as CallHistoryFilter
import callhistory.CallHistoryPresenter
import callhistory.PresenterIdConsumer
import callhistory.PresenterResultCallback
import callhistory.PresenterRunnable
import callhistory.CallHistoryActionModeAdapter
import callhistory.SelectionBarHost
import calllog.ui.BottomBarController as SelectionBottomBar
import app.calllog5.CallLogByIdTask
import app.callhistory.SubscriptionChangeListener as CallHistoryModelConsumer
import historybase.CallHistoryView as CallHistoryState
import app.dialer.carrier.CarrierFeatureModel
import collectionutil.CollectionUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialer.detail.calllog.CallLogDetailActivity
import com.samsung.android.dialer.callhistory.calllog.CallHistoryActivity
import com.samsung.android.dialtacts.common.widget.BorderlessRoundedCornerView
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import com.samsung.android.dialtacts.model.data.RallaTorData
import com.samsung.android.dialtacts.util.CscFeatureUtil
import model.service.CallbackAdapter
import app.calllog.dialog.DeleteCallLogDialogFragment
import app.contact.update.CallModelUiManager as DialerUiHelper
import app.dialpad2.DialpadType
import app.clipboard.model.ClipboardStore
import app.contacts.sync.CmcSetting as EnhancedFeatureModel
import feature.FeatureFlags
import firewall.FirewallCallback
import firewall.FirewallEmitter
import firewall.FirewallRegisterAction
import firewall.FirewallUnregisterAction
import firewall.firewallModel
import format.DateFormatter
import historyview.HistoryViewItemGenerator
import call.history.CallLogItem
import app.calls.ui3.HistoryAdapter
import app.calllog3.CallLogPaneInteraction as CallHistoryHost
import app.viewitem.CallProtectViewItem as ListHistoryAdapter
import java.util.Arrays
import app.dialer.listeners.ActionClickListener as Listener
import logging.LogHelper
import app.di.factory.Mapper
import app.dialer.ContextHolder as GroupMemberCallback
import member.GroupMemberHelper
import app.selection2.e0_2
import app.pane.IntentHandler as PaneController
import app.calendar.PopOverOptions
import app.calendar.PopOverUtils
import app.calendar.ScreenUtils
import app.calllog.history2.ViewUtils
import app.search2.TextOrFilePopup
import rxutil.RxSchedulers as ObservableUtils
import app.dispatch.Schedulers as SchedulerProvider
import app.settings.SettingModel as SettingModelImpl
import app.sim2.SimModel
import app.telephony.TelephonyModel
import text.TextHelper
import app.common.DeviceSpecHolder
import app.Logger2 as DialerLog
import util.PackageUtils
import app.common.StatisticLogger
import com.samsung.android.sem.semIsPopOver

/**
 * Acts as the history view the presenter calls back into and also takes the list's row clicks:
 * onViewCreated assigns this fragment to the recycler view's W1, and p, which receives a parent,
 * view, position and id, handles a tapped row. Most methods dereference presenter with !!, so
 * presenter must be assigned before the view is created and stay set until onDestroy has run.
 */
class CallHistoryFragment : Fragment(), CallHistoryState, e0_2 {
    var listAdapter: GroupCallMemberAdapter? = null
    var headerAdapter: CompositeAdapter? = null
    var hostCallback: CallHistoryHost? = null
    var embeddedHost: PaneController? = null
    /**
     * Read by handleBack only when hostCallback is null; in that case an embedded fragment resets
     * embeddedHost instead of finishing the activity.
     */
    var isEmbedded: Boolean = false
    /**
     * Two-pane flag. It decides whether loadCallLog takes the intent's call log id, whether the
     * detail card follows layout and selection changes, and whether the select-all view may show.
     * On fold devices onConfigurationChanged flips it to follow split view.
     */
    var isTwoPane: Boolean = false
    /**
     * The fragment's own copy of list (action) mode. setListSelectionMode and loadCallLog copy it
     * into presenter.isListMode, and loadCallLog compares the two to choose between a full reload
     * and a scroll to the top.
     */
    var isListMode: Boolean = false
    /**
     * Set by onConfigurationChanged when the screen leaves two-pane while rows are selected. The
     * next exitActionMode re-applies the header's item padding and then clears it.
     */
    var restoreSelectAll: Boolean = false
    /**
     * Snapshot taken in onPause of whether the delete dialog was on screen. In selection mode it
     * is saved, so onViewCreated can reopen the dialog.
     */
    var isDeleteDialogShowing: Boolean = false
    /**
     * The intent last given to loadCallLog. onResume starts the register thread only when this is
     * set, and onSaveInstanceState saves it while in list mode.
     */
    var callLogIntent: Intent? = null
    var popupFragment: TagEditDialogFragment? = null
    /** The open add-tag dialog under the name the bar's tag item stores it by (MenuItemHandler kind 3). */
    var tagDialog: TagEditDialogFragment? by this::popupFragment
    private var tagTip: TextOrFilePopup? = null
    /**
     * The composite of every section. p subtracts the history adapter's count from its count to
     * turn a list position into a history row index.
     */
    var concatAdapter: CompositeAdapter? = null
    /**
     * The adapter of the history rows, which also carries the selectionMode flag that
     * isSelectionMode reads. onViewCreated creates it only when the field is null, so the same
     * instance is reused when the view is recreated.
     */
    var selectionState: HistoryAdapter? = null
    /**
     * A selection action waiting for the user's confirmation; the search screen runs it on Enter when it is
     * pending (BelveRoActivity.onKeyUp). Nothing in this screen queues one, so it stays null unless a host sets
     * it.
     */
    var selectionHandler: PendingSelectionAction? = null
    var recyclerView: RoundedCornerRecyclerView? = null
    var actionModeAdapter: CallHistoryActionModeAdapter? = null
    /** The select-all bar above the list (its select icon and up button), set up after the first load. */
    var selectAllBarHolder: app.dialer.MultiModeHolder? = null
    lateinit var selectAllView: View
    var isNeedsOnUpdateActionModeUiCall: Boolean = false
    var deleteDialogFragment: DeleteCallLogDialogFragment? = null
    /**
     * Taken from the intent's from_renlato extra in loadCallLog; when true, onResume reloads the
     * history.
     */
    var isRenlaTo: Boolean = false
    /**
     * True when the screen is under 300dp tall. It is computed in onViewCreated and
     * onConfigurationChanged and passed to the header and the bottom bar.
     */
    var isCompactHeight: Boolean = false
    /**
     * Assigned in onAttach. Being lateinit, any read before onAttach throws.
     */
    private lateinit var context: Context
    lateinit var rootView: View
    /**
     * Spacers on each side of the content, shown and weighted by applyFlexibleSpacing when the
     * width ratio is below full width.
     */
    private lateinit var leftSpacingView: View
    private lateinit var rightSpacingView: View
    var popupDialog: AlertDialog? = null
    /**
     * Holds the loaded number's data, the selected and checked id sets, the disposables and the
     * threads. onViewCreated, onPause, onResume and onDestroy all require it to be non-null.
     */
    var presenter: CallHistoryPresenter? = null
    var headerView: CallCardHolder? = null
    var detailSection: CallHistoryDetailCardAdapter? = null
    var groupMemberHelper: GroupMemberHelper? = null
    var bottomSheetController: CallHistoryActionBar? = null
    var menuDialogHelper: MenuDialogHelper? = null
    var bottomSection: CardAdapter? = null
    var spacerSection: CompositeAdapter? = null
    var topSection: CardAdapter? = null
    var selectionPanel: SelectionBottomBar? = null

    /**
     * The bottom action bar, under the name the spam status check refreshes it by (a number found
     * marked as spam changes the bar's report and block items and its spam detail line).
     */
    val selectionHelper: CallHistoryActionBar?
        get() = bottomSheetController

    /** The share-as-text-or-file popup CallHistoryBlockListener opens over the bar; dismissDialogs closes it. */
    var deleteDialog: TextOrFilePopup?
        get() = tagTip
        set(value) {
            tagTip = value
        }

    /**
     * Split (two-pane) mode under the name the host's configuration change sets it by
     * (SearchHostDispatcher); the history binder reads the same flag as isTwoPane.
     */
    var isSplitMode: Boolean
        get() = isTwoPane
        set(value) {
            isTwoPane = value
        }

    /** The share popup open over the bar (null when none), which the host tells of split-mode changes. */
    val popupWindow: TextOrFilePopup?
        get() = tagTip

    /** The context taken in onAttach, for the bar's listeners. */
    val fragmentContext: Context
        get() = context

    /**
     * The pane's mode for the next loadCallLog: true when the history opens in list (action) mode,
     * as the intent's EXTRA_CALL_LOG_ACTION_MODE asks (the calllog3 pane sets isListMode the same way).
     */
    fun setPaneState(actionMode: Boolean) {
        isListMode = actionMode
    }

    /** startActivity, which already routes through the host activity and catches a missing activity. */
    fun startActivitySafely(intent: Intent) = startActivity(intent)

    /**
     * The bottom bar's overflow item at menu code 11 (app.calls.CallMenuAction.CALL_PLUS_SHARED_CONTENTS):
     * opens the number's Call+ shared contents, the intent the bar's menu state carries, as the bottom
     * navigation controller's shared-contents item does. Without that intent the click does nothing.
     */
    fun onMoreClicked() {
        val intent = bottomSheetController?.menuState?.fenmeVanSharedContentsIntent ?: return
        startActivitySafely(intent)
    }
    /**
     * Added to the root view's tree observer in onStart and removed in onStop.
     */
    val windowFocusListener = CallHistoryWindowFocusListener(this)

    /**
     * Enabled from the start. onResume adds it and onPause removes it, so back is intercepted only
     * while resumed. Back leaves selection mode first (the history stays), as BackPressHandler type
     * 0 does; only otherwise does handleBack close the history. Type 0's two-pane step (handing back
     * to the host activity) is not taken: the Recents tab's two panes close the history on Back.
     */
    val backCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isSelectionMode()) {
                    exitActionMode()
                } else {
                    handleBack()
                }
            }
        }

    /**
     * Opens the call settings at the blocked-numbers page. In the pop-over configuration it starts
     * the activity normally through startActivity. Otherwise, and only while attached, it opens as
     * a pop-over anchored on the view with that id, or with default options when the view is
     * missing. A missing activity or a SecurityException is only logged.
     */
    fun openBlockNumberSettings() {
        val intent = Intent("com.samsung.android.app.telephonyui.action.OPEN_CALL_SETTINGS")
        intent.putExtra("root_key", "BLOCK_NUMBERS")
        val anchorView: View? = rootView.findViewById(2131361963)
        DialerLog.debug("CallHistoryFragment", "startActivity(PopOver), intent:$intent")
        if (context.resources.configuration.semIsPopOver()) {
            startActivity(intent)
        } else if (activity != null && isAdded) {
            try {
                PopOverUtils.startActivityWithPopOver(
                    activity as AppCompatActivity,
                    intent,
                    if (anchorView != null) {
                        PopOverOptions(ScreenUtils.getRealScreenRect(activity), anchorView)
                    } else {
                        PopOverOptions.createDefault()
                    },
                )
            } catch (e: ActivityNotFoundException) {
                DialerLog.error("CallHistoryFragment", "popOver ActivityNotFoundException :$e")
            } catch (e: SecurityException) {
                DialerLog.error("CallHistoryFragment", "popOver SecurityException : $e")
            }
        }
    }

    /**
     * After logging the statistic, a detail-type host activity that is the task root cannot simply
     * go back. It restarts the recent-calls screen in a fresh task, because NEW_TASK with
     * CLEAR_TASK replaces the task, and then finishAffinity closes this one. Every other host gets
     * an ordinary back press.
     */
    fun navigateUp() {
        StatisticLogger.sendLog("111", "1206")
        if (activity is CallLogDetailActivity || activity is CallHistoryActivity) {
            if (activity!!.isTaskRoot) {
                DialerLog.info("CallHistoryFragment", "Navigation up key was pressed in the root task.")
                val intent = Intent("com.android.phone.action.RECENT_CALLS")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.setPackage(activity!!.packageName)
                startActivity(intent)
                activity!!.finishAffinity()
                return
            }
        }
        activity!!.onBackPressed()
    }

    /**
     * Sends an event only when the smart-call provider name equals the one string checked. When
     * the feature flag is on, it opens the other app's page for the number instead of the uri;
     * otherwise the uri opens in a browsable VIEW intent in a new task.
     */
    fun openRallaTorPage(uri: Uri) {
        if ("Hiya" == presenter!!.rallaTorInfo.getProviderName()) {
            presenter!!.sendRallaTorEvent("SC_Viewonhiya", null)
        }
        if (FeatureFlags.useWhoWhoApp()) {
            openWhoWhoPage()
        } else {
            DialerLog.info("SpamUtil", "getRallaTorActivityIntent : $uri")
            val intent = Intent("android.intent.action.VIEW")
            intent.data = uri
            intent.addCategory("android.intent.category.BROWSABLE")
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    /**
     * Routes every start through the host activity, and does nothing when the fragment is detached
     * or has no activity. ActivityNotFoundException is caught, so a missing handler shows a short
     * toast instead of crashing.
     */
    override fun startActivity(intent: Intent) {
        if (activity != null && isAdded) {
            try {
                activity!!.startActivity(intent)
                DialerLog.debug("CallHistoryFragment", "startActivity, intent:$intent")
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    context,
                    R.string.mincall_setting_no_app_to_handle,
                    Toast.LENGTH_SHORT,
                ).show()
                DialerLog.error("CallHistoryFragment", "Activity not found:$e")
            }
        }
    }

    /**
     * Does nothing outside selection mode. Otherwise it empties the selected ids, turns the
     * adapter's flag off, redraws the visible rows and then tears down the action-mode UI through
     * exitActionMode.
     */
    fun clearSelection() {
        if (isSelectionMode()) {
            presenter!!.selectedIds.clear()
            selectionState!!.selectionMode = false
            updateVisibleRange()
            exitActionMode()
        }
    }

    /**
     * The bar's delete item (MenuItemHandler kind 3, log "1786", as the other history screen's onDeleteClicked):
     * outside selection mode it starts selecting, in selection mode it opens the delete dialog.
     */
    fun processCSCFeature() {
        if (!isSelectionMode()) {
            startActionMode()
        } else {
            showDeleteDialog()
        }
    }

    /**
     * Asks the presenter to delete the whole history, with the flag set to true. onActivityResult
     * calls this when a result carries EXTRA_DELETE_CALL_HISTORY.
     */
    fun deleteCallHistory() {
        DialerLog.warn("CallHistoryFragment", "Delete call history - spam/phishing/block")
        presenter!!.deleteCallHistory(true)
    }

    /**
     * Closes every popup this screen can own: the alert dialog, the tag editor, the history
     * adapter's dialog, the menu helper's dialog, the bar's options and confirm dialogs with its
     * tag tip and overflow menu, the share popup and the presenter's call UI popup. The alert
     * dialog, tag editor, menu dialog and bar dialogs are dismissed only when showing or added,
     * and then their references are nulled.
     */
    fun dismissDialogs() {
        val dialog = popupDialog
        if (dialog != null && dialog.isShowing) {
            popupDialog!!.dismiss()
            popupDialog = null
        }

        val tagEditDialog = popupFragment
        if (tagEditDialog != null && tagEditDialog.isAdded) {
            popupFragment!!.dismissDialog()
            popupFragment = null
        }

        val historyAdapter = selectionState
        if (historyAdapter != null) {
            val adapterDialog = historyAdapter.dialog
            if (adapterDialog != null && adapterDialog.isShowing) {
                historyAdapter.dialog?.dismiss()
            }
        }

        val menuHelper = menuDialogHelper
        if (menuHelper != null) {
            val helperDialog = menuHelper.dialog as AlertDialog?
            if (helperDialog != null && helperDialog.isShowing) {
                (menuHelper.dialog as AlertDialog?)!!.dismiss()
                menuHelper.dialog = null
            }
        }

        val bottomController = bottomSheetController
        if (bottomController != null) {
            bottomController.optionsDialog?.dismiss()
            bottomController.optionsDialog = null
            bottomController.confirmDialog?.dismiss()
            bottomController.confirmDialog = null
            bottomController.addTagTip?.dismissTip()
            bottomController.addTagTip = null
            bottomController.hideOverflowMenu()
        }

        tagTip?.dismiss()

        val historyPresenter = presenter
        if (historyPresenter != null) {
            historyPresenter.callUi.popup?.dismiss()
        }
    }

    /**
     * Closes the history in the first way that applies: the pane host removes it, an embedded
     * fragment resets its pane controller, or an attached fragment finishes its activity.
     */
    fun handleBack() {
        val host = hostCallback
        if (host != null) {
            host.removeCallHistory()
        } else if (isEmbedded) {
            embeddedHost?.reset()
        } else if (isAdded) {
            activity!!.finish()
        }
    }

    /**
     * Does nothing until startActionMode has created the action-mode adapter. It undoes
     * startActionMode's setup: the header leaves selection style, the ids are cleared, the
     * select-all box is unchecked and row clicks are re-enabled.
     */
    fun exitActionMode() {
        val actionMode = actionModeAdapter
        if (actionMode != null) {
            DialerLog.info("CallHistoryActionModeAdapter", "onDestroyActionMode")
            ViewUtils.setSelectionMode(actionMode.getSelectionHeader().getLayout(), false)
            actionMode.isActionMode = false
            actionMode.presenter.selectedIds.clear()
            (actionMode.getSelectionHeader().checkBox.value as CheckBox).isChecked = false

            val historyAdapter = actionMode.historyAdapter
            historyAdapter.isSelectionMode = false
            historyAdapter.isItemClickEnabled = true

            // The bar plays its exit animation only once per shouldAnimate; in either case it is
            // reset first.
            val shouldAnimate = actionMode.shouldAnimate
            val bottomBar = actionMode.bottomBar
            if (shouldAnimate) {
                actionMode.shouldAnimate = false
                bottomBar.reset()
                bottomBar.barView.startAnimation(bottomBar.exitAnimation)
            } else {
                bottomBar.reset()
            }

            selectAllView.visibility = View.GONE

            // After the select-all view is hidden, the single-pane select-all view is made visible
            // again, since selection mode is over.
            updateSelectAllVisibility()
            // The header padding is re-applied only after a fold change moved the screen from
            // two-pane to single pane during selection, with 7 for the timeline and 11 for the
            // extra view when it is shown.
            if (restoreSelectAll) {
                restoreSelectAll = false
                val header = headerView!!
                val timelineView = header.timelineView
                val parent = timelineView.parent as View
                ViewUtils.applyItemPadding(parent, timelineView, 7)
                if (header.isExtraViewShown) {
                    val extraView = header.extraView
                    val parent2 = extraView.parent.parent as View
                    ViewUtils.applyItemPadding(parent2, extraView, 11)
                }
            }

            // Leaves list mode last, which also re-enables the detail card in two-pane and
            // collapses the host through setExpanded(false).
            setListSelectionMode(false)
            updateVisibleRange()
        }
    }

    /**
     * A null history adapter counts as not selecting, so calls made before onViewCreated return
     * false.
     */
    fun isSelectionMode(): Boolean = selectionState?.selectionMode == true

    /**
     * Set by the search screen (SearchTarget.showCallHistory) when this fragment shows on the rear
     * display; nothing in this tree reads it yet, so it only records the flag (default false).
     */
    var isRearFragment: Boolean = false

    /**
     * Called before a new number is loaded (not after a configuration change): the last number's
     * selection ends and its history rows are dropped, so the next loadCallLog starts from an
     * empty list. A guess from the call site's comment (state is kept only across configuration
     * changes).
     */
    fun resetState() {
        clearSelection()
        presenter?.clearViewItems()
    }

    /** The name the list side uses for the selection (action) mode: true while rows are being selected. */
    fun isActionModeStarted(): Boolean = isSelectionMode()

    /**
     * Opens the delete confirmation only in selection mode with at least one selected log. The
     * count travels in the arguments, so a recreated dialog still knows how many rows it will
     * delete.
     */
    fun showDeleteDialog() {
        if (!isSelectionMode()) {
            return
        }

        if (presenter!!.selectedCallLogIds().size == 0) {
            return
        }

        val arguments = Bundle()
        arguments.putInt("KEY_DELETE_CALL_LOG_COUNT", presenter!!.selectedCallLogIds().size)

        val anchorView = rootView
        // The shared dialog tag is set before the dialog is created.
        BaseDialogFragment.TAG = "DeleteCallLogDialog"
        val fragment = DeleteCallLogDialogFragment()
        fragment.anchorView = anchorView
        fragment.arguments = arguments
        fragment.resultListener = CallHistoryResultListener(this)
        // The dialog's buttons report to its listener.
        fragment.listener = fragment.resultListener as CallHistoryResultListener
        // Kept so that onPause can tell whether the dialog is showing.
        this.deleteDialogFragment = fragment

        fragment.show(parentFragmentManager, "CallHistoryFragment")
    }

    /**
     * Only turns the adapter's flag on and redraws the visible rows. The header, bottom bar and
     * list mode are left to startActionMode.
     */
    override fun enterSelectionMode() {
        selectionState!!.selectionMode = true
        updateVisibleRange()
    }

    /**
     * Copies the intent into the presenter and then either reloads the history or just scrolls to
     * the top. The field updates must come before loadCallHistory, which reads them. Without
     * extras, only the contact uri, the flags and an empty phone number change; every other
     * presenter field keeps its previous value, isFirstLoad included.
     */
    fun loadCallLog(intent: Intent) {
        DialerLog.debug("CallHistoryFragment", "loadCallLog")
        callLogIntent = intent
        isRenlaTo = intent.getBooleanExtra("from_renlato", false)

        val historyPresenter = presenter!!
        DialerLog.debug("CallHistoryPresenter", "processIntentData")
        historyPresenter.intent = intent
        // A contact's history (opened from the contact detail) carries the contact's uri as an extra.
        var data = intent.data ?: intent.getParcelableExtra<Uri>("EXTRA_CONTACT_URI")
        // A missing uri becomes Uri.EMPTY, so contactUri is never null.
        if (data == null) {
            data = Uri.EMPTY
        }
        historyPresenter.contactUri = data

        val extras = intent.extras
        val historyView = historyPresenter.historyView
        // Without extras the number becomes the empty string, which counts as a number change
        // below whenever a number was loaded.
        var myNumber: String? = ""
        if (extras != null) {
            // The contact detail opens a contact's history with its numbers and no "phone": the first number heads it.
            historyPresenter.phoneNumberList = intent.getStringArrayListExtra("EXTRA_PHONE_NUMBER_LIST") ?: ArrayList<String>()
            // An explicit "phone" extra wins over the list; with neither, the number is null.
            val phoneNumber = intent.getStringExtra("phone") ?: historyPresenter.phoneNumberList.firstOrNull()
            historyPresenter.e164Number = intent.getStringExtra("EXTRA_E164_NUMBER") ?: ""
            historyPresenter.formattedNumber = intent.getStringExtra("EXTRA_FORMATTED_NUMBER") ?: ""
            historyPresenter.phoneAccountName = intent.getStringExtra("EXTRA_PHONE_ACCOUNT_NAME") ?: ""
            historyPresenter.cnapName = intent.getStringExtra("EXTRA_CNAP_NAME") ?: ""

            val stringExtra = intent.getStringExtra("EXTRA_CHATBOT_ID")
            historyPresenter.chatbotId = stringExtra ?: ""

            // Missing extras default as follows: presentation 1, ids 0 and strings "". A group
            // call is any non-empty group call id, and a contact counts as not saved when both the
            // contact id and the raw contact id are 0 or below.
            historyPresenter.presentation = intent.getIntExtra("EXTRA_PRESENTATION", 1)
            historyPresenter.isGroupCall = !TextUtils.isEmpty(intent.getStringExtra("EXTRA_GROUP_CALL_ID"))
            historyPresenter.contactId = intent.getLongExtra("EXTRA_CONTACT_ID", 0L)
            historyPresenter.rawContactId = intent.getLongExtra("EXTRA_RAW_CONTACT_ID", 0L)
            historyPresenter.isNotSaved = (historyPresenter.contactId <= 0L) && (historyPresenter.rawContactId <= 0L)
            historyPresenter.isFromRenlaTo = intent.getBooleanExtra("from_renlato", false)
            historyPresenter.rallaTorInfo = RallaTorData(intent.getStringExtra("EXTRA_SMART_CALL_INFO"))

            // The call log id is only taken over in the two-pane layout
            val longExtra = if ((historyView as CallHistoryFragment).isTwoPane) {
                intent.getLongExtra("EXTRA_CALL_LOG_ID", 0L)
            } else {
                0L
            }
            // The call log id becomes a voicemail id only when the carrier check allows the
            // voicemail tab, the id is positive and the intent marks the entry as voicemail;
            // otherwise it is 0.
            historyPresenter.voicemailId =
                if (app.dialer.ContextHolder(app.phone.AppServices.shared).checkVvmTabByCarrierFeature() && longExtra > 0L &&
                    intent.getBooleanExtra("EXTRA_IS_VOICE_MAIL", false)
                ) {
                    longExtra
                } else {
                    0L
                }
            // The load counts as repeated only for the same positive id. For example, a previous
            // id of 42 with 42 again gives isFirstLoad false, while 0 or 43 gives true.
            historyPresenter.isFirstLoad = !((longExtra == historyPresenter.callLogId) && (longExtra > 0L))

            LogHelper.appendAndLog(
                StringBuilder("[Intent data] contactUri=").append(
                    historyPresenter.contactUri,
                ).append(", phoneNumber=").append(historyPresenter.phoneNumber).append(", phoneAccountName="),
                historyPresenter.phoneAccountName,
                "CallHistoryPresenter",
            )
            val isGroupCall = historyPresenter.isGroupCall
            val voicemailId = historyPresenter.voicemailId
            val previousCallLogId = historyPresenter.callLogId
            val isFirstLoad = historyPresenter.isFirstLoad
            val hasRallaTorInfo = historyPresenter.rallaTorInfo.hasInfo()
            val builder = StringBuilder("[Intent data] isGroupCall=")
            builder.append(isGroupCall)
            builder.append(", voicemailId=")
            builder.append(voicemailId)
            LogHelper.appendLong(builder, ", callLogId=", longExtra, ", mCallLogId=")
            DialerLog.debug(
                "CallHistoryPresenter",
                builder.append(previousCallLogId).append(", isFirstLoad=").append(isFirstLoad)
                    .append(", hasRallaTorInfo =").append(hasRallaTorInfo).toString(),
            )

            // The id is overwritten only after logging, so the log line shows the previous value
            // next to the new one.
            historyPresenter.callLogId = longExtra
            myNumber = phoneNumber
        }

        // A different number invalidates any actions the adapter still has queued for the old
        // rows.
        if (myNumber != historyPresenter.phoneNumber) {
            (historyView as CallHistoryFragment).selectionState?.cancelPendingActions()
            historyPresenter.phoneNumber = myNumber
        }

        // These reset on every call, and the group section starts expanded exactly when the entry
        // is a group call.
        historyPresenter.isLoaded = false
        historyPresenter.isRefreshing = false
        historyPresenter.isGroupExpanded = historyPresenter.isGroupCall

        // With an unchanged list mode and a repeated load of the same entry, nothing is reloaded
        // and the list only returns to its first row.
        if (isListMode == presenter!!.isListMode) {
            if (!presenter!!.isFirstLoad) {
                recyclerView!!.scrollToPosition(0)
                return
            }
        }
        presenter!!.isListMode = isListMode
        presenter!!.loadCallHistory()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // requestCode 4 cancelled with data removes the call note and then falls through, matching
        // neither later branch. Any other result that is not RESULT_OK stops here.
        if (requestCode == 4 && resultCode == 0 && data != null) {
            removeCallNote()
        } else if (resultCode != -1) {
            return
        }

        // For an OK result, request 2 reloads the history for the returned uri written into the
        // activity's own intent, so the rest of that intent is reused; request 3 deletes the
        // history when the result asks for it.
        if (requestCode != 2) {
            if (requestCode == 3 && data != null && data.getBooleanExtra("EXTRA_DELETE_CALL_HISTORY", false)) {
                deleteCallHistory()
            }
        } else if (data?.data != null) {
            val intent = activity!!.intent
            intent.data = data.data
            loadCallLog(intent)
        }
    }

    /**
     * Redraws one history row, refreshes the selected count in the header and records the position
     * on the selection bar.
     */
    fun updateSelectedPosition(position: Int) {
        selectionState!!.notifyItemChanged(position)
        actionModeAdapter?.updateSelectionCount()
        selectionPanel?.selectedPosition = position
    }

    /**
     * Redraws the visible window plus a margin of three rows on each side, clamped at 0. For
     * example, with first visible 10 and last visible 15, the start is 7 and the count is 15 - 10
     * + 6 = 11, which covers positions 7 to 17. With first 1 and last 4, the start is 0 and the
     * count is 9.
     */
    fun updateVisibleRange() {
        val firstVisiblePosition = recyclerView!!.getFirstVisiblePosition()
        val itemCount = recyclerView!!.getLastVisiblePosition() - firstVisiblePosition + 6
        val start = Math.max((firstVisiblePosition - 3).toDouble(), 0.0).toInt()
        selectionState!!.notifyItemRangeChanged(start, itemCount)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    /**
     * Shows the toast first and then deletes the adapter's current call note in the background.
     * The presenter is reached through the adapter's mapper target. The task runs on the io
     * scheduler and reports on the main thread, and its observer is added to the model's
     * disposables, so model.dispose in onDestroy cancels a delete that is still pending.
     */
    fun removeCallNote() {
        showToast(R.string.call_note_removed)
        val historyAdapter = selectionState!!
        val noteId = historyAdapter.callNoteId
        val notePresenter = (historyAdapter.mapper.target as CallHistoryFragment).presenter!!
        DialerLog.debug("CallHistoryPresenter", "removeCallNoteData, id: $noteId")
        val model = notePresenter.model
        val task = CallLogByIdTask(model.historyModel, noteId, 1)
        val completable = rxsource.DeferredSource(task, 2).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
        val observer = ConsumerSingleObserver(EmptyCallback(18), EmptyCallback(19))
        completable.subscribe(observer)
        model.disposables.add(observer)
    }

    /**
     * Item 1 opens an empty call note. Item 0 copies the number to the clipboard. Any other id
     * throws.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId != 0) {
            if (itemId != 1) {
                throw IllegalArgumentException(TextHelper.concat(item.itemId, "Unknown menu option :"))
            }
            presenter!!.showCallNote(null, 0)
            return true
        }
        StatisticLogger.sendLog("111", "1858")
        val historyPresenter = presenter!!
        var number = historyPresenter.phoneNumber
        // A number containing '@' is treated as a SIP address and copied as is. A null number is
        // not treated as one.
        val keepFormatting = number?.contains('@') == true
        val value = DialerActions(app.clipboard.model.ClipboardDataSourceFactory.create())
        val actions = value
        // Separators are stripped unless the number is a SIP address. For example,
        // "555-0100" becomes "5550100".
        if (!keepFormatting) {
            number = PhoneNumberUtils.stripSeparators(number)
        }
        (actions.host as ClipboardStore).copyText(null, number)
        return true
    }

    /**
     * The detail card changes only in two-pane, where it exists on screen. The bar's block item
     * follows the flag in every layout.
     */
    fun updateLayoutMode(z: Boolean) {
        val detail = detailSection
        if (detail != null && isTwoPane) {
            detail.applyLayoutMode(z)
            detailSection!!.notifyDataSetChanged()
        }
        bottomSheetController?.updateBlockItem(z)
    }

    /**
     * In single pane the select-all view shows only outside selection mode; in two-pane it is
     * always hidden when present.
     */
    fun updateSelectAllVisibility() {
        val view: View? = rootView.findViewById(2131363191)
        if (!isTwoPane) {
            var selectAll = view
            if (selectAll == null) {
                selectAll = LayoutInflater.from(context).inflate(R.layout.list_select_all, null)
            }
            val visibility = if (!isSelectionMode()) View.VISIBLE else View.GONE
            selectAll!!.visibility = visibility
        } else if (view != null) {
            view.visibility = View.GONE
        }
    }

    /**
     * Does nothing when the mode is unchanged; otherwise the fragment's and the presenter's flags
     * change together.
     */
    fun setListSelectionMode(z: Boolean) {
        if (isListMode == z) {
            return
        }
        isListMode = z
        presenter!!.isListMode = z

        // In two-pane the detail card beside the list is made inert while rows are selected: its
        // buttons, header and options stop taking clicks, and leaving list mode restores them.
        if (isTwoPane) {
            val detail = detailSection
            if (detail != null) {
                val clickable = !z
                detail.isSelectionMode = z
                // The header's click state is touched only when the summary has calls; a null
                // summary counts as 0.
                if ((detail.detailData?.summary?.callCount ?: 0) != 0) {
                    detail.viewHolder.headerArea.isClickable = clickable
                }

                val holder = detail.viewHolder
                holder.firstButton.isClickable = clickable
                holder.secondButton.isClickable = clickable
                holder.thirdButton.isClickable = clickable

                if (!detail.isHeaderHidden && !detail.isCompact) {
                    // Long-press is set on whichever header form is currently visible, the
                    // expanded or the normal one.
                    val headerContent: View =
                        if (detail.viewHolder.expandedHeader.visibility == View.VISIBLE) {
                            detail.viewHolder.expandedHeaderContent
                        } else {
                            detail.viewHolder.headerContent
                        }
                    headerContent.isLongClickable = clickable
                }

                detail.updateItemEnabled(holder.firstOption)
                detail.updateItemEnabled(holder.secondOption)
                detail.updateItemEnabled(holder.thirdOption)
                detail.updateItemEnabled(holder.fourthOption)
                detail.updateItemEnabled(holder.fifthOption)
                detail.updateItemEnabled(holder.sixthOption)
                detail.updateItemEnabled(holder.seventhOption)

                if (detail.isFirstOptionShown) {
                    (detail.viewHolder.firstOption.parent as View).isLongClickable = !detail.isSelectionMode
                }

                if (detail.isFifthOptionShown) {
                    (detail.viewHolder.fifthOption.parent as View).isLongClickable = !detail.isSelectionMode
                }

                detail.notifyDataSetChanged()
            }
        }

        // The pane host learns the new mode, so it can expand or collapse.
        hostCallback?.setExpanded(isListMode)
    }

    /**
     * Inflates without attaching to the container, since the fragment manager adds the view
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.common_calllog, container, false)

    /**
     * onConfigurationChanged passes false, so in two-pane only the other callers with true adjust
     * the spacing.
     */
    fun applyFlexibleSpacing(animate: Boolean) {
        if (isTwoPane && !animate) {
            return
        }
        val view = rootView.findViewById<View>(2131361990)!!
        val n0 = leftSpacingView
        val o0 = rightSpacingView
        val two = isTwoPane
        val e1 = ScreenUtils.getWidthRatio(context)
        DialerLog.info("CallHistoryUtils", "Apply flexible spacing. weight:$e1, isTwoPane:$two")
        // Below full width in single pane the content takes the ratio as its weight and each
        // spacer takes half the rest. For example, a ratio of 0.8 gives the content 0.8 and each
        // spacer 0.1.
        if ((e1 != 1.0f) && !two) {
            val params = view.layoutParams as LinearLayout.LayoutParams
            params.width = 0
            params.weight = e1
            view.layoutParams = params
            // The remaining width is split evenly between both sides
            val f1 = (1.0f - e1) / 2
            val params2 = n0.layoutParams as LinearLayout.LayoutParams
            params2.width = 0
            params2.weight = f1
            n0.layoutParams = params2
            n0.visibility = View.VISIBLE
            val params3 = o0.layoutParams as LinearLayout.LayoutParams
            params3.width = 0
            params3.weight = f1
            o0.layoutParams = params3
            o0.visibility = View.VISIBLE
            return
        }
        // At full width or in two-pane, a layout that was narrowed earlier is undone: the content
        // goes back to match_parent and both spacers are hidden. If the spacers are not showing,
        // nothing changes.
        if (n0.visibility == View.VISIBLE) {
            val params = view.layoutParams as LinearLayout.LayoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.weight = e1
            view.layoutParams = params
            n0.visibility = View.GONE
            o0.visibility = View.GONE
        }
    }

    fun showToast(i: Int) {
        Toast.makeText(context, getString(i), Toast.LENGTH_SHORT).show()
    }

    /**
     * Tears down in order: popups first, then selection, then every subscription set made in
     * onViewCreated. The assisted dial type goes back to NON_DIALPAD, undoing onViewCreated's
     * DIALPAD. Then come the call state listener, the model, the call log observer and the
     * receivers. The executor is shut down last, after the account stream running on it has been
     * disposed.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissDialogs()

        clearSelection()

        val historyPresenter = presenter!!
        DialerLog.debug("CallHistoryPresenter", "call history end")
        // All four presenter disposable sets are disposed, not just cleared, so they accept no
        // further subscriptions.
        historyPresenter.disposables.dispose()
        historyPresenter.receiverDisposables.dispose()
        historyPresenter.statusDisposables.dispose()
        historyPresenter.listDisposables.dispose()

        val model = historyPresenter.model
        model.callUiManager.setAssistedDialType(DialpadType.NON_DIALPAD)

        val callStateListener = historyPresenter.callStateListener
        if (callStateListener != null) {
            historyPresenter.callUi.removeCallStateListener(callStateListener)
        }

        model.dispose()
        historyPresenter.callLogObserver.release()
        val callProtectSupported = FeatureFlags.isCallProtectSupported()
        val presenterContext = historyPresenter.context
        if (callProtectSupported) {
            val callProtectReceiver = historyPresenter.callProtectReceiver
            if (callProtectReceiver != null) {
                DialerLog.info("CallHistory-CallProtectResponseReceiver", "unregisterReceiver")
                // The call protect receiver is unregistered only when the feature is supported and
                // a receiver was registered.
                presenterContext.unregisterReceiver(callProtectReceiver)
            }
        }

        val galsaLioReceiver = historyPresenter.galsaLioReceiver
        if (galsaLioReceiver != null) {
            DialerLog.info("GalsaLioReceiver", "unregisterReceiver")
            presenterContext.unregisterReceiver(galsaLioReceiver)
            galsaLioReceiver.disposables.dispose()
        }

        historyPresenter.executor.shutdown()
    }

    /**
     * Opens a fixed activity of another package for the current number in a new task. The number
     * is passed as the PHONE_NUMBER extra, null when none was loaded.
     */
    fun openWhoWhoPage() {
        val number = presenter!!.phoneNumber
        val intent = Intent("android.intent.action.VIEW")
        intent.setComponent(
            ComponentName(
                "com.ktcs.whowho",
                "com.ktcs.whowho.atv.recent.AtvRecentDetail",
            ),
        )
        intent.putExtra("PHONE_NUMBER", number)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Enters selection mode. The bottom bar and the action-mode adapter are built once, on first
     * use, and reused by later calls; the bar takes the presenter's saved-contact and group-member
     * state at that moment.
     */
    fun startActionMode() {
        if (selectionPanel == null) {
            val view = rootView
            val panelContext = context
            val isNotSaved = presenter!!.isNotSaved
            val hasGroupMembers = !presenter!!.groupMembers.isEmpty()
            val controller = SelectionBarHost(this)
            selectionPanel = SelectionBottomBar(view, panelContext, isNotSaved, hasGroupMembers, controller)
        }

        if (actionModeAdapter == null) {
            val hostActivity = activity!!
            val historyPresenter = presenter!!
            val historyAdapter = selectionState!!
            val selectionBottomBar = selectionPanel!!
            actionModeAdapter =
                CallHistoryActionModeAdapter(
                    hostActivity,
                    historyPresenter,
                    historyAdapter,
                    selectionBottomBar,
                    selectAllView,
                )
        }

        val historyPresenter = presenter
        if (historyPresenter != null) {
            // With exactly one history item, that item is checked right away, so the delete count
            // is 1 from the start.
            if (historyPresenter.items.size == 1) {
                historyPresenter.setChecked(historyPresenter.getItem(0).id, true)
            }

            // The header is set up only while selectAllView is not visible. That setup covers the
            // container, the bar's layout listener, hiding the bottom menu with its animation, the
            // selection title and count, disabled row clicks and the select-all handler.
            if (selectAllView.visibility != View.VISIBLE) {
                val actionMode = actionModeAdapter!!
                DialerLog.info("CallHistoryActionModeAdapter", "onCreateActionMode")
                val container = actionMode.container
                container.setBackgroundResource(R.color.list_tab_background_color)
                container.minimumHeight = actionMode.activity.resources.getDimensionPixelSize(R.dimen.sort_bottom_heigt)
                val bottomBar = actionMode.bottomBar
                bottomBar.anchorView.addOnLayoutChangeListener(bottomBar.layoutChangeListener)

                // Only a visible bottom menu gets the hide animation.
                val bottomController = bottomBar.controller.owner.bottomSheetController
                if (bottomController != null) {
                    val bottomView = bottomController.menuContainer
                    if (bottomView.visibility == View.VISIBLE) {
                        bottomView.startAnimation(bottomController.hideAnimation)
                    }
                }

                actionMode.isActionMode = true
                val historyAdapter = actionMode.historyAdapter
                historyAdapter.isSelectionMode = true

                val selectionHeader = actionMode.getSelectionHeader()
                selectionHeader.title = actionMode.selectionTitle
                actionMode.updateSelectionCount()
                historyAdapter.isItemClickEnabled = false
                actionMode.getSelectionHeader().setOnSelectAllClickListener(Listener(17, actionMode))
                actionMode.updateSelectionCount()
                actionMode.getSelectionHeader().getLayout().jumpDrawablesToCurrentState()

                container.visibility = View.VISIBLE
                ViewUtils.setSelectionMode(actionMode.getSelectionHeader().getLayout(), true)
                updateVisibleRange()
            }
        }

        // These run on every call. A repeated call from u still re-enters list mode, drops queued
        // adapter actions and resets the last clicked id to -1.
        updateSelectAllVisibility()
        setListSelectionMode(true)
        selectionState?.cancelPendingActions()
        selectionState!!.lastClickId = -1L
        isNeedsOnUpdateActionModeUiCall = false
    }

    /**
     * Starts the activity through the host activity only while the fragment is attached. A missing
     * activity or a SecurityException is only logged.
     */
    fun startActivityForResultSafely(
        intent: Intent,
        requestCode: Int,
    ) {
        if (activity != null && isAdded) {
            try {
                DialerLog.debug("CallHistoryFragment", "startActivityForResult, intent:$intent")
                activity!!.startActivityForResult(intent, requestCode)
            } catch (e: ActivityNotFoundException) {
                DialerLog.error("CallHistoryFragment", "ActivityNotFoundException :$e")
            } catch (e: SecurityException) {
                DialerLog.error("CallHistoryFragment", "SecurityException : $e")
            }
        }
    }

    /**
     * Works like openBlockNumberSettings but expects a result with the given request code. The
     * anchor is the view passed in, or the default options when it is null.
     */
    fun startPopOverForResult(
        intent: Intent,
        requestCode: Int,
        popUpAnchor: View?,
    ) {
        DialerLog.debug("CallHistoryFragment", "startActivityForResult(PopOver), intent:$intent")
        if (context.resources.configuration.semIsPopOver()) {
            startActivityForResultSafely(intent, requestCode)
        } else if (activity != null && isAdded) {
            try {
                PopOverUtils.startActivityForResultWithPopOver(
                    activity as AppCompatActivity,
                    intent,
                    if (popUpAnchor != null) {
                        PopOverOptions(ScreenUtils.getRealScreenRect(activity), popUpAnchor)
                    } else {
                        PopOverOptions.createDefault()
                    },
                    requestCode,
                )
            } catch (e: ActivityNotFoundException) {
                DialerLog.error("CallHistoryFragment", "popOver ActivityNotFoundException :$e")
            } catch (e2: SecurityException) {
                DialerLog.error("CallHistoryFragment", "popOver SecurityException : $e2")
            }
        }
    }

    /**
     * Re-applies the spacing, except in two-pane. A height under 300dp, for example 280dp, turns
     * on compact height for the header and the bar, and 300dp or more turns it off.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        applyFlexibleSpacing(false)

        val z1 = newConfig.screenHeightDp < 300
        isCompactHeight = z1
        headerView?.setCompactHeight(z1)

        bottomSheetController?.setCompactHeight(isCompactHeight)

        // Only fold devices whose host is not a detail activity follow split view here. When split
        // view no longer matches isTwoPane, the flag is flipped and the layout is rebuilt for the
        // new mode.
        if (activity !is CallLogDetailActivity && activity !is CallHistoryActivity) {
            val spec = DeviceSpecHolder.spec
            if (spec.isFoldDevice()) {
                if (isTwoPane != spec.isSplitViewActive(context)) {
                    isTwoPane = !isTwoPane
                    val z3 = isTwoPane
                    applyFlexibleSpacing(true)
                    val bottomController = bottomSheetController
                    if (bottomController != null) {
                        bottomController.addTagTip?.dismissTip()
                        bottomController.addTagTip = null
                    }
                    // Moving to single pane during selection marks the header padding for
                    // restoration when the selection ends.
                    restoreSelectAll = !z3 && isSelectionMode()
                    updateSelectAllVisibility()
                    val historyPresenter = presenter!!
                    // The presenter re-applies its current layout mode for the new pane count, and
                    // the detail card then redraws.
                    historyPresenter.applyLayoutMode(historyPresenter.layoutMode)
                    detailSection!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Toggles a tapped history row between selected and not. Positions before the history section
     * give a negative index and are ignored, and so are divider rows. For example, with 20 items
     * in the composite and 12 history rows, the offset is 8: position 10 is row 2, and position 5
     * is -3 and is skipped.
     */
    override fun p(
        parent: RecyclerView,
        view: View,
        position: Int,
        id: Long,
    ) {
        // The history list is the last section of the composite adapter
        val itemIndex = position - (concatAdapter!!.itemCount - selectionState!!.itemCount)
        if (itemIndex >= 0) {
            if (!presenter!!.getItem(itemIndex).isDivider) {
                val historyPresenter = presenter!!
                val callLogId = historyPresenter.items[itemIndex].id
                val checkedIds = historyPresenter.checkedIds
                val contains = checkedIds.contains(callLogId)
                val selectedIds = historyPresenter.selectedIds
                // checkedIds decides the direction. Checking adds the id to both sets without
                // duplicating it in selectedIds; unchecking removes it from both.
                if (!contains) {
                    checkedIds.add(callLogId)
                    if (!selectedIds.contains(callLogId)) {
                        selectedIds.add(callLogId)
                    }
                } else {
                    checkedIds.remove(callLogId)
                    selectedIds.remove(callLogId)
                }
                updateSelectedPosition(itemIndex)
            }
        }
    }

    /**
     * Pausing drops queued adapter actions and waits on the main thread for a register thread
     * still running from onResume. An interrupt is only logged, and the thread reference is
     * cleared either way. Back is no longer intercepted after this.
     */
    override fun onPause() {
        super.onPause()
        selectionState?.cancelPendingActions()
        val historyPresenter = presenter!!
        val registerThread = historyPresenter.registerThread
        if (registerThread != null && registerThread.isAlive) {
            try {
                DialerLog.info("CallHistoryPresenter", "running registerThread")
                historyPresenter.registerThread?.join()
            } catch (e: InterruptedException) {
                DialerLog.error("CallHistoryPresenter", "Interrupt occur on thread : $e")
            }
            DialerLog.info("CallHistoryPresenter", "finish thread")
            historyPresenter.registerThread = null
        }
        historyPresenter.callLogObserver.pause()
        backCallback.remove()
        // The dialog's state is recorded here because onSaveInstanceState, which saves it, runs
        // after onPause.
        val dialog = deleteDialogFragment?.dialog
        val showing: Boolean = if (dialog != null) {
            dialog.isShowing
        } else {
            false
        }
        isDeleteDialogShowing = showing
    }

    /**
     * With a loaded intent, every resume starts a new register thread that onPause later joins. An
     * entry opened from renlato also reloads its history.
     */
    override fun onResume() {
        super.onResume()
        val hasIntent = callLogIntent != null
        LogHelper.logFlag("onResume. has intent: ", "CallHistoryFragment", hasIntent)
        if (hasIntent) {
            val historyPresenter = presenter!!
            val registerThread = Thread(PresenterRunnable(historyPresenter, 0))
            historyPresenter.registerThread = registerThread
            registerThread.start()

            if (isRenlaTo) {
                presenter!!.loadCallHistory()
            }
        }
        // With this fragment as owner the callback is tied to its lifecycle. onPause's remove()
        // detaches it, so each resume adds it again.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    /**
     * While selection mode is on, each call re-runs startActionMode; otherwise it does nothing.
     */
    override fun u(
        start: Int,
        end: Int,
    ) {
        if (isSelectionMode()) {
            startActionMode()
        }
    }

    /**
     * The intent is saved only in list mode. The selection ids and the delete dialog flag are
     * saved only in selection mode, as a long array. onViewCreated reads all three keys back.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        if (isListMode) {
            savedInstanceState.putParcelable("historyIntent", callLogIntent)
        }
        if (isSelectionMode()) {
            savedInstanceState.putBoolean("IS_SELECTION_MODE", true)
            val array = CollectionUtils.toLongArray(presenter!!.selectedCallLogIds())
            savedInstanceState.putLongArray("LIST_VIEW_INSTANCE_STATE", array)
            savedInstanceState.putBoolean("KEY_IS_SHOWING_DELETE_DIALOG", isDeleteDialogShowing)
        }
    }

    override fun onStart() {
        super.onStart()
        rootView.viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener)
    }

    override fun onStop() {
        super.onStop()
        rootView.viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusListener)
    }

    /**
     * Runs on every view creation and so builds the whole screen each time. The order is: find the
     * views, set up the list and its sections, load the intent of a detail activity, restore the
     * saved state, subscribe the presenter to its sources, build the item generator and finally
     * start the presenter.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        rootView = view
        leftSpacingView = view.findViewById<View>(R.id.left_horizontal_spacing)!!
        rightSpacingView = view.findViewById<View>(R.id.right_horizontal_spacing)!!
        selectAllView = view.findViewById<View>(R.id.select_all)!!

        val borderView = view.findViewById<BorderlessRoundedCornerView>(R.id.criteria_area)!!
        borderView.setRoundedCorners(12)
        borderView.setRoundedCornerColor(borderView.context.getColor(R.color.list_tab_top_and_background_color))
        // The same 300dp rule as onConfigurationChanged, applied to the starting configuration.
        isCompactHeight = context.resources.configuration.screenHeightDp < 300
        updateSelectAllVisibility()
        applyFlexibleSpacing(true)

        val callHistoryRecyclerView = rootView.findViewById<RoundedCornerRecyclerView>(R.id.list)!!
        callHistoryRecyclerView.layoutManager = LinearLayoutManager(callHistoryRecyclerView.context)
        // Routes the list's row clicks to p.
        callHistoryRecyclerView.W1 = this
        callHistoryRecyclerView.K0(true)
        val animator = callHistoryRecyclerView.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = false
        callHistoryRecyclerView.itemAnimator = null
        val recyclerContext = callHistoryRecyclerView.context
        callHistoryRecyclerView.J0(recyclerContext.getColor(R.color.list_tab_background_color))
        callHistoryRecyclerView.M0(true)
        callHistoryRecyclerView.L0()
        callHistoryRecyclerView.setRoundedCorners(15)
        callHistoryRecyclerView.setRoundedCornerColor(
            15,
            callHistoryRecyclerView.context.getColor(
                R.color.list_tab_background_color,
            ),
        )
        recyclerView = callHistoryRecyclerView

        // The history adapter survives view recreation; every other section below is created anew
        // each time.
        if (selectionState == null) {
            val inflater = layoutInflater
            val adapterPresenter = presenter!!
            val mapper = Mapper(22, this)
            selectionState = HistoryAdapter(context, inflater, adapterPresenter, mapper, this)
        }

        val groupMembers = presenter!!.groupMembers
        val memberCallback = GroupMemberCallback(this)
        val groupCallMemberAdapter = GroupCallMemberAdapter(groupMembers, memberCallback)
        listAdapter = groupCallMemberAdapter
        groupCallMemberAdapter.setHasStableIds(true)

        val header = CompositeAdapter(presenter!!)
        headerAdapter = header
        header.setHasStableIds(true)
        val top = CardAdapter(presenter!!, 0)
        topSection = top
        top.setHasStableIds(true)
        val bottom = CardAdapter(presenter!!, 1)
        bottomSection = bottom
        bottom.setHasStableIds(true)
        val spacer = CompositeAdapter()
        spacer.delegate = ListHistoryAdapter()
        spacerSection = spacer
        spacer.setHasStableIds(true)
        val detail = CallHistoryDetailCardAdapter(context)
        detailSection = detail
        detail.setHasStableIds(true)

        // Isolated stable ids let each section number its items independently without clashing
        // with the others.
        val config = ConcatAdapter.Config.Builder().setStableIdMode(ConcatAdapter.Config.StableIdMode.ISOLATED_STABLE_IDS).build()
        val sections =
            arrayOf(
                detailSection,
                spacerSection,
                bottomSection,
                topSection,
                headerAdapter,
                listAdapter,
                selectionState,
            )

        // Order matters: the history rows must stay last, because p computes row indexes from that
        // position.
        val composite = CompositeAdapter(config, sections.map { it!! }.toTypedArray())
        concatAdapter = composite

        recyclerView?.adapter = composite

        // In two-pane, the rest of the setup (first load, state restore, every subscription and
        // presenter.start) runs only while split view is active.
        if (isTwoPane) {
            if (!DeviceSpecHolder.spec.isSplitViewActive(context)) {
                return
            }
        }

        val hostActivity = activity
        // Only the two detail activities load their launch intent here; other hosts call
        // loadCallLog themselves.
        if (hostActivity != null && (hostActivity is CallLogDetailActivity || hostActivity is CallHistoryActivity)) {
            hostActivity.invalidateOptionsMenu()
            val intent: Intent = hostActivity.intent
            loadCallLog(intent)
        }

        // In single pane, for the one operator style checked, visits are counted up to 6. When the
        // stored count is 5 the tip is shown and 6 is stored; from 6 on nothing changes.
        if (!isTwoPane) {
            val entryPresenter = presenter!!
            val entryActivity = activity
            val entryModel = entryPresenter.model
            val entryCount = entryModel.preferences.store.getInt(1, "pref_calllog_detail_entry_count")
            DialerLog.info("CallHistoryPresenter", "Call history entry count:$entryCount")

            if ("ATT" == CscFeatureUtil.getOpStyleVariation() && entryCount <= 5) {
                if (entryCount == 5) {
                    val supportFragmentManager = entryActivity!!.supportFragmentManager
                    entryPresenter.callUi.showEntryCountTip(entryActivity, supportFragmentManager)
                }
                val nextCount = entryCount + 1
                entryModel.preferences.store.putInt(nextCount, "pref_calllog_detail_entry_count")
            }
        }

        // Restores in dependency order. The list-mode intent reloads first. Then the saved ids go
        // back into the presenter before startActionMode builds the header around them. The delete
        // dialog reopens last, since showDeleteDialog needs selection mode and a non-empty
        // selection.
        if (savedInstanceState != null) {
            val historyIntent = BundleUtils.getHistoryIntent(savedInstanceState)
            if (historyIntent != null) {
                callLogIntent = historyIntent
                setListSelectionMode(true)
                loadCallLog(historyIntent)
            }
            if (savedInstanceState.getBoolean("IS_SELECTION_MODE")) {
                val longArray = savedInstanceState.getLongArray("LIST_VIEW_INSTANCE_STATE")
                val restorePresenter = presenter!!
                // A missing array restores nothing.
                Arrays.stream(longArray ?: LongArray(0)).forEach(PresenterIdConsumer(restorePresenter))
                startActionMode()
            }
            if (savedInstanceState.getBoolean("KEY_IS_SHOWING_DELETE_DIALOG")) {
                showDeleteDialog()
            }
        }

        val historyPresenter = presenter!!
        val firewallInstalled = PackageUtils.isPackageInstalled("com.sec.android.app.firewall")
        val onError = Functions.ON_ERROR_MISSING
        val onComplete = Functions.EMPTY_ACTION
        val schedulers = historyPresenter.schedulers
        val model = historyPresenter.model
        val disposables = historyPresenter.disposables
        // With the firewall package installed, two firewall event streams (types 1 and 0) replace
        // the block-list stream. Each registers its callback when subscribed and unregisters it
        // when cancelled, so disposing in onDestroy unregisters both. onBackpressureLatest keeps
        // only the newest event while the presenter is busy.
        if (firewallInstalled) {
            val firewallClient = model.firewallModel().client
            val firewallSubject = PublishProcessor.create<Any>()
            // Handler() binds to the calling thread's looper, which here is the main thread.
            val firewallCallback = FirewallCallback(Handler(), firewallSubject, 1)
            val registerAction = FirewallRegisterAction(firewallClient, firewallCallback, 1)
            val onSubscribe = firewallSubject.doOnSubscribe(registerAction)
            val unregisterAction = FirewallUnregisterAction(firewallClient, firewallCallback, 1)
            val onDispose = onSubscribe.doOnCancel(unregisterAction)
            val emitter = FirewallEmitter(firewallSubject, 1)
            val firewallEvents = onDispose.map(emitter).onBackpressureLatest()
            val firewallEventsOnIo = firewallEvents.subscribeOn(SchedulerProvider.io())
            disposables.add(
                firewallEventsOnIo.subscribe(
                    CallbackAdapter(20, PresenterResultCallback(historyPresenter, 13)),
                    CallbackAdapter(25, PresenterResultCallback(historyPresenter, 14)),
                    onComplete,
                ),
            )

            val secondClient = model.firewallModel().client
            val secondSubject = PublishProcessor.create<Any>()
            val secondCallback = FirewallCallback(Handler(), secondSubject, 0)
            val secondRegisterAction = FirewallRegisterAction(secondClient, secondCallback, 0)
            val secondOnSubscribe = secondSubject.doOnSubscribe(secondRegisterAction)
            val secondUnregisterAction = FirewallUnregisterAction(secondClient, secondCallback, 0)
            val secondOnDispose = secondOnSubscribe.doOnCancel(secondUnregisterAction)
            val secondEmitter = FirewallEmitter(secondSubject, 0)
            val secondEvents = secondOnDispose.map(secondEmitter).onBackpressureLatest().subscribeOn(SchedulerProvider.io())
            disposables.add(
                secondEvents.subscribe(
                    CallbackAdapter(26, PresenterResultCallback(historyPresenter, 10)),
                    CallbackAdapter(27, PresenterResultCallback(historyPresenter, 11)),
                    onComplete,
                ),
            )
        } else {
            // Without the firewall package, the block list is observed on the io scheduler
            // instead.
            val blockedNumbers = ObservableUtils.subscribeOnIo(schedulers, model.blockNumberModel.observeBlockList())
            disposables.add(
                blockedNumbers.subscribe(CallbackAdapter(28, PresenterResultCallback(historyPresenter, 9)), onError, onComplete),
            )
        }

        // Call log changes and changes to the preferred voice call setting reach the same
        // presenter callback.
        val repository = model.historyModel
        val callLogChanges =
            Flowable.merge(
                repository.cursorSource.listenChange(),
                model.settingsModel.loadByName("prefered_voice_call"),
            )
        val callLogChangesOnIo = callLogChanges.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.io())
        disposables.add(
            callLogChangesOnIo.subscribe(CallbackAdapter(29, PresenterResultCallback(historyPresenter, 12)), onError, onComplete),
        )
        // Account changes run on the presenter's own executor, which onDestroy shuts down only
        // after disposing this subscription.
        val accountChanges =
            model.phoneAccountModel.source.observe().subscribeOn(SchedulerProvider.fromExecutor(historyPresenter.executor))
        disposables.add(
            accountChanges.subscribe(CallHistoryFilter(0, PresenterResultCallback(historyPresenter, 7)), onError, onComplete),
        )
        val settingsModel = model.settingsModel
        // The message-log setting is delivered on the main thread, while the SIM state and SIM
        // icon streams below only subscribe on io.
        val messageLogSetting =
            settingsModel.loadByName("SHOW_HIDE_MESSAGE_LOG").subscribeOn(SchedulerProvider.io()).observeOn(
                SchedulerProvider.mainThread(),
            )
        disposables.add(
            messageLogSetting.subscribe(CallHistoryFilter(1, PresenterResultCallback(historyPresenter, 18)), onError, onComplete),
        )
        val simChanges = model.simModel.listenSimStateChanged().subscribeOn(SchedulerProvider.io())
        disposables.add(
            simChanges.subscribe(CallHistoryFilter(2, PresenterResultCallback(historyPresenter, 19)), onError, onComplete),
        )
        val simIcons =
            Flowable.merge(
                settingsModel.loadByName("SIM_CARD_ICON_1"),
                settingsModel.loadByName("SIM_CARD_ICON_2"),
            ).subscribeOn(SchedulerProvider.io())
        disposables.add(
            simIcons.subscribe(CallHistoryFilter(4, PresenterResultCallback(historyPresenter, 17)), onError, onComplete),
        )
        // The device-state stream is subscribed only on a secondary device.
        val enhancedFeatureModel = model.cmcModel
        if (enhancedFeatureModel.isSecondaryDevice()) {
            val enhancedFeatures =
                enhancedFeatureModel.getCurrentState().subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
            disposables.add(
                enhancedFeatures.subscribe(CallbackAdapter(21, PresenterResultCallback(historyPresenter, 16)), onError, onComplete),
            )
        }

        val airplaneMode = settingsModel.loadByName("AIRPLANE_MODE_ON").subscribeOn(SchedulerProvider.io())
        disposables.add(
            airplaneMode.subscribe(CallbackAdapter(22, PresenterResultCallback(historyPresenter, 8)), onError, onComplete),
        )
        val carrierFeatureModel = model.carrierFeatureModel as CarrierFeatureModel
        if (carrierFeatureModel.isSupportedDevice()) {
            val carrierFeatures = carrierFeatureModel.observeCarrierFeatures().subscribeOn(SchedulerProvider.io())
            disposables.add(
                carrierFeatures.subscribe(CallbackAdapter(23, PresenterResultCallback(historyPresenter, 15)), onError, onComplete),
            )
        }
        val spamCallSetting = settingsModel.loadByName("SPAM_CALL_ENABLED").subscribeOn(SchedulerProvider.io())
        disposables.add(
            spamCallSetting.subscribe(CallbackAdapter(24, PresenterResultCallback(historyPresenter, 20)), onError, onComplete),
        )

        // Set to DIALPAD while this screen lives; onDestroy sets it back to NON_DIALPAD.
        model.callUiManager.setAssistedDialType(DialpadType.DIALPAD)

        model.onChangeCallback = PresenterRunnable(historyPresenter, 1)

        val serviceState =
            model.telephonyModel.observeActiveDataSubscriptionId().subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
        // This subscription goes into the model's disposables, not the presenter's, so
        // model.dispose in onDestroy ends it.
        val modelConsumer = CallHistoryModelConsumer(model, 0)
        val serviceStateDisposable = serviceState.subscribe(CallbackAdapter(8, modelConsumer), onError, onComplete)
        model.disposables.add(serviceStateDisposable)

        val dateFormatter = DateFormatter(3)
        val cnapName = historyPresenter.cnapName
        // Item type 1 builds rows for a number not saved as a contact, and 2 builds them for a
        // saved contact. Both this and cnapName are taken from whatever loadCallLog stored before
        // this point.
        val itemType = if (historyPresenter.isNotSaved) {
            1
        } else {
            2
        }
        historyPresenter.itemGenerator =
            HistoryViewItemGenerator(historyPresenter.context, historyPresenter.schedulers, dateFormatter, cnapName, itemType)
        historyPresenter.itemGenerator.modelSet = model

        // Started last, once every stream is subscribed and the item generator and its model are
        // set.
        historyPresenter.start()
    }
}
