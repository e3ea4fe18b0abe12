/*
 * Runs the search result screen that mixes contacts, call logs, directory and place results. It
 * routes list clicks, selection toggles, menu-state checks, delete and share actions from the
 * fragment to helpers that are built lazily, and pushes the results back to the fragment. A flat
 * list position is split by the partition data helper into a partition index and an offset, and
 * the partition's type picks the branch. In the code here, type 0 reads base contacts, 1 call
 * logs, 3 items from getGalContact, 5 places and 6 place assist items. Background work runs as
 * RxJava Singles or Flowables on io, is observed on the main thread, and is held in composite
 * disposables. Selection state lives in the selection helper: call-log ids in selectedIds,
 * contacts in selectedEntries, plus the preload, SIM and hidden id sets.
 */
package app.dialer.misc
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Single

import account3.AccountInfo as AccountWithDataSet
import accounttype.model.AccountTypeModel
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import app.phone.AppServices as AppServicesHolder
import app.phone.PhoneUtils as CallLogIntents
import actions.ListActionHelperCommon as CallLogItemHandler
import actions.IntentHandler
import calllogadapter.CallLogAdapter
import app.contact.update.Callee
import calllogdetail.CallLogDetailControllerImpl
import app.dialer.types.ListActionData
import app.calllog6.CallLogDeleteTask as DeleteCallLogsTask
import fenvotia.FenvoTiaEventListener
import collectionutil.CollectionUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.common.contactslist.util.Partition
import com.samsung.android.dialtacts.model.data.BaseContact
import com.samsung.android.dialtacts.model.data.DirectoryData as DirectoryUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import common.ContactDetailFeature
import common.Features as DeviceFeature
import app.Logger2 as Logger
import app.common.StatisticLogger
import app.welnetix.handler.AppComponents
import app.background.ContactListItem
import app.profile2.ContactLookupTask
import contact.DeleteContactsJob as DeleteContactsTask
import contactmodel.DirectoryLoadTask
import account3.AccountTypeWithDataSet as AccountKey
import fragmentcallback.UpdateCallback
import app.callbacks.SwitchLambda as ListenerFunction
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.stream.Collectors
import sweep.data.CallActionListener
import sweep.data.OnItemActionListener
import app.contacts.callbacks.ContactDataSource as ShortcutListener
import app.columns.DataKind
import logging.LogUtils
import app.ui2.PermissionUtils
import app.search.place.helper.PlaceSearchHelper as PlacesDataHolder
import placehistory.PlaceSearchHistory
import app.nearby.logging.NearbyLogging as PlacesLogger
import app.place.model.Place
import app.place.model.PlaceAssistItem
import app.place.model.PlaceDetailQuery as PlaceIdentifier
import app.place.model.PlacesLocation as PlaceLocation
import app.place.model.LocationMode
import placesearch.PlaceItemEventListener
import placeutil.PlaceUtils
import resutil.ResourceUtils
import calllog3.FunctionAdapter as ConsumerAdapter
import rxutil.RxSchedulers as RxSchedulerUtils
import app.dispatch.Schedulers as SchedulerProvider
import app.dialer.search2.ShareWarningDialogController as ContactListItemGetViewImpl
import app.dialer.belvero.BelveRoFragment as IntegratedSearchFragment
import searchfragment.SharePopupListener
import calllog3.FunctionAdapter as HelperConsumer
import app.fenvotia.BelveRoBrowserPresenter
import app.fenvotia.BelveRoDataHelper
import app.fenvotia.BelveRoViewState as IntegratedSearchProgressBarPresenterHelper
import app.fenvotia.BelveRoRecyclerViewPresenterHelper
import app.fenvotia.BelveRoSelectionHelper
import app.fenvotia.PlacesLocationLambda as PlacesDataUpdater
import app.fenvotia.FunctionPredicate as StreamPredicate
import app.text.DebugLog as PositionLog
import contactlist.presenter.ContactListDataHelper
import app.contactlist2.ContactListSearchHelper as SearchQuery
import app.settings.SettingModel as SettingModelImpl
import app.search2.TextOrFilePopup as SharePopup
import app.dialer.misc.TaskRunnable as ShareContactsTask
import app.sim2.SimModel
import app.di.factory.CursorMapper as StreamFunction
import app.network.SearchTarget

/**
 * Presenter layer of Integrated search.
 */
class BelveRoPresenter(
    val view: IntegratedSearchFragment,
    val repositories: AppComponents,
    val dataManager: AppServicesHolder,
    val schedulers: SchedulerProvider,
    val context: Context,
    callActionListener: IntegratedSearchFragment,
    val onUpdateFragmentCallback: UpdateCallback,
    val intentLauncher: SearchTarget
) : IntentHandler,
    OnItemActionListener,
    ShortcutListener {

    var placeListener: PlaceItemEventListener? = null

    var isLoading = false

    var hasPendingLoad = false

    var hasPendingRefresh = false

    var pendingIds: LongArray? = null

    var loadTimestamps: LongArray? = null

    /**
     * The constructor's callActionListener argument, seen through the CallActionListener
     * interface; the constructor does not store it anywhere else.
     */
    val navigator: CallActionListener = callActionListener

    /**
     * Holds the contact-delete, call-log-delete and super-primary subscriptions started by this
     * presenter.
     */
    val disposables = CompositeDisposable()
    val directoryDisposables = CompositeDisposable()
    /**
     * Its size doubles as the "database observers installed" flag in updateDataList: observers are
     * added only while it is empty, so they are installed once for as long as the composite keeps
     * its entries.
     */
    val dbObserverDisposables = CompositeDisposable()

    // Lazily created helpers; the initializers pick the object to build by index.
    val lazyLocationState = lazy(DefaultInitializers.LOCATION_STATE)
    val lazySearchQuery = lazy(ComponentProvider(this, 5))
    val lazyPlacesPresenter = lazy(ComponentProvider(this, 0))
    val lazySelectionHelper = lazy(ComponentProvider(this, 6))
    val lazyPartitionData = lazy(DefaultInitializers.PARTITION_DATA)
    val lazyShortcutLoader = lazy(ComponentProvider(this, 7))
    val lazyItemPresenter = lazy(ComponentProvider(this, 1))
    val lazyProgressBarPresenter = lazy(ComponentProvider(this, 4))
    val lazyRecyclerViewHelper = lazy(ComponentProvider(this, 2))

    var selectedPosition = -2

    /**
     * Property initializers run top to bottom, so the lazies declared above already exist here.
     * The first getPlacesPresenter() call builds the data loader (provider index 0) during
     * construction, and the second call reuses that same instance.
     */
    val placeSearchEventListener: PlaceItemEventListener = PlaceItemEventListener(
        view,
        repositories,
        getPlacesPresenter(),
        getPlacesPresenter().placeSearchHelper,
        intentLauncher
    )

    /**
     * Has no initializer, so Kotlin requires the init block below to assign it exactly once before
     * construction finishes.
     */
    val fenvoTiaEventListener: FenvoTiaEventListener

    /**
     * This block runs after every property initializer above it, so placeSearchEventListener
     * already exists when it is handed to the recycler-view helper. The call-log item handler's
     * lazy is local, so the handler is built here once and is reachable only through
     * fenvoTiaEventListener.
     */
    init {
        val lazyCallLogItemHandler = lazy(ComponentProvider(this, 3))
        val callLogItemHandler = lazyCallLogItemHandler.value as CallLogItemHandler
        fenvoTiaEventListener =
            FenvoTiaEventListener(view, repositories, schedulers, callLogItemHandler, dataManager)
        // onListItemClick later dereferences callLogEventListener and placeEventListener with !!,
        // so both must be set before the first click reaches the presenter. The first
        // getRecyclerViewPresenterHelper() call also builds that helper here.
        getRecyclerViewPresenterHelper().callLogEventListener = fenvoTiaEventListener
        getRecyclerViewPresenterHelper().placeEventListener = placeSearchEventListener
    }

    /**
     * Reads isSearching on the recycler helper's partition data. onListItemClick and
     * onContactSelected branch on the same flag to decide whether a tap toggles selection.
     */
    fun isSelectionMode(): Boolean {
        return getRecyclerViewPresenterHelper().partitionData.isSearching
    }

    /**
     * Handles exactly two menu ids and returns false for any other. For the second id, the item is
     * enabled only when something is selected and no call-log ids are among the selection. For the
     * first id, it starts enabled and is disabled by: an empty selection; preload ids together
     * with an "ATT"/"BST" op-style variation or the read-only account flag; any SIM ids when SIM
     * contacts are enabled in settings; or, on multi-SIM, SIM ids for a slot whose select-all
     * limit is not reached.
     */
    fun isMenuEnabled(menuId: Int): Boolean {
        var isDisabled = false
        if (menuId != 2131362996) {
            if (menuId != 2131363052) {
                return false
            }
            val selectionHelper = getSelectionHelper()
            return !(selectionHelper.getSelectedCount() == 0 || selectionHelper.selectedIds.size > 0)
        }
        val selectionHelper = getSelectionHelper()
        if (selectionHelper.getSelectedCount() > 0) {
            val preloadIds = selectionHelper.preloadIds
            // A null preload set counts as size -1, so this branch is taken when there are no
            // preload ids or when none of the three operator conditions hold; the else branch
            // disables the item.
            if ((preloadIds?.size ?: -1) <= 0 ||
                !"ATT".equals(CscFeatureUtil.getOpStyleVariation(), ignoreCase = true) &&
                !"BST".equals(CscFeatureUtil.getOpStyleVariation(), ignoreCase = true) &&
                !CscFeatureUtil.getEnablePhoneReadOnlyAccountType()
            ) {
                val components = selectionHelper.modelSet
                if ((components.contactModel.prefs as SettingModelImpl).isSimContactEnabled()) {
                    val sim1Ids = selectionHelper.simIds
                    val sim1Count = sim1Ids?.size ?: 0
                    val sim2Ids = selectionHelper.sim2Ids
                    val sim2Count = sim2Ids?.size ?: 0
                    if (sim1Count > 0 || sim2Count > 0) {
                        isDisabled = true
                    }
                } else if ((components.imageLoader as SimModel).isMultiSim()) {
                    val simActionAttributeHelper = components.simActionAttributeHelper
                    val isSim1LimitReached = simActionAttributeHelper.isAllSelectedLimitReached(0)
                    val sim1Ids = selectionHelper.simIds
                    if ((if (sim1Ids != null && !isSim1LimitReached) sim1Ids.size else 0) <= 0) {
                        val isSim2LimitReached = simActionAttributeHelper.isAllSelectedLimitReached(1)
                        val sim2Ids = selectionHelper.sim2Ids
                        if ((if (sim2Ids != null && !isSim2LimitReached) sim2Ids.size else 0) > 0) {
                            isDisabled = true
                        }
                    } else {
                        isDisabled = true
                    }
                }
            } else {
                isDisabled = true
            }
        } else {
            isDisabled = true
        }
        return !isDisabled
    }

    /**
     * Only call-log rows in a partition whose directoryData id is -1 qualify. The result is true
     * when the item has a number, non-empty groupNumbers, and a comma in the number. Example:
     * number "123,456" with groupNumbers set gives true. An unmapped position (-1) or a null item
     * gives false.
     */
    fun hasMultipleNumbers(position: Int): Boolean {
        val partitionIndex = getPartitionIndex(position)
        var result = false
        if (partitionIndex == -1) {
            return false
        }
        val partitionIndex2 = getPartitionIndex(position)
        if (getPartitions()[partitionIndex2].directoryData!!.id != -1L) {
            return false
        }
        val offset = getPartitionOffset(position)
        val item = view.getCallLogItem(offset)
        if (item?.number != null && !TextUtils.isEmpty(item.callInfo.groupNumbers)) {
            val number = item.number
            if (number != null && number.contains(",")) {
                result = true
            }
        }
        return result
    }

    /**
     * Maps the recycler helper's lastSelectedPosition the same way as the arguments, so the result
     * is true only for the row that was selected last.
     */
    fun isMoreItem(partitionIdx: Int, offset: Int): Boolean {
        val selectedPartitionIndex = getPartitionIndex(getRecyclerViewPresenterHelper().lastSelectedPosition)
        val selectedOffset = getPartitionOffset(getRecyclerViewPresenterHelper().lastSelectedPosition)
        return partitionIdx == selectedPartitionIndex && offset == selectedOffset
    }

    /**
     * Returns true on the first partition whose dataType is 0 or 1. With no partitions, or only
     * other types, it returns false.
     */
    fun hasContactResult(): Boolean {
        for (partition in getPartitions()) {
            val type = partition.dataType
            if (type != 0 && type != 1) {
                continue
            }
            return true
        }
        return false
    }

    /**
     * The permission prompt appears only when all of these hold: places search is on, the
     * partition data is not searching, coarse location is not granted, the places service is
     * enabled, and there are no contact or call-log results.
     */
    fun shouldShowLocationPermissionView(): Boolean {
        if (getLocationState().isPlacesSearchEnabled && !isSelectionMode()) {
            val permissions = arrayOf("android.permission.ACCESS_COARSE_LOCATION")
            if (!PermissionUtils.hasAllPermissions(context, permissions) &&
                getPlacesPresenter().isPlacesServiceEnabled &&
                !hasContactResult()
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Plays actual data loading.
     */
    fun loadDirectory() {
        val dataLoader = getPlacesPresenter()
        val components = dataLoader.searchModelSet
        val placesServiceType = components.preferences.getPlacesServiceType()
        // The service type and enabled flag are re-read from preferences on every load, so a
        // settings change takes effect at the next call.
        dataLoader.placesServiceType = placesServiceType
        dataLoader.isPlacesServiceEnabled = components.preferences.isServiceEnabled()
        // The directory is loaded only when the places service is enabled and its type is 2 or 3.
        // Any other type, or a disabled service, passes false to DirectoryLoadTask.
        val isDirectoryEnabled = if (dataLoader.isPlacesServiceEnabled) {
            val type = dataLoader.placesServiceType
            type == 2 || type == 3
        } else {
            false
        }
        LogUtils.logBoolean("loadDirectory : ", "BelveRoPresenter.SearchDataLoader", isDirectoryEnabled)
        val contactModel = components.contactModel
        val task = DirectoryLoadTask(contactModel, isDirectoryEnabled)
        // The task runs on io, and its result is delivered on the main thread to the data loader's
        // onSuccessLoadingDirectory. The observer is added to the data loader's composite, so
        // disposing that composite cancels a pending load.
        val single: Single<*> = RxSchedulerUtils.subscribeOnIo(dataLoader.schedulerProvider, Single.fromCallable(task))
            .observeOn(SchedulerProvider.mainThread())
        val onSuccess = ConsumerAdapter(6, dataLoader::onSuccessLoadingDirectory)
        val observer = ConsumerSingleObserver(onSuccess, Functions.ON_ERROR_MISSING)
        single.subscribe(observer)
        dataLoader.compositeDisposable.add(observer)
    }

    fun startSearch() {
        // Passes the current places-search flag so the data loader can decide whether to include
        // place results.
        getPlacesPresenter().search(getLocationState().isPlacesSearchEnabled)
    }

    fun updateLocationPermissionView() {
        val showPermissionView = shouldShowLocationPermissionView()
        view.showLocationPermissionView(showPermissionView)
    }

    /**
     * Toggles one row's selection. For type 1 (call log), the id is flipped in selectedIds and the
     * adapter's own selection is flipped to match. For type 0 (contact), the entry is flipped in
     * selectedEntries, and the contact is also removed from the preload, SIM and hidden sets.
     * Other types change nothing but still recompute select-all. The statistics detail is "a" when
     * a row becomes selected and "b" when it is cleared, computed before the toggle.
     */
    fun onContactSelected(index: Int, longClicked: Boolean) {
        Logger.i("BelveRoPresenter", "onContactSelected : $longClicked , $index")
        val partitionIndex = getPartitionIndex(index)
        val offset = getPartitionOffset(index)
        val type = getPartitionSelectedType(partitionIndex)
        val deselectDetail = "b"
        val fragment = view
        if (type != 0) {
            if (type == 1) {
                StatisticLogger.sendLogWithDetail(
                    "151",
                    "1568",
                    if (!getSelectionHelper().selectedIds.contains(getPartitionData().getGroupImage(offset)!!.id)) {
                        "a"
                    } else {
                        deselectDetail
                    }
                )
                val selectionHelper = getSelectionHelper()
                val callLog = getPartitionData().getGroupImage(offset)!!
                val selectedCallLogIds = selectionHelper.selectedIds
                if (selectedCallLogIds.contains(callLog.id)) {
                    selectedCallLogIds.remove(callLog.id)
                } else {
                    selectedCallLogIds.add(callLog.id)
                }
                // A long click switches the fragment into selection mode before the row is
                // redrawn, so the first long-pressed row shows as selected.
                if (longClicked) {
                    fragment.enterSelectionMode(false)
                }
                // The adapter keeps its own selection state apart from selectedIds. Both are
                // flipped here so the checkbox and the id set stay in step.
                val adapter = fragment.getViewManager.q0().itemList
                val item = adapter.items[offset]
                val selectionManager = adapter.selection
                selectionManager.setItemSelected(item, !item.isSelected)
                fragment.notifyItemChanged(index)
            }
        } else {
            StatisticLogger.sendLogWithDetail(
                "151",
                "1568",
                if (!getRecyclerViewPresenterHelper().isItemSelected(partitionIndex, offset)) "a" else deselectDetail
            )
            Logger.d("BelveRoPresenter", "updateSelectedContactList offset:$offset")
            // With a negative offset, no contact is toggled or redrawn, but a long click still
            // enters selection mode below.
            if (offset >= 0) {
                val baseContact = getPartitionData().getBaseContact(partitionIndex, offset)
                val selectionHelper = getSelectionHelper()
                if (baseContact != null) {
                    LogUtils.logString(
                        "updateSelectedContactList offset:",
                        baseContact.displayName,
                        "BelveRoSelectionPresenterHelper"
                    )
                    // The toggle happens only while the selection helper's last-selection helper
                    // reports isSearching. Otherwise the row is only redrawn.
                    if ((selectionHelper.lastSelection as BelveRoRecyclerViewPresenterHelper).partitionData.isSearching) {
                        val contactId = baseContact.contactId
                        if (contactId < 0L) {
                            Logger.i(
                                "BelveRoSelectionPresenterHelper",
                                "baseContact == null || baseContact.getId() < 0"
                            )
                        } else {
                            val selectedContacts = selectionHelper.selectedEntries
                            val components = selectionHelper.modelSet
                            // Removal path. The contact's ids are first dropped from every side
                            // set that tracks it, so counts used by isMenuEnabled do not keep
                            // stale entries. The entry itself is removed last.
                            if (selectedContacts.containsKey(contactId)) {
                                val accountInfo = baseContact.photoUri
                                val isPreload = (components.clock as AccountTypeModel)
                                    .getAccountsFromIds(accountInfo)
                                    .contains(AccountKey("vnd.sec.contact.phone", "preload"))
                                if (isPreload) {
                                    val preloadIds = selectionHelper.preloadIds
                                    // A null set counts as -1, so remove is called only on an
                                    // existing, non-empty set, which keeps the !! below from
                                    // failing.
                                    if ((preloadIds?.size ?: -1) > 0) {
                                        selectionHelper.preloadIds!!.remove(contactId)
                                    }
                                }
                                val accounts = (components.clock as AccountTypeModel).getAccountsFromIds(accountInfo)
                                // SIM 1 accounts take precedence. The SIM 2 set is checked only on
                                // multi-SIM devices when the contact has no SIM 1 account.
                                if (BelveRoSelectionHelper.containsSimAccount(accounts)) {
                                    val sim1Ids = selectionHelper.simIds
                                    if ((sim1Ids?.size ?: -1) > 0) {
                                        selectionHelper.simIds!!.remove(contactId)
                                    }
                                } else if ((components.imageLoader as SimModel).isMultiSim() &&
                                    BelveRoSelectionHelper.containsSim2Account(accounts)
                                ) {
                                    val sim2Ids = selectionHelper.sim2Ids
                                    if ((sim2Ids?.size ?: -1) > 0) {
                                        selectionHelper.sim2Ids!!.remove(contactId)
                                    }
                                }
                                // Ids that ContactListUtils.isValidTimestamp accepts are also
                                // tracked in hiddenIds and are removed from there as well.
                                if (ContactListUtils.isValidTimestamp(contactId)) {
                                    val enterpriseIds = selectionHelper.hiddenIds
                                    if ((enterpriseIds?.size ?: -1) > 0) {
                                        selectionHelper.hiddenIds!!.remove(contactId)
                                    }
                                }
                                selectedContacts.remove(contactId)
                            } else {
                                // Adding is delegated to the selection helper, which receives the
                                // multi-SIM flag so it can file the contact into the matching side
                                // sets.
                                selectionHelper.addSelectedContact(baseContact, (components.imageLoader as SimModel).isMultiSim())
                            }
                            Logger.i(
                                "BelveRoSelectionPresenterHelper",
                                "updateSelectedContactList keySet:" + selectedContacts.keys
                            )
                        }
                    }
                }
                fragment.notifyItemChanged(index)
            }
            if (longClicked) {
                fragment.enterSelectionMode(false)
            }
        }
        ResourceUtils.logInt(partitionIndex, "onContactSelected partitionIdx: ", "BelveRoPresenter")
        val actionModeHelper = fragment.actionModeController
        // The select-all flag is true only when an action mode exists and its select-all view
        // reports all selected. updateSelectAll may override it.
        val isAllSelected = if (actionModeHelper != null) {
            val actionMode = actionModeHelper.actionModeController?.actionMode
            actionMode != null && actionModeHelper.actionModeController?.selectAllView?.isAllSelected() == true
        } else {
            false
        }
        updateSelectAll(isAllSelected)
    }

    /**
     * Works only when multi-select is enabled and 0 <= position < countItems(false). selectedItems
     * maps a position to an item id. For a selected row whose stored id equals
     * getItemId2(position), the entry is removed and the row redrawn. Otherwise the current id is
     * stored under the position. Example: position 4 stored as 17 while the item id is still 17
     * gives removal; if the id is now 20, the entry becomes 20.
     */
    fun onItemSelectedForMultiSelection(position: Int) {
        val helper = getRecyclerViewPresenterHelper()
        Logger.i(
            "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
            "onItemSelectedForMultiSelection position $position mMultiSelectEnabled : ${helper.isMultiSelectEnabled}"
        )
        if (helper.isMultiSelectEnabled && position >= 0) {
            val partitionData = helper.partitionData
            if (position < partitionData.countItems(false)) {
                val isSelected = helper.isItemSelected(helper.getPartitionIndex(position), helper.getOffset(position))
                val selectedItems = helper.selectedItems
                if (isSelected) {
                    if (selectedItems.indexOfKey(position) >= 0 && selectedItems.get(position) != null) {
                        val selectedId: Long? = selectedItems.get(position)
                        val itemId = partitionData.getItemId2(position)
                        if (selectedId != null && selectedId == itemId) {
                            selectedItems.remove(position)
                            helper.view!!.refreshItem(position)
                            return
                        }
                    }
                    selectedItems.put(position, partitionData.getItemId2(position))
                } else {
                    selectedItems.put(position, partitionData.getItemId2(position))
                    helper.view!!.refreshItem(position)
                }
            }
        }
    }

    /**
     * Does nothing when there is no query text, or when the index maps to a negative partition or
     * offset. While searching, the click toggles selection. Otherwise the partition type picks the
     * action, and the text shown for the item is saved as a recent search keyword at the end.
     * Branches that return early skip that keyword step.
     */
    fun onListItemClick(index: Int, isShowMoreClicked: Boolean, isCallLogClicked: Boolean) {
        val helper = getRecyclerViewPresenterHelper()
        val keyword = getSearchQuery().queryText ?: return
        val partitionIndex = helper.getPartitionIndex(index)
        if (partitionIndex < 0) {
            LogUtils.logInt(
                partitionIndex,
                "onListItemClick, partitionIdx : ",
                "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper"
            )
            return
        }
        val offset = helper.getOffset(index)
        if (offset < 0) {
            LogUtils.logInt(
                offset,
                "onListItemClick, offset : ",
                "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper"
            )
            return
        }
        LogUtils.logInt(
            index,
            "onListItemClick, position : ",
            "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper"
        )
        val partitionData = helper.partitionData
        val presenter = helper.presenter
        if (partitionData.isSearching) {
            if (helper.positionChecker.isValidPosition(index)) {
                // A new row is selected and, unless the click came from a call log, becomes the
                // detail row. A repeat click on a selectable row resets lastSelectedPosition to
                // -9, toggles the row, and refreshes the two-pane detail. A repeat click on any
                // other row only resets and clears the two-pane interaction.
                if (helper.lastSelectedPosition != index) {
                    presenter.onContactSelected(index, false)
                    if (!isCallLogClicked) {
                        helper.changeDetailToLastSelectedPosition(index, false)
                    }
                } else if (helper.isSelectableItem(index, false)) {
                    helper.lastSelectedPosition = -9
                    presenter.onContactSelected(index, false)
                    if (BelveRoRecyclerViewPresenterHelper.isSearchTwoPane()) {
                        helper.refreshDetail(index, false)
                    }
                } else {
                    helper.lastSelectedPosition = -9
                    helper.resetTwoPaneInteractionFeature()
                }
            }
            return
        }
        // Re-derives the same partition index as above. Its type comes from helper.getItemType,
        // not from getPartitionSelectedType.
        val dataPartitionIndex = helper.getPartitionIndex(index)
        val dataType = helper.getItemType(dataPartitionIndex)
        ResourceUtils.logInt(
            dataType,
            "onListItemClick, dataType : ",
            "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper"
        )
        val itemPresenter = helper.itemPresenter
        val detailLauncher = helper.twoPaneController
        val searchedText: String?
        when (dataType) {
            // A missing contact returns before any keyword is recorded.
            0 -> {
                val baseContact = partitionData.getBaseContact(dataPartitionIndex, offset)
                if (baseContact == null) {
                    Logger.d(
                        "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                        "onListItemClick, baseContact == null"
                    )
                    return
                }
                helper.onClickContactListItem(index, dataPartitionIndex, offset)
                searchedText = baseContact.displayName
            }
            1 -> {
                // The show-more row runs action 60 on the call-log item at this offset instead of
                // opening history.
                if (isShowMoreClicked) {
                    StatisticLogger.sendLog("104", "1522")
                    val fragment = helper.view!!
                    helper.doAction(60, fragment.getCallLogItem(offset), null)
                } else {
                    Logger.i(
                        "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                        "onClickCallLogItem"
                    )
                    // When the device feature is supported, call history opens in the detail pane,
                    // and the row's id is stored as lastUpdateTime. Otherwise the row expands
                    // inline. twoPaneController must be non-null on this path.
                    if (DeviceFeature.INSTANCE.isSupported(Logger.getContext())) {
                        val fragment = helper.view!!
                        val item = fragment.getCallLogItem(offset)
                        if (item != null) {
                            val intent = CallLogIntents.createCallHistoryIntent(item)
                            detailLauncher!!.showCallHistory(intent)
                        }
                        partitionData.lastUpdateTime = partitionData.getGroupImage(offset)!!.id
                    } else {
                        val listener = helper.callLogEventListener!!
                        val fragment = listener.fragment as IntegratedSearchFragment
                        val viewItem = fragment.getViewManager.q0().itemList
                            .getItemAt(offset)
                        // A null view item counts as not expanded. An already expanded row is
                        // collapsed without going through the detail controller.
                        if (if (viewItem == null) false else viewItem.isExpanded) {
                            fragment.expandCallLogItem(offset, index, false, true)
                        } else {
                            val item = fragment.getCallLogItem(offset)
                            if (item != null) {
                                val services = listener.services as AppServicesHolder
                                val detailController = services.getCallLogDetailController()
                                // The callback carries both the data offset and the view index, so
                                // the detail controller can report back for the row being
                                // expanded.
                                val expandCallback = CallLogExpandCallback()
                                expandCallback.listener = listener
                                expandCallback.dataPosition = offset
                                expandCallback.viewPosition = index
                                (detailController as CallLogDetailControllerImpl).expandCallback = expandCallback
                                val needsNumberFormat = item.isNumberFormatNeeded()
                                val callInfo = item.callInfo
                                if (needsNumberFormat) {
                                    val numberType = callInfo.numberType
                                    // Reformatting applies only when the item asks for it and its
                                    // number type is 2 or 3. The number is formatted with the
                                    // call's country ISO.
                                    if (numberType == 2 || numberType == 3) {
                                        item.formattedNumber =
                                            services.getNumberFormatter().format(item.number, callInfo.countryIso)
                                    }
                                }
                                (listener.itemHandler as CallLogItemHandler).handleItem(item, false)
                                fragment.expandCallLogItem(offset, index, true, true)
                                val number = item.number
                                // The contact lookup runs only for a non-zero contact id and a
                                // non-empty number. Flowable.fromCallable emits one value, so
                                // singleOrError yields the mapped result, which goes to
                                // CallLogNumberConsumer on the main thread. The observer joins the
                                // listener's composite.
                                if (callInfo.contactId != 0L && number != null && number.length != 0) {
                                    val contactModel = (listener.components as AppComponents).contactModel
                                    val contactId = callInfo.contactId
                                    val lookupTask = ContactLookupTask(number, contactId, contactModel)
                                    val source = Flowable.fromCallable(lookupTask)
                                        .subscribeOn(SchedulerProvider.io())
                                    val mapper = ActionHandler(0)
                                    val mapped = source.map(mapper)
                                    val single: Single<*> = mapped.singleOrError()
                                    val observeSingle =
                                        single.observeOn(SchedulerProvider.mainThread())
                                    val onSuccess = ConsumerAdapter(4, CallLogNumberConsumer(listener, item, index, number))
                                    val onError = ConsumerAdapter(5, ListenerFunction(4, listener))
                                    val observer = ConsumerSingleObserver(onSuccess, onError)
                                    observeSingle.subscribe(observer)
                                    (listener.disposables as CompositeDisposable).add(observer)
                                }
                            }
                        }
                    }
                }
                // For every call-log click, the recorded keyword is the cached name, or the number
                // when there is none; a null number would throw here. The selected position and
                // the expanded view are then cleared.
                val callLog = partitionData.getGroupImage(offset)!!
                var text = callLog.cachedName
                if (text == null) {
                    text = callLog.number!!
                }
                searchedText = text
                helper.setSelectedPosition(-1)
                itemPresenter.updateExpandView(-1, null)
            }
            3 -> {
                val galContact = partitionData.getGalContact(dataPartitionIndex, offset)
                searchedText = galContact?.displayName
                // The show-more row raises the partition's result limit by 20 (for example, 20 to
                // 40) and reloads only that partition with the same keyword. It returns without
                // recording a keyword.
                if ("gal_search_show_more" == searchedText) {
                    Logger.i(
                        "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                        "onShowMoreItemClick"
                    )
                    (helper.getPartitions()[dataPartitionIndex] as Partition).resultLimit += 20
                    val dataLoader = partitionData.partitionSource!!
                    dataLoader.loadDirectoryPartitionDelayed(dataPartitionIndex, keyword)
                    return
                }
                helper.onClickContactListItem(index, dataPartitionIndex, offset)
            }
            5 -> {
                val dataLoader = partitionData.partitionSource!!
                searchedText = ((dataLoader.placeSearchHelper.places as List<*>)[offset] as Place).displayName
                // Custom place rows only log and return, so nothing opens and no keyword is
                // recorded.
                if (PlaceUtils.isCustomItem(searchedText)) {
                    LogUtils.logString(
                        "PlacesCustomItemView is clicked : ",
                        searchedText,
                        "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper"
                    )
                    return
                }
                val isSearchTwoPane = BelveRoRecyclerViewPresenterHelper.isSearchTwoPane()
                PositionLog.log(
                    "onClickPlaceItem, viewPosition : ",
                    index,
                    " , dataPosition : ",
                    offset,
                    "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper"
                )
                if (isSearchTwoPane) {
                    val place = (presenter.getPlacesPresenter().placeSearchHelper.places as List<*>)[offset] as Place
                    var location = presenter.getPlacesPresenter().placeSearchHelper.location as PlaceLocation?
                    if (location == null) {
                        // With no known location, the identifier uses PlaceLocation(longitude =
                        // 0.0) and its remaining defaults.
                        location = PlaceLocation(longitude = 0.0)
                    }
                    Logger.d(
                        "BelveRoPresenter",
                        "onClickPlaceItem, SEARCH_KEYWORD : $keyword, place : $place"
                    )
                    PlacesLogger.sendLog(6004)
                    val placeIdentifier = PlaceIdentifier(
                        "ASSIST", keyword, "", place.id, place.displayName, place.categoryName, place.categoryCode,
                        location.latitude, location.longitude
                    )
                    val intent = Intent("com.samsung.android.dialer.places.action.SHOW_PLACE_DETAIL")
                    intent.putExtra("place_identifier", placeIdentifier)
                    detailLauncher!!.showPlaceDetail(intent)
                } else {
                    // Single-pane path. The place and location come from the place event listener
                    // rather than the data loader, and the detail opens as an activity limited to
                    // the dialer package. A missing activity or a bad argument is caught, and
                    // places search is turned back on afterwards.
                    val listener = helper.placeEventListener!!
                    Logger.i(
                        "BelveRoPresenter.PlaceItemEventListener",
                        "onClickPlaceItem, viewPosition : $index , dataPosition : $offset, isSearchTwoPane : $isSearchTwoPane"
                    )
                    val place = ((listener.placesData as PlacesDataHolder).places as List<*>)[offset] as Place
                    val location = listener.getCurrentLocation()
                    Logger.i(
                        "BelveRoPresenter.PlaceItemEventListener",
                        "onClickPlaceItem, SEARCH_KEYWORD : $keyword, place : $place"
                    )
                    PlacesLogger.sendLog(6004)
                    val placeIdentifier = PlaceIdentifier(
                        "ASSIST", keyword, "", place.id, place.displayName, place.categoryName, place.categoryCode,
                        location.latitude, location.longitude
                    )
                    val intent = Intent("com.samsung.android.dialer.places.action.SHOW_PLACE_DETAIL")
                    intent.setPackage("com.samsung.android.dialer")
                    intent.putExtra("place_identifier", placeIdentifier)
                    val launcher = listener.detailLauncher as SearchTarget?
                    if (isSearchTwoPane && launcher != null) {
                        launcher.showPlaceDetail(intent)
                    } else {
                        val fragment = listener.fragment as IntegratedSearchFragment
                        try {
                            fragment.startActivityForResult(intent, 0)
                        } catch (e: ActivityNotFoundException) {
                            Logger.e("IntegratedSearchFragment", "startPlaceDetail - ActivityNotFound ")
                        } catch (e: IllegalArgumentException) {
                            e.printStackTrace()
                        }
                        (listener.dataLoader as BelveRoDataLoader).setPlaceSearchEnabled(true)
                    }
                }
                helper.setSelectedPosition(-1)
                itemPresenter.updateExpandView(-1, null)
            }
            6 -> {
                val listener = helper.placeEventListener!!
                val isSearchTwoPane = BelveRoRecyclerViewPresenterHelper.isSearchTwoPane()
                PositionLog.log(
                    "onClickPlaceAssistItem, viewPosition : ",
                    index,
                    " , dataPosition : ",
                    offset,
                    "BelveRoPresenter.PlaceItemEventListener"
                )
                val assistItem =
                    ((listener.placesData as PlacesDataHolder).placeAssistItems as ArrayList<*>)[offset] as PlaceAssistItem
                Logger.i(
                    "BelveRoPresenter.PlaceItemEventListener",
                    "onClickPlaceAssistItem, SEARCH_KEYWORD : $keyword , BusinessId : ${assistItem.businessId}" +
                        " , searchType : ${assistItem.searchType} , keyword : ${assistItem.keyword}"
                )
                val location = listener.getCurrentLocation()
                val searchType = assistItem.searchType
                val fragment = listener.fragment as IntegratedSearchFragment
                // searchType 0 opens a place detail as a shortcut. searchType 1 saves history and
                // either reloads (same keyword) or puts the assist keyword into the query. Any
                // other value reloads the current keyword without saving history. The reload uses
                // partitionIndex from the top of the method.
                if (searchType != 0) {
                    val dataLoader = listener.dataLoader as BelveRoDataLoader
                    if (searchType != 1) {
                        dataLoader.setPlaceSearchEnabled(true)
                        dataLoader.loadDirectoryPartitionDelayed(partitionIndex, keyword)
                        searchedText = assistItem.keyword
                    } else {
                        (listener.components as AppComponents).placesHistoryModel.insert(
                            PlaceSearchHistory(assistItem.title, keyword, location.latitude, location.longitude)
                        )
                        dataLoader.setPlaceSearchEnabled(true)
                        if (keyword == assistItem.keyword) {
                            dataLoader.loadDirectoryPartitionDelayed(partitionIndex, keyword)
                        } else {
                            val assistKeyword = assistItem.keyword
                            // Puts the assist keyword into the query with the submit flag set to
                            // true, leaving any new search to that query change rather than a
                            // direct reload.
                            fragment.binding!!.setQuery(assistKeyword, true)
                        }
                        searchedText = assistItem.keyword
                    }
                } else {
                    // Shortcut path. The history entry stores the title, the current keyword and
                    // the user's location. The identifier uses the business id and the place's own
                    // coordinates next to the user's.
                    val historyModel = (listener.components as AppComponents).placesHistoryModel
                    historyModel.insert(
                        PlaceSearchHistory(assistItem.title, keyword, location.latitude, location.longitude)
                    )
                    PlacesLogger.sendLog(6004)
                    searchedText = assistItem.title
                    val placeIdentifier = PlaceIdentifier(
                        "SHORTCUT", keyword, "", assistItem.businessId, assistItem.title,
                        assistItem.placeLatitude, assistItem.placeLongitude,
                        location.latitude, location.longitude
                    )
                    val intent = Intent("com.samsung.android.dialer.places.action.SHOW_PLACE_DETAIL")
                    intent.setPackage("com.samsung.android.dialer")
                    intent.putExtra("place_identifier", placeIdentifier)
                    val launcher = listener.detailLauncher as SearchTarget?
                    if (isSearchTwoPane && launcher != null) {
                        launcher.showPlaceDetail(intent)
                    } else {
                        try {
                            fragment.startActivityForResult(intent, 0)
                        } catch (e: ActivityNotFoundException) {
                            Logger.e("IntegratedSearchFragment", "startPlaceDetail - ActivityNotFound ")
                        } catch (e: IllegalArgumentException) {
                            e.printStackTrace()
                        }
                    }
                }
                helper.setSelectedPosition(-1)
                itemPresenter.updateExpandView(-1, null)
            }
            else -> {
                searchedText = null
            }
        }
        // searchedText can be null here, which happens for unknown types.
        helper.addRecentSearchKeyword(searchedText)
    }

    /**
     * Callback for Error of loading
     */
    fun onLoadError(thr: Throwable) {
        Logger.i("BelveRoPresenter", "onLoadError(), thr : $thr")
        updateDataList()
    }

    /**
     * Contacts are counted as everything selected minus the call-log ids. Example: 5 selected with
     * 2 call-log ids gives 3 contacts. The dialog also receives the trash-bin setting from
     * preferences.
     */
    fun performDeleteAction(selectionMode: View, currentMode: Int, bottomNavigationView: BottomNavigationView) {
        val selectedCallLogCount = getSelectionHelper().selectedIds.size
        val totalCount = getSelectedCount()
        val contactCount = totalCount - selectedCallLogCount
        StatisticLogger.sendLogWithDetail("151", "1562", totalCount.toString())
        Logger.d("BelveRoPresenter", "performDeleteAction : $selectedCallLogCount , $contactCount")
        val isRecycleBinEnabled = (repositories.contactModel.prefs as SettingModelImpl).isTrashBinEnabled()
        val fragment = view
        val deleteDialogHelper = fragment.deleteDialogHelper!!
        val context = fragment.context!!
        deleteDialogHelper.showDeleteConfirmDialog(
            context,
            selectedCallLogCount,
            contactCount,
            isRecycleBinEnabled,
            bottomNavigationView,
            selectionMode,
            currentMode
        )
    }

    /**
     * Deletes the selected contacts and the selected call logs on io, then leaves selection mode
     * at once without waiting for either delete to finish. The id lists are copied into new
     * ArrayLists first, so later changes to the selection sets do not affect the running deletes.
     */
    fun performDeleteItems() {
        Logger.d("BelveRoPresenter", "performDeleteItems")
        val selectionHelper = getSelectionHelper()
        val selectedIds = ArrayList(selectionHelper.selectedEntries.keys)
        Logger.i("BelveRoSelectionPresenterHelper", "getSelectedIds " + selectedIds.size)
        val hasSelectedIds = !selectedIds.isEmpty()
        val disposables = this.disposables
        val schedulers = this.schedulers
        if (hasSelectedIds) {
            val deleteContactModel = repositories.contactModel.deleteContactModel
            Logger.i("DeleteContactModel", "deleteOriginalContacts")
            // The contact delete emits through a BUFFER backpressure strategy, and its items are
            // ignored. Errors go to RxJava's missing-error-handler path.
            val flowable: Flowable<*> = Flowable.create(DeleteContactsTask(deleteContactModel, null, selectedIds, null), BackpressureStrategy.BUFFER)
            disposables.add(
                flowable.subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
            )
        }
        val callLogIds = ArrayList(getSelectionHelper().selectedIds)
        Logger.i("BelveRoPresenter", "performDeleteItems : $callLogIds")
        if (!callLogIds.isEmpty()) {
            val callLogSelectionHelper = getSelectionHelper()
            val callLogs = getPartitionData().callLogViewItems2
            Logger.i("BelveRoSelectionPresenterHelper", "getSelectedLogIdsToDelete")
            // toSafeList guards the parallel stream against a null list. The selection helper's
            // predicate keeps only selected call-log view items, whose ids are then collected into
            // a list.
            val stream = CollectionUtils.toSafeList(callLogs).parallelStream()
            val selectedFilter = ListenerFunction(8, callLogSelectionHelper)
            val callLogIdsToDelete = stream.filter(StreamPredicate(selectedFilter, 0))
                .flatMap(StreamFunction(6, false))
                .map(StreamFunction(7))
                .collect(Collectors.toList()) as List<*>
            LogUtils.logInt(callLogIdsToDelete.size, "Size of callLogIdsToDelete : ", "BelveRoPresenter")
            val callLogModel = dataManager.getCallLogModel()
            val deleteTask = DeleteCallLogsTask(callLogModel, ArrayList(callLogIdsToDelete), 0)
            val single: Single<*> = Single.fromCallable(deleteTask)
            val observeSingle = single.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
            // Success and failure of the call-log delete are reported back to this presenter
            // through BelveRoCallback with codes 0 and 1.
            val onSuccess = ConsumerAdapter(20, BelveRoCallback(this, 0))
            val onError = ConsumerAdapter(21, BelveRoCallback(this, 1))
            val observer = ConsumerSingleObserver(onSuccess, onError)
            observeSingle.subscribe(observer)
            disposables.add(observer)
        }
        view.finishSelectionMode()
    }

    fun performShareAction(clickedView: View, currentMode: Int) {
        Logger.d("BelveRoPresenter", "performShareAction")
        StatisticLogger.sendLog("151", "1515")
        // Exactly one selection shows a share popup. Any other count, including zero, goes
        // straight to shareContactAsVcardOrText as a file share.
        if (getSelectedCount() == 1) {
            val fragment = view
            val contactListItemGetView = fragment.getViewManager.v0()
            val context = fragment.requireContext()
            val actionModeHelper = fragment.actionModeController!!
            var shareAnchorView = actionModeHelper.findViewInBottomBar(2131363052)
            val visibleItemCount = actionModeHelper.getVisibleItemCount()
            val bottomNavigation = actionModeHelper.bottomNavigation
            val shareMenuView = bottomNavigation.findViewById<View>(2131363052)
            // The popup is shifted by half the menu view's measured width. For example, width 120
            // gives an x offset of 60, and a missing view gives 0.
            val xOffset = if (shareMenuView != null) shareMenuView.measuredWidth * 0.5f else 0.0f
            val getViewImpl = contactListItemGetView as ContactListItemGetViewImpl
            getViewImpl.sharePopup = SharePopup(context)
            // When the bottom bar has one visible item and the lookup found nothing, the anchor is
            // taken from inside the clicked view instead. If that also fails, the popup is shown
            // with a null anchor.
            if (visibleItemCount == 1 && shareAnchorView == null) {
                Logger.i("ContactListItemGetViewImpl", "showShareWarningDialog shareAnchorView is null")
                val actionModeBar = clickedView.findViewById<View>(2131361882)
                if (actionModeBar != null) {
                    shareAnchorView = actionModeBar.findViewById(2131363581)
                } else {
                    Logger.i("ContactListItemGetViewImpl", "showShareWarningDialog actionModeBar is null")
                }
            }
            getViewImpl.sharePopup.showMenu(
                shareAnchorView,
                xOffset.toInt(),
                SharePopupListener(getViewImpl, clickedView, currentMode)
            )
        } else {
            shareContactAsVcardOrText(
                clickedView,
                currentMode,
                false
            )
        }
    }

    /**
     * Collects at most 1000 contact ids from selectedEntries and sends them as a Gson JSON array
     * in the share intent. Example: 1200 selected sends the first 1000, with the flag set at the
     * 1001st entry, which is not added. A warning dialog then runs the task. With exactly 1000,
     * the loop ends normally and the task runs directly.
     */
    fun shareContactAsVcardOrText(clickedView: View, currentMode: Int, shareText: Boolean) {
        Logger.d("BelveRoPresenter", "shareContactAsVcardOrText")
        val iterator = getSelectionHelper().selectedEntries.values.iterator()
        val contactIdList = ArrayList<Long>()
        var isExceed1000Item = false
        var iconIndex = 0
        while (iterator.hasNext()) {
            if (++iconIndex > 1000) {
                isExceed1000Item = true
                break
            }
            contactIdList.add((iterator.next() as BaseContact).contactId)
        }

        val selectedList = Gson().toJson(contactIdList)
        val intent = Intent("com.samsung.contacts.action.SHARE_CUSTOM_VCF")
        intent.putExtra("SelectedContactsList", selectedList)
        intent.putExtra("isShareText", shareText)
        val shareTask = ShareContactsTask(this, intent, clickedView, 0)
        if (isExceed1000Item) {
            val message = String.format(ResourceUtils.getString(2131953178, "getString(...)"), 1000, 1000)
            val fragment = view
            val contactListItemGetView = fragment.getViewManager.v0()
            val context = fragment.requireContext()
            (contactListItemGetView as ContactListItemGetViewImpl)
                .showShareWarningDialog(context, message, shareTask, clickedView, currentMode)
        } else {
            shareTask.run()
        }
    }

    /**
     * Stops the progress bar visibility and cancels the timer.
     */
    fun stopProgressBarViewTimer() {
        val progressBarHelper = lazyProgressBarPresenter.value as IntegratedSearchProgressBarPresenterHelper
        LogUtils.logState(
            "stopProgressBarViewTimer : ",
            "BelveRoPresenter.IntegratedSearchProgressBarPresenterHelper",
            progressBarHelper.isSearchActive
        )
        // The flag is cleared only when the job exists. With no job, isSearchActive stays true,
        // and the progress bar is left as it is.
        if (progressBarHelper.isSearchActive) {
            val timer = progressBarHelper.searchJob
            if (timer != null) {
                (timer as Disposable).dispose()
                progressBarHelper.isSearchActive = false
                val fragment = progressBarHelper.listView
                fragment.showProgressBar(false)
                fragment.showSearchingText(false)
            }
        }
    }

    /**
     * Redraws the result list from the partitions as they are now; the data loader calls this
     * after it resets or drops them.
     */
    fun refreshList() {
        view.refreshList()
    }

    fun updateDataList() {
        var isEmpty = false
        // Emptiness is judged by the count that excludes call logs.
        if (getItemCount(false) == 0) {
            isEmpty = true
        }
        Logger.d("BelveRoPresenter", "updateDataList : $isEmpty")
        val showLocationPermission = shouldShowLocationPermissionView()
        val hasContacts = hasContactResult()
        view.updateSearchResultView(isEmpty, showLocationPermission, hasContacts)
        // The progress timer stops only once results exist, so an empty search keeps the progress
        // UI until another path stops it.
        if (!isEmpty) {
            stopProgressBarViewTimer()
        }
        updateLocationPermissionView()
        val dbObserverDisposables = this.dbObserverDisposables
        // Installs the contact and call-log change observers only when none are held. Each stream
        // is debounced by 300 ms, so a burst of changes within 300 ms of each other produces one
        // callback, 300 ms after the last one, delivered as BelveRoCallback codes 2 and 3.
        if (dbObserverDisposables.size() == 0) {
            Logger.i("BelveRoPresenter", "setDBObserver")
            val contactChanges: Flowable<*> = repositories.contactModel.observeContactChanges(context)
            val unit = TimeUnit.MILLISECONDS
            val debouncedContactChanges = contactChanges.debounce(300L, unit)
            val observedContactChanges = debouncedContactChanges.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
            val onContactChanged = ConsumerAdapter(24, BelveRoCallback(this, 2))
            val onError = Functions.ON_ERROR_MISSING
            val onComplete = Functions.EMPTY_ACTION
            dbObserverDisposables.add(observedContactChanges.subscribe(onContactChanged, onError, onComplete))
            val callLogChanges: Flowable<*> = dataManager.getCallLogModel().changeNotifier.observe()
                .debounce(300L, unit)
                .subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
            val onCallLogChanged = BelveRoCallback(this, 3)
            dbObserverDisposables.add(callLogChanges.subscribe(ConsumerAdapter(25, onCallLogChanged), onError, onComplete))
        }
    }

    /**
     * Refreshes currentSelectedCount. The total is call-log view items plus the counts of
     * partitions whose directory id is 0 or -101. When that total is positive, the passed flag is
     * replaced by currentSelectedCount >= total; example: 2 call logs plus 5 contacts gives 7, and
     * 7 selected gives true. With no items, the flag is kept unless no contact is selected.
     */
    fun updateSelectAll(isAllSelected: Boolean) {
        var selectAll = isAllSelected
        val selectionHelper = getSelectionHelper()
        selectionHelper.currentSelectedCount = selectionHelper.getSelectedCount()
        val countingHelper = getSelectionHelper()
        val partitionData = countingHelper.dataManager
        val size = partitionData.partitions3.size
        var directoryItemCount = 0
        for (i in 0 until size) {
            val partition = partitionData.partitions3[i] as Partition
            val directoryId = partition.directoryData!!.id
            if (directoryId == 0L || directoryId == -101L) {
                directoryItemCount += partition.count
            }
        }
        val listItemCount = partitionData.callLogViewItems2.size + directoryItemCount
        val selectedCount = countingHelper.getSelectedContactCount()
        Logger.i(
            "BelveRoSelectionPresenterHelper",
            "isSelectAll currentSelectedCount, totalSelectedCount, listItemCount : (" +
                countingHelper.currentSelectedCount + ", " + selectedCount + ", " + listItemCount + ")"
        )
        if (listItemCount > 0) {
            Logger.i("BelveRoSelectionPresenterHelper", "listItemCount > 0")
            selectAll = countingHelper.currentSelectedCount >= listItemCount
        } else {
            Logger.i("BelveRoSelectionPresenterHelper", "listItemCount <= 0")
            if (selectedCount <= 0) {
                selectAll = false
            }
        }
        val hasItems = getItemCount(true) > 0
        val titles = getSelectedCountTitles()
        val description = getSelectAllDescription(selectAll)
        view.updateSelectAllView(selectAll, hasItems, titles, description)
    }

    override fun handleIntent(intent: Intent) {
        view.launchIntent(intent)
    }

    /**
     * A null item is ignored. When the contact-detail feature is on, the detail opens by position,
     * and no search feedback is sent. Otherwise enterprise directories, two-pane mode and the
     * plain case each open the detail their own way. Search feedback then uses the partition's
     * cursor and absolute position; example: offset 2 with startPosition 10 sends 12.
     */
    override fun onPhotoClick(item: ContactListItem?, v: View?, position: Int) {
        Logger.d("BelveRoPresenter", "onPhotoViewClicked")
        if (item != null) {
            val helper = getRecyclerViewPresenterHelper()
            Logger.d("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "onPhotoViewClicked")
            helper.addRecentSearchKeyword(item.mainText)
            helper.setSelectedPosition(-1)
            helper.itemPresenter.updateExpandView(-1, null)
            if (ContactDetailFeature.isEnabled()) {
                helper.openDetail(position)
            } else {
                val contactId = item.id
                val directoryId = item.directoryId
                val lookupKey = item.lookupKey
                Logger.i(
                    "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                    "startContactDetail contact id : $contactId, directory id : $directoryId, lookup key : $lookupKey"
                )
                if (DirectoryUtils.isEnterpriseDirectory(item.directoryId)) {
                    // An id accepted by isValidTimestamp is used as is. Any other id is converted
                    // with Logger.getEnterpriseContactId using the directory id.
                    val enterpriseContactId = if (ContactListUtils.isValidTimestamp(item.id)) {
                        item.id
                    } else {
                        Logger.getEnterpriseContactId(item.id, item.directoryId)
                    }
                    Logger.i(
                        "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                        "startContactDetail, Enterprise Contact id: $enterpriseContactId"
                    )
                    val fragment = helper.view!!
                    fragment.startContactDetail(enterpriseContactId, item.directoryId, item.lookupKey)
                } else if (BelveRoRecyclerViewPresenterHelper.isSearchTwoPane()) {
                    Logger.d(
                        "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                        "showDetailViewInTwoPane"
                    )
                    Logger.d(
                        "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                        "showDetailViewInTwoPane : ContactListItem"
                    )
                    val uri = ContactListUtils.getLookupUriWithDirectory(item.id, item.directoryId, item.lookupKey)
                    // In two-pane mode, a null lookup URI skips showing the detail, but the id is
                    // still stored as lastUpdateTime.
                    if (uri != null) {
                        helper.showContactDetailInTwoPane(item.id, uri)
                    }
                    helper.partitionData.lastUpdateTime = item.id
                } else {
                    val uri = ContactListUtils.getLookupUriWithDirectory(item.id, item.directoryId, item.lookupKey)
                    val fragment = helper.view!!
                    fragment.showContactDetail(uri)
                }
                val partitionIndex = helper.getPartitionIndex(position)
                val offset = helper.getOffset(position)
                if (partitionIndex >= 0 && partitionIndex < helper.getPartitions().size && offset >= 0) {
                    val contactModel = helper.components.contactModel
                    val directoryData = (helper.getPartitions()[partitionIndex] as Partition).cursor
                    val feedbackPosition = offset + (helper.getPartitions()[partitionIndex] as Partition).startPosition
                    contactModel.sendSearchFeedback(directoryData, feedbackPosition)
                } else {
                    Logger.w(
                        "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                        "invalid to send Examplesearch feedback partitionIdx: $partitionIndex  offset : $offset"
                    )
                }
            }
        }
    }

    fun setSuperPrimary(id: Long) {
        // Only negative ids are rejected; zero is passed on to the model. Success goes to
        // ActionHandler(1), and failure to BelveRoCallback code 6.
        if (id < 0L) {
            Logger.e("BelveRoPresenter", "Invalid arguments for setSuperPrimary request")
            return
        }
        val request = repositories.contactDataModel.primaryNumberModel.setSuperPrimary(id)
        val single: Single<*> = RxSchedulerUtils.subscribeOnIo(schedulers, request).observeOn(SchedulerProvider.mainThread())
        val onSuccess = ActionHandler(1)
        val onError = ConsumerAdapter(26, BelveRoCallback(this, 6))
        val observer = ConsumerSingleObserver(onSuccess, onError)
        single.subscribe(observer)
        disposables.add(observer)
    }

    fun changeDetailToLastSelectedPosition(lastSelectedPosition: Int, notifyDataSetChanged: Boolean) {
        Logger.d("BelveRoPresenter", "changeDetailToLastSelectedPosition : $lastSelectedPosition")
        getRecyclerViewPresenterHelper().changeDetailToLastSelectedPosition(lastSelectedPosition, notifyDataSetChanged)
    }

    fun requestCallee(callee: Callee) {
        repositories.sessionTracker.placeCall(callee)
    }

    /**
     * Does nothing without coarse location permission, and subscribes nothing when the places
     * service is disabled. Coordinates mode is used when current location is off and the service
     * type is not 3; otherwise searchPlacesLocation is used. No subscribeOn or observeOn is
     * applied here. The result updates the place search helper through PlacesDataUpdater.
     */
    fun requestPlacesLocation() {
        val dataLoader = getPlacesPresenter()
        if (PermissionUtils.hasPermission(dataLoader.mContext, "android.permission.ACCESS_COARSE_LOCATION")) {
            val useCurrentLocation = dataLoader.useCurrentLocation
            val placesData = dataLoader.placeSearchHelper
            val components = placesData.components as AppComponents
            val observer: Disposable?
            if (!components.preferences.isServiceEnabled()) {
                observer = null
            } else {
                val serviceType = components.preferences.getPlacesServiceType()
                val locationModel = components.storage
                val single: Single<*>
                if (!useCurrentLocation && serviceType != 3) {
                    Logger.d("PlacesLocationModel", "searchPlacesCoordinate")
                    single = locationModel.getPlacesLocation(LocationMode.COORDINATES)
                } else {
                    single = locationModel.searchPlacesLocation()
                }
                val onSuccess = HelperConsumer(2, PlacesDataUpdater(placesData, 1))
                observer = ConsumerSingleObserver(onSuccess, ActionHandler(4))
                single.subscribe(observer)
            }
            if (observer != null) {
                dataLoader.compositeDisposable.add(observer)
            }
        }
    }

    fun onActionClicked(position: Int, actionData: ListActionData, view: View?) {
        getRecyclerViewPresenterHelper().doAction(position, actionData, view)
    }

    /**
     * Obtains the data kind of the given account type for a MIME type.
     */
    fun getKindForMimetype(accountType: String, mimeType: String): DataKind {
        // The !! throws a NullPointerException when the account type is unknown to the account
        // type model.
        return (repositories.clock as AccountTypeModel).getAccountType(accountType)!!
            .getKind(mimeType)
    }

    // The phone number chooser's contract (ContactDataSource) under its own member names.
    override fun onRowDeleted(id: Long) = setSuperPrimary(id)

    override fun bindRequest(callee: Callee) = requestCallee(callee)

    override fun openSession(first: String, second: String): DataKind = getKindForMimetype(first, second)

    /**
     * Each getter forces its lazy on first use and casts the value. If a provider index built a
     * different type, the failure would be a ClassCastException at first access.
     */
    fun getLocationState(): ContactListDataHelper = lazyLocationState.value as ContactListDataHelper

    fun getPlacesPresenter(): BelveRoDataLoader = lazyPlacesPresenter.value as BelveRoDataLoader

    fun getPartitionData(): BelveRoDataHelper = lazyPartitionData.value as BelveRoDataHelper

    fun getItemPresenter(): BelveRoBrowserPresenter =
        lazyItemPresenter.value as BelveRoBrowserPresenter

    fun getRecyclerViewPresenterHelper(): BelveRoRecyclerViewPresenterHelper =
        lazyRecyclerViewHelper.value as BelveRoRecyclerViewPresenterHelper

    /**
     * Positions past the non-call-log count give 259; a negative partition or offset gives 10.
     * Type 1 gives 1, and 6 gives 6. Type 3 gives 11 only for the show-more row, otherwise 0. Type
     * 5 gives 7 for the "location_and_search_options" row, otherwise 5. Type 0 and any other type
     * give 0.
     */
    fun getItemViewType(position: Int): Int {
        var viewType = 0
        if (position >= getItemCount(false)) {
            return 259
        }
        val offset = getPartitionOffset(position)
        val partitionIndex = getPartitionIndex(position)
        if (partitionIndex < 0) {
            Logger.e("BelveRoPresenter", "partitionIndex : $partitionIndex")
            return 10
        }
        val type = getPartitionSelectedType(partitionIndex)
        if (offset < 0) {
            return 10
        }
        when (type) {
            1 -> viewType = 1
            3 -> {
                val galContact = getPartitionData().getGalContact(partitionIndex, offset)
                if (galContact != null) {
                    val key = galContact.displayName
                    if ("gal_search_show_more" == key) {
                        viewType = 11
                    }
                }
            }
            5 -> {
                val dataLoader = getPartitionData().partitionSource!!
                viewType = if ("location_and_search_options" ==
                    ((dataLoader.placeSearchHelper.places as List<*>)[offset] as Place).displayName
                ) {
                    7
                } else {
                    5
                }
            }
            6 -> viewType = 6
        }
        return viewType
    }

    fun getItemCount(withCallLog: Boolean): Int = getPartitionData().countItems(withCallLog)

    fun getPartitionOffset(position: Int): Int {
        return getPartitionData().getPositionInPartition(position, false)
    }

    fun getPartitionIndex(position: Int): Int {
        return getPartitionData().getPartitionForPosition(position, false)
    }

    fun getPartitionSelectedType(partitionIndex: Int): Int {
        return getPartitionData().getPartitionType(partitionIndex)
    }

    /**
     * Read from the data loader, while getPartitionStartPosition and updateSelectAll read
     * partitions3 from data helpers.
     */
    fun getPartitions(): List<Partition> {
        return getPlacesPresenter().partitions
    }

    fun getPlaces(): List<*> {
        return getPlacesPresenter().placeSearchHelper.places as List<*>
    }

    /**
     * Sums the counts of the first partitionCount partitions. Example: counts [3, 5, 2] with 2
     * gives 8, and 0 gives 0. A value past the size sums all partitions, and a negative value
     * makes take throw IllegalArgumentException.
     */
    fun getPartitionStartPosition(partitionCount: Int): Int {
        val partitionData = getPartitionData()
        var currentOffset = 0
        for (partition in partitionData.partitions3.take(partitionCount)) {
            currentOffset += (partition as Partition).count
        }
        return currentOffset
    }

    fun getSearchQuery(): SearchQuery = lazySearchQuery.value as SearchQuery

    fun getSelectAllDescription(isSelectAll: Boolean): String {
        // The result is discarded; the call only makes sure the selection helper has been built.
        getSelectionHelper()
        val contentDescription = StringBuilder()
        val context = Logger.getContext()
        // Three resource strings joined by single spaces. Only the first string depends on the
        // select-all state.
        if (isSelectAll) {
            contentDescription.append(context.resources.getString(2131951881))
            contentDescription.append(' ')
            contentDescription.append(context.resources.getString(2131951698))
            contentDescription.append(' ')
            contentDescription.append(context.resources.getString(2131952062))
        } else {
            contentDescription.append(context.resources.getString(2131952069))
            contentDescription.append(' ')
            contentDescription.append(context.resources.getString(2131951698))
            contentDescription.append(' ')
            contentDescription.append(context.resources.getString(2131952062))
        }
        return contentDescription.toString()
    }

    fun getSelectedCountTitles(): Array<String> {
        val count = getSelectionHelper().getSelectedCount()
        val context = Logger.getContext()
        val formatArgs = Array(2) { "" }
        // Both titles always hold the same text: the count formatted with the default locale when
        // positive, otherwise a fixed resource string.
        if (count > 0) {
            formatArgs[0] = String.format(
                Locale.getDefault(),
                context.getString(2131952581),
                count
            )
            formatArgs[1] = String.format(
                Locale.getDefault(),
                context.getString(2131952581),
                count
            )
        } else {
            formatArgs[0] = ResourceUtils.getString(context, "getString(...)", 2131953061)
            formatArgs[1] = ResourceUtils.getString(context, "getString(...)", 2131953061)
        }

        return formatArgs
    }

    fun getSelectionHelper(): BelveRoSelectionHelper =
        lazySelectionHelper.value as BelveRoSelectionHelper

    fun getSelectedCount(): Int {
        return getSelectionHelper().getSelectedCount()
    }
}
