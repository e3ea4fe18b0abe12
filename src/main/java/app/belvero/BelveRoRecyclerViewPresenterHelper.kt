/*
 * Routes taps and list actions on a search list of contacts, directory contacts and call-log rows
 * to detail panes, expand views, statistics logs and background tasks. A list position is first
 * turned by the data manager into a partition index and an offset inside that partition. The
 * partition's data type then picks the branch: 0 for contacts, 3 for directory contacts, and 1,
 * 14, 15 and 17 for call-log kinds. The last pane selection is shared through the data manager's
 * lastSelectedId and lastSelectionMode, which are written here and cleared by the reset methods.
 * The view and actionHandler fields must be set before clicks and actions arrive, since several
 * paths unwrap them with !!; the file-level extensions at the end map the names used here onto
 * members of the list view, the action data and the handler.
 */
package app.belvero
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

import app.action.ListActionData
import app.SaLogger as ActionLogger
import android.net.Uri
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import app.callhistory.CallbackDispatcher
import app.calllog.AppFunctionHandler
import app.calllog.CallLogResultHandler
import app.calllog.ShortcutCreator
import app.calllog.SwitchFunction as SwitchErrorHandler
import app.calllog.SwitchFunction
import app.calllog.SwitchingCallback
import app.calllog4.BaseCallLog
import com.samsung.android.dialtacts.model.data.ContactInfo
import com.samsung.android.dialtacts.model.data.DirectoryData
import app.contactphoto2.ContactListItem
import app.contacts.speeddial2.ContactsTaskHandler
import app.bootstrap.ContactUtils
import app.bootstrap.Partition
import app.contactdata.ContactListDataSource
import app.text.DebugLog
import app.dialer.ui3.DialerListPresenter
import app.dialer.ui3.DialerListView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import androidx.fragment.app.Fragment
import contactlist.presenter.ExpandViewHelper
import io.reactivex.rxjava3.internal.functions.Functions
import androidx.appcompat.app.AppCompatActivity
import app.ims.ImsUiManager as DisplayNameSource
import app.ui2.InputMethodUtils
import actions.ListActionHelperCommon
import logging.LogFormatter
import app.contacts.tasks.BackgroundTask
import app.phone.AppServices as PhoneCommonModelSet
import app.calls.PhoneUtils
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import veldenor.ContactLoadTask
import app.dialer.data.PreferenceModel as PreferenceStore
import app.dispatch.Schedulers as SchedulerProvider
import app.callduration.CallLogViewHolder
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Single
import app.pane.IntentCallbacks
import app.pane.IntentHandler
import app.common.DeviceSpec
import app.Logger2
import app.SaLogger
import app.calllog.history2.ViewUtils
import belvero.BelveRoListView

/**
 * The constructor's model, data manager and selection helper are stored under shorter names in
 * fields below. navigator receives actions 30, 33 and 34 from doAction, and listener is the
 * expand-view presenter read for search feedback. twoPaneController receives detail-pane intents
 * and may be null: most pane updates are then skipped, but onListItemClick's tablet call-log path
 * unwraps it with !!.
 */
class BelveRoRecyclerViewPresenterHelper(
    val navigator: DialerListPresenter,
    belveRoModel: CallLogViewHolder,
    belveRoDataManager: ContactSearchDataManager,
    belveRoSelectionPresenterHelper: BelveRoSelectionHelper,
    val listener: BelveRoBrowserPresenter?,
    val twoPaneController: IntentHandler?,
    val schedulerProvider: SchedulerProvider
) {
    @JvmField
    var view: BelveRoListView? = null

    /** The presenter's name for view. */
    val listView: BelveRoListView?
        get() = view
    /**
     * Must be set before doAction or a phone-layout call-log click, since both unwrap it with !!.
     * doAction does so even before it checks its action data for null.
     */
    var actionHandler: AppFunctionHandler? = null
    /** Multi-select (checkbox) mode of the search list; set by BelveRoPresenter.setMultiSelectEnabled. */
    var isMultiSelectEnabled = false
    val model: CallLogViewHolder = belveRoModel
    val dataManager: ContactSearchDataManager = belveRoDataManager
    val selectionHelper: BelveRoSelectionHelper = belveRoSelectionPresenterHelper
    val disposables = CompositeDisposable()
    var ready = true
    /**
     * -9 means no pending row. Every shown writer sets it back to -9: changeDetailToLastSelected
     * at its end, onListItemClick, and resetSelection. onListItemClick compares the tapped
     * position against it to tell a repeated tap on the same row from a tap on a new one.
     */
    var lastSelectedPosition = -9
    val offsetCache = SparseArray<Any>()

    companion object {
        @JvmStatic
        fun isTwoPane(): Boolean {
            val deviceSpec = DeviceSpec.getInstance()
            val context = Logger2.getContext()
            return deviceSpec.isTabletUi(context)
        }
    }

    /**
     * A null or empty keyword skips the write but is still logged. The write runs on the io
     * scheduler and is not added to disposables, so it outlives this helper, and its errors go
     * only to the shared error consumer.
     */
    fun addRecentSearchKeyword(keyword: String?) {
        if (!TextUtils.isEmpty(keyword)) {
            // recordSubscription must be a ContactsTaskHandler whose handler is a PreferenceStore,
            // or these casts throw. The handler's mode is passed on as the user id.
            val taskHandler = model.recordSubscription as ContactsTaskHandler
            val task: Completable
            // When the preference is off (it defaults to on when never set), the task is an empty
            // Completable and nothing is stored.
            if ((taskHandler.handler as PreferenceStore).getBoolean("recent_search_enabled", true)) {
                val userId = taskHandler.mode
                val action = AddRecentKeywordAction(taskHandler, keyword, userId, 2)
                task = Completable.fromAction(action)
            } else {
                task = Completable.complete()
            }
            task.subscribeOn(SchedulerProvider.io())
                .subscribe(Functions.EMPTY_ACTION, Functions.ERROR_CONSUMER)
        }
        DebugLog.logString("addRecentSearchKeyword, keyword : ", keyword,
                "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper")
    }

    /**
     * Shows the detail of the row at position after a selection change; stateChanged is passed to
     * the data manager as its search-mode flag when the position is mapped. On a tablet the work
     * goes to clickListItemInTwoPane, or the pane is reset. In desktop mode the same lookup runs
     * inline, with tagged intents and no list refresh, and a row that can't show detail also sends
     * the controller a null intent under the invalid-detail tag. On other layouts only the final
     * reset of lastSelectedPosition happens.
     */
    fun changeDetailToLastSelected(position: Int, stateChanged: Boolean) {
        DebugLog.logInt("changeDetailToLastSelectedPosition : ", position,
                "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper")
        // Null when the view is unset or is not a Fragment; isDesktopMode is then asked with a
        // null activity.
        val expandableState = view as? Fragment
        val activity = expandableState?.activity
        if (isTwoPane()) {
            if (canShowDetail(position, stateChanged)) {
                clickListItemInTwoPane(position, stateChanged)
            } else {
                resetTwoPaneInteractionFeature()
            }
        } else if (DeviceSpec.getInstance().isDesktopMode(activity)) {
            val canShow = canShowDetail(position, stateChanged)
            val controller = twoPaneController
            if (canShow) {
                Logger2.logDebug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "cacheLastSelectedItem")
                val manager = dataManager
                val positionInPartition = manager.getPositionInPartition(position, stateChanged)
                val partitionIdx = manager.getPartitionForPosition(position, stateChanged)
                val contact = manager.getContact(partitionIdx, positionInPartition)
                if (contact != null) {
                    Logger2.logDebug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                            "cacheLastSelectedContact")
                    // The contact opens under the same contact-detail tag that
                    // showContactDetailInTwoPane uses on tablets.
                    val intent = ContactUtils.createViewIntent(ContactUtils.getLookupUri(contact))
                    if (controller != null) {
                        controller.handleIntentWithTag(intent, "contact_detail_fragment")
                    }
                    manager.lastSelectedId = contact.contactId
                    manager.lastSelectionMode = 1
                } else {
                    // canShowDetail passed, and for type 0 it requires a non-null contact.
                    // Reaching here therefore means a call-log type (1, 14, 15 or 17), whose group
                    // is read at the same partition and offset.
                    Logger2.logError("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                            "cacheLastSelectedItem no contact")
                    val callLog = manager.getCallLogGroup(partitionIdx, positionInPartition)
                    var actionData: ListActionData? = null
                    val currentView = view
                    if (currentView != null) {
                        actionData = currentView.getActionData(partitionIdx, positionInPartition)
                    }
                    Logger2.logDebug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                            "cacheLastSelectedCallLog")
                    // The row's action data is preferred for the intent. Without it, the intent is
                    // built from the call-log group alone, which, as the warning says, may leave
                    // the history type unset.
                    if (actionData == null) {
                        Logger2.logWarning("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                                "cacheLastSelectedCallLog: actionData is null, EXTRA_HISTORY_TYPE may not be set correctly")
                    }
                    val intent = if (actionData != null) PhoneUtils.buildCallHistoryIntentFromCall(actionData)
                            else PhoneUtils.buildCallHistoryIntentFromData(callLog)
                    if (controller != null) {
                        controller.handleIntentWithTag(intent, "call_history_fragment")
                    }
                    // Mode 2 marks a call-log id in lastSelectedId, as mode 1 marks a contact id
                    // above. clickListItemInTwoPane, onListItemClick and onPhotoViewClicked write
                    // the same pair.
                    manager.lastSelectedId = callLog.callLogId
                    manager.lastSelectionMode = 2
                }
            } else {
                // The stored selection is cleared first; the controller is then told that no
                // detail is valid.
                resetTwoPaneInteractionFeature()
                if (controller != null) {
                    controller.handleIntentWithTag(null, "invalid_detail_fragment")
                }
            }
        }
        // Reached on every path, including layouts where nothing else happened.
        this.lastSelectedPosition = -9
    }

    /**
     * Puts the row's detail into the tablet pane and records the row as the last selection. Types
     * other than 0, 1, 14, 15 and 17 log and return without touching the selection. A contact
     * whose lookup uri is null shows nothing but is still recorded. The list is refreshed last so
     * that it redraws the selected row.
     */
    fun clickListItemInTwoPane(position: Int, searchModeOn: Boolean) {
        Logger2.logDebug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "clickListItemInTwoPane")
        val manager = dataManager
        val positionInPartition = manager.getPositionInPartition(position, searchModeOn)
        val partitionIdx = manager.getPartitionForPosition(position, searchModeOn)
        val dataType = getDataType(partitionIdx)
        var contact: ContactInfo? = null
        val callLog: BaseCallLog?
        val actionData: ListActionData?
        if (dataType == 0) {
            contact = manager.getContact(partitionIdx, positionInPartition)
            callLog = null
            actionData = null
        } else {
            if (dataType != 1 && dataType != 14 && dataType != 17 && dataType != 15) {
                Logger2.logError("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "no contact and callLog")
                return
            }
            callLog = manager.getCallLogGroup(partitionIdx, positionInPartition)
            val currentView = view
            actionData = if (currentView != null) currentView.getActionData(partitionIdx, positionInPartition) else null
        }
        Logger2.logDebug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "showDetailViewInTwoPane")
        // Contact detail goes through showContactDetailInTwoPane with a tag, while call history
        // below goes through the controller's untagged handleIntent.
        if (contact != null) {
            Logger2.logDebug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                    "showDetailViewInTwoPane : BaseContact")
            val uri = ContactUtils.getLookupUri(contact)
            if (uri != null) {
                showContactDetailInTwoPane(contact.contactId, uri)
            }
        } else if (callLog != null) {
            Logger2.logDebug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                    "showCallHistoryInTwoPane : BaseCalllog")
            if (actionData == null) {
                Logger2.logWarning("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                        "showDetailViewInTwoPane: actionData is null, EXTRA_HISTORY_TYPE may not be set correctly")
            }
            val intent = if (actionData != null) PhoneUtils.buildCallHistoryIntentFromCall(actionData)
                    else PhoneUtils.buildCallHistoryIntentFromData(callLog)
            Logger2.logDebug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "showCallHistoryInTwoPane")
            val controller = twoPaneController
            if (controller != null) {
                controller.handleIntent(intent)
            }
        }
        // Example: a type-0 row whose contact lookup returned null leaves both contact and callLog
        // null. lastSelectedId then becomes 0, and lastSelectionMode keeps its old value.
        val selectedId: Long
        if (contact != null) {
            selectedId = contact.contactId
            manager.lastSelectionMode = 1
        } else if (callLog != null) {
            selectedId = callLog.callLogId
            manager.lastSelectionMode = 2
        } else {
            selectedId = 0L
        }
        manager.lastSelectedId = selectedId
        val currentView = view
        if (currentView != null) {
            currentView.refreshList()
        }
    }

    /**
     * Handles list action code msg for a row. It first logs statistics for the codes that have
     * them, then dispatches. Most dispatched codes return early. Codes 30, 33 and 34 reach
     * navigator.performListAction at the end, which needs view to be a Fragment with an activity
     * and needs a non-null actionView. A null actionData is logged and ignored, but only after
     * actionHandler was unwrapped and its dialerView cast.
     */
    fun doAction(msg: Int, actionData: ListActionData?, actionView: View?) {
        val handler = actionHandler!!
        val dialerView = handler.dialerView as DialerListView
        if (actionData == null) {
            Logger2.logInfo("BelveRoPresenter.FenvoTiaEventListener", "doAction : actionData is null")
            return
        }
        val callLogDetail = actionData.callLogDetail
        ViewUtils.logFormattedInfo(msg, "doAction : ", ", ", actionData.phoneNumber,
                "BelveRoPresenter.FenvoTiaEventListener")
        // This switch only logs and never returns, so a code such as 70 or 78 is logged here and
        // then dispatched again in the second switch.
        when (msg) {
            11, 14, 15 -> AppFunctionHandler.logClick("1202", actionData)
            20 -> AppFunctionHandler.logClick("1203", actionData)
            60 -> AppFunctionHandler.logClick("1205", actionData)
            70 -> SaLogger.sendScreenLog("104", "1201")
            78 -> {
                // Detail code depends on the call's log and call types
                val callType = actionData.callType
                // Example: dataMode 0, callType 1000 and logType 1850 take the first branch and
                // give "e". dataMode 5, status 0, logType 1800 and callType 1000 fail all three
                // tests and give "d" or "c", depending on secondaryFlag. A callType of 1800 always
                // takes the second branch.
                val detailCode = if ((actionData.dataMode == 0 || callLogDetail.status == 1 || actionData.logType != 1800)
                        && callType != 1800) {
                    if (actionData.logType == 1850 || callType == 1850) "e" else if (actionData.secondaryFlag) "b" else "a"
                } else {
                    if (actionData.secondaryFlag) "d" else "c"
                }
                val accountId = actionData.accountId
                // The account id picks the screen detail id: -104 and -102 each have their own,
                // and any other id gets the default.
                SaLogger.sendDetailLog("104",
                        if (accountId == -104) "1529" else if (accountId == -102) "1531" else "1528", detailCode)
            }
        }

        // Codes 30, 33 and 34 get no dispatch of their own and end in the row's video call. Codes not
        // listed below go to performAction.
        if (msg != 30) {
            when (msg) {
                // Example: a phone not in desktop mode fails both layout checks and opens the
                // history as its own screen. A tablet, or any desktop-mode activity, skips ahead
                // to the pane path below, which still falls back to its own screen when no
                // controller exists.
                60 -> {
                    if (!DeviceSpec.getInstance().isDesktopMode((view as? Fragment)?.activity)) {
                        val deviceSpec = DeviceSpec.getInstance()
                        val context = Logger2.getContext()
                        if (!deviceSpec.isTabletUi(context)) {
                            dialerView.openCallHistory(PhoneUtils.buildCallHistoryIntentFromCall(actionData))
                            return
                        }
                    }
                    dialerView.openCallHistoryForPhone(PhoneUtils.buildCallHistoryIntentFromCall(actionData),
                            callLogDetail.historyType)
                    return
                }
                63 -> {
                    // A row without a lookup uri has nothing to open, so the action ends after a
                    // debug log.
                    if (actionData.lookupUri == null) {
                        Logger2.logDebug("BelveRoPresenter.FenvoTiaEventListener", "doAction 63 uri null")
                        return
                    }
                    // Enterprise contact ids open through the quick contact instead of the normal
                    // detail screen.
                    if (android.provider.ContactsContract.Contacts.isEnterpriseContactId(callLogDetail.contactId)) {
                        dialerView.openUriInContacts(actionData.lookupUri)
                        return
                    }
                    dialerView.showDetailUri(actionData.lookupUri)
                    return
                }
                92 -> {
                    ActionLogger.logHistoryAction("104", actionData)
                    dialerView.showHistoryOptions(actionData)
                    return
                }
                33, 34 -> {
                }
                70 -> {
                    dialerView.showMenuForHistory(actionView, actionData)
                    return
                }
                71 -> {
                    dialerView.showActionSheet(actionView, actionData)
                    return
                }
                73 -> {
                    dialerView.showOverflow(actionView, actionData)
                    return
                }
                74 -> {
                    dialerView.showCallDetail(actionData)
                    return
                }
                75 -> {
                    dialerView.shareCall(actionData)
                    return
                }
                77 -> {
                    dialerView.deleteCall(actionData)
                    return
                }
                78 -> {
                    dialerView.copyNumber(actionData)
                    handler.onActionDone(actionData)
                    return
                }
                79 -> {
                    dialerView.setCallAction(actionData)
                    handler.onActionDone(actionData)
                    return
                }
                // These codes work only in action mode and do nothing outside it. Every branch
                // returns, so none reaches performListAction.
                76, 85, 86 -> {
                    val scheduler = handler.scheduler as SchedulerProvider
                    if (dialerView.isActionModeEnabled()) {
                        val numbers = actionData.numbers
                        val includeFirstNumber = msg == 85
                        val useSelectedNumber = msg == 86
                        val list = ArrayList<String>()
                        // 86 prefers the selected number, 76 leaves out the first of several numbers
                        if (useSelectedNumber && actionData.selectedNumber.length != 0) {
                            list.add(actionData.selectedNumber)
                        } else if (!includeFirstNumber && numbers != null && !numbers.isEmpty() && numbers.items.size > 1) {
                            list.addAll(numbers.values.subList(1, numbers.items.size))
                        } else if (numbers != null && !numbers.isEmpty()) {
                            list.addAll(numbers.values)
                        }
                        // An empty list, such as for a row with no numbers, starts no task.
                        if (!list.isEmpty()) {
                            val mediaStoreModel = (handler.modelSet as PhoneCommonModelSet).getMediaStoreModel()
                            // The task runs on the io scheduler and reports on the main thread.
                            // Success goes to the ShortcutCreator; errors go to the
                            // SwitchingCallback, which holds the same number list. The observer is
                            // kept in the handler's disposables so that the handler can dispose
                            // it.
                            val task = BackgroundTask(21, list, mediaStoreModel)
                            @Suppress("UNCHECKED_CAST")
                            val single: Single<Any> = Single.fromCallable(task as java.util.concurrent.Callable<Any>)
                            val scheduled = single.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
                            val shortcutCreator = ShortcutCreator(0, handler, actionData, includeFirstNumber)
                            val onSuccess = CallbackDispatcher(3, shortcutCreator)
                            val switchingCallback = SwitchingCallback(0, handler, list)
                            val onError = CallbackDispatcher(4, switchingCallback)
                            val observer = ConsumerSingleObserver(onSuccess, onError)
                            scheduled.subscribe(observer)
                            handler.disposables.add(observer)
                        }
                    }
                    return
                }
                else -> {
                    // Every code without a branch of its own, such as 11, 14, 15 and 20, goes to
                    // the handler's action helper.
                    handler.actionHelper.performAction(msg, actionData)
                    return
                }
            }
        }
        navigator.performListAction((view as Fragment).requireActivity(), actionData, actionView!!)
    }

    /**
     * This mapping and the next always pass false as the search-mode flag. In
     * changeDetailToLastSelected and clickListItemInTwoPane, the caller chooses the flag instead.
     */
    fun getPositionInPartition(position: Int): Int {
        return dataManager.getPositionInPartition(position, false)
    }

    fun getPartitionIndex(position: Int): Int {
        return dataManager.getPartitionForPosition(position, false)
    }

    /**
     * Returns the partition type code that every branch in this class compares. isSelected and
     * canShowDetail show which codes have selection and detail.
     */
    fun getDataType(partitionIdx: Int): Int {
        return dataManager.getPartitionTypeForIndex2(partitionIdx)
    }

    fun getPartitionList(): List<*> {
        return dataManager.partitions
    }

    /**
     * Each type reads its own checked set. Type 0 looks up the partition's row id in
     * mCheckedItems. Types 1, 14 and 17 look for the group's callLogId in mCheckedIds, and type 15
     * looks in mCheckedCallIds. Any other type is never selected. Example: type 17 skips the
     * type-15 test and falls through to the mCheckedIds lookup.
     */
    fun isSelected(partitionIdx: Int, position: Int): Boolean {
        val dataType = getDataType(partitionIdx)
        val helper = selectionHelper
        if (dataType != 0) {
            val manager = dataManager
            if (dataType != 1 && dataType != 14) {
                if (dataType == 15) {
                    return helper.mCheckedCallIds.contains(manager.getCallLogGroup(partitionIdx, position).callLogId)
                }
                if (dataType != 17) {
                    return false
                }
            }
            return helper.mCheckedIds.contains(manager.getCallLogGroup(partitionIdx, position).callLogId)
        }
        val id = (getPartitionList()[partitionIdx] as Partition).getId(position)
        return helper.mCheckedItems.get(id) != null
    }

    /**
     * Detail is shown only for a checked row in range. The partition index must lie within the
     * partition list and the offset must be non-negative. A contact row also needs a non-null
     * contact, and types other than 0, 1, 14, 15 and 17 give false.
     */
    fun canShowDetail(position: Int, searchMode: Boolean): Boolean {
        val manager = dataManager
        val positionInPartition = manager.getPositionInPartition(position, searchMode)
        val partitionIdx = manager.getPartitionForPosition(position, searchMode)
        if (partitionIdx >= 0 && partitionIdx < getPartitionList().size && positionInPartition >= 0) {
            val dataType = getDataType(partitionIdx)
            if (dataType == 0) {
                if (manager.getContact(partitionIdx, positionInPartition) == null) {
                    Logger2.logError("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "no contact")
                    return false
                }
                return isSelected(partitionIdx, positionInPartition)
            }
            if (dataType == 1 || dataType == 14 || dataType == 15 || dataType == 17) {
                return isSelected(partitionIdx, positionInPartition)
            }
        }
        return false
    }

    /**
     * True in desktop mode or on a tablet. The desktop check needs the view's activity and is
     * asked with null when the view is not a Fragment.
     */
    fun isDetailViewAvailable(): Boolean {
        val deviceSpec = DeviceSpec.getInstance()
        val expandableState = view as? Fragment
        return deviceSpec.isDesktopMode(expandableState?.activity) || isTwoPane()
    }

    /**
     * Handles a tap on a contact or directory row, after first re-marking every position the view
     * reports as selected. On a tablet, a non-enterprise item opens in the pane and is recorded as
     * the last selection, while an enterprise item opens its own detail screen through the view.
     * On other layouts the tap sends search feedback and passes the position to the expand
     * presenter. A null item on a tablet does nothing more.
     */
    fun onClickContactListItem(position: Int, partitionIdx: Int, offset: Int) {
        Logger2.logInfo("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "onClickContactListItem")
        val currentView = view
        if (currentView != null) {
            for (number in currentView.selectedPositions) {
                val selectedPosition = number.toInt()
                val listView = view
                if (listView != null) {
                    listView.setSelected(selectedPosition, true)
                }
            }
        }
        if (isTwoPane()) {
            val manager = dataManager
            val item = manager.getContactListItem(partitionIdx, offset)
            if (item != null) {
                if (!DirectoryData.isEnterpriseDirectory(item.directoryId)) {
                    Logger2.logDebug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                            "showDetailViewInTwoPane")
                    Logger2.logDebug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                            "showDetailViewInTwoPane : ContactListItem")
                    val namedEmailPattern = ContactUtils.namedEmailPattern
                    val contactId = item.id
                    val lookupKey = item.lookupKey
                    val uri = ContactUtils.getContactLookupUri(contactId, item.directoryId, lookupKey)
                    if (uri != null) {
                        showContactDetailInTwoPane(item.id, uri)
                    }
                    // Feedback is sent only when the item differs from the last selected id, so
                    // tapping the contact already shown sends none.
                    if (manager.lastSelectedId != item.id) {
                        sendSearchFeedback(position)
                    }
                    manager.lastSelectedId = item.id
                    manager.lastSelectionMode = 1
                    return
                }
                // An id already in the enterprise range is used as is; otherwise Logger2 derives
                // one from the id and the directory id.
                val contactId = if (android.provider.ContactsContract.Contacts.isEnterpriseContactId(item.id)) item.id
                        else Logger2.getEnterpriseContactId(item.id, item.directoryId)
                Logger2.logInfo("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                        "startContactDetail, Enterprise Contact id: " + contactId)
                // Uri.encode returns null for a null lookup key, and the !! below then throws.
                val lookupKey = Uri.encode(item.lookupKey)
                val listView = view
                if (listView != null) {
                    listView.openContactDetail(contactId, item.directoryId, lookupKey!!)
                    return
                }
            }
        } else {
            sendSearchFeedback(position)
            val browserPresenter = listener
            if (browserPresenter != null) {
                browserPresenter.updateExpandView2(position, null)
            }
        }
    }

    /**
     * Entry point for a row tap; an invalid position stops at getValidOffset. While the data
     * manager reports loaded, the tap only drives selection in selectable partitions and neither
     * hides the keyboard nor stores a keyword. Otherwise the tap is dispatched by partition type,
     * and the row's keyword is stored as a recent search.
     */
    fun onListItemClick(position: Int, searchQuery: String?, skipInstantCallContact: Boolean, multiSelectMode: Boolean) {
        val offset = getValidOffset(position) ?: return
        val manager = dataManager
        if (manager.loaded) {
            if (selectionHelper.isSelectablePartition(position)) {
                val lastPosition = this.lastSelectedPosition
                val presenter = navigator
                // A new row is checked. In single-select mode its detail is then shown; in
                // multi-select mode checking the row is all that happens.
                if (lastPosition != position) {
                    view?.setItemChecked(position, true)
                    if (!multiSelectMode) {
                        changeDetailToLastSelected(position, false)
                        return
                    }
                } else {
                    // A tap on the row held in lastSelectedPosition resets the pane when the
                    // detail can't show. Otherwise it unchecks the row and opens that row's detail
                    // if a pane exists.
                    if (!canShowDetail(position, false)) {
                        this.lastSelectedPosition = -9
                        resetTwoPaneInteractionFeature()
                        return
                    }
                    this.lastSelectedPosition = -9
                    view?.setItemChecked(position, false)
                    if (isDetailViewAvailable()) {
                        clickListItemInTwoPane(position, false)
                        return
                    }
                }
            }
        } else {
            val partitionIdx = getPartitionIndex(position)
            val dataType = getDataType(partitionIdx)
            DebugLog.logInt("onListItemClick, dataType : ", dataType,
                    "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper")
            var keyword: String?
            if (dataType == 0) {
                // A contact row stores its display name as the keyword; a missing contact ends the
                // tap without one.
                val contact = manager.getContact(partitionIdx, offset)
                if (contact == null) {
                    Logger2.logDebug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                            "onListItemClick, baseContact == null")
                    return
                }
                onClickContactListItem(position, partitionIdx, offset)
                keyword = contact.displayName
                if (isTwoPane()) {
                    val currentView = view
                    if (currentView != null) {
                        currentView.onContactSelected()
                    }
                }
            } else if (dataType != 1 && dataType != 14 && dataType != 17 && dataType != 15) {
                if (dataType == 3) {
                    // When a directory row's display name is the show-more marker, the tap raises
                    // the partition's result limit by 20 (a limit of 20 becomes 40). It then asks
                    // the cache to show the message for the current query and returns before the
                    // keyboard is hidden.
                    val galContact = manager.getGalContact(partitionIdx, offset)
                    keyword = if (galContact != null) galContact.displayName else null
                    if ("gal_search_show_more" == keyword) {
                        Logger2.logInfo("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                                "onShowMoreItemClick")
                        (getPartitionList()[partitionIdx] as Partition).resultLimit += 20
                        // The data manager's cache must exist when a show-more row is tapped.
                        val cache = manager.cache!!
                        cache.showMessage(partitionIdx, searchQuery)
                        return
                    }
                    onClickContactListItem(position, partitionIdx, offset)
                } else {
                    // Other types store no keyword, so addRecentSearchKeyword then only logs.
                    keyword = null
                }
            } else {
                // With skipInstantCallContact, the tap acts as action 60 and opens the call
                // history instead of the row's normal click.
                if (skipInstantCallContact) {
                    val currentView = view!!
                    doAction(60, currentView.getActionData(partitionIdx, offset), null)
                } else {
                    Logger2.logInfo("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                            "onClickCallLogItem")
                    // On a tablet the history opens in the pane, and the call log is recorded as
                    // the last selection even when the row has no action data and no intent was
                    // sent.
                    if (isTwoPane()) {
                        val currentView = view!!
                        val actionData = currentView.getActionData(partitionIdx, offset)
                        if (actionData != null) {
                            val intent = PhoneUtils.buildCallHistoryIntentFromCall(actionData)
                            val controller = twoPaneController!!
                            controller.handleIntent(intent)
                        }
                        manager.lastSelectedId = manager.getCallLogGroup(partitionIdx, offset).callLogId
                        manager.lastSelectionMode = 2
                    } else {
                        val handler = actionHandler!!
                        val modelSet = handler.modelSet as PhoneCommonModelSet
                        val dialerView = handler.dialerView as DialerListView
                        // canShowExpandView reports whether the row is already expanded. This
                        // branch therefore collapses an open row, and the else branch expands a
                        // closed one.
                        if (dialerView.canShowExpandView(partitionIdx, offset)) {
                            (handler.dialerView as DialerListView).showExpandView(partitionIdx, offset, position, false, true)
                        } else {
                            val actionData = dialerView.getActionData(partitionIdx, offset)
                            if (actionData != null) {
                                val callLogDetail = actionData.callLogDetail
                                val imsUiManager = modelSet.getImsUiManager()
                                // The popup listener is installed before the row expands, so that
                                // it can collapse the row again once the popup is done.
                                val resultHandler = ExpandRowPopupListener(handler, partitionIdx, offset, position)
                                val nameSource = imsUiManager
                                nameSource.lifecycleListener = resultHandler
                                // Only numbers not in contacts whose number type is 2 or 3 get a
                                // block-state check, before the icons are added and the row is
                                // drawn.
                                if (actionData.isNotInContacts) {
                                    val numberType = callLogDetail.numberType
                                    if (numberType == 2 || numberType == 3) {
                                        actionData.blockState = modelSet.getContactListModel().checkBlockState(
                                                actionData.phoneNumber, callLogDetail.accountKey)
                                    }
                                }
                                handler.actionHelper.addIcons(actionData, false)
                                (handler.dialerView as DialerListView).showExpandView(partitionIdx, offset, position, true, true)
                                val phoneNumber = actionData.phoneNumber
                                // Rows linked to a contact and carrying a number also load that
                                // contact's numbers. The load runs on io, each row is mapped to a
                                // multi-number item, the list goes to CallLogResultHandler on the
                                // main thread, and the subscription is kept in the handler's
                                // disposables.
                                if (callLogDetail.contactId != 0L && phoneNumber != null && phoneNumber.length != 0) {
                                    val dataSource = (handler.belveRoModel as CallLogViewHolder).callLogSubscription as ContactListDataSource
                                    val contactId = callLogDetail.contactId
                                    val loadTask = ContactLoadTask(dataSource, contactId, phoneNumber)
                                    val bufferSize = Flowable.bufferSize()
                                    // flatMapIterable requires the load result to be an Iterable.
                                    // Each element is then mapped through CallbackDispatcher kind
                                    // 7, which wraps toMultiNumberItem.
                                    val deferredTask = Flowable.fromCallable(loadTask).flatMapIterable { it as Iterable<Any> }
                                    val callLogFunctions = { item: Any -> toMultiNumberItem(item) }
                                    val mapper = CallbackDispatcher(7, callLogFunctions)
                                    val mapped = deferredTask.map(mapper)
                                    val single: Single<*> = mapped.toList()
                                    val observed = single.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
                                    val switchFunction = CallLogResultHandler(handler, actionData, position, phoneNumber, 0)
                                    val onSuccess = CallbackDispatcher(5, switchFunction)
                                    val switchErrorHandler = SwitchErrorHandler(0, handler)
                                    val onError = CallbackDispatcher(6, switchErrorHandler)
                                    val observer = ConsumerSingleObserver(onSuccess, onError)
                                    observed.subscribe(observer)
                                    handler.disposables.add(observer)
                                }
                            }
                        }
                    }
                }
                // The keyword for a call-log row is its cached name, or its number when no name is
                // cached.
                val callLog = manager.getCallLogGroup(partitionIdx, offset)
                keyword = callLog.cachedName
                if (keyword == null) {
                    keyword = callLog.number
                }
                sendSearchFeedback(-1)
                val browserPresenter = listener
                if (browserPresenter != null) {
                    browserPresenter.updateExpandView2(-1, null)
                }
                if (isTwoPane()) {
                    val currentView = view
                    if (currentView != null) {
                        currentView.refreshList()
                    }
                }
            }
            // Reached by every branch that did not return early, including the types that have no
            // keyword.
            InputMethodUtils.hideSoftInputDelayed()
            addRecentSearchKeyword(keyword)
        }
    }

    /**
     * Opens the detail of a tapped photo in one of three ways. An enterprise directory item opens
     * its own detail screen. A layout with a detail pane puts the contact there and records it as
     * mode 1. Other layouts open the contact screen by uri. The item's main text is stored as a
     * recent keyword first, and search feedback is sent afterwards unless the row is the one the
     * expand presenter holds expanded.
     */
    fun onPhotoViewClicked(position: Int, contactListItem: ContactListItem) {
        Logger2.logDebug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "onPhotoViewClicked")
        addRecentSearchKeyword(contactListItem.mainText)
        val contactId = contactListItem.id
        val directoryId = contactListItem.directoryId
        val lookupKey = contactListItem.lookupKey
        Logger2.logInfo("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                ViewUtils.buildLongString("startContactDetail contact id : ", ", directory id : ", contactId)
                        .append(directoryId).append(", lookup key : ").append(lookupKey).toString())
        if (DirectoryData.isEnterpriseDirectory(contactListItem.directoryId)) {
            val enterpriseId = if (android.provider.ContactsContract.Contacts.isEnterpriseContactId(contactListItem.id)) contactListItem.id
                    else Logger2.getEnterpriseContactId(contactListItem.id, contactListItem.directoryId)
            LogFormatter.logLong("startContactDetail, Enterprise Contact id: ",
                    "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", enterpriseId)
            // Both view and the lookup key are unwrapped with !!, so enterprise items need both.
            val currentView = view!!
            val itemLookupKey = contactListItem.lookupKey
            currentView.openContactDetail(enterpriseId, contactListItem.directoryId, itemLookupKey!!)
        } else if (isDetailViewAvailable()) {
            Logger2.logDebug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "showDetailViewInTwoPane")
            Logger2.logDebug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                    "showDetailViewInTwoPane : ContactListItem")
            val namedEmailPattern = ContactUtils.namedEmailPattern
            val itemId = contactListItem.id
            val itemLookupKey = contactListItem.lookupKey
            val uri = ContactUtils.getContactLookupUri(itemId, contactListItem.directoryId, itemLookupKey)
            if (uri != null) {
                showContactDetailInTwoPane(contactListItem.id, uri)
            }
            val selectedId = contactListItem.id
            val manager = dataManager
            manager.lastSelectedId = selectedId
            manager.lastSelectionMode = 1
        } else {
            val namedEmailPattern = ContactUtils.namedEmailPattern
            val itemId = contactListItem.id
            val itemLookupKey = contactListItem.lookupKey
            val uri = ContactUtils.getContactLookupUri(itemId, contactListItem.directoryId, itemLookupKey)
            val currentView = view!!
            // The uri may be null here; it is passed on unchanged.
            currentView.showDetailUri(uri)
        }
        val expandHelper: BelveRoBrowserPresenter? = listener
        // A tap on the expanded row sends no feedback.
        if (expandHelper != null && expandHelper.expandPosition == position) {
            return
        }
        val partitionIdx = getPartitionIndex(position)
        val offset = getPositionInPartition(position)
        // The feedback position is absolute within the partition's cursor: offset 3 in a partition
        // starting at 10 gives 13. Out-of-range indexes only log a warning.
        if (partitionIdx >= 0 && partitionIdx < getPartitionList().size && offset >= 0) {
            (model.callLogSubscription as ContactListDataSource).sendSearchFeedback(
                    (getPartitionList()[partitionIdx] as Partition).cursor,
                    offset + (getPartitionList()[partitionIdx] as Partition).startPosition)
            return
        }
        Logger2.logWarning("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                "invalid to send Examplesearch feedback partitionIdx: " + partitionIdx + "  offset : " + offset)
    }

    /**
     * Forgets the last selected row once the detail pane was cleared (DetailFragmentController.reset):
     * no pending position, id or selection mode. Unlike resetTwoPaneInteractionFeature it does not
     * call the pane controller back, since that controller is the caller.
     */
    fun resetSelection() {
        lastSelectedPosition = -9
        dataManager.lastSelectedId = -9L
        dataManager.lastSelectionMode = -9
    }

    /**
     * Acts only when a pane controller exists: it clears the stored selection id and mode, then
     * resets the controller. lastSelectedPosition is left to the callers, which set it to -9
     * themselves.
     */
    fun resetTwoPaneInteractionFeature() {
        Logger2.logDebug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "resetTwoPaneInteractionFeature")
        val controller: IntentHandler? = twoPaneController
        if (controller != null) {
            val manager = dataManager
            manager.lastSelectedId = -9L
            manager.lastSelectionMode = -9
            controller.reset()
        }
    }

    /**
     * Returns the offset within the position's partition, or null when either the partition index
     * or the offset is negative; each failure is logged. onListItemClick returns early on null.
     */
    fun getValidOffset(position: Int): Int? {
        val partitionIdx = getPartitionIndex(position)
        if (partitionIdx < 0) {
            DebugLog.logInvalidInt("onListItemClick, partitionIdx : ", partitionIdx,
                    "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper")
            return null
        }
        val offset = getPositionInPartition(position)
        if (offset < 0) {
            DebugLog.logInvalidInt("onListItemClick, offset : ", offset,
                    "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper")
            return null
        }
        Logger2.logInfo("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                "onListItemClick, position : " + position)
        return offset
    }

    /**
     * Sends search feedback for a contact list item at position. It sends only when position is
     * not -1 and one of these holds: no row is expanded, the position differs from the expanded
     * one, or the expanded position is -2. Example: expanded 5 and position 5 send nothing,
     * expanded -2 and position -2 send, and position -1 never sends.
     */
    fun sendSearchFeedback(position: Int) {
        val expandHelper: BelveRoBrowserPresenter? = listener
        val expandedPosition: Int? = if (expandHelper != null) expandHelper.expandPosition else null
        if (((expandedPosition == null || position != expandedPosition) && position != -1
                        || expandedPosition != null && expandedPosition == -2)
                && position != -1) {
            val offset = getPositionInPartition(position)
            val partitionIdx = getPartitionIndex(position)
            // Rows that are not contact list items, such as call logs, send no feedback.
            if (dataManager.getContactListItem(partitionIdx, offset) != null) {
                (model.callLogSubscription as ContactListDataSource).sendSearchFeedback(
                        (getPartitionList()[partitionIdx] as Partition).cursor,
                        offset + (getPartitionList()[partitionIdx] as Partition).startPosition)
            }
        }
    }

    /**
     * Does nothing without a pane controller; contactId is only written to the log.
     */
    fun showContactDetailInTwoPane(contactId: Long, uri: Uri) {
        Logger2.logDebug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "showContactDetailInTwoPane")
        val controller: IntentHandler? = twoPaneController
        if (controller != null) {
            // The detail pane opens the contact under the contact detail tag, as the desktop path
            // of changeDetailToLastSelected does.
            Logger2.logDebug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "contactId: $contactId")
            controller.handleIntentWithTag(ContactUtils.createViewIntent(uri), "contact_detail_fragment")
        }
    }

    /**
     * Action 60 on a tablet or in desktop mode: the call history opens in the detail pane, through the two-pane
     * controller as onListItemClick's tablet path hands it the same intent (the older copy's
     * showCallHistoryInTwoPane). Without a controller it opens as its own screen. The history type is only logged:
     * the intent already names the history.
     */
    private fun DialerListView.openCallHistoryForPhone(intent: android.content.Intent, historyType: Int) {
        Logger2.logDebug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "showCallHistoryInTwoPane $historyType")
        val controller: IntentHandler? = twoPaneController
        if (controller != null) {
            controller.handleIntent(intent)
        } else {
            launchIntent(intent)
        }
    }

    /**
     * Action 79 goes to the list action helper like every action without a branch of its own (the older copy sends it
     * to its action executor).
     */
    private fun DialerListView.setCallAction(actionData: ListActionData) {
        actionHandler!!.actionHelper.performAction(79, actionData)
    }

    /**
     * The block state of a number not in contacts, before its expand view shows: the block-number model of the
     * handler's model set, asked with the number and its normalized form (as the call history asks it).
     */
    private fun ContactListDataSource.checkBlockState(number: String?, normalizedNumber: String?): Boolean {
        val blockNumberModel = (actionHandler!!.modelSet as PhoneCommonModelSet).getBlockNumberModel()
        // A null normalized form falls back to the raw number, so the model is then asked with the
        // number twice.
        return blockNumberModel.isNumberBlocked(number, normalizedNumber ?: number)
    }
}

/**
 * Opens the contact detail screen for a lookup uri (the single-pane path; the two-pane path goes through
 * showContactDetailInTwoPane): the list view's viewContact. One thing, two names.
 */
private fun DialerListView.showDetailUri(uri: Uri?) = viewContact(uri)

/**
 * The phone-layout path of action 60: the call history opens as its own screen through the list view's launchIntent
 * (as the older fenvotia copy launches it).
 */
private fun DialerListView.openCallHistory(intent: android.content.Intent) {
    launchIntent(intent)
}

// ---- doAction's view actions, onto the search list's (BelveRoFragment's) existing members. The runtime
// view is app.dialer.belvero.BelveRoFragment: a BelveRoListView that also implements ContactListCallback,
// IntegratedSearchView, ContactItemListener, ExpandCallback and SelectionModeListener, whose members these hand on to.
// Where this copy's names and the older app.fenvotia copy's branches differ, the older copy's branch (the same action
// codes, with the fragment members and statistics ids that match) decides.

/** The row's backing action data carries the call-log detail the older copy reads as callLogInfo (contactId, name, tag). */
private val ListActionData.callLogDetail: app.action.ActionData
    get() = actionData

/** The history type of the call history pane (1, "call_history", as CallLogPaneInteraction reads it). */
private val app.action.ActionData.historyType: Int
    get() = 1

/** Read only by the statistics detail code of action 78: the number's presentation. */
private val app.action.ActionData.status: Int
    get() = presentation

/** The key the block check reads beside the number: the number's normalized (E.164) form. */
private val app.action.ActionData.accountKey: String?
    get() = e164Number

/** The row's number type, whose values 2 and 3 ask for a block-state check: the action data's type. */
private val app.action.ActionData.numberType: Int
    get() = type

/** Read only by the statistics detail code of action 78: the row's service type. */
private val ListActionData.dataMode: Int
    get() = serviceType

/** The older copy's action 78 detail reads isCallSummaryTitleExist where this copy reads secondaryFlag ("b" / "a"). */
private val ListActionData.secondaryFlag: Boolean
    get() = isCallSummaryTitleExist

/** The row's lookup uri (the older copy's actionData.lookupUri). */
private val ListActionData.lookupUri: Uri?
    get() = cachedLookupUri

/** The row's contact numbers and the chosen one (the older copy's matchResult). */
private val ListActionData.numbers: app.helper.StartActivityHelper?
    get() = phoneNumberHolder

/**
 * items and values read the same phoneNumbers list, so their sizes match and doAction's subList(1,
 * items.size) on values stays in range.
 */
private fun app.helper.StartActivityHelper.isEmpty(): Boolean = phoneNumbers.isEmpty()

private val app.helper.StartActivityHelper.items: List<app.action.MultiNumberItem>
    get() = phoneNumbers

/**
 * Builds a new list of the plain number strings, in the same order, on each read.
 */
private val app.helper.StartActivityHelper.values: List<String>
    get() = phoneNumbers.map { it.number }

/** The number chosen in the row's multi-number selection, empty when none is chosen. */
private val ListActionData.selectedNumber: String
    get() = if (phoneNumberHolder.hasSelection()) phoneNumberHolder.phoneNumbers[phoneNumberHolder.selectedIndex].number else ""

/** The row's block state, which the expand view shows. */
private var ListActionData.blockState: Boolean
    get() = isBlockState
    set(value) {
        isBlockState = value
    }

/** The handler's schedulers (kind 1's second argument). */
private val AppFunctionHandler.scheduler: Any?
    get() = schedulers

/** After actions 78 and 79 the list redraws the row's result: the list view's onActionResult. */
private fun AppFunctionHandler.onActionDone(actionData: ListActionData) {
    (dialerView as DialerListView).onActionResult(actionData, true)
}

/** Action 92 has no event id of its own: it is logged locally only, no analytics event is invented. */
private fun ActionLogger.logHistoryAction(screenId: String, actionData: ListActionData) {
    Logger2.logInfo("BelveRoPresenter.FenvoTiaEventListener", "history action, screen $screenId, directory ${actionData.searchDirectoryId}")
}

/** Enterprise contacts open through the quick contact (ContactItemListener.showQuickContact). */
private fun DialerListView.openUriInContacts(uri: Uri?) = (this as item.ContactItemListener).showQuickContact(uri)

/** Action 92: the row's action menu (the list view's showActionMenu, the quick actions). */
private fun DialerListView.showHistoryOptions(actionData: ListActionData) = showActionMenu(actionData)

/** Action 70: the multi-number dialog (ContactListCallback.showMultiNumberDialog; the older copy's 70). */
private fun DialerListView.showMenuForHistory(view: View?, actionData: ListActionData) =
    (this as contactinterface.ContactListCallback).showMultiNumberDialog(view, actionData.actionData)

/** Action 71: the tag options dialog (statistics "1210", as the older copy's 71). */
private fun DialerListView.showActionSheet(view: View?, actionData: ListActionData) =
    (this as searchcontract.IntegratedSearchView).showTagOptionDialog(view, actionData.actionData)

/** Action 73: the add-tag dialog (statistics "1211", as the older copy's 73). */
private fun DialerListView.showOverflow(view: View?, actionData: ListActionData) =
    (this as searchcontract.IntegratedSearchView).showAddTagDialog(view, actionData.actionData)

/** Action 74: the call assistant viewer (the older copy's 74, createCallAssistIntent). */
private fun DialerListView.showCallDetail(actionData: ListActionData) {
    launchIntent(PhoneUtils.buildCallAssistViewerIntent(actionData))
}

/** Action 75: the RTT chat history (the older copy's 75). */
private fun DialerListView.shareCall(actionData: ListActionData) {
    launchIntent(PhoneUtils.buildRttChatHistoryIntent(actionData))
}

/** Action 77: the call's note in Samsung Notes (the older copy's 77, the note id as the app-to-note uuid). */
private fun DialerListView.deleteCall(actionData: ListActionData) {
    launchIntent(PhoneUtils.buildAppToNoteIntent(actionData.callNoteId))
}

/** Action 78: the recording viewer (the older copy's 78; its statistics detail above is the call summary's). */
private fun DialerListView.copyNumber(actionData: ListActionData) {
    launchIntent(PhoneUtils.buildRecordViewerIntent(actionData))
}

/** Actions 76, 85 and 86 act only while action mode is on (SelectionModeListener.isActionModeStarted). */
private fun DialerListView.isActionModeEnabled(): Boolean = (this as selection.SelectionModeListener).isActionModeStarted()

/** A call-log row already expanded is collapsed again (ExpandCallback / BelveRoListView.isCallLogExpanded). */
private fun DialerListView.canShowExpandView(partitionIndex: Int, offset: Int): Boolean =
    (this as BelveRoListView).isCallLogExpanded(partitionIndex, offset)

/** Expands or collapses a call-log row: ExpandCallback.updateCallLogExpandView with the same five values. */
private fun DialerListView.showExpandView(partitionIndex: Int, offset: Int, position: Int, expanded: Boolean, animate: Boolean) =
    (this as expand.ExpandCallback).updateCallLogExpandView(partitionIndex, offset, position, expanded, animate)

/**
 * A contact number row of ContactLoadTask kind 1 as the multi-number selection holds it (as MultiCallbackDispatcher
 * kind 0 maps a PhoneNumberItem): null texts become empty, the data id passes through.
 */
private fun toMultiNumberItem(item: Any): Any {
    // An element that is not a PhoneNumberItem2 fails this cast with ClassCastException inside the
    // load's map step.
    val numberItem = item as com.samsung.android.dialtacts.model.data.PhoneNumberItem2
    return app.action.MultiNumberItem(numberItem.number ?: "", numberItem.formattedNumber ?: "", numberItem.type ?: "",
            numberItem.dataId)
}

/** The IMS UI manager's popup listener under the name this helper gives it. */
private var DisplayNameSource.lifecycleListener: app.ims.LifecycleListener?
    get() = popupListener
    set(value) {
        popupListener = value
    }

/**
 * The call-log row's listener on the IMS video-call app popup (ImsUiManager.popupListener). It is set
 * before the row's expand view opens; ImsUiManager calls onCreate just before the popup shows and onDestroy once
 * an app in it was picked (VideoSolutionItemClickListener), after the call went out. Written from use:
 * onCreate has nothing to do for the row, which is already expanded (the popup is anchored on its expand view);
 * onDestroy closes the row's expand view again, if it is still open, and lets go of the manager's listener slot
 * so a later popup elsewhere does not reach this row.
 */
private class ExpandRowPopupListener(
    private val handler: AppFunctionHandler,
    private val partitionIdx: Int,
    private val offset: Int,
    private val position: Int
) : app.ims.LifecycleListener {
    override fun onCreate() {
        Logger2.logInfo("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "video popup shown for row $position")
    }

    override fun onDestroy() {
        val dialerView = handler.dialerView as DialerListView
        if (dialerView.canShowExpandView(partitionIdx, offset)) {
            dialerView.showExpandView(partitionIdx, offset, position, false, true)
        }
        val imsUiManager = (handler.modelSet as PhoneCommonModelSet).getImsUiManager()
        // The identity check leaves in place a listener that a later row installed.
        if (imsUiManager.lifecycleListener === this) {
            imsUiManager.lifecycleListener = null
        }
    }
}

/**
 * A contact row was selected in two-pane search (after its detail was put in the pane): the list's detail pane is shown,
 * as BelveRoFragment.showDetailView does. Read from the two-pane branch it closes.
 */
private fun BelveRoListView.onContactSelected() = showDetailView()
