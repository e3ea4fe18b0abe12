/*
 * Hosts the call log list: setupViews builds a CallLogListViewManager and stores it in
 * viewManager. The base fragment's list, selection, dialog and menu callbacks are routed to that
 * manager, to the presenter, or to activities started with pop-over options. Many callbacks read
 * viewManager first and do nothing while it is null, so they only act after setupViews has run.
 * Each dialog is looked up by tag, any earlier instance is dismissed, and the new one gets a
 * CallLogResultHandler and is kept in a field so saveDialogState can save it and onViewCreated can
 * rewire a restored copy. callLogFragmentEventListener is lateinit, and its owner is cast to the
 * app bar manager in several methods, so it must be set before those run.
 */
package calllog.ui

import calllog.ui.OtherIdentifiable as CallLogType
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.google.android.material.appbar.model.ButtonModel
import com.google.android.material.appbar.model.SuggestAppBarItemModel
import com.samsung.android.dialer.R
import com.samsung.android.dialer.blockstatistic.BlockStatisticActivity
import com.samsung.android.dialer.calllog.view.CallDurationActivity
import com.samsung.android.dialer.tag.view.DrasaNorActivity

import app.action.ListActionData
import app.common.StatisticLogger
import app.common.DataSourceHolder
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.calllog.history2.ViewUtils
import app.Logger2
import app.UserManagerHelper
import app.calllog10.CallLogAdapter
import app.calllog10.CallLogAdapterImpl
import app.dialer.dialog.AdditionalContentDialogFragment
import app.dialer.dialog.CallToShowDialogFragment
import app.dialer.dialog.MultiNumberDialog
import app.dialer.dialog.SpamFilterTipController
import app.dialer.dialog.RenlaToDialog
import calllog3.FunctionAdapter as ConsumerAdapter
import calllog.impl.ListImplConsumer
import app.calllog4.CallLogViewItem
import app.dialer.data.CallToShowData
import calllog.item.OfDialer
import app.rx.RxHelper
import app.calls.PhoneUtils
import chat.CallLogItemLayoutPlaceholder
import app.contact.update.Callee as ContactInfo
import app.device.KnoxInfoProvider
import app.addtocontacts.dialog.AddTagDialogFragment
import app.addtocontacts.dialog.AddToContactsDialog
import app.addtocontacts.dialog.BaseDialogFragment

import dialtacts.TabController
import app.delegate.ActionHelperCommon
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import expand.ExpandView
import calllog4.CallLogGroup as ContactFilterType
import ids.CallLogIds
import app.ims.EntryPoint as CallFromType
import app.ims.ImsUiManager as ImsUiInterface
import app.ims.ImsUiManager
import app.ims.model.ImsClickVtButtonData
import calllog.impl.ListTaskCallable
import logging.LogUtils
import menu.SelectionActionHelper
import app.callmessage4.CallMessageUtils
import photo.ContactPhotoManager
import photo.PhotoManagerProvider
import app.ui2.ImmutableOnePane
import app.ui2.PermissionUtils
import app.ui2.PopOverUtils
import app.calendar.PopOverUtils as AppPopOverUtils
import app.calendar.PopOverOptions
import app.calendar.ScreenUtils as RealScreenUtils
import app.phone.PhoneUtils as AppPhoneUtils
import androidx.appcompat.app.AppCompatActivity
import app.ui2.ScreenUtils
import app.dispatch.Schedulers as SchedulerProvider
import settings.SpamSettings
import share.CallLogShareHelper
import app.braravio.RallaTorProviderDataSource as RallaTorSpamIntents
import app.flags.FeatureFlags
import suggest.appbar.RemoveSuggestClickListener as CallBackClickListener
import suggest.appbar.DismissSuggestClickListener as SuggestionClickListener
import com.google.android.material.appbar.seslSetSuggestView
import app.telephony.TelephonyListener
import action.helper.ActionTextUtils
import vip.VipModeSettingsLauncher

import java.util.Arrays
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Completable
import calllog4.TagUpdateTask
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import app.calllog8.AnalyticsLogger

class CallLogFragment : CallLogBaseFragment() {
    /**
     * The three public constants are fragment-manager tags: the show methods use them to find and
     * dismiss an earlier dialog before adding a new one. KEY_BLOCKING and KEY_WHITELISTING are the
     * list names that onVisibilityChanged sends with a number.
     */
    companion object {
        const val ADDITIONAL_CONTENT_DIALOG = "AdditionalContentDialog"
        const val ADD_TAG_DIALOG = "AddTagDialog"
        const val CALL_TO_SHOW_DIALOG = "CallToShowDialog"
        private const val KEY_BLOCKING = "blocklist"
        private const val KEY_WHITELISTING = "allowlist"
        private const val TAG = "CallLogFragment"
    }

    /**
     * Holds the request code passed to the most recent onRecordedPathsChanged, stored before the
     * permission request is launched.
     */
    var permissionRequestCode = 0
    /**
     * Read only by saveDialogState here, which saves a flag when this controller's popup tip is
     * showing.
     */
    var spamFilterDialog: SpamFilterTipController? = null
    // Kind 3 (two-pane host): owner is the app bar manager, as CallLogListViewManager reads it.
    lateinit var callLogFragmentEventListener: ActionHelperCommon
    /**
     * Stays false until the first onResumeView completes, so the reloads and cache clearing
     * guarded by it are skipped on the first resume.
     */
    var isResumed: Boolean = false
    /**
     * Last seen state of the no_outgoing_calls user restriction; onResumeView compares against it
     * and reloads the list only when it changes.
     */
    var hasOutgoingCallRestriction: Boolean = false
    /**
     * The four dialog fields are set when a dialog is shown or re-found after recreation, and
     * saveDialogState writes any non-null one into pendingState.
     */
    var callToShowDialog: CallToShowDialogFragment? = null
    var additionalContentDialog: AdditionalContentDialogFragment? = null
    var addTagDialog: AddTagDialogFragment? = null
    var addToContactsDialog: AddToContactsDialog? = null
    /**
     * One layout listener per toolbar view id, created on first need and reused by
     * setToolbarAction for the same id.
     */
    val toolbarListeners = LinkedHashMap<Int, AnalyticsLogger>()
    /**
     * Registered as a field initializer, which is when the activity result API must be registered,
     * before the fragment is created. The granted-permission map goes to CallLogResultHandler kind
     * 5.
     */
    val permissionLauncher = CallLogResultHandler(this, 5).let { handler -> registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions()) { handler.onActivityResult(it) } }
    /**
     * Results of activities launched here, for example by onActionSelected, are passed to
     * CallLogResultHandler kind 6.
     */
    val activityLauncher = CallLogResultHandler(this, 6).let { handler -> registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) { handler.onActivityResult(it) } }
    val fragmentTag: String = "CallLogFragment"

    override fun getLogTag(): String =
        "CallLogFragment"

    /**
     * Refreshes the expanded part of the row at position. It first hands the row's action data to
     * the expand manager, then, when the index is valid, asks the bound layout to refresh. If the
     * layout reports false, the item is marked not blocked and the selection controller's imageRef
     * is cleared. Nothing happens when the row has no bound layout or no action data, for example
     * when it is scrolled off screen.
     */
    override fun onItemCountChanged(position: Int) {
        val callLogViewManager = viewManager
        if (callLogViewManager != null) {
            Logger2.debug("CallLogListViewManager", "refreshExpandView - position : $position")
            val layout = callLogViewManager.getItemLayout(position)
            val adapter = callLogViewManager.adapter
            val listActionData = adapter.controller.getInfoAt(position)
            if (layout != null && listActionData != null) {
                callLogViewManager.presenter.getExpandActions().expandManager.refresh(listActionData, true)
                val expandHelper = adapter.controller
                // The bounds check must pass before visibleItems is indexed below.
                if (CallLogAdapterImpl.isValidIndex(position, adapter.controller.items)) {
                    val callLogViewItem = adapter.visibleItems[position] as CallLogViewItem
                    val expandState = expandHelper.getSelectionController()
                    if (!layout.refreshExpandView(callLogViewItem.listActionData)) {
                        callLogViewItem.isBlocked = false
                        expandState.imageRef = null
                    }
                }
            }
        }
    }

    /**
     * Only sets the refresh flag. The list is actually reloaded later, by onUserVisibleChanged or
     * saveDialogState, once they see the flag.
     */
    override fun onSearchClosed() {
        val callLogViewManager = viewManager
        if (callLogViewManager != null) {
            presenter.getActionImpl().isRefreshNeeded = true
        }
    }

    /**
     * checkedCallId becomes the row's callLogId when it is checked, and -1 when it is unchecked or
     * no item exists at position. The action mode controller is then told about the change either
     * way.
     */
    override fun onItemCheckedChanged(position: Int, checked: Boolean) {
        val callLogViewManager = viewManager
        if (callLogViewManager != null) {
            var checkedId = -1L
            if (checked) {
                val callLogViewItem = callLogViewManager.adapter.controller.getItemAt(position)
                if (callLogViewItem != null) {
                    checkedId = callLogViewItem.callLogId
                }
            }
            callLogViewManager.checkedCallId = checkedId
            callLogViewManager.actionModeController.setItemSelected(position, checked)
        }
    }

    /**
     * When the row at position is not laid out or not expanded, this falls back to the selected
     * row's layout. If that one is not expanded either, the method returns without showing the
     * multi-number selection.
     */
    override fun onItemActionPerformed(position: Int, listActionData: ListActionData?) {
        val callLogViewManager = viewManager
        if (callLogViewManager != null) {
            var layout = callLogViewManager.getItemLayout(position)
            if (layout == null || !layout.isExpanded) {
                layout = callLogViewManager.getItemLayout(callLogViewManager.selectedPosition)
                if (layout == null || !layout.isExpanded) {
                    return
                }
            }
            layout.setMultiNumberSelectionVisibility(listActionData)
        }
    }

    override fun onFilterTextChanged(filterText: String) {
        val callLogViewManager = viewManager
        if (callLogViewManager != null) {
            callLogViewManager.adapter.filterText = filterText
        }
    }

    /**
     * Duration 0 is Toast.LENGTH_SHORT. onVisibilityChanged also calls this to show no_number.
     */
    override fun onItemPositionChanged(messageResId: Int) {
        Toast.makeText(getContext(), messageResId, 0).show()
    }

    /**
     * Merges a freshly loaded list into the adapter. While some row is expanded and the sizes
     * match, each shown item takes the new item's read and block fields, and the row objects are
     * kept only if every pair is then equal. For example, with 3 shown and 3 loaded items where
     * the second differs, the loop breaks at index 1 and visibleItems is replaced. An empty load
     * also replaces the rows, because matched stays false. callLogs and the controller's items are
     * rebuilt either way.
     */
    override fun onListLoaded(list: List<*>) {
        val callLogViewManager = viewManager
        if (callLogViewManager != null) {
            val adapter = callLogViewManager.adapter
            val adapter2 = callLogViewManager.actionModeController.adapter
            val hasSelection = adapter2.controller.expandedPosition != -1
            var unchanged = false
            val items = adapter.visibleItems
            if (hasSelection) {
                // The cast assumes the loader delivers an ArrayList of CallLogViewItem.
                val newItems = list as ArrayList<*>
                if (items.size == newItems.size) {
                    var index = 0
                    var matched = false
                    // The list is kept only when every loaded item equals the shown one
                    while (true) {
                        if (index >= list.size) {
                            unchanged = matched
                            break
                        }
                        val oldItem = items[index] as CallLogViewItem
                        val callLogViewItem2 = newItems[index] as CallLogViewItem
                        // Icon, texts and read flags are copied only when read state differs.
                        // Because this happens before the equality check, a row that changed only
                        // in these fields then counts as equal and the shown object is kept.
                        if (oldItem.isRead != callLogViewItem2.isRead) {
                            oldItem.typeIcon = callLogViewItem2.typeIcon
                            oldItem.detailText = callLogViewItem2.detailText
                            oldItem.isRead = callLogViewItem2.isRead
                            oldItem.callLogGroup.firstCallLog.isRead = callLogViewItem2.callLogGroup.firstCallLog.isRead
                            oldItem.mainText = callLogViewItem2.mainText
                            oldItem.subText = callLogViewItem2.subText
                        }
                        val newContactData = callLogViewItem2.listActionData
                        val oldContactData = oldItem.listActionData
                        // Block state is copied even when the pair turns out unequal just after,
                        // so the shown object is already updated if the loop breaks here.
                        oldContactData.isBlockState = newContactData.isBlockState
                        oldContactData.blockReason = newContactData.blockReason
                        if (oldItem != callLogViewItem2) {
                            break
                        }
                        index++
                        matched = true
                    }
                }
            }
            if (!unchanged) {
                adapter.visibleItems.clear()
                adapter.visibleItems.addAll(list as List<CallLogViewItem>)
            }
            // callLogs gets its own copy of the loaded list. setupToolbar walks it to find marked
            // rows.
            adapter.callLogs = ArrayList(list as List<CallLogViewItem>)
            adapter.controller.items = adapter.currentDisplayList()
            // The pending expanded item is restored before the saved state, and both run only
            // after the controller's items have been rebuilt from the new list.
            callLogViewManager.restorePendingExpandedItem()
            callLogViewManager.restoreSavedState()
        }
    }

    override fun showBlockStatistic(view: View?) {
        onIntentActionRequested(Intent(getContext(), BlockStatisticActivity::class.java), view)
    }

    /**
     * Any AddToContactsDialog already under the same tag is dismissed first, so at most one is
     * attached. The new one reports through CallLogResultHandler kind 4 and
     * AddToContactsDismissListener kind 0, and is stored so saveDialogState can save it.
     */
    override fun showAddToContactsDialog(view: View?, actionData: ListActionData) {
        val dialogFragment = parentFragmentManager.findFragmentByTag("AddToContactsDialog")
        if (dialogFragment != null) {
            val addToContactsDialog = dialogFragment as? AddToContactsDialog
            if (addToContactsDialog != null) {
                CallLogBaseFragment.dismissDialogFragment(addToContactsDialog)
            }
        }
        val dialog = AddToContactsDialog.newInstance(view, actionData)
        dialog.resultListener = CallLogResultHandler(this, 4)
        dialog.onDismissListener = AddToContactsDismissListener(this, dialog, 0)
        dialog.show(parentFragmentManager, "AddToContactsDialog")
        addToContactsDialog = dialog
    }

    /**
     * Shows a missed-call suggestion for the clicked row in the app bar, unless a missed-call
     * suggestion for the same item is already shown. Otherwise every existing app bar model is
     * removed and replaced by one item with a call-back button and a close listener. Both branches
     * end with onSelectionModeChanged(true), which refreshes viewManager.
     */
    override fun onCallLogItemClicked(callLogViewItem: CallLogViewItem) {
        val eventListener = callLogFragmentEventListener
        val presenter3 = presenter
        val dialtactsController = eventListener.owner as AppBarManager
        val suggestAppBarManager = dialtactsController.mSuggestAppBarManager
        val callLogGroup = callLogViewItem.callLogGroup
        Logger2.info("DialtactsSuggestManager", "addMissedCallModel")
        if (suggestAppBarManager.isMissedCallShown()
                && suggestAppBarManager.missedCallItem?.isSameItem(callLogViewItem) == true) {
            Logger2.info("DialtactsSuggestManager", "same item, skip.")
        } else {
            suggestAppBarManager.missedCallItem = callLogViewItem
            // toList copies the models first, so removing them does not change the list being
            // iterated.
            suggestAppBarManager.appBarModel?.let { m -> m.getAppBarModels().toList().forEach { m.removeDataModel(it) } }
            // The non-null assertion throws if the suggest manager has no anchor view yet.
            val anchorView = suggestAppBarManager.anchorView!!
            val context = anchorView.context
            // The plural form and the first argument both come from the group's call count. The
            // number is wrapped as left-to-right so its digits keep their order inside
            // right-to-left text. With 3 calls, the plural for 3 is chosen and formatted with 3
            // and the wrapped number.
            val quantityString = context.resources.getQuantityString(
                R.plurals.missed_call_suggestion,
                callLogGroup.calls.size,
                callLogGroup.calls.size,
                BidiFormatter.getInstance().unicodeWrap(callLogViewItem.displayNumber, TextDirectionHeuristics.LTR)
            )
            val callBackButton = ButtonModel(
                context.resources.getString(R.string.call_back),
                CallBackClickListener(suggestAppBarManager, presenter3, callLogViewItem.listActionData)
            )
            val clickListener = SuggestionClickListener(suggestAppBarManager, presenter3)
            val builder = SuggestAppBarItemModel.Builder(context)
            builder.title = quantityString
            builder.titleMaxLine = 0
            builder.closeClickListener = clickListener
            builder.buttonModels = listOf(callBackButton)
            val itemModel = builder.build()
            // The model is stored even when appBarModel is null, in which case nothing is added to
            // the bar.
            suggestAppBarManager.missedCallModel = itemModel
            val appBarModel = suggestAppBarManager.appBarModel
            if (appBarModel != null) {
                appBarModel.addDataModel(itemModel)
                // The toolbar layout is given the suggest view only when the manager's state
                // equals 1. In other states only the model is updated.
                if (suggestAppBarManager.state == 1) {
                    suggestAppBarManager.toolbarLayout?.seslSetSuggestView(appBarModel)
                }
            }
        }
        onSelectionModeChanged(true)
    }

    override fun onItemLongClicked(view: View?, listActionData: ListActionData) {
        val presenter3 = presenter
        // getActivity()!! throws if the fragment is no longer attached.
        val activity = getActivity()!!
        presenter3.getLongClickActions().handler.showActions(activity, listActionData, view)
    }

    override fun onHeaderTypeChanged(callLogType: CallLogType) {
        viewManager?.setHeaderType(callLogType)
    }

    /**
     * Opens an ExpandView dialog for the swiped row. It carries the call options from the IMS UI
     * manager and the CALLLOG_EXPAND entry point, and is added without a tag, so it cannot be
     * found by tag later.
     */
    override fun onItemSwipeAction(view: View, listActionData: ListActionData) {
        ExpandView(DialogListener(this, listActionData), view, (presenter.dependencies.modelSet.getImsUiManager() as ImsUiManager).getCallOptions(), CallFromType.CALLLOG_EXPAND).show(parentFragmentManager, null)
    }

    override fun onButtonClicked(view: View) {
        onIntentActionRequested(Intent(getContext(), DrasaNorActivity::class.java), view)
    }

    override fun onActionSelected(listActionData: ListActionData) {
        // The intent is launched through activityLauncher, so its result reaches
        // CallLogResultHandler kind 6 rather than a request code.
        val intent = PhoneUtils.buildAppToNoteIntent(listActionData.noteData)
        activityLauncher.launch(intent)
    }

    /**
     * A non-empty receiverId takes priority. Otherwise the phone number is passed, or an empty
     * string when that is null or empty.
     */
    override fun onActionWithData(listActionData: ListActionData, actionViewData: CallLogItemLayoutPlaceholder?) {
        val receiverId = listActionData.contactData.receiverId
        if (!receiverId.isNullOrEmpty()) {
            OfDialer.launch(requireContext(), receiverId, actionViewData)
            return
        }
        val phoneNumber = listActionData.phoneNumber
        OfDialer.launch(requireContext(), if (phoneNumber.isNullOrEmpty()) "" else phoneNumber, actionViewData)
    }

    override fun onFooterClicked(view: View) {
        onIntentActionRequested(Intent(getContext(), CallDurationActivity::class.java), view)
    }

    /**
     * The primary, secondary, delete and tertiary actions each start the intent PhoneUtils builds
     * from the row's data. Only the tertiary action also sends a statistic.
     */
    override fun onPrimaryAction(listActionData: ListActionData) {
        startActivity(PhoneUtils.buildRttChatHistoryIntent(listActionData))
    }

    /**
     * Expands the app bar before loading, but only when the fragment is visible, the bar is
     * extendable and not yet extended, and the screen is large enough. Large enough means both
     * dimensions reach large_size, or the height exceeds both extra_small_height and small_height.
     * For example, if large_size were 600px, a 1080 x 2340 screen passes the first test whatever
     * the other dimensions are.
     */
    override fun onPreLoad() {
        if (isVisible) {
            if ((callLogFragmentEventListener.owner as AppBarManager).mExtendable) {
                val context = getContext()!!
                val displayMetrics = context.resources.displayMetrics
                val heightPixels = displayMetrics.heightPixels
                val widthPixels = displayMetrics.widthPixels
                val extraSmallHeight = context.resources.getDimensionPixelSize(R.dimen.extra_small_height)
                val smallHeight = context.resources.getDimensionPixelSize(R.dimen.small_height)
                context.resources.getDimensionPixelSize(R.dimen.mobile_short_height)
                val largeSize = context.resources.getDimensionPixelSize(R.dimen.large_size)
                if (heightPixels >= largeSize && widthPixels >= largeSize
                        || heightPixels > extraSmallHeight && heightPixels > smallHeight) {
                    val dialtactsController = callLogFragmentEventListener.owner as AppBarManager
                    if (!dialtactsController.isAppBarExtended()) {
                        dialtactsController.expandAppBar(true, false)
                    }
                }
            }
        }
    }

    /**
     * Returns at once when number is null. Otherwise it builds a contact holding only the number,
     * defaults a null name to an empty string, and hands the data to the IMS UI manager's
     * video-call button handler.
     */
    override fun onContactActionRequested(imsUi: ImsUiInterface?, number: String?, name: String?, extra: String?, view: View?) {
        if (number == null) {
            return
        }
        val activity = getActivity()!!
        val contactInfo = ContactInfo(number, null, null, null, false, null)
        val data = ImsClickVtButtonData(view, activity, contactInfo)
        data.name = name ?: ""
        (imsUi as ImsUiManager).onClickVtButton(data)
    }

    /**
     * The tip controller is refreshed only while the fragment is visible.
     */
    override fun onResumeHook() {
        if (isVisible) {
            viewManager?.tipController?.refresh()
        }
    }

    /**
     * With a view, the pop-over is anchored to it within the real screen rectangle. Without one,
     * gravity-based options are used. ActivityNotFoundException is not caught here, which is why
     * the settings callbacks below wrap this call.
     */
    override fun onIntentActionRequested(intent: Intent, view: View?) {
        AppPopOverUtils.startActivityWithPopOver(requireActivity() as AppCompatActivity, intent, if (view != null) PopOverOptions(RealScreenUtils.getRealScreenRect(requireActivity()), view) else PopOverOptions(AppPhoneUtils.gravities))
    }

    /**
     * Suggestions are cleared only when the suggest manager's tabType is 1. Selection mode is then
     * turned off through onSelectionModeChanged(false).
     */
    override fun onAttachedToCallLog() {
        val dialtactsController = callLogFragmentEventListener.owner as AppBarManager
        if (dialtactsController.mSuggestAppBarManager.tabType == 1) {
            dialtactsController.mSuggestAppBarManager.clearSuggestions()
        }
        onSelectionModeChanged(false)
    }

    override fun onSecondaryAction(listActionData: ListActionData) {
        startActivity(PhoneUtils.buildRecordViewerIntent(listActionData))
    }

    override fun onCleared() {
        (callLogFragmentEventListener.tabController as TabController).onCallLogCleared()
    }

    override fun onDeleteAction(listActionData: ListActionData) {
        startActivity(PhoneUtils.buildRecordViewerIntentWithHistory(listActionData))
    }

    override fun onTertiaryAction(listActionData: ListActionData) {
        startActivity(PhoneUtils.buildCallAssistViewerIntent(listActionData))
        StatisticLogger.sendLog("101", "1145")
    }

    /**
     * Creates the list view manager and wires one event listener into the manager, its listBinder
     * and its actionModeController. The same pane interaction object goes into three fields.
     * viewManager is assigned before restoreState or refresh runs, and a saved bundle restores
     * state instead of doing a fresh refresh(true). getContext()!! requires the fragment to be
     * attached, and the trace begun here is ended at the bottom.
     */
    override fun setupViews(view: View, bundle: Bundle?) {
        PhoneUtils.beginTrace("4.createViewManager")
        val presenter3 = presenter
        val context = getContext()!!
        val callLogViewManager = CallLogListViewManager(context, presenter3)
        callLogViewManager.onViewCreated(view)
        val eventListener = callLogFragmentEventListener
        callLogViewManager.callLogFragmentEventListener = eventListener
        // The expand-view manager (listBinder) and the action mode manager get the same listener
        // and pane; in each the pane field is the one DialerView field (dialogHost, filterState).
        val detailsController = callLogViewManager.listBinder
        detailsController.callLogFragmentEventListener = eventListener
        val selectionHandler = callLogViewManager.actionModeController
        selectionHandler.dialogHelper = eventListener
        val pane = presenter.dependencies.interaction
        callLogViewManager.paneInteraction = pane
        detailsController.dialogHost = pane
        selectionHandler.filterState = pane
        viewManager = callLogViewManager
        if (bundle != null) {
            callLogViewManager.restoreState(bundle)
        } else {
            callLogViewManager.refresh(true)
        }
        PhoneUtils.endTrace("4.createViewManager")
    }

    /**
     * Opens call settings at the CALL_SCREENING entry, anchored to the fragment's root view. If no
     * activity handles the action, the exception is only logged.
     */
    override fun onListScrolled() {
        try {
            val intent = Intent("com.samsung.android.app.telephonyui.action.OPEN_CALL_SETTINGS")
            intent.putExtra("root_key", "CALL_SCREENING")
            onIntentActionRequested(intent, view) // the fragment root (Fragment.mView) anchors the pop-over
        } catch (e: ActivityNotFoundException) {
            Logger2.warn(TAG, e.toString())
        }
    }

    /**
     * Delegates to CallMessageUtils.handleCallMessage. Both the telephony listener and the IMS
     * manager are asserted non-null, so a null for either throws before delegating.
     */
    override fun shouldInterceptAction(listActionData: ListActionData, callType: Int, option: Int, dialtactsActivityInterface: TelephonyListener?, imsUiManager: ImsUiInterface?): Boolean {
        Logger2.info(TAG, "executeCallMessage")
        val phoneNumber = listActionData.phoneNumber
        Logger2.debug(TAG, "executeCallMessage : $phoneNumber, $callType, $option")
        return CallMessageUtils.handleCallMessage(requireContext(), phoneNumber, dialtactsActivityInterface!!, imsUiManager!!, callType, option)
    }

    /**
     * Contact ids in [1000000000, 1500000000), ids the primary data source's isKnoxRangeTwo
     * accepts, and ids in [1700000000, 9223372034707292160) open QuickContact with an empty Rect
     * and mode 4. Any other id starts the VIEW_CONTACT action with the uri. For example,
     * 1200000000 goes to QuickContact, while 500 starts VIEW_CONTACT unless the range check
     * accepts it.
     */
    override fun onRecordingReady(contactId: Long, uri: Uri?) {
        if (1000000000L <= contactId && contactId < 1500000000L || (DataSourceHolder.primarySource as KnoxInfoProvider).isKnoxRangeTwo(contactId)
                || 1700000000L <= contactId && contactId < 9223372034707292160L) {
            ContactsContract.QuickContact.showQuickContact(getActivity(), Rect(), uri, 4, null)
            return
        }
        startActivity(Intent("com.samsung.contacts.action.VIEW_CONTACT", uri))
    }

    /**
     * Same pattern as onListScrolled, with the ON_DEVICE_VOICEMAIL settings entry.
     */
    override fun onDataChanged() {
        try {
            val intent = Intent("com.samsung.android.app.telephonyui.action.OPEN_CALL_SETTINGS")
            intent.putExtra("root_key", "ON_DEVICE_VOICEMAIL")
            onIntentActionRequested(intent, view) // the fragment root (Fragment.mView) anchors the pop-over
        } catch (e: ActivityNotFoundException) {
            Logger2.warn(TAG, e.toString())
        }
    }

    /**
     * Returns -1 while there is no view manager.
     */
    override fun getSelectedPosition(): Int {
        return viewManager?.selectedPosition ?: -1
    }

    /**
     * detectionType 1, 2 and 3 each pick a root_key. Any other value opens call settings with no
     * root_key extra.
     */
    override fun onSelectedCountChanged(detectionType: Int) {
        try {
            val intent = Intent("com.samsung.android.app.telephonyui.action.OPEN_CALL_SETTINGS")
            if (1 == detectionType) {
                intent.putExtra("root_key", "VOICE_PHISHING_DETECTION")
            } else if (2 == detectionType) {
                intent.putExtra("root_key", "SCAM_DETECTION_GOOGLE")
            } else if (3 == detectionType) {
                intent.putExtra("root_key", "SCAM_DETECTION_CHINA")
            }
            onIntentActionRequested(intent, view) // the fragment root (Fragment.mView) anchors the pop-over
        } catch (e: ActivityNotFoundException) {
            Logger2.warn(TAG, e.toString())
        }
    }

    override fun getLogTag2(): String {
        return fragmentTag
    }

    /**
     * Starts the activity that handles MAIN with the APP_MESSAGING category. If none is found, it
     * only logs.
     */
    override fun onLoadComplete() {
        try {
            val intent = Intent("android.intent.action.MAIN")
            intent.addCategory("android.intent.category.APP_MESSAGING")
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger2.warn(TAG, e.toString())
        }
    }

    /**
     * Setting type 0 opens CALLER_ID_AND_SPAM_PROTECTION and asks for the privacy notice, and 1
     * opens WHO_WHO_SPAM_AND_CALLER_ID_SERVICE. Both go through the pop-over path, where a missing
     * activity is only logged. Type 2 sets flags and the provider-dialog extra, then calls
     * startActivity directly and returns, with no pop-over and no catch. Any other value opens
     * settings without a root_key.
     */
    override fun onTabChanged(settingType: Int) {
        val intent = Intent("com.samsung.android.app.telephonyui.action.OPEN_CALL_SETTINGS")
        if (settingType != 0) {
            if (settingType != 1) {
                if (settingType == 2) {
                    intent.setFlags(268468224)
                    intent.putExtra("root_key", "ROOT")
                    intent.putExtra("kt_spam_call_open_select_provider_dialog", true)
                    startActivity(intent)
                    return
                }
            } else {
                intent.putExtra("root_key", "WHO_WHO_SPAM_AND_CALLER_ID_SERVICE")
            }
        } else {
            intent.putExtra("root_key", "CALLER_ID_AND_SPAM_PROTECTION")
            intent.putExtra("need_open_privacy_notice", true)
        }
        try {
            onIntentActionRequested(intent, view) // the fragment root (Fragment.mView) anchors the pop-over
        } catch (e: ActivityNotFoundException) {
            Logger2.warn(TAG, e.toString())
        }
    }

    /**
     * HIDE is returned when there is no manager or no adapter.
     */
    override fun getCallLogHeaderState(): CallLogType {
        return viewManager?.adapter?.headerType ?: CallLogType.HIDE
    }

    /**
     * Rebinds the expand data of the row at position from the item's current action data. It does
     * nothing when that row has no bound layout or the index is out of range.
     */
    override fun onItemRemoved(position: Int) {
        val callLogViewManager = viewManager
        if (callLogViewManager != null) {
            Logger2.debug("CallLogListViewManager", "updateBlockStateExpandView - position : $position")
            val layout = callLogViewManager.getItemLayout(position)
            if (layout != null) {
                val adapter = callLogViewManager.adapter
                val expandHelper = adapter.controller
                if (CallLogAdapterImpl.isValidIndex(position, adapter.controller.items)) {
                    val callLogViewItem = adapter.visibleItems[position] as CallLogViewItem
                    expandHelper.getSelectionController()
                    layout.bindExpandData(callLogViewItem.listActionData)
                }
            }
        }
    }

    /**
     * Stops any fling in progress; it is a no-op when no view manager or recycler view exists.
     */
    override fun onInitialized() {
        viewManager?.recyclerView?.stopScroll()
    }

    /**
     * For each incoming entry, finds the first row in the call-to-show dialog with the same type
     * and id, copies its count and name, and notifies that index. Entries with no match are
     * skipped, and nothing happens while the dialog or its adapter is null.
     */
    override fun onSelectionListUpdated(list: ArrayList<*>) {
        val callToShowDialogFragment = callToShowDialog
        if (callToShowDialogFragment != null) {
            for (callToShowData in list as ArrayList<CallToShowData>) {
                val listAdapter = callToShowDialogFragment.listAdapter
                if (listAdapter != null) {
                    val items = listAdapter.items
                    val match = items.firstOrNull { it.type == callToShowData.type && it.id == callToShowData.id }
                    if (match != null) {
                        match.count = callToShowData.count
                        match.name = callToShowData.name
                        listAdapter.updateItem(items.indexOf(match))
                    }
                }
            }
        }
    }

    /**
     * Binds the record player into the selected row's layout. autoPlay is passed through, and
     * nothing happens if that row is not laid out.
     */
    override fun onListActionSelected(listActionData: ListActionData, autoPlay: Boolean) {
        val callLogViewManager = viewManager
        if (callLogViewManager != null) {
            Logger2.debug("CallLogListViewManager", "showExpandPlayer - position : " + callLogViewManager.selectedPosition)
            val layout = callLogViewManager.getItemLayout(callLogViewManager.selectedPosition)
            if (layout != null) {
                callLogViewManager.adapter.controller.getSelectionController()
                layout.bindRecordPlayer(listActionData, true, autoPlay)
            }
        }
    }

    /**
     * Only acts while the delete dialog is showing. An empty id set dismisses it. Otherwise its
     * arguments, reused or freshly created, get the new ids and count, and the message view's text
     * is rebuilt from getTitleText so it matches the new count.
     */
    override fun onSelectedIdsChanged(set: HashSet<*>) {
        val deleteDialog = deleteDialog
        if (deleteDialog != null) {
            val dialog = deleteDialog.dialog
            if (dialog != null && dialog.isShowing) {
                if (set.isEmpty()) {
                    this.deleteDialog?.dismiss()
                    return
                }
                val bundle = this.deleteDialog?.arguments ?: Bundle()
                bundle.putLongArray("KEY_DELETE_CALL_LOG_ID", (set as Collection<Long>).toLongArray())
                bundle.putInt("KEY_DELETE_CALL_LOG_COUNT", set.size)
                this.deleteDialog?.arguments = bundle
                val deleteCallLogDialog = this.deleteDialog
                if (deleteCallLogDialog != null) {
                    val dialog2 = deleteCallLogDialog.dialog
                    if (dialog2 != null) {
                        dialog2.findViewById<TextView>(android.R.id.message)?.let { textView ->
                            textView.text = deleteCallLogDialog.getTitleText()
                        }
                    }
                }
            }
        }
    }

    /**
     * Recomputes two-pane mode, and does the rest only when the mode changed. When moving to one
     * pane with an expanded row outside selection mode, the list container is disabled and that
     * row's details are shown. When moving to two panes in selection mode, the last selected row's
     * details go to the pane. When moving to two panes outside selection mode with a position, the
     * list scrolls there and marks it expanded, expanding it unless the details pane is already
     * open. For example, leaving two panes with row 4 expanded shows row 4's details.
     */
    override fun onScrollPositionRestored(position: Int) {
        val callLogViewManager = viewManager
        if (callLogViewManager != null) {
            val adapter = callLogViewManager.adapter
            val wasTwoPane = callLogViewManager.isEnabled
            // Same test the manager's isEnabled starts from.
            val twoPane = ViewUtils.isEnabled(callLogViewManager.context)
            callLogViewManager.isEnabled = twoPane
            adapter.controller.twoPane = twoPane
            if (wasTwoPane != twoPane) {
                callLogViewManager.updateLayout()
                adapter.refreshItems()
                callLogViewManager.layoutState.isTwoPane = callLogViewManager.isEnabled
                // The expanded position is read after updateLayout and refreshItems, so it
                // reflects any change those made.
                if (!callLogViewManager.isEnabled && callLogViewManager.getExpandedPosition() != -1 && !adapter.isSelectionMode) {
                    val listActionData = adapter.controller.getInfoAt(callLogViewManager.getExpandedPosition())
                    if (listActionData != null) {
                        callLogViewManager.getListContainer().isEnabled = false
                        val presenter = callLogViewManager.presenter
                        val callLogViewItem = adapter.controller.getItemAt(callLogViewManager.getExpandedPosition())
                        presenter.showDetails(callLogViewItem?.isBlocked ?: false, listActionData, callLogViewManager.getExpandedPosition())
                    }
                }
                if (adapter.isSelectionMode && callLogViewManager.isEnabled) {
                    adapter.ensureSelection()
                    if (adapter.lastSelectedPosition >= 0) {
                        adapter.ensureSelection()
                        val listActionData = adapter.controller.getInfoAt(adapter.lastSelectedPosition)
                        if (listActionData != null) {
                            listActionData.isSelectionMode = adapter.isSelectionMode
                            callLogViewManager.paneInteraction.showDetails(PhoneUtils.toPaneData(listActionData))
                        }
                    }
                }
                if (callLogViewManager.isEnabled && !adapter.isSelectionMode && position != -1) {
                    callLogViewManager.scrollToPosition(position)
                    callLogViewManager.adapter.controller.expandedPosition = position
                    if (!callLogViewManager.paneInteraction.isDetailsPaneOpen()) {
                        callLogViewManager.expandItem(position)
                        return
                    }
                }
            }
        }
    }

    /**
     * The search helper is closed only if the presenter holds one.
     */
    override fun onDetached() {
        presenter.searchHelper?.close()
    }

    /**
     * Compact layout is reported exactly when the adapter is in selection mode, and false without
     * an adapter.
     */
    override fun isCompactLayout(): Boolean {
        return viewManager?.adapter?.isSelectionMode ?: false
    }

    /**
     * Runs block at once if the toolbar already holds a view with this id. Otherwise it adds a
     * layout-change listener so the action can run once the view appears. The listener object is
     * created only on the first call for an id and reused afterwards.
     */
    fun setToolbarAction(toolbar: Toolbar, id: Int, block: (View) -> Unit) {
        val view = toolbar.findViewById<View>(id)
        if (view != null) {
            block.invoke(view)
            return
        }
        // Runs the action once the toolbar has laid out the view
        if (toolbarListeners[id] == null) {
            toolbarListeners[id] = AnalyticsLogger(toolbar, id, this, block)
        }
        toolbar.addOnLayoutChangeListener(toolbarListeners[id])
    }

    override fun canShowHeader(): Boolean {
        return viewManager?.adapter?.showHeader ?: false
    }

    /**
     * Applies a tag result: a missing bundle makes it a no-op, and a missing tag becomes an empty
     * string. Pending updates are flushed, then TagUpdateTask runs once on the io scheduler
     * without waiting for it. When the firewall package is installed, the tag is also passed to
     * the firewall repository with the normalized number.
     */
    fun handleAddTagResult(intent: Intent) {
        Logger2.debug(TAG, "handleAddTagResult : $intent")
        val bundle = intent.getBundleExtra("BUNDLE_EXTRA")
        if (bundle != null) {
            val string = bundle.getString("KEY_PHONE_NUMBER")
            val tag = bundle.getString("KEY_TAG") ?: ""
            // Queued row updates are written first, then the tag goes to the call log's data model
            // (as the recents copy does in CallLogResultHandler kind 3).
            presenter.flushPendingUpdates()
            val tagTask = TagUpdateTask(string, presenter.dependencies.modelSet.getCallLogModel().commonModel, tag, false)
            Completable.fromAction(tagTask).subscribeOn(SchedulerProvider.io()).subscribe()
            if (Logger2.isPackageInstalled("com.sec.android.app.firewall")) {
                val state = presenter.getExpandActions().state
                val firewallRepository = state.dataSource.getFirewallRepository()
                firewallRepository.setTag(PhoneNumberUtils.normalizeNumber(string), tag).j(SchedulerProvider.io()).g()
            }
        }
    }

    /**
     * Swiping is allowed only when the recycler's adapter exists and its header type is not HIDE.
     */
    override fun canSwipeItems(): Boolean {
        val callLogViewManager = viewManager
        if (callLogViewManager != null) {
            val callLogAdapter = callLogViewManager.recyclerView.adapter as CallLogAdapter?
            if (callLogAdapter != null && callLogAdapter.headerType != CallLogType.HIDE) {
                return true
            }
        }
        return false
    }

    /**
     * Returns quietly when the bundle or its ListActionData is missing. Click position 0 logs a
     * statistic and runs action 61, position 1 logs another and runs action 62, and any other
     * position does nothing.
     */
    fun handleAddToContactResult(intent: Intent) {
        Logger2.debug(TAG, "handleAddToContactResult : $intent")
        val bundle = intent.getBundleExtra(" BUNDLE_EXTRA") ?: return
        val clickPosition = bundle.getInt("KEY_CLICK_POSITION")
        val listActionData = bundle.getParcelable("KEY_DATA", ListActionData::class.java) ?: return
        if (clickPosition == 0) {
            StatisticLogger.sendLog("101", "1837")
            presenter.handleAction(61, listActionData, null)
        } else if (clickPosition == 1) {
            StatisticLogger.sendLog("101", "1838")
            presenter.handleAction(62, listActionData, null)
        }
    }

    /**
     * Handles the context menu of the row in the view manager's context menu state. Item 100
     * shares the row's call ids with the attachment URIs of every record in its group. Item 110
     * runs action 72. Item 130 reports spam. Each of these returns true, even when the 130 branch
     * ends up reporting nothing. Any other id, or a missing view manager, returns false.
     */
    override fun onMenuItemClicked(menuItem: MenuItem): Boolean {
        val callLogViewManager = viewManager
        if (callLogViewManager != null) {
            val contextMenu = callLogViewManager.contextMenu.value
            val presenter = contextMenu.presenter
            val itemId = menuItem.itemId
            if (itemId == 100) {
                val calls = contextMenu.callLogViewItem.callLogGroup.getCallRecords()
                val attachmentUris = ArrayList<Any?>()
                // Records without attachments add nothing, so a group with no attachments shares
                // an empty URI list.
                for (call in calls) {
                    attachmentUris.addAll(call.attachments?.getAttachmentUris() ?: emptyList())
                }
                CallLogShareHelper.share(contextMenu.presenter, CallLogIds.toList(contextMenu.callLogViewItem.callLogId), attachmentUris, contextMenu.source)
                return true
            }
            if (itemId == 110) {
                presenter.handleAction(72, contextMenu.callLogViewItem.listActionData, null)
                return true
            }
            if (itemId == 130) {
                // The non-null assertion makes the spam branch throw when the row has no phone
                // number.
                val phoneNumber = contextMenu.callLogViewItem.listActionData.phoneNumber!!
                val callLogViewItem = contextMenu.callLogViewItem
                val rallaTorData = callLogViewItem.thirdDataSet
                val simSlot = callLogViewItem.callLogGroup.firstCallLog.simCardId
                val contextMenuActions = presenter.contextMenuActions.value
                val context = contextMenuActions.context
                val services = contextMenuActions.services
                // When RallaTor is supported, a row with smart call info starts the detailed
                // report intent, and a row without it starts the plain one. Only when it is not
                // supported is the CHN path with enabled spam settings checked, which reports
                // through the spam reporter with the first call's SIM id.
                if (FeatureFlags.isRallaTorSupported()) {
                    Logger2.info("CallLogContextMenuImpl", "reportSpamForRallaTor")
                    if (rallaTorData.hasInfo()) {
                        services.getGalsaLioHelper()
                        // The smart call report takes the caller name, reputation level, category
                        // code and provider URL of the smart call info (as the calllog6 twin).
                        val category = rallaTorData.info?.spamCategoryCode
                        val type = rallaTorData.getSpamReputation().toString()
                        val name = rallaTorData.getCallerName()
                        val providerUrl = rallaTorData.info?.contentProviderUrl
                        context.startActivity(RallaTorSpamIntents.createReportIntentWithDetails(phoneNumber, name, type, category, providerUrl))
                        return true
                    }
                    services.getGalsaLioHelper()
                    context.startActivity(RallaTorSpamIntents.createReportIntent(phoneNumber))
                    return true
                }
                if (CscFeatureUtil.isOpStyleCHN() && (services.getSettings() as SpamSettings).isSpamEnabled()) {
                    Logger2.info("CallLogContextMenuImpl", "reportSpamForCHN")
                    services.getSpamReporter().report(context, simSlot, phoneNumber)
                }
                return true
            }
        }
        return false
    }

    /**
     * Starts an activity for a result with the same anchoring rule as onIntentActionRequested,
     * taking T as the anchor when it is non-null. ActivityNotFoundException and SecurityException
     * are logged and not rethrown, so callers get no signal that nothing started.
     */
    fun startActivityForResultSafe(intent: Intent, requestCode: Int) {
        try {
            val view = T
            val anchor = if (view != null) PopOverOptions(RealScreenUtils.getRealScreenRect(requireActivity()), view) else PopOverOptions(AppPhoneUtils.gravities)
            AppPopOverUtils.startActivityForResultWithPopOver(requireActivity() as AppCompatActivity, intent, anchor, requestCode)
        } catch (e: ActivityNotFoundException) {
            Logger2.error(TAG, "Activity Not Found $e")
        } catch (e: SecurityException) {
            Logger2.error(TAG, "Security Exception $e")
        }
    }

    /**
     * Updates action mode through the details controller; getActivity()!! requires the fragment to
     * be attached.
     */
    override fun onRefresh() {
        val callLogViewManager = viewManager
        if (callLogViewManager != null) {
            val activity = getActivity()!!
            callLogViewManager.detailsController.updateActionMode(activity)
        }
    }

    /**
     * Sends statistic 1759 when the row already has a non-empty tag and 1598 otherwise, then
     * replaces any earlier AddTagDialog. BaseDialogFragment.TAG is a shared static that each
     * dialog method overwrites right before constructing its dialog. retainInstance keeps this
     * instance across configuration changes. Results go to CallLogResultHandler kind 2 and
     * dismissal to AddTagDismissListener kind 1.
     */
    override fun onAddAction(listActionData: ListActionData) {
        val str = listActionData.actionData.tag
        StatisticLogger.sendLog("101", if (str != null && str.isNotEmpty()) "1759" else "1598")
        val dialogFragment = parentFragmentManager.findFragmentByTag(ADD_TAG_DIALOG)
        if (dialogFragment != null) {
            val previousDialog = dialogFragment as? AddTagDialogFragment
            if (previousDialog != null) {
                CallLogBaseFragment.dismissDialogFragment(previousDialog)
            }
        }
        val bundle = Bundle()
        bundle.putString("KEY_PHONE_NUMBER", listActionData.phoneNumber)
        bundle.putString("KEY_TAG", str)
        bundle.putString("KEY_TAG_SCREEN_ID", "101")
        bundle.putString("KEY_TAG_PREFILL", ActionTextUtils.getTagPrefill(listActionData))
        bundle.putBoolean("KEY_TAG_KEEP_DIALOG", true)
        BaseDialogFragment.TAG = ADD_TAG_DIALOG
        val addTagDialog = AddTagDialogFragment()
        addTagDialog.arguments = bundle
        addTagDialog.retainInstance = true
        addTagDialog.resultListener = CallLogResultHandler(this, 2)
        addTagDialog.onDismissListener = AddTagDismissListener(this, addTagDialog, 1)
        addTagDialog.show(parentFragmentManager, ADD_TAG_DIALOG)
        this.addTagDialog = addTagDialog
    }

    /**
     * Replaces any earlier additional-content dialog. The new one is anchored to view, reports
     * through CallLogResultHandler kind 7 and DialogDismissHandler kind 20, and is stored for
     * saveDialogState.
     */
    override fun showAdditionalContent(additionalShowContent: List<Parcelable>, view: View?) {
        val dialogFragment = parentFragmentManager.findFragmentByTag(ADDITIONAL_CONTENT_DIALOG)
        if (dialogFragment != null) {
            (dialogFragment as? AdditionalContentDialogFragment)?.dismiss()
        }
        val bundle = Bundle()
        bundle.putParcelableArrayList("KEY_ADDITIONAL_CONTENT_ARRAY", ArrayList(additionalShowContent))
        BaseDialogFragment.TAG = ADDITIONAL_CONTENT_DIALOG
        val additionalContentDialog = AdditionalContentDialogFragment()
        additionalContentDialog.setAnchorView(view)
        additionalContentDialog.arguments = bundle
        additionalContentDialog.resultListener = CallLogResultHandler(this, 7)
        additionalContentDialog.onDismissListener = DialogDismissHandler(20, this, additionalContentDialog)
        additionalContentDialog.show(parentFragmentManager, ADDITIONAL_CONTENT_DIALOG)
        this.additionalContentDialog = additionalContentDialog
    }

    /**
     * Replaces any earlier call-to-show dialog. It passes whether the message log is shown and
     * reports through CallLogResultHandler kind 1 and DialogDismissHandler kind 19. The stored
     * instance is the one onSelectionListUpdated updates later.
     */
    override fun showCallToItems(view: View?, callToShowDataList: ArrayList<*>) {
        val dialogFragment = parentFragmentManager.findFragmentByTag(CALL_TO_SHOW_DIALOG)
        if (dialogFragment != null) {
            (dialogFragment as? CallToShowDialogFragment)?.dismiss()
        }
        val bundle = Bundle().apply {
            putParcelableArrayList("KEY_CALL_TO_SHOW_ARRAYS", ArrayList(callToShowDataList as List<Parcelable>))
            putBoolean("KEY_SHOW_MESSAGE_LOG", presenter.getListImpl().isMessageLogShown())
        }
        BaseDialogFragment.TAG = CALL_TO_SHOW_DIALOG
        val callToShowDialogFragment = CallToShowDialogFragment()
        callToShowDialogFragment.setAnchorView(view)
        callToShowDialogFragment.arguments = bundle
        callToShowDialogFragment.resultListener = CallLogResultHandler(this, 1)
        callToShowDialogFragment.onDismissListener = DialogDismissHandler(19, this, callToShowDialogFragment)
        callToShowDialogFragment.show(parentFragmentManager, CALL_TO_SHOW_DIALOG)
        this.callToShowDialog = callToShowDialogFragment
    }

    /**
     * Collects data for the marked rows in callLogs: each row's id, its first call's number when
     * non-empty, and the ids of every attachment in its group. The two sets drop duplicates and
     * keep first-seen order, so two marked rows with the same number add it once. The attachment
     * list keeps duplicates. With no adapter, empty collections are passed on.
     */
    override fun setupToolbar(toolbar: Toolbar?) {
        val callIds = LinkedHashSet<Long>()
        val numbers = LinkedHashSet<String>()
        val attachmentIds = ArrayList<Any?>()
        val items = viewManager?.adapter?.callLogs
        if (items != null) {
            for (callLogViewItem in items) {
                val checked = callLogViewItem.isMarked
                val callLogGroup = callLogViewItem.callLogGroup
                if (checked) {
                    callIds.add(callLogViewItem.callLogId)
                    val number = callLogGroup.firstCallLog.number
                    if (number != null && number.isNotEmpty()) {
                        numbers.add(number)
                    }
                    val callsWithAttachments = callLogGroup.getCallRecords().filter { !it.attachments.isNullOrEmpty() }
                    for (attachment in callsWithAttachments.flatMap { it.attachments!! }) {
                        attachmentIds.add(attachment.id)
                    }
                }
            }
        }
        SelectionActionHelper.showActions(this, callIds, numbers, attachmentIds, toolbar)
    }

    override fun onActionPerformed(listActionData: ListActionData) {
        presenter.performAction(listActionData)
    }

    /**
     * An intent with a null or empty action is started directly. INSERT and INSERT_OR_EDIT go
     * through startActivityForResultSafe with request codes 61 and 62, so only they get a result
     * and pop-over anchoring. Any other action is started directly.
     */
    override fun onIntentReceived(intent: Intent) {
        Logger2.info("CallLogFragment", "launchIntent : $intent")
        if (intent.action.isNullOrEmpty()) {
            startActivity(intent)
            return
        }
        when (intent.action) {
            "android.intent.action.INSERT" -> startActivityForResultSafe(intent, 61)
            "android.intent.action.INSERT_OR_EDIT" -> startActivityForResultSafe(intent, 62)
            else -> startActivity(intent)
        }
    }

    /**
     * Reloads only when the fragment becomes visible while the refresh flag set by onSearchClosed
     * is on.
     */
    override fun onUserVisibleChanged(visible: Boolean) {
        if (visible && presenter.getActionImpl().isRefreshNeeded) {
            viewManager?.reloadList()
        }
    }

    /**
     * Nothing is shown when the row has no numbers. The dialog gets the name, current position and
     * number list, reports through CallLogResultHandler kind 3, and is not stored in a field, so
     * saveDialogState does not save it.
     */
    override fun onViewAction(view: View?, listActionData: ListActionData) {
        val multiNumber = listActionData.multiNumber
        if ((multiNumber.numbers as List<*>).isEmpty()) {
            return
        }
        val bundle = Bundle()
        bundle.putString("KEY_MULTI_NUMBER_NAME", listActionData.actionData.name)
        bundle.putInt("KEY_MULTI_NUMBER_POSITION", multiNumber.position)
        bundle.putParcelableArrayList("KEY_MULTI_NUMBER_LIST", multiNumber.numbers as ArrayList<out Parcelable>)
        BaseDialogFragment.TAG = "MultiNumberDialog"
        val multiNumberDialog = MultiNumberDialog()
        multiNumberDialog.setAnchorView(view)
        multiNumberDialog.arguments = bundle
        multiNumberDialog.resultListener = CallLogResultHandler(this, 3)
        multiNumberDialog.show(parentFragmentManager, TAG)
    }

    /**
     * The base state is saved first, and a pending refresh is applied. Then each held dialog
     * writes into the same pendingState bundle.
     */
    override fun saveDialogState() {
        super.saveDialogState()
        if (presenter.getActionImpl().isRefreshNeeded) {
            viewManager?.reloadList()
        }
        val callToShowDialogFragment = this.callToShowDialog
        val state = this.pendingState
        callToShowDialogFragment?.onSaveInstanceState(state)
        this.additionalContentDialog?.onSaveInstanceState(state)
        val spamFilterTipController = this.spamFilterDialog
        if (spamFilterTipController != null) {
            val popup = spamFilterTipController.popupTip
            // The spam filter flag is written only when the popup is showing.
            if (popup != null && popup.isShowing()) {
                state.putBoolean("KEY_SPAM_FILTER_SHOW", true)
            }
        }
        this.addToContactsDialog?.onSaveInstanceState(state)
        this.addTagDialog?.onSaveInstanceState(state)
    }

    /**
     * Finds the row of the first selected call id: first by the display-list row whose group
     * contains it, then by findItemById as a fallback. The first call's normalized number is sent
     * to the allow list when allow is true and the block list otherwise. A row without a usable
     * number shows a no_number toast, and when no row is found nothing happens. For example,
     * selected id 42 grouped in row 3 uses row 3's number.
     */
    override fun onVisibilityChanged(allow: Boolean) {
        val callLogViewManager = this.viewManager
        if (callLogViewManager != null) {
            val callLogDetailsController = callLogViewManager.listBinder
            val checkedIds = callLogDetailsController.callLogAdapter.getSelectedIds()
            var callLogViewItem: CallLogViewItem?
            if (!checkedIds.isEmpty()) {
                val adapter = callLogDetailsController.callLogAdapter
                val firstId = (checkedIds.first() as Number).toLong()
                val displayItems = adapter.currentDisplayList()
                // The index of the row whose group holds that call id.
                val index = CallLogAdapterImpl.indexOfItemContaining(firstId, displayItems)
                callLogViewItem = if (index != -1) adapter.currentDisplayList()[index] as CallLogViewItem else null
            } else {
                callLogViewItem = null
            }
            if (callLogViewItem == null) {
                val checkedIds2 = callLogDetailsController.callLogAdapter.getSelectedIds()
                var foundItem: CallLogViewItem? = null
                if (!checkedIds2.isEmpty()) {
                    foundItem = callLogDetailsController.callLogAdapter.findItemById((checkedIds2.first() as Number).toLong())
                }
                callLogViewItem = foundItem
            }
            if (callLogViewItem != null) {
                val number = PhoneNumberUtils.normalizeNumber(callLogViewItem.callLogGroup.firstCallLog.number)
                if (number != null && number.isNotEmpty()) {
                    val str = if (allow) {
                        KEY_WHITELISTING
                    } else {
                        KEY_BLOCKING
                    }
                    val context = getContext()!!
                    // When the firewall package is available, its config dialog receives the
                    // normalized number and list name. Otherwise RenlaToDialog is shown instead.
                    if (Logger2.isPackageAvailable(0, "com.sec.android.app.firewall")) {
                        val intent = Intent()
                        intent.setAction("com.sec.android.app.firewall.action.CONFIG_DIALOG")
                        intent.setPackage("com.sec.android.app.firewall")
                        intent.putExtra("number", number)
                        intent.putExtra("list", str)
                        context.startActivity(intent)
                        return
                    }
                    BaseDialogFragment.TAG = "RenlaToEnableDialog"
                    // The dialog is given a VipModeSettingsLauncher as its result listener, and is
                    // shown under TAG rather than the tag just set on BaseDialogFragment.
                    val dialog: BaseDialogFragment = RenlaToDialog()
                    dialog.resultListener = VipModeSettingsLauncher(context)
                    dialog.show(parentFragmentManager, TAG)
                    return
                }
                onItemPositionChanged(R.string.no_number)
                return
            }
        }
    }

    /**
     * On each resume, reloads when the outgoing-call restriction flips, but only after the first
     * resume. A filtered list reloads through the loader with its current filter. Later resumes
     * also clear the contact photo cache and Glide's memory cache, ignoring the two listed errors.
     * Then isResumed is set, the previous extra subscriptions are cleared, and list task 28 runs
     * on the list's schedulers, with its result delivered on the main thread. Finally the smart
     * call tip is hidden for sub-users, and the list reloads if the SIM info setting changed.
     */
    override fun onResumeView() {
        super.onResumeView()
        PhoneUtils.beginTrace("5.CallLogFragmentResume")
        val hasUserRestriction = requireContext().getSystemService(android.os.UserManager::class.java).hasUserRestriction("no_outgoing_calls")
        if (hasOutgoingCallRestriction != hasUserRestriction) {
            hasOutgoingCallRestriction = hasUserRestriction
            if (isResumed) {
                val presenter3 = presenter
                if (!presenter3.state.fragment.isFilterApplied()) {
                    presenter3.getListImpl().reloadCallLogs()
                } else {
                    val callLogLoader = presenter3.callLogLoader.value
                    callLogLoader.loadCallLogs(callLogLoader.currentFilter)
                }
            }
        }
        if (isResumed) {
            viewManager?.onResumeView()
            (PhotoManagerProvider.instance.photoManager as ContactPhotoManager).clearCache()
            try {
                com.bumptech.glide.Glide.get(Logger2.getContext()).clearMemory()
            } catch (e: NoSuchElementException) {
            } catch (e: NoClassDefFoundError) {
            }
        }
        this.isResumed = true
        val listImpl = presenter.getListImpl()
        val disposables = listImpl.extraDisposables
        disposables.clear()
        val source = Single.fromCallable(ListTaskCallable(28, listImpl))
        val state = listImpl.injectData
        val observable = RxHelper.subscribeOn(state.schedulers, source)
        val observeOnMain = observable.observeOn(SchedulerProvider.mainThread())
        // Errors go to RxJava's default error handler. Adding the observer to extraDisposables
        // lets the clear on the next resume dispose it if it is still pending.
        val observer = ConsumerSingleObserver(ConsumerAdapter(5, ListImplConsumer(listImpl, 2)), Functions.ON_ERROR_MISSING)
        observeOnMain.subscribe(observer)
        disposables.add(observer)
        val listState = presenter.getListImpl().injectData
        if (listState.view.canSwipeItems() && Logger2.isSubUserMode()) {
            Logger2.info("CallLogListImpl", "checkOwnerAndBraveLor. sub user mode, hide smart call tip")
            listState.view.onInitialized()
        }
        val presenter4 = presenter
        val presenterState = presenter4.state
        val showSimInfo = presenterState.dataSource.getSimSettings().isEnabled()
        if (presenterState.showSimInfo != showSimInfo) {
            presenterState.showSimInfo = showSimInfo
            presenter4.getListImpl().reloadCallLogs()
        }
        PhoneUtils.endTrace("5.CallLogFragmentResume")
    }

    /**
     * Stores the request code, then either requests the permissions through permissionLauncher or
     * shows a guide, which requires the context to be an Activity. Arrays.toString turns a null
     * array into "null" for the log line.
     */
    override fun onRecordedPathsChanged(permissions: Array<String>?, tag: String?, requestCode: Int) {
        permissionRequestCode = requestCode
        val context = getContext()
        PermissionUtils.requestPermissionsOrShowGuide(context as Activity, permissions, permissionLauncher, 1, tag, false)
        val permissionsText = Arrays.toString(permissions)
        LogUtils.appendAndLog(StringBuilder("requestPermissions ").append(permissionsText).append(" tag: "), requestCode, "CallLogFragment")
    }

    override fun onFilterChanged(filtered: Boolean) {
        presenter.state.isFiltered = filtered
    }

    /**
     * Restores the filter label. A missed-call filter always shows the missed-calls text. After
     * recreation, the filter helper is restored, and the label becomes the selected type-2
     * filter's name unless the filter was reset or is ALL, in which case it is cleared. Toolbar
     * actions are then bound, and any AddToContacts or AddTag dialog the fragment manager restored
     * gets new listeners (kinds 8 and 1, and kinds 0 and 0) and is stored again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val filterController = presenter.filterController.value
        val filterHelper = filterController.filterHelper
        val state = filterController.state
        val filterType = state.filterType
        val fragment = state.fragment
        if (filterType == ContactFilterType.MISSED_CALL) {
            val string = state.context.getString(R.string.viewby_missedcalls)
            fragment.onFilterTextChanged(string)
        } else if (savedInstanceState != null) {
            filterHelper.restore(state)
            if (!state.isFilterReset && state.filterType != ContactFilterType.ALL) {
                val selectedFilter = (filterHelper.filters as ArrayList<CallToShowData>).first { it.type == 2 && it.isSelected }
                fragment.onFilterTextChanged(selectedFilter.name)
            } else {
                fragment.onFilterTextChanged("")
            }
        }
        // The toolbar lives in the activity's view tree, so it is found from the root view, and
        // the toolbar actions are skipped when it is absent.
        val toolbar = view.rootView.findViewById<Toolbar?>(R.id.dialtacts_toolbar)
        if (toolbar != null) {
            val filterAction = AppContext(savedInstanceState, this, 0)
            val overflowAction = AppContext(savedInstanceState, this, 1)
            setToolbarAction(toolbar, R.id.menu_calllog_filter_by, filterAction)
            setToolbarAction(toolbar, R.id.sesl_action_bar_overflow_button, overflowAction)
        }
        if (addToContactsDialog == null) {
            val dialogFragment = parentFragmentManager.findFragmentByTag("AddToContactsDialog") as? AddToContactsDialog
            if (dialogFragment != null) {
                dialogFragment.resultListener = CallLogResultHandler(this, 8)
                dialogFragment.onDismissListener = AddToContactsDismissListener(this, dialogFragment, 1)
                addToContactsDialog = dialogFragment
            }
        }
        if (addTagDialog == null) {
            val dialogFragment = parentFragmentManager.findFragmentByTag("AddTagDialog") as? AddTagDialogFragment
            if (dialogFragment != null) {
                dialogFragment.resultListener = CallLogResultHandler(this, 0)
                dialogFragment.onDismissListener = AddTagDismissListener(this, dialogFragment, 0)
                addTagDialog = dialogFragment
            }
        }
    }

    /**
     * Passes enabled straight to the view manager's refresh; nothing happens while viewManager is
     * null.
     */
    override fun onSelectionModeChanged(enabled: Boolean) {
        viewManager?.refresh(enabled)
    }
}
