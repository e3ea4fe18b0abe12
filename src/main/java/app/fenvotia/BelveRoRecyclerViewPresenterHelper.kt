/*
 * Routes taps, action codes and selection state from the search result list to detail panes,
 * dialogs, calls and the recent search store. Each list position is split by BelveRoDataHelper
 * into a partition index and an offset, and the partition type picks the path: 0 for contacts, 1
 * for call logs and, in makeCallForSelectedItem, 3 for contacts read through getGalContact. On
 * tablet UI a tap shows the detail at once through twoPaneController, while on a large screen
 * changeDetailToLastSelectedPosition only stores a detail intent on the host BelveRoActivity.
 * lastUpdateTime on the data helper is shared state holding the id of the item whose detail is
 * shown, and -9 after a reset. view and actionHandler are set from outside and must be in place
 * before the methods that force them non-null run.
 */
package app.fenvotia

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import app.welnetix.handler.AppComponents
import app.callback.ControllerCallback
import app.calllog4.BaseCallLog
import app.calllog.action.CallLogActionExecutor
import app.calllog.dialog.MultiNumberDialogFragment
import app.calllog.ui.CallMessageHolder
import calllog3.FunctionAdapter as ConsumerAdapter
import app.calendar.PermissionsUtil
import app.common.DeviceSpecHolder
import app.common.DeviceSpec as IDeviceSpec
import app.Logger2
import app.common.ReserveBatteryUtil
import app.common.StatisticLogger
import app.contactlist.ContactListController
import app.contactdata.ContactListDataSource
import app.contactdata.ContactLookupCallable
import app.contacts5.ContactsHelper
import app.dispatch.Schedulers as SchedulerProvider
import decorator.Decorator
import app.dialer.data.PreferenceCallable as RecentSearchCallable
import app.dialer.misc.BelveRoPresenter
import app.dialer.belvero.BelveRoFragment
import app.dialer.search2.ItemClickResultCallback
import app.dialer.search2.ResultCallback
import app.dialer.types.ListActionData
import app.text.DebugLog as NumberLog
import app.text.DebugLog as TextLog
import app.network.SearchTarget
import app.phone.CallLogServices
import app.phone.PhoneUtils
import app.presenter.callback.PresenterCallback
import app.recording.RecordingFileResolver
import app.recording.RecordingLookupTask
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.internal.functions.Functions
import observer.CallbackObserver as ResultObserver
import observer.CallbackObserver
import rxsource.DeferredSource
import rxsource.DeferredSource as CallableSingle
import streams.CallableStream
import app.rx.stream.StreamSingle
import rxutil.RxSchedulers as SchedulerTransformer
import app.supplier.ServiceSupplier

import app.tagdialog.TagDialogFactory
import app.tagdialog.TagEditDialogFragment
import app.addtocontacts.dialog.BaseDialogFragment
import app.text.DebugLog
import com.samsung.android.dialer.search.activity.BelveRoActivity
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.common.contactslist.util.Partition
import com.samsung.android.dialtacts.model.data.BaseContact
import com.samsung.android.dialtacts.model.data.DirectoryData
import core.rx.DisposableSet
import fenvotia.FenvoTiaEventListener
import placesearch.PlaceItemEventListener

/**
 * Holds no list data itself: position lookups go to belveRoDataManager, selection state to
 * belveRoSelectionPresenterHelper, and two-pane detail requests to twoPaneController, which may be
 * null and is null-checked at every use so those steps are skipped without it.
 */
class BelveRoRecyclerViewPresenterHelper(
    val presenter: BelveRoPresenter,
    val belveRoModel: AppComponents,
    val belveRoDataManager: BelveRoDataHelper,
    val belveRoSelectionPresenterHelper: BelveRoSelectionHelper,
    val belveRoExpandViewPresenterHelper: BelveRoBrowserPresenter,
    val twoPaneController: SearchTarget?,
    val schedulerProvider: SchedulerProvider
) {

    // region Fields
    var view: BelveRoFragment? = null
    /**
     * Must be set before doAction runs; doAction forces it non-null as its first step, so a
     * missing handler throws even when actionData is null.
     */
    var actionHandler: ContactListController? = null
    var expandViewCallback: CallMessageHolder? = null

    /**
     * Collects the observer of each contact lookup that makeCallForSelectedItem starts.
     */
    val disposables = DisposableSet(0)

    var isActionEnabled: Boolean = true
    /**
     * -9 means no selection; changeDetailToLastSelectedPosition puts it back to -9 each time it
     * runs, whatever branch it takes, and setSelectedPosition is the only other writer in this
     * class.
     */
    var lastSelectedPosition: Int = -9

    val sparseCache = SparseArray<Any>()

    /** Click listener for call log rows; BelveRoPresenter sets it while it is constructed. */
    var callLogEventListener: FenvoTiaEventListener? = null

    /** Click listener for place rows; BelveRoPresenter sets it while it is constructed. */
    var placeEventListener: PlaceItemEventListener? = null

    /** The search result partitions (the presenter's partition data). */
    val partitionData: BelveRoDataHelper
        get() = belveRoDataManager

    /** The search's model set. */
    val components: AppComponents
        get() = belveRoModel

    /** The expand-view presenter of the contact rows. */
    val itemPresenter: BelveRoBrowserPresenter
        get() = belveRoExpandViewPresenterHelper
    // endregion

    // region Companion
    companion object {
        /**
         * Static for Java callers; either spec flag alone, large screen or tablet UI, is enough to
         * report two-pane search.
         */
        @JvmStatic
        fun isSearchTwoPane(): Boolean {
            val deviceSpec = DeviceSpecHolder.spec
            return deviceSpec.isLargeScreen || deviceSpec.isTabletUi(Logger2.appContext())
        }
    }
    // endregion

    // region Methods
    fun addRecentSearchKeyword(keyword: String?) {

        // A null or empty keyword is neither stored nor scheduled, but the log below still records
        // it.
        if (!TextUtils.isEmpty(keyword)) {
            val recentSearchDataSource = belveRoModel.themeProvider
            // When the recent_search_enabled preference is off (it counts as on when never set),
            // an empty Maybe completes without writing, so the disabled case still goes through
            // the same subscription.
            val keywordTask: Maybe<*> =
                if (recentSearchDataSource.preferences.getBoolean("recent_search_enabled", true)) {
                    // keyword is non-empty here, so the !! cannot fail; the callable also gets the
                    // caller type from the same data source and the constant 1.
                    Maybe.fromCallable(
                        RecentSearchCallable(
                            recentSearchDataSource,
                            keyword!!,
                            recentSearchDataSource.callerType,
                            1
                        )
                    )
                } else {
                    Maybe.empty<Any>()
                }
            // The write runs on the io scheduler and its result is dropped: success and completion
            // do nothing, errors go to ON_ERROR_MISSING, and the observer is not kept in
            // disposables, so nothing here cancels it.
            keywordTask
                .subscribeOn(
                    SchedulerProvider.io()
                )
                .subscribe(
                    CallbackObserver(
                        Functions.emptyConsumer<Any>(),
                        Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION
                    )
                )
        }

        // Logs on every call, after the write has only been scheduled.
        TextLog.logWithValue(
            "addRecentSearchKeyword, keyword : ",
            keyword,
            "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper"
        )
    }

    /**
     * Reapplies the detail pane for a position, with the result depending on device type: tablet
     * UI shows or clears the detail right away, while a large screen that is not tablet UI only
     * updates the detail intent and fragment tag stored on the host activity. Other devices do
     * nothing here except the reset of lastSelectedPosition at the end.
     */
    fun changeDetailToLastSelectedPosition(position: Int, isFirstPartition: Boolean) {
        NumberLog.logWithValue(
            position,
            "changeDetailToLastSelectedPosition : ",
            "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper"
        )
        val currentDeviceSpec = DeviceSpecHolder.spec

        // Tablet UI is checked first, so a device that is both tablet UI and large screen takes
        // this branch.
        if (currentDeviceSpec.isTabletUi(Logger2.appContext())) {
            if (isSelectedForDetail(position, isFirstPartition)) {
                clickListItemInTwoPane(position, isFirstPartition)
            } else {
                resetTwoPaneInteractionFeature()
            }
        } else if (currentDeviceSpec.isLargeScreen) {
            // Example: a selected contact row stores a contact view intent with tag
            // contact_detail_fragment and its contact id in lastUpdateTime; a row that is not
            // selected clears the intent and uses tag invalid_detail_fragment.
            val isSelected = isSelectedForDetail(position, isFirstPartition)
            val twoPaneController = twoPaneController
            if (isSelected) {
                Logger2.debug(
                    "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                    "cacheLastSelectedItem"
                )
                val dataManager = belveRoDataManager
                // isFirstPartition is passed to both lookups so the offset and the partition come
                // from the same counting.
                val groupPosition = dataManager.getPositionInPartition(position, isFirstPartition)
                val contact = dataManager.getBaseContact(
                    dataManager.getPartitionForPosition(position, isFirstPartition),
                    groupPosition
                )
                if (contact != null) {
                    Logger2.debug(
                        "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                        "cacheLastSelectedContact"
                    )

                    val viewIntent = ContactListUtils.createViewContactIntent(
                        ContactListUtils.getContactLookupUri(
                            contact
                        )
                    )

                    if (twoPaneController != null) {
                        Logger2.debug("BelveRoActivity", "setDetailIntent")
                        // The two-pane host must be an BelveRoActivity or this cast
                        // throws.
                        val activity = twoPaneController.target as BelveRoActivity
                        activity.detailIntent = viewIntent
                        activity.detailFragmentTag = "contact_detail_fragment"
                    }

                    // lastUpdateTime takes the contact id, so later comparisons against it, such
                    // as in onClickContactListItem, treat this contact as the one shown.
                    dataManager.lastUpdateTime = contact.contactId
                } else {
                    Logger2.error(
                        "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                        "cacheLastSelectedItem no contact"
                    )
                    // A missing contact is taken to mean a call log row, read by offset alone; if
                    // there is no call log there either, the !! throws.
                    val callLog: BaseCallLog = dataManager.getGroupImage(groupPosition)!!

                    Logger2.debug(
                        "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                        "cacheLastSelectedCallLog"
                    )
                    val viewIntent = PhoneUtils.createCallHistoryIntentFromInfo(callLog)
                    if (twoPaneController != null) {
                        Logger2.debug("BelveRoActivity", "setDetailIntent")
                        val activity = twoPaneController.target as BelveRoActivity
                        activity.detailIntent = viewIntent
                        activity.detailFragmentTag = "call_history_fragment"
                    }

                    dataManager.lastUpdateTime = callLog.id
                }
            } else {
                // resetTwoPaneInteractionFeature already sets lastUpdateTime to -9 and deletes the
                // detail when a controller exists; the intent stored on the activity is then
                // cleared as well.
                resetTwoPaneInteractionFeature()
                if (twoPaneController != null) {
                    Logger2.debug("BelveRoActivity", "setDetailIntent")
                    val activity = twoPaneController.target as BelveRoActivity
                    activity.detailIntent = null
                    activity.detailFragmentTag = "invalid_detail_fragment"
                }
            }
        }

        // Runs after every branch, so one call consumes the stored selection.
        lastSelectedPosition = -9
    }

    /**
     * Shows the detail of a row in the second pane: partition type 0 goes through
     * showContactDetailInTwoPane, type 1 builds a call history intent, and any other type returns
     * before anything is changed.
     */
    fun clickListItemInTwoPane(position: Int, isFirstPartition: Boolean) {
        Logger2.debug(
            "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
            "clickListItemInTwoPane"
        )
        val dataManager = belveRoDataManager
        // changeDetailToLastSelectedPosition calls this only after isSelectedForDetail, which
        // rejects a negative offset.
        val groupPosition = dataManager.getPositionInPartition(position, isFirstPartition)
        val partitionIndex = dataManager.getPartitionForPosition(position, isFirstPartition)
        val partitionType = getItemType(partitionIndex)

        val contact: BaseContact?
        val callLog: BaseCallLog?

        // Partition type 0 holds contacts, 1 holds call logs
        when (partitionType) {
            0 -> {
                contact = dataManager.getBaseContact(partitionIndex, groupPosition)
                callLog = null
            }

            1 -> {
                contact = null
                callLog = dataManager.getGroupImage(groupPosition)
            }

            else -> {
                Logger2.error(
                    "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                    "no contact and callLog"
                )
                return
            }
        }

        Logger2.debug(
            "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
            "showDetailViewInTwoPane"
        )
        if (contact != null) {
            Logger2.debug(
                "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                "showDetailViewInTwoPane : BaseContact"
            )
            val contactUri = ContactListUtils.getContactLookupUri(contact)
            // A contact without a lookup uri shows nothing but still sets lastUpdateTime below.
            if (contactUri != null) {
                showContactDetailInTwoPane(contact.contactId, contactUri)
            }
        } else if (callLog != null) {
            Logger2.debug(
                "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                "showCallHistoryInTwoPane : BaseCalllog"
            )
            val callHistoryIntent = PhoneUtils.createCallHistoryIntentFromInfo(callLog)
            Logger2.debug(
                "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                "showCallHistoryInTwoPane"
            )
            twoPaneController?.showCallHistory(callHistoryIntent)
        }

        // Takes the contact id, else the call log id, else 0; a type 0 row with no contact leaves
        // both null and stores 0.
        dataManager.lastUpdateTime =
            contact?.contactId ?: callLog?.id ?: 0L

        // view must be set by now or this throws; the place permission guide is refreshed for
        // every type 0 or 1 row, using the presenter's location permission check.
        val fragment = view!!
        fragment.updatePlacePermissionGuide(presenter.needsLocationPermission())
    }

    /**
     * Runs the list action given by the action code for a row. A statistics log is sent first for
     * the codes listed, then the code picks the handling: 30, 33 and 34 open the quick contact
     * view, 60 and 63 open call history or the contact, 70, 71 and 73 to 78 open dialogs, intents
     * or the recording lookup, and any other code goes to the controller's CallLogActionExecutor.
     */
    fun doAction(action: Int, actionData: ListActionData?, view: View?) {

        val controller: ContactListController = actionHandler!!
        if (actionData == null) {
            Logger2.info(
                "BelveRoPresenter.FenvoTiaEventListener",
                "doAction : actionData is null"
            )
            return
        }

        Logger2.info(
            "BelveRoPresenter.FenvoTiaEventListener",
            "doAction : $action, ${actionData.phoneNumber}"
        )

        // Only statistics here; every code falls through to the handling below, including 78,
        // which is logged with b or a according to isCallSummaryTitleExist before its viewer
        // opens.
        when (action) {
            11, 14, 15 -> {
                StatisticLogger.sendLog("104", "1202")
            }

            20 -> {
                StatisticLogger.sendLog("104", "1203")
            }

            60 -> {
                StatisticLogger.sendLog("104", "1205")
            }

            70 -> {
                StatisticLogger.sendLog("104", "1201")
            }

            78 -> {
                StatisticLogger.sendLogWithDetail(
                    "104",
                    "1528",
                    if (actionData.isCallSummaryTitleExist) "b" else "a"
                )
            }
        }
        // The controller's fragment has to be a BelveRoFragment or this cast throws; all dialogs
        // and intents below go through it.
        val fenvoTiaFragment =
            controller.fragment as BelveRoFragment
        // 30 skips both dispatch blocks and falls to the quick contact call at the end.
        if (action != 30) {
            val callLogInfo = actionData.callLogInfo
            when (action) {
                // On a device that is neither large screen nor tablet UI the history opens through
                // the fragment; otherwise it is shown in the second pane and its call id is stored
                // as lastUpdateTime of the presenter's partition data.
                60 -> {
                    val currentDeviceSpec:
                            IDeviceSpec = DeviceSpecHolder.spec
                    if (!currentDeviceSpec.isLargeScreen &&
                        !currentDeviceSpec.isTabletUi(Logger2.appContext())
                    ) {
                        fenvoTiaFragment.launchIntent(
                            PhoneUtils.createCallHistoryIntent(
                                actionData
                            )
                        )
                        return
                    }
                    val callHistoryIntent = PhoneUtils.createCallHistoryIntent(actionData)
                    val callId = callLogInfo.callId
                    // Reaches the controller through the presenter and its helper rather than
                    // through this helper's own fields.
                    val searchPresenter = presenter
                    Logger2.debug("BelveRoPresenter", "showCallHistoryInTwoPane")
                    searchPresenter.getPartitionData().lastUpdateTime = callId
                    val recyclerViewHelper = searchPresenter.getRecyclerViewPresenterHelper()
                    Logger2.debug(
                        "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                        "showCallHistoryInTwoPane"
                    )
                    recyclerViewHelper.twoPaneController?.showCallHistory(callHistoryIntent)
                    return
                }

                63 -> {
                    // A contact id that passes isValidTimestamp opens the quick view; any other
                    // opens the full contact view.
                    if (ContactListUtils.isValidTimestamp(callLogInfo.contactId)) {
                        fenvoTiaFragment
                            .showContactQuickView(actionData.lookupUri)
                        return
                    }
                    fenvoTiaFragment.openContactView(
                        actionData.lookupUri
                    )

                    return
                }
            }
            // 33 and 34 also fall through to the quick contact call at the end. Example: action 33
            // matches nothing in the block above, fails this test and reaches showQuickContact.
            if (action != 33 && action != 34) {
                when (action) {
                    70 -> {
                        val matchResult = actionData.matchResult

                        // No numbers means no dialog; the list is cast to List here and to
                        // ArrayList of Parcelable below, so it must be both.
                        if ((matchResult.numbers as List<*>).isEmpty()) {
                            return
                        }

                        // The dialog gets the caller name, the match position and the number list
                        // through these argument keys.
                        val args = Bundle().apply {
                            putBoolean("KEY_MULTI_NUMBER_SEARCH", true)
                            putString(
                                "KEY_MULTI_NUMBER_NAME",
                                callLogInfo.name
                            )
                            putInt(
                                "KEY_MULTI_NUMBER_POSITION",
                                matchResult.position
                            )
                            putParcelableArrayList(
                                "KEY_MULTI_NUMBER_LIST",
                                matchResult.numbers as ArrayList<out Parcelable?>
                            )
                        }

                        // The static dialog name is set before the dialog is created; the add tag
                        // case below does the same.
                        BaseDialogFragment.dialogName = "MultiNumberDialog"
                        val dialog = MultiNumberDialogFragment()
                        dialog.anchorView = view
                        dialog.arguments = args
                        // Each dialog reports back to the fragment through a callback built with
                        // its own code, 2 here and 3 for the add tag dialog.
                        dialog.resultListener = ResultCallback(fenvoTiaFragment, 2)
                        dialog.show(fenvoTiaFragment.parentFragmentManager, "BelveRoFragment")
                        return
                    }

                    71 -> {
                        StatisticLogger.sendLog("104", "1210")
                        val dialog = TagDialogFactory.createChangeTagDialog(view, actionData)
                        dialog.resultListener = ItemClickResultCallback(fenvoTiaFragment, view)
                        dialog.show(fenvoTiaFragment.parentFragmentManager, "BelveRoFragment")
                        return
                    }

                    73 -> {
                        StatisticLogger.sendLog("104", "1211")
                        val args = Bundle().apply {
                            putString("KEY_PHONE_NUMBER", actionData.phoneNumber)
                            putString("KEY_TAG", callLogInfo.tag)
                        }
                        BaseDialogFragment.dialogName = "AddTagDialog"
                        val dialog = TagEditDialogFragment()
                        dialog.anchorView = view
                        dialog.arguments = args
                        // KEY_TAG_KEEP_DIALOG is not put into this bundle, so getBoolean returns
                        // the Bundle default of false.
                        dialog.keepDialog = args.getBoolean("KEY_TAG_KEEP_DIALOG")
                        // prepare runs after the arguments and keepDialog are set and before the
                        // listener is attached and the dialog shown.
                        dialog.prepare()
                        dialog.resultListener = ResultCallback(fenvoTiaFragment, 3)
                        dialog.show(fenvoTiaFragment.parentFragmentManager, "BelveRoFragment")
                        return
                    }

                    74 -> {
                        fenvoTiaFragment
                            .startActivity(PhoneUtils.createCallAssistIntent(actionData))
                        return
                    }

                    75 -> {
                        fenvoTiaFragment
                            .startActivity(PhoneUtils.createRttChatHistoryIntent(actionData))
                        return
                    }

                    76 -> {

                        // Audio access needs READ_MEDIA_AUDIO from SDK 33 on and
                        // READ_EXTERNAL_STORAGE before it; the same name is used for the check and
                        // for the request.
                        val permission = Build.VERSION.SDK_INT.let { sdkVersion ->
                            if (sdkVersion >= 33) {
                                "android.permission.READ_MEDIA_AUDIO"
                            } else {
                                "android.permission.READ_EXTERNAL_STORAGE"
                            }
                        }

                        val hasPermission = PermissionsUtil.hasPermission(
                            fenvoTiaFragment.context,
                            permission
                        )
                        // With permission granted but no records, nothing is looked up and the
                        // action just returns.
                        if (hasPermission) {
                            val records = actionData.secRecord
                            if (records != null && records.isNotEmpty()) {
                                val callLogServices = controller.callLogServices as CallLogServices
                                // The recording resolver is created on first use
                                if (callLogServices.recordingResolver == null) {
                                    // Later calls reuse the resolver kept on callLogServices.
                                    val decorated = Decorator.decorate(ServiceSupplier(12))
                                    callLogServices.recordingResolver = decorated as RecordingFileResolver
                                }
                                val recordingResolver = callLogServices.recordingResolver!!
                                // The lookup is subscribed on io and observed on the controller
                                // scheduler's overrideScheduler; the observer carries one
                                // controller callback with the action data and one with the
                                // records.
                                val recordingSingle =
                                    CallableSingle(RecordingLookupTask(records, recordingResolver, 0), 2)
                                val handlerSchedulers = controller.schedulerProvider as ContactsHelper
                                val resultSingle = SchedulerTransformer
                                    .subscribeOnIo(handlerSchedulers, recordingSingle)
                                    .observeOn(handlerSchedulers.overrideScheduler)
                                val observer = ResultObserver(
                                    ConsumerAdapter(2, ControllerCallback(controller, 4, actionData)),
                                    1,
                                    ConsumerAdapter(3, ControllerCallback(controller, 5, records))
                                )
                                // The observer joins the controller's disposables, not this
                                // helper's.
                                resultSingle.subscribe(observer)
                                (controller.disposables as DisposableSet).add(observer)
                            }
                            return
                        }

                        // Without permission the request goes through the fragment's permission
                        // launcher, with a message string taken from resources.
                        val activity = fenvoTiaFragment.context as Activity?
                        val permissions = arrayOf(permission)
                        val message = fenvoTiaFragment.getString(2131952155)
                        PermissionsUtil.requestPermissions(
                            activity,
                            fenvoTiaFragment.permissionLauncher,
                            permissions,
                            198,
                            1,
                            message,
                            false
                        )

                        Logger2.debug("BelveRoFragment", "hasAudioPermission false")

                        return
                    }

                    77 -> {
                        // The note intent is launched through the fragment's locationLauncher, so
                        // its result returns to that launcher.
                        fenvoTiaFragment.locationLauncher.launch(
                            PhoneUtils.createNoteIntent(actionData.callNoteId)
                        )
                        return
                    }

                    78 -> {
                        fenvoTiaFragment
                            .startActivity(PhoneUtils.createRecordViewerIntent(actionData))
                        return
                    }

                    else -> {
                        (controller.actionExecutor as CallLogActionExecutor).execute(action, actionData)
                        return
                    }
                }
            }
        }

        // Actions 30, 33 and 34 open the quick contact view
        val searchPresenter = presenter
        // requireActivity throws when the fragment is not attached to an activity.
        val activity = fenvoTiaFragment.requireActivity()
        val recyclerViewHelper = searchPresenter.getRecyclerViewPresenterHelper()
        // The quick contact path also forces the action handler of the presenter's helper
        // non-null.
        val helperActionHandler = recyclerViewHelper.actionHandler!!
        (helperActionHandler.actionExecutor as CallLogActionExecutor)
            .showQuickContact(activity, actionData, view)
    }

    /**
     * Returns the partition index of the position, the same value as getPartitionIndex;
     * makeCallForSelectedItem and updateCurrentItemState use it that way.
     */
    fun getChildPosition(position: Int): Int {
        return belveRoDataManager.getPartitionForPosition(position, false)
    }

    /**
     * Returns the offset inside the partition, the same value as getOffset.
     */
    fun getGroupPosition(position: Int): Int {
        return belveRoDataManager.getPositionInPartition(position, false)
    }

    /** The partition that holds the list position (visible row counts). */
    fun getPartitionIndex(position: Int): Int {
        return belveRoDataManager.getPartitionForPosition(position, false)
    }

    /** The index inside its partition of the list position; a header row gives -1. */
    fun getOffset(position: Int): Int {
        return belveRoDataManager.getPositionInPartition(position, false)
    }

    /**
     * Same list as getSearchResults.
     */
    fun getPartitions(): List<Partition> {
        return getSearchResults()
    }

    /**
     * Opens the contact row at the list position the way a tap on the row does
     * (onClickContactListItem); BelveRoPresenter uses it for a photo tap when ContactDetailFeature
     * is on.
     */
    fun openDetail(position: Int) {
        onClickContactListItem(position, getPartitionIndex(position), getOffset(position))
    }

    fun setSelectedPosition(position: Int) {
        lastSelectedPosition = position
    }

    /**
     * Takes a partition index, not a list position.
     */
    fun getItemType(partition: Int): Int {
        return belveRoDataManager.getPartitionType(partition)
    }

    fun getSearchResults(): List<Partition> {
        return belveRoDataManager.partitions3
    }

    /**
     * The first argument is a partition index and the second an offset in it. Type 1 checks the
     * call log id at that offset against selectedIds, type 0 looks up the row's item id in
     * selectedEntries, and every other type counts as not selected.
     */
    fun isItemSelected(position: Int, childPosition: Int): Boolean {
        val partitionType = getItemType(position)
        val selectionPresenterHelper = belveRoSelectionPresenterHelper
        var isItemSelected = false
        if (partitionType != 0) {
            if (partitionType == 1) {
                val selectedIds = selectionPresenterHelper.selectedIds
                // The call log is read by offset only, without the partition; a missing one throws
                // here.
                val group = belveRoDataManager.getGroupImage(childPosition)!!
                isItemSelected = selectedIds.contains(group.id)
            }
        } else {
            val itemId = getSearchResults()[position].getItemId(childPosition)
            if (selectionPresenterHelper.selectedEntries[itemId] != null) {
                isItemSelected = true
            }
        }

        return isItemSelected
    }

    /**
     * True only for a selected row of type 0 or 1 at a non-negative offset; any other type gives
     * false, and type 0 also needs getBaseContact to return a contact at that spot.
     */
    fun isSelectedForDetail(position: Int, isFirstPartition: Boolean): Boolean {
        val dataManager: BelveRoDataHelper = belveRoDataManager
        val groupPosition = dataManager.getPositionInPartition(position, isFirstPartition)
        val partitionIndex = dataManager.getPartitionForPosition(position, isFirstPartition)
        val partitionType = getItemType(partitionIndex)
        if (groupPosition < 0) {
            return false
        }
        if (partitionType != 0) {
            if (partitionType != 1) {
                return false
            }
            return isItemSelected(partitionIndex, groupPosition)
        }
        if (dataManager.getBaseContact(partitionIndex, groupPosition) == null) {
            Logger2.error(
                "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                "no contact"
            )
            return false
        }
        return isItemSelected(partitionIndex, groupPosition)
    }

    /**
     * Starts a call for the contact row at a list position; onClickContactListItem uses it in
     * reserve battery mode. It reads id, lookup key, name and photo from the row, resolves the
     * lookup uri through ContactLookupCallable and hands the result with these values to
     * BelveRoLambda.
     */
    fun makeCallForSelectedItem(position: Int) {
        Logger2.info(
            "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
            "makeCallForSelectedItem : $position"
        )
        val groupPosition = getGroupPosition(position)
        val partitionIndex = getChildPosition(position)
        val partitionType = getItemType(partitionIndex)

        // Every partition reached here must carry directoryData or the !! throws, even for the
        // types that return below.
        val directoryId = getSearchResults()[partitionIndex].directoryData!!.directoryId
        val dataManager = belveRoDataManager

        // Only local contacts pass their id on to the call; directory contacts keep -9
        var contactId = -9L
        var lookupId = -1L
        var lookupKey: String? = null
        var photoUri: String? = null

        var displayName: String? = null

        when (partitionType) {
            // Example: a local contact with id 42 gives lookupId 42 and contactId 42; the same row
            // from partition type 3 keeps contactId -9 but still looks up with id 42.
            0 -> {
                val baseContact =
                    dataManager.getBaseContact(partitionIndex, groupPosition)
                if (baseContact != null) {
                    lookupId = baseContact.contactId
                    lookupKey = baseContact.lookupKey
                    displayName = baseContact.displayName
                    photoUri = baseContact.photoUri
                    contactId = lookupId
                }
            }

            3 -> {
                val galContact = dataManager.getGalContact(partitionIndex, groupPosition)
                if (galContact != null) {
                    lookupId = galContact.contactId
                    lookupKey = galContact.lookupKey
                    displayName = galContact.displayName
                    photoUri = galContact.photoUri
                }
            }

            else -> {
                DebugLog.logPositions(
                    "makeCallForSelectedItem : ",
                    partitionIndex,
                    " , ",
                    groupPosition,
                    "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper"
                )
                return
            }
        }

        // A negative id (a missing contact leaves -1) or an empty lookup key only logs and
        // returns.
        if (lookupId >= 0L && !TextUtils.isEmpty(lookupKey)) {
            val contactListDataSource = belveRoModel.contactModel
            // The directory id goes into the lookup uri, so both partition types resolve through
            // the same path.
            val lookupUri = ContactListUtils
                .getLookupUriWithDirectory(lookupId, directoryId, lookupKey)

            val lookupSingle = StreamSingle(
                CallableStream(ContactLookupCallable(contactListDataSource, lookupUri), 0),
                1
            )
            // Success goes to BelveRoLambda with the contact id, name and photo captured above;
            // errors go to the presenter callback built with code 7.
            val observer = ResultObserver(
                BelveRoConsumer(
                    12,
                    BelveRoLambda(
                        this,
                        contactId,
                        displayName,
                        photoUri
                    )
                ),
                1,
                BelveRoConsumer(13, PresenterCallback(7, this))
            )
            // Results are observed on the main thread, and the observer joins this helper's
            // disposables.
            lookupSingle
                .observeOn(
                    SchedulerProvider.mainThread()
                )
                .subscribe(observer)
            disposables.add(observer)
            return
        }

        Logger2.debug(
            "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
            "makeCallForSelectedItem lookupKey isEmpty "
        )
    }

    /**
     * Handles a tap on a contact row. Reserve battery mode places a call instead, tablet UI shows
     * the detail at once, and any other device sends search feedback and passes the position to
     * updateExpandView with null.
     */
    fun onClickContactListItem(position: Int, partitionIndex: Int, groupPosition: Int) {
        Logger2.info(
            "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
            "onClickContactListItem"
        )

        if (ReserveBatteryUtil.isMode()) {
            makeCallForSelectedItem(position)
        } else if (DeviceSpecHolder.spec.isTabletUi(Logger2.appContext())) {
            val dataManager = belveRoDataManager
            val partition = dataManager.getContactListItem(partitionIndex, groupPosition)
            if (partition != null) {
                if (DirectoryData.isEnterpriseDirectory(partition.directoryId)) {
                    // An id that passes isValidTimestamp is used as is; any other is turned into
                    // an enterprise contact id with the directory id.
                    val incrementalMarker: Long = if (
                        ContactListUtils.isValidTimestamp(partition.id)
                    ) {
                        partition.id
                    } else {
                        Logger2
                            .getEnterpriseContactId(partition.id, partition.directoryId)
                    }

                    Logger2.info(
                        "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                        "startContactDetail, Enterprise Contact id: $incrementalMarker"
                    )
                    // view must be set for enterprise rows or this throws.
                    val fragment = view!!
                    val lookupKey = partition.lookupKey
                    fragment.startContactDetail(
                        incrementalMarker,
                        partition.directoryId,
                        lookupKey
                    )
                } else {
                    Logger2.debug(
                        "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                        "showDetailViewInTwoPane"
                    )

                    Logger2.debug(
                        "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                        "showDetailViewInTwoPane : ContactListItem"
                    )
                    val contactUri: Uri? = ContactListUtils.getLookupUriWithDirectory(
                        partition.id,
                        partition.directoryId,
                        partition.lookupKey
                    )

                    if (contactUri != null) {
                        showContactDetailInTwoPane(partition.id, contactUri)
                    }

                    // Feedback is sent only when the tapped item differs from the one already
                    // shown, so tapping the same row twice sends it once.
                    if (dataManager.lastUpdateTime != partition.id) {
                        updateCurrentItemState(position)
                    }

                    // Stored even when no lookup uri could be built.
                    dataManager.lastUpdateTime = partition.id
                }
            }
        } else {
            updateCurrentItemState(position)
            belveRoExpandViewPresenterHelper.updateExpandView(
                position,
                null
            )
        }
    }

    /**
     * Without a two-pane controller this only logs, and lastUpdateTime keeps its value.
     */
    fun resetTwoPaneInteractionFeature() {
        Logger2.debug(
            "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
            "resetTwoPaneInteractionFeature"
        )

        val twoPaneController = twoPaneController

        if (twoPaneController != null) {
            belveRoDataManager.lastUpdateTime =
                -9L

            twoPaneController.deleteDetail()
        }
    }

    /**
     * Sends search feedback for the row at a position unless it is -1 or is the position already
     * expanded; an expanded position of -2 lets every position except -1 through. Example:
     * expanded 5 skips position 5 but sends for 6, and expanded -2 sends for 5. Only rows with a
     * contact list item are reported, at their offset plus the partition's start position.
     */
    fun updateCurrentItemState(position: Int) {
        val expandedPosition = belveRoExpandViewPresenterHelper.position
        if ((position != expandedPosition &&
                    position != -1 ||
                    expandedPosition == -2)
            && position != -1
        ) {
            val groupPosition = getGroupPosition(position)
            val partitionIndex = getChildPosition(position)

            val contactListItem =
                belveRoDataManager.getContactListItem(partitionIndex, groupPosition)
            if (contactListItem != null) {
                val partition = getSearchResults()[partitionIndex]
                belveRoModel.contactModel.sendSearchFeedback(
                    partition.cursor,
                    groupPosition + partition.startPosition
                )
            }
        }
    }

    /**
     * In reserve battery mode returns false and leaves isSearching as it was; otherwise stores the
     * flag and returns true.
     */
    fun setActionMode(isSearching: Boolean): Boolean {
        Logger2.debug(
            "BelveRoSearchPresenter.BelveRoDataManageHelper",
            "setActionMode : $isSearching"
        )
        val canSearch = if (ReserveBatteryUtil.isMode()) {
            false
        } else {
            belveRoDataManager.isSearching = isSearching
            true
        }

        return canSearch
    }

    /**
     * Asks the two-pane controller to show the contact view intent for the uri, passing the id
     * along; does nothing when there is no controller.
     */
    fun showContactDetailInTwoPane(contactId: Long, contactUri: Uri) {
        Logger2.debug(
            "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
            "showContactDetailInTwoPane"
        )

        twoPaneController?.onIntentResult(
            ContactListUtils.createViewContactIntent(contactUri),
            contactId
        )
    }

    // endregion
}
