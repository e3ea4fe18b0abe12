package belvero

import account3.AccountTypeWithDataSet
import app.columns.DataKind
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.b1_2
import belvero.MapValueCallback
import callcontrol.CallControlListener
import callcontrol.LifecycleListener
import app.calllog4.BaseCallLog
import app.calllog.ComponentFactory as PresenterLazyInitializer
import app.consumers.ConsumerWrapper
import app.action.ListActionData
import app.calllog4.CallLogViewItem
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.BaseContact
import com.samsung.android.dialtacts.model.data.ContactInfo
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import com.samsung.android.dialtacts.model.data.DirectoryData
import app.contactphoto2.ContactListItem
import app.contactlist2.ContactListDataManager
import app.contactlist2.ContactListSearchHelper
import contactlist.presenter.ExpandViewHelper as ExpandViewController
import app.contactdata.ContactPhotoUriCallable
import app.text.DebugLog
import contact.DeleteContactsJob as DeleteContactsSource
import app.dialer.ui3.DialerListPresenter
import app.dialer.ui3.DialerListView
import app.model4.FilterState
import app.action.ActionData
import app.calllog4.BaseCallLog as CallLogEntry
import searchcontract.SearchPresenter
import searchcontract.IntegratedSearchView
import rxutil.RxSchedulers as SharedHelpers
import androidx.appcompat.app.AppCompatActivity
import app.dialer.dialog.ObjectFactory as StaticInitializer
import action.helper.IntentLauncher
import actions.ListActionHelperCommon
import app.calllog.AppFunctionHandler
import app.contacts.callbacks.ContactItemCallbacks
import app.contacts.callbacks.ContactActionListener as ExpandViewPresenter
import app.contacts.callbacks.SwipeActionFiredData
import app.contact.update.Callee
import app.contact.update.CallModelUiManager
import logging.LogFormatter
import app.pane.IntentHandler
import android.provider.ContactsContract
import app.bootstrap.Partition
import app.phone.AppServices as PhoneCommonModelSet
import app.calls.PhoneUtils
import photo.PhotoLoadListener
import veldenor.FeedbackTask
import belvero.PredicateWrapper
import calllog.api.Refreshable
import app.dispatch.Schedulers as SchedulerProvider
import calllog.SearchEvent
import app.belvero.ContactSearchDataManager
import contactsdata.ContactsObserver
import app.belvero.BelveRoBrowserPresenter
import app.belvero.BelveRoProgressBarHelper
import app.belvero.BelveRoRecyclerViewPresenterHelper
import app.belvero.BelveRoSelectionHelper
import app.belvero.BelveRoSwipeActionHelper
import app.callduration.CallLogViewHolder
import app.calllog7.CallLogUpdateTask as DeleteCallLogsTask
import calllog4.TagUpdateTask
import app.geomodel.CountryCodeResolver
import app.regex.StringUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2 as Logger
import app.SaLogger
import app.calllog.history2.ViewUtils
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import java.util.stream.Collectors
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable

/**
 * Presenter behind the list view, the search screen and the search loader's lifecycle callbacks;
 * belveRoModel and dataSource supply the models, and hostActivity is the window requestAction uses
 * when no activity is passed.
 */
class BelveRoPresenter(
    val mBelveRoListView: BelveRoListView,
    val belveRoModel: CallLogViewHolder,
    val dataSource: PhoneCommonModelSet,
    val schedulerProvider: SchedulerProvider,
    val hostActivity: AppCompatActivity,
    val expandView: ContactItemCallbacks,
    val refreshable: Refreshable,
    val intentHandler: IntentHandler?,
    val sharedFilterState: FilterState
) : DialerListPresenter, SearchPresenter, IntentLauncher, LifecycleListener {

    var expandViewPresenterCache: b1_2? = null
    /**
     * Set by restoreState only while in action mode, consumed and reset by
     * doDefaultUpdateDataList, and dropped by setActionMode(false).
     */
    var isRestoringSelection = false
    /**
     * Set by onListItemLongClick and read by onLongClickFinished, which moves the detail pane to
     * the pressed row only while it is set; clearLongClickFlag and onLongClickFinished reset it.
     */
    var isLongClickPending = false
    /**
     * The last default-SMS-app answer checkMessageAppDefault read; it acts only when a new answer
     * differs from this one.
     */
    var isSamsungMessageDefault = false
    /** Whether the host shows the detail pane beside the list; the tab host hands it over at creation. */
    var detailPaneShown = false
    /**
     * The three saved id arrays sit here between restoreState and doDefaultUpdateDataList, which
     * turns them back into selections and then nulls them. They are null at any other time.
     */
    var selectedLogIds: LongArray? = null
    var selectedTagIds: LongArray? = null
    var selectedContactIds: LongArray? = null
    /**
     * The partition indices saveState recorded as collapsed, filled by restoreState only when the
     * bundle holds the list.
     */
    var collapsedPartitions: List<Int>? = null

    /**
     * Holds the delete, primary-number and delayed-collapse subscriptions, so end() cancels any of
     * them still running.
     */
    val deleteDisposables = CompositeDisposable()
    /**
     * Cleared when a new query starts without an active filter, by SearchResults.clear and by
     * end().
     */
    val searchDisposables = CompositeDisposable()
    /**
     * Holds the contact, call log and airplane mode observers; updateDataList treats size 0 as
     * "not yet observing", so they are subscribed once per presenter until end() clears them.
     */
    val dbDisposables = CompositeDisposable()

    /**
     * Each delegate builds its helper on first read, ComponentFactory with this presenter and a
     * kind number, ObjectFactory with a kind number only. The typed getters below cast the value,
     * so a kind that yields another type fails on its first read with a ClassCastException.
     */
    val searchStatusDelegate: Lazy<*> = lazy(StaticInitializer(1))
    val queryStateDelegate: Lazy<*> = lazy(PresenterLazyInitializer(this, 1))
    val twoPaneStateDelegate: Lazy<*> = lazy(StaticInitializer(2))
    val searchCoordinatorDelegate: Lazy<*> = lazy(PresenterLazyInitializer(this, 2))
    val selectionManagerDelegate: Lazy<*> = lazy(PresenterLazyInitializer(this, 3))
    val swipeActionHelperDelegate: Lazy<*> = lazy(PresenterLazyInitializer(this, 4))
    val expandViewHelperDelegate: Lazy<*> = lazy(PresenterLazyInitializer(this, 5))
    val refreshHelperDelegate: Lazy<*> = lazy(PresenterLazyInitializer(this, 6))
    val belveRoHelperDelegate: Lazy<*> = lazy(PresenterLazyInitializer(this, 7))

    /**
     * An expand position saved by restoreState; -2 means none. doDefaultUpdateDataList applies it
     * once and resets it to -2.
     */
    var expandedPosition = -2
    /**
     * The row id and position doDefaultUpdateDataList compares after a reload. The check runs only
     * when the position is not -2 and the id is above 0, and both are reset to these sentinels
     * before the check.
     */
    var pendingExpandId = -9L
    var pendingExpandPosition = -2

    /**
     * lateinit: reading it before init assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var fenvoTiaEventListener: AppFunctionHandler

    /**
     * Kotlin runs property initializers and init blocks in source order, so the delegates above
     * already exist here. If this block moves above them, reading belveRoHelper fails.
     * fenvoTiaEventListener has to be built before it is handed to
     * belveRoHelper.actionHandler.
     */
    init {
        // A local lazy, so the kind 0 list action helper is built right here by .value and is
        // shared only through the handler.
        val listActionHelperDelegate = lazy(PresenterLazyInitializer(this, 0))
        fenvoTiaEventListener = AppFunctionHandler(
            mBelveRoListView,
            belveRoModel,
            schedulerProvider,
            listActionHelperDelegate.value as ListActionHelperCommon,
            dataSource
        )
        // Reading belveRoHelper builds the kind 7 helper now, and every action call later reaches
        // actionHandler through it with !!.
        belveRoHelper.actionHandler = fenvoTiaEventListener
    }

    val searchStatus: ContactListDataManager
        get() = searchStatusDelegate.value as ContactListDataManager

    val queryState: ContactListSearchHelper
        get() = queryStateDelegate.value as ContactListSearchHelper

    /**
     * The data manager behind the list: partitions, position-to-partition mapping, row lookups and
     * the two-pane contact id and type.
     */
    val twoPaneState: ContactSearchDataManager
        get() = twoPaneStateDelegate.value as ContactSearchDataManager

    /**
     * getPartitions reads the partitions from its getCalls(); setRecording, refresh and hangUp
     * drive the search, and clearResults is the file-level extension that casts it to
     * BelveRoPresenter2.
     */
    val searchCoordinator: CallControlListener
        get() = searchCoordinatorDelegate.value as CallControlListener

    val selectionManager: BelveRoSelectionHelper
        get() = selectionManagerDelegate.value as BelveRoSelectionHelper

    private val swipeActionHelper: BelveRoSwipeActionHelper
        get() = swipeActionHelperDelegate.value as BelveRoSwipeActionHelper

    val expandViewHelper: BelveRoBrowserPresenter
        get() = expandViewHelperDelegate.value as BelveRoBrowserPresenter

    val refreshHelper: BelveRoProgressBarHelper
        get() = refreshHelperDelegate.value as BelveRoProgressBarHelper

    val belveRoHelper: BelveRoRecyclerViewPresenterHelper
        get() = belveRoHelperDelegate.value as BelveRoRecyclerViewPresenterHelper

    /**
     * Called from resume(). Only a change in the default SMS app is logged and followed by setHold
     * with the current search mode, so repeated resumes with the same answer do nothing.
     */
    override fun checkMessageAppDefault() {
        val isDefault = dataSource.getPackageModel().isDefaultSmsApp()
        if (isSamsungMessageDefault != isDefault) {
            DebugLog.logBoolean("changed SamsungMessageAppDefault : ", TAG, isDefault)
            isSamsungMessageDefault = isDefault
            searchCoordinator.setHold(searchStatus.isSearchMode)
        }
    }

    /**
     * updateDataList, getTotalCount and getItemViewType pass false; the selection restore and
     * selectAll pass true.
     */
    fun getItemCount(includeAll: Boolean): Int {
        return twoPaneState.getItemCount(includeAll)
    }

    /**
     * A negative result marks a position that is no item row; the callers here then return early,
     * refuse the swipe or report view type 10.
     */
    override fun getOffsetInPartition(position: Int): Int {
        return twoPaneState.getPositionInPartition(position, false)
    }

    override fun normalizeQuery(data: String, filter: String): String {
        return ContactListSearchHelper.buildSnippet(data, filter)
    }

    /**
     * Calling is possible when the device is voice capable or its cmcModel reports a secondary
     * device.
     */
    override fun isPhoneAccountAvailable(): Boolean {
        val model = belveRoModel
        return model.telephonyModel.isVoiceCapable() || model.cmcModel.isCmcSecondary()
    }

    /**
     * actionHandler is set in init, so the !! holds after construction; the two calls after it are
     * the file-level extensions, which end in ListActionHelperCommon.performAction.
     */
    override fun updateItemAction(position: Int, actionData: ListActionData) {
        val actionHandler = belveRoHelper.actionHandler
        actionHandler!!.actionHelper.actionListener.updateItemAction(position, actionData)
    }

    override fun isPartitionExpanded(index: Int): Boolean {
        return !getPartitions()[index].isCollapsed
    }

    /**
     * A row is swipeable only when the swipe helper allows it, action mode is off, the position is
     * an item row and the row is not expanded. Past that, the partition type decides: contacts and
     * GAL contacts (0, 3) unless the contact is the profile, call log and tag types (1, 14, 15,
     * 17) unless the call log row is expanded, any other type always.
     */
    override fun isSwipeActionEnabled(position: Int): Boolean {
        val offset = getOffsetInPartition(position)
        val partitionIndex = getPartitionIndex(position)
        val partitionType = getPartitionType(partitionIndex)
        var contactId = -1L
        // The contact id is read only for types 0 and 3; for any other type it stays -1 and is not
        // used.
        if (partitionType == 0 || partitionType == 3) {
            val partition = getPartitions()[partitionIndex]
            try {
                contactId = partition.getId(offset)
            } catch (e: Throwable) {
                LogFormatter.logConcat("contact id is null ", e.message, TAG)
            }
        }
        val swipeHelper = swipeActionHelper
        val actionMode = isActionMode()
        val expandedItem = isExpandedItem(partitionIndex, offset)
        val callLogExpanded = mBelveRoListView.isCallLogExpanded(partitionIndex, offset)
        val swipeEnabled = swipeHelper.isSwipeEnabled()
        var enabled = false
        if (swipeEnabled && !actionMode && offset >= 0 && !expandedItem) {
            when (partitionType) {
                // With the fallback id -1, isProfileId is false, so a contact whose id could not
                // be read stays swipeable.
                0, 3 -> enabled = !ContactsContract.isProfileId(contactId)
                1, 17, 14, 15 -> {
                    // An expanded call log row keeps its swipe disabled
                    if (callLogExpanded) {
                        DebugLog.logInt(
                            "isCallLogExpanded(offset) : ", offset,
                            "BelveRoPresenter.BelveRoSwipeActionPresenterHelper"
                        )
                    } else {
                        enabled = true
                    }
                }
                else -> enabled = true
            }
        }
        LogFormatter.logIndexed(position, "isSwipeActionEnabled : ", " enabled :", TAG, enabled)
        return enabled
    }

    /**
     * Shares at most MAX_SHARE_CONTACT contacts. The count rises before the check, so with 1200
     * selected the first 1000 ids are taken, the 1001st sets exceedsLimit, and the loop stops
     * before adding it. The ids follow the iteration order of selectedContacts.
     */
    override fun shareContactAsVcardOrText(view: View, position: Int, isShareText: Boolean) {
        Logger.debug(TAG, "shareContactAsVcardOrText")
        val iterator = selectionManager.selectedContacts.values.iterator()
        val contactIds = ArrayList<Long>()
        var exceedsLimit = false
        var count = 0
        while (iterator.hasNext()) {
            if (++count > MAX_SHARE_CONTACT) {
                exceedsLimit = true
                break
            }
            contactIds.add(iterator.next().contactId)
        }
        val selectedIds = contactIds.toLongArray()
        val intent = Intent("com.samsung.contacts.action.SHARE_CUSTOM_VCF")
        intent.putExtra("SelectedContactsList", selectedIds)
        intent.putExtra("isShareText", isShareText)
        // The share intent wrapped as a task: run directly when under the limit, otherwise handed
        // to the warning so the view can run it.
        val shareTask = PresenterRunnable(0, this, intent)
        if (exceedsLimit) {
            // The warning text takes the limit in both of its placeholders.
            val message = ViewUtils.getStringResource(R.string.share_name_card_via_max_warning, "getString(...)")
                .format(MAX_SHARE_CONTACT, MAX_SHARE_CONTACT)
            // Returns without sharing; the partial id list and the task go to the view, which
            // decides whether to go on.
            mBelveRoListView.showMaxWarning(message, shareTask, selectedIds!!, view, position)
            return
        }
        shareTask.run()
    }

    /**
     * The contact count is derived: with 7 selected, 3 call logs and 1 tag, 7 - 3 - 1 = 3
     * contacts. The view gets the counts and whether the trash bin is on, and shows the
     * confirmation.
     */
    override fun performDeleteAction(view: View, popupView: View, position: Int) {
        val logCount = selectionManager.selectedLogIds.size
        val tagCount = selectionManager.selectedTagIds.size
        val totalSelectedCount = getSelectedCount()
        val contactCount = totalSelectedCount - logCount - tagCount
        SaLogger.sendDetailLog("151", "1562", totalSelectedCount.toString())
        Logger.debug(TAG, "performDeleteAction : $logCount , $contactCount, $tagCount")
        val recycleBinEnabled = belveRoModel.featureModel.isTrashBinEnabled()
        mBelveRoListView.showDeleteConfirmation(logCount, contactCount, recycleBinEnabled, view, position, popupView)
    }

    /**
     * Every index-based partition call below reads this list, so an index outside it throws
     * IndexOutOfBoundsException.
     */
    fun getPartitions(): List<Partition> {
        @Suppress("UNCHECKED_CAST")
        return searchCoordinator.getCalls() as List<Partition>
    }

    /**
     * Type 2 marks call history in the pane, and showContactDetailInTwoPane uses type 1;
     * isTwoPaneSelected compares both the type and the id. Without a twoPaneController the intent
     * is dropped while the id and type still change.
     */
    override fun showCallHistoryInTwoPane(intent: Intent, contactId: Long) {
        Logger.debug(TAG, "showCallHistoryInTwoPane")
        twoPaneState.twoPaneContactId = contactId
        twoPaneState.twoPaneContactType = 2
        val helper = belveRoHelper
        Logger.debug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "showCallHistoryInTwoPane")
        helper.twoPaneController?.handleIntent(intent)
    }

    override fun isItemChecked(partitionIndex: Int, offset: Int): Boolean {
        return belveRoHelper.isSelected(partitionIndex, offset)
    }

    /**
     * -1 collapses the expanded row, and the expand view model's data is cleared with it.
     */
    override fun resetExpandView() {
        val browser = expandViewHelper
        browser.updateExpandView(-1, null)
        browser.expandViewModel.clear()
    }

    /**
     * The activity must be an AppCompatActivity or the cast throws; whatever the action data, this
     * path places a video call. handleAction and requestAction come here too.
     */
    override fun performListAction(activity: Activity, actionData: ListActionData, view: View) {
        val helper = belveRoHelper
        val host = activity as AppCompatActivity
        val actionHandler = helper.actionHandler!!
        actionHandler.actionHelper.placeVideoCall(host, actionData, view)
    }

    fun hasNonEmptyPartition(): Boolean {
        return getPartitions().any { !it.isEmpty() }
    }

    /**
     * false keeps the detail view open while it moves to the row.
     */
    override fun changeDetailToPosition(position: Int) {
        changeDetailToLastSelectedPosition(position, false)
    }

    /**
     * Acts only when the text differs from the current query or a filter is active. Rows, the
     * expanded row and the loader's results are reset before the new query is stored, and every
     * path returns true.
     */
    fun setQueryString(queryText: String): Boolean {
        val queryChanged = queryState.isQueryChanged(queryText)
        val filterState = sharedFilterState
        if (queryChanged || filterState.hasActiveFilter()) {
            val queryString = queryText.trim()
            Logger.debug(TAG, "setQueryString length : " + queryString.length)
            Logger.info(TAG, "setQueryString : $queryString")
            // With a filter active the running search is kept; only a plain query change drops it.
            if (!filterState.hasActiveFilter()) {
                Logger.info(TAG, "setQueryString disposableForSearch clear")
                searchDisposables.clear()
            }
            val listView = mBelveRoListView
            for (partition in listView.getActivePartitions()) {
                listView.resetPartition(partition)
            }
            expandViewHelper.expandPosition = -1
            searchCoordinator.clearResults()
            // When the query state does not take the new text and no filter is active, nothing is
            // searched again and the list stays reset.
            if (!queryState.setQueryString(queryString) && !filterState.hasActiveFilter()) {
                return true
            }
            // Restarts the search for the current mode, so the reset partitions fill with results
            // for the new text.
            searchCoordinator.setRecording(searchStatus.isSearchMode)
            return true
        }
        return true
    }

    /**
     * Runs the read task for the contact on the computation scheduler. It is kept in no
     * CompositeDisposable, so end() does not cancel it.
     */
    override fun markContactViewed(contactId: Long) {
        val callLogsModel = dataSource.getCallLogModel()
        val task = CallLogReadTask(callLogsModel, contactId)
        val single = Single.fromCallable(task)
        single.subscribeOn(SchedulerProvider.computation()).subscribe()
    }

    /**
     * The selection helper drops every selection first; then each active partition's view is
     * unchecked.
     */
    override fun clearSelection() {
        selectionManager.executeSelectAllAction(getPartitions(), false)
        val listView = mBelveRoListView
        for (partition in listView.getActivePartitions()) {
            listView.setPartitionSelected(partition, false)
        }
    }

    override fun getListSize(): Int {
        return getPartitions().size
    }

    /**
     * Always consumes the long press. The drag map is cleared and the pending flag set, so
     * onLongClickFinished later moves the detail pane. A long press on a GAL row does nothing
     * more. Outside action mode, on a selectable row, it starts action mode and selects the row.
     * In action mode, it selects an unselected selectable row. Otherwise the last selected
     * position becomes -9.
     */
    override fun onListItemLongClick(position: Int): Boolean {
        Logger.info(TAG, "onListItemLongClick")
        belveRoHelper.offsetCache.clear()
        isLongClickPending = true
        val helper = belveRoHelper
        val presenter = helper.navigator
        val dataManager = helper.dataManager
        val selectionHelper = helper.selectionHelper
        Logger.info("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "onListItemLongClick : $position")
        val partitionIndex = helper.getPartitionIndex(position)
        val offset = helper.getPositionInPartition(position)
        if (helper.getDataType(partitionIndex) == 3) {
            Logger.info(
                "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                "onListItemLongClick : DATA_TYPE_GAL_CONTACT"
            )
            return true
        }
        // Both the data manager's flag and the multi-select flag are turned on, matching
        // setSelectionMode's pairing.
        if (!dataManager.isActionMode && selectionHelper.isSelectablePartition(position)) {
            helper.listView!!.onLongPressStarted()
            Logger.debug("BelveRoSearchPresenter.BelveRoDataManageHelper", "setActionMode : true")
            dataManager.isActionMode = true
            helper.isMultiSelectEnabled = true
            // The action mode starts first: its start clears the selection, so the pressed row is selected after it.
            helper.listView!!.setMultiSelectMode(true)
            presenter.onContactSelected(position, true)
            return true
        }
        // In action mode, a long press on an already selected row leaves it selected and falls
        // through to -9.
        if (selectionHelper.isSelectablePartition(position) && !helper.isSelected(partitionIndex, offset)) {
            helper.listView!!.onLongPressStarted()
            helper.lastSelectedPosition = position
            presenter.onContactSelected(position, true)
            return true
        }
        helper.lastSelectedPosition = -9
        return true
    }

    override fun getDirectoryData(partitionIndex: Int): DirectoryData {
        return getPartitions()[partitionIndex].directoryData
    }

    /**
     * The click goes to the helper together with the current query text.
     */
    override fun updateCallLogDetail(position: Int, value: Boolean, check: Boolean) {
        belveRoHelper.onListItemClick(position, getSearchQueryString(), value, check)
    }

    override fun isPartitionCollapsed(index: Int): Boolean {
        return getPartitions()[index].isCollapsed
    }

    override fun isContactsAccountAvailable(): Boolean {
        val model = belveRoModel
        return model.telephonyModel.isContactAvailable() || model.cmcModel.isCmcSecondary()
    }

    /**
     * Deletes the selected contacts, tags and call logs in the background. The contacts go in one
     * batch, and then each active partition is checked. Tag partitions (data type 15) delete their
     * selected tags, and the other partitions delete their selected call logs while any log id is
     * selected. onItemsDeleted is called as soon as the work is subscribed, before it finishes.
     */
    override fun performDeleteItems() {
        Logger.debug(TAG, "performDeleteItems")
        val selectionHelper = selectionManager
        val contactIds = ArrayList(selectionHelper.selectedContacts.keys)
        Logger.info("BelveRoSelectionPresenterHelper", "getSelectedIds " + contactIds.size)
        val isEmpty = contactIds.isEmpty()
        val disposables = deleteDisposables
        val schedulers = schedulerProvider
        if (!isEmpty) {
            val deleteContactModel = belveRoModel.contactModel.deleteContactModel
            Logger.info("DeleteContactModel", "deleteOriginalContacts")
            // The contact ids are taken from the selection's keys; the emitted items are ignored
            // and only the subscription is kept.
            val flowable = Flowable.create(DeleteContactsSource(deleteContactModel, null, contactIds, null), BackpressureStrategy.BUFFER)
            val scheduled = flowable.subscribeOn(SchedulerProvider.computation()).observeOn(SchedulerProvider.mainThread())
            val onError = Functions.ON_ERROR_MISSING
            val onComplete = Functions.EMPTY_ACTION
            disposables.add(scheduled.subscribe(Functions.emptyConsumer(), onError, onComplete))
        }
        val listView = mBelveRoListView
        for (partition in listView.getActivePartitions()) {
            // A tag partition is handled here and skips the call log branch through the continue
            // below.
            if (getPartitions()[partition].dataType == 15) {
                val tagHelper = selectionManager
                val tagsViewItems = twoPaneState.getPartitionItems(partition)
                Logger.info("BelveRoSelectionPresenterHelper", "getSelectedLogIdsToDelete")
                // The partition's rows are kept by the tag selection filter; parallelStream does
                // the filtering, and collect gathers the rows into a list.
                val tagIdsToDelete: List<CallLogViewItem> = tagsViewItems.toList().parallelStream()
                    .filter(PredicateWrapper(3, TagSelectionFilter(7, tagHelper)))
                    .collect(Collectors.toList())
                Logger.info(TAG, "Size of tagIdsToDelete : " + tagIdsToDelete.size)
                // The delete runs as a Completable on the computation scheduler; completion and
                // failure are reported on the main thread to the presenter's callbacks.
                val deleteAction = PresenterListAction(1, this, tagIdsToDelete)
                val completable = Completable.fromAction(deleteAction)
                val scheduled = completable.subscribeOn(SchedulerProvider.computation()).observeOn(SchedulerProvider.mainThread())
                val onComplete = PresenterAction(this, 1)
                val onError = ConsumerWrapper(4, PresenterConsumer(this, 0))
                val observer = CallbackCompletableObserver(onError, onComplete)
                scheduled.subscribe(observer)
                disposables.add(observer)
                continue
            }
            // A copy, so logging and the emptiness check read a fixed list while the selection may
            // change.
            val logIds = ArrayList(selectionManager.selectedLogIds)
            Logger.info(TAG, "performDeleteItems : $logIds")
            if (!logIds.isEmpty()) {
                val logHelper = selectionManager
                val callLogViewItems = twoPaneState.getPartitionItems(partition)
                Logger.info("BelveRoSelectionPresenterHelper", "getSelectedLogIdsToDelete")
                // Only this partition's rows pass the filter, and flatMap lets one row give
                // several BaseCallLog entries, so a grouped row deletes each call log in its
                // group.
                val callLogIdsToDelete: List<BaseCallLog> = callLogViewItems.toList().parallelStream()
                    .filter(PredicateWrapper(2, CallLogSelectionFilter(partition, 2, logHelper)))
                    .flatMap(FlatMapWrapper<CallLogViewItem, BaseCallLog>(1, PresenterLambdas(20)))
                    .collect(Collectors.toList())
                Logger.info(TAG, "Size of callLogIdsToDelete : " + callLogIdsToDelete.size)
                val phoneModels = dataSource
                val callLogsModel = phoneModels.getCallLogModel()
                // The task gets the call log ids, not the row objects.
                val callLogIds = callLogIdsToDelete.map { it.callLogId }
                // Mode 0 removes the logs' search entries, then the call log rows themselves.
                val deleteTask = DeleteCallLogsTask(callLogsModel, callLogIds, 0)
                @Suppress("UNCHECKED_CAST")
                val single = Single.fromCallable(deleteTask as Callable<Any>)
                val scheduled = single.subscribeOn(SchedulerProvider.computation()).observeOn(SchedulerProvider.mainThread())
                val onSuccess = ConsumerWrapper(5, PresenterConsumer(this, 1))
                val onError = ConsumerWrapper(6, PresenterConsumer(this, 2))
                val observer = ConsumerSingleObserver(onSuccess, onError)
                scheduled.subscribe(observer)
                disposables.add(observer)
            }
        }
        // Called before the subscribed deletions complete, so the view updates ahead of the data.
        listView.onItemsDeleted()
    }

    /**
     * The chain is Maybe.fromCallable -> doOnSuccess -> switchIfEmpty -> onErrorReturn, subscribed
     * with a callback observer. Maybe.subscribe lets an NPE thrown while subscribing pass through
     * unchanged; any other throwable goes to Exceptions.throwIfFatal and is rethrown as a
     * NullPointerException with the original as its cause. So callers only ever see
     * NullPointerException from here.
     */
    override fun subscribeContactPhotos(data: LinkedHashMap<*, *>, photoListener: PhotoLoadListener, dimensionPixelSize: Int) {
        // The load runs on the computation scheduler and has no observeOn, so the success,
        // fallback and final consumers run on that thread, not the main thread. The subscription
        // is kept in no CompositeDisposable.
        val photoModel = belveRoModel.photoModel
        val loadTask = FeedbackTask(photoModel, photoListener, dimensionPixelSize, 1)
        val maybe: Maybe<Any> = Maybe.fromCallable(loadTask)
        val scheduled = maybe.subscribeOn(SchedulerProvider.computation())
        val onSuccess = ConsumerWrapper(7, PhotoMapConsumer(data, 0))
        // When the load yields nothing, the passed map itself is emitted instead.
        val fallback: Maybe<Any> = Maybe.just(data)
        val onEmpty = MapValueCallback(2, data)
        val onError = ConsumerWrapper(8, PresenterLambdas<Any?, Any?>(9))
        scheduled.doOnSuccess(onSuccess)
            .switchIfEmpty(fallback)
            .onErrorReturn(onEmpty)
            .subscribe(onError, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
    }

    /**
     * A null query text reads as "".
     */
    override fun getSearchQueryString(): String {
        return queryState.queryText ?: ""
    }

    /**
     * Only rows in a partition whose directory id is -1 are checked. The row needs a phone number,
     * non-empty extra numbers and a comma in the number: "123, 456" with extra data gives true,
     * while "123" or empty extra data gives false.
     */
    override fun hasMultiplePhoneNumbers(position: Int): Boolean {
        if (getPartitionIndex(position) != -1 && getDirectoryData(getPartitionIndex(position)).id == -1L) {
            val partitionIndex = getPartitionIndex(position)
            val actionData = mBelveRoListView.getItemAt(partitionIndex, getOffsetInPartition(position))
            if ((if (actionData != null) actionData.phoneNumber else null) != null &&
                !TextUtils.isEmpty(actionData!!.actionInfo.extraNumbers)
            ) {
                val phoneNumber = actionData.phoneNumber
                if (phoneNumber != null && phoneNumber.contains(",", false)) {
                    return true
                }
            }
        }
        return false
    }

    override fun clearLongClickFlag() {
        isLongClickPending = false
    }

    /**
     * Compares the row with the partition and offset mapped from the expand position, so it needs
     * the same mapping flag, false, that getOffsetInPartition uses.
     */
    override fun isExpandedItem(partitionIndex: Int, offset: Int): Boolean {
        val expandPartition = getPartitionIndex(expandViewHelper.expandPosition)
        val expandOffset = getOffsetInPartition(expandViewHelper.expandPosition)
        return partitionIndex == expandPartition && offset == expandOffset
    }

    /**
     * Type 1 marks a contact detail in the pane, unlike the call history type 2.
     */
    override fun showContactDetailInTwoPane(contactId: Long, uri: Uri) {
        Logger.debug(TAG, "showContactDetailInTwoPane")
        twoPaneState.twoPaneContactId = contactId
        twoPaneState.twoPaneContactType = 1
        belveRoHelper.showContactDetailInTwoPane(contactId, uri)
    }

    /**
     * At -2 nothing changes. At 0 or more the row is marked collapsed at once, and after the delay
     * (say 300 ms) the presenter's action runs on the main thread, tracked in deleteDisposables.
     * At -1 the detail view closes at once.
     */
    override fun collapseExpandedItemDelayed(delay: Long) {
        val position = expandViewHelper.expandPosition
        if (position != -2) {
            setExpandPosition(-1)
        }
        if (position > -1) {
            val unit = TimeUnit.MILLISECONDS
            val scheduler = io.reactivex.rxjava3.schedulers.Schedulers.computation()
            val timer = Completable.complete().delay(delay, unit, scheduler)
            val scheduled = timer.subscribeOn(SchedulerProvider.computation()).observeOn(SchedulerProvider.mainThread())
            val observer = CallbackCompletableObserver(Functions.ON_ERROR_MISSING, PresenterAction(this, 0))
            scheduled.subscribe(observer)
            deleteDisposables.add(observer)
            return
        }
        closeDetailView()
    }

    override fun getFilterState(): FilterState {
        return sharedFilterState
    }

    override fun getPartitionType(partitionIndex: Int): Int {
        return twoPaneState.getPartitionTypeForIndex2(partitionIndex)
    }

    /**
     * Expanding or collapsing a partition also collapses any expanded row in every active
     * partition.
     */
    override fun expandPartition(index: Int) {
        getPartitions()[index].isCollapsed = false
        collapseAllItems()
    }

    /**
     * Negative ids are rejected before any work; the primary task then runs off the main thread
     * with its own success and error callbacks. onRowDeleted routes the number chooser's pick
     * here.
     */
    override fun setSuperPrimary(contactId: Long) {
        if (contactId < 0L) {
            Logger.error(TAG, "Invalid arguments for setSuperPrimary request")
            return
        }
        val single = belveRoModel.contactDataModel.createPrimaryTask(contactId)
        val scheduled = SharedHelpers.subscribeOn(schedulerProvider, single).observeOn(SchedulerProvider.mainThread())
        val onSuccess = ConsumerWrapper(14, PresenterLambdas(10))
        val onError = ConsumerWrapper(15, PresenterConsumer(this, 9))
        val observer = ConsumerSingleObserver(onSuccess, onError)
        scheduled.subscribe(observer)
        deleteDisposables.add(observer)
    }

    /**
     * Only the delete and share menu ids can be shown; any other id is hidden. Share needs a
     * selection made only of contacts: one selected call log or tag hides it.
     */
    override fun shouldShowMenuItem(actionId: Int): Boolean {
        var disabled = false
        if (actionId != R.id.menu_delete) {
            if (actionId != R.id.menu_share_via) {
                return false
            }
            val helper = selectionManager
            return !(helper.getTotalSelectedCount() == 0 || helper.selectedLogIds.size > 0 || helper.selectedTagIds.size > 0)
        }
        val helper = selectionManager
        val model = helper.model
        // With nothing selected delete is hidden. When preloaded contacts are selected and the CSC
        // code or feature check matches, it is hidden too; otherwise the SIM checks decide.
        if (helper.getTotalSelectedCount() > 0) {
            val preloadIds = helper.preloadContactIds
            // A null preload list counts as -1 and an empty one as 0, so both go to the SIM
            // checks.
            if ((preloadIds?.size ?: -1) <= 0 ||
                !"ATT".equals(CscFeatureUtil.getCscCode(), ignoreCase = true) &&
                !"BST".equals(CscFeatureUtil.getCscCode(), ignoreCase = true) &&
                !CscFeatureUtil.isFeatureCEnabled()
            ) {
                val featureModel = model.featureModel
                val simStateModel = model.simStateModel
                if (featureModel.isSimContactDeleteBlocked()) {
                    if ((helper.simOneContactIds?.size ?: 0) > 0 || (helper.simTwoContactIds?.size ?: 0) > 0) {
                        disabled = true
                    }
                } else if (model.simModel.isMultiSimEnabled()) {
                    // In multi-SIM mode, a contact selected from a SIM that is not ready hides
                    // delete: slot 0 returns at once, slot 1 sets the flag.
                    if (!simStateModel.isSimReady(0) && (helper.simOneContactIds?.size ?: 0) > 0) {
                        return false
                    }
                    if (!simStateModel.isSimReady(1) && (helper.simTwoContactIds?.size ?: 0) > 0) {
                        disabled = true
                    }
                }
            } else {
                disabled = true
            }
        } else {
            disabled = true
        }
        return !disabled
    }

    override fun getPartitionSize(partitionIndex: Int): Int {
        return twoPaneState.getPartitionCountForIndex(partitionIndex)
    }

    override fun getRcsList(): List<*> {
        return belveRoModel.rcsModel.getRcsList()
    }

    override fun getPartitionId(index: Int): Int {
        return getPartitions()[index].partitionId
    }

    /**
     * -1 collapses; the null is passed on to updateExpandView as its second argument.
     */
    fun setExpandPosition(position: Int) {
        expandViewHelper.updateExpandView(position, null)
    }

    override fun getPartitionOrder(index: Int): Int {
        return getPartitions()[index].order
    }

    override fun getCallLogAt(partitionIndex: Int, offset: Int): BaseCallLog {
        return twoPaneState.getCallLogGroup(partitionIndex, offset)
    }

    /**
     * The index read only checks the range: a bad index throws, and any valid one gives true.
     */
    override fun canShowPartition(index: Int): Boolean {
        getPartitions()[index]
        return true
    }

    override fun getCallLogViewItem(partitionIndex: Int, offset: Int): CallLogViewItem {
        return twoPaneState.getPartitionItems(partitionIndex)[offset]
    }

    /**
     * A swipe on a non-item row does nothing and returns false. Otherwise the swipe helper gets
     * the row's data, the expansion is collapsed, and the row's name joins the recent search
     * keywords. When the helper does not handle it, search feedback is sent with the row's
     * absolute cursor position: offset 2 in a partition starting at 10 gives 12.
     */
    override fun onSwipeActionFired(position: Int, direction: Int): Boolean {
        Logger.debug(TAG, "onSwipeActionFired  : $direction")
        Logger.info(TAG, "onSwipeActionFired() / itemIndex = $position, flickDirection = $direction")
        val offset = getOffsetInPartition(position)
        if (offset < 0) {
            return false
        }
        val partitionIndex = getPartitionIndex(position)
        val directory = getDirectoryData(partitionIndex)
        val itemOffset = getOffsetInPartition(position)
        val listView = mBelveRoListView
        val actionData = listView.getItemAt(partitionIndex, itemOffset)
        // The reported item id is the row's SIM card id, and 0 when the view has no action data
        // for the row.
        val itemId = if (actionData != null) actionData.actionInfo.itemId else 0
        val partitionType = getPartitionType(getPartitionIndex(position))
        val callLogType: Int
        val presentation: Int
        // Only call log and tag rows carry a call log type and number presentation; other rows
        // send 0 and -1.
        if (listOf(1, 15, 14, 17).contains(partitionType)) {
            val viewItem = getCallLogViewItem(partitionIndex, offset)
            callLogType = viewItem.actionData.callLogType
            presentation = viewItem.callLogGroup.firstCallLog.numberPresentation
        } else {
            presentation = -1
            callLogType = 0
        }
        val firedData = SwipeActionFiredData(position, direction, itemId, partitionType, directory, callLogType, presentation)
        val handled = swipeActionHelper.onSwipeActionFired3(firedData)
        val namePartition = getPartitionIndex(position)
        val nameOffset = getOffsetInPartition(position)
        val nameType = getPartitionType(namePartition)
        // The keyword is the call log's cached name, or its number when there is none, for call
        // log rows, and the display name otherwise; it may be null.
        val name: String? = when (nameType) {
            1, 17, 14, 15 -> {
                val callLog = belveRoHelper.dataManager.getCallLogGroup(namePartition, nameOffset)
                callLog.cachedName ?: callLog.number
            }
            3 -> twoPaneState.getGalContact(namePartition, nameOffset)?.displayName
            else -> twoPaneState.getContact(namePartition, nameOffset)?.displayName
        }
        setExpandPosition(-1)
        for (partition in listView.getActivePartitions()) {
            listView.collapsePartitionItem(partition, false)
        }
        belveRoHelper.addRecentSearchKeyword(name)
        if (!handled) {
            belveRoModel.contactModel.sendSearchFeedback(
                twoPaneState.partitions[getPartitionIndex(position)].cursor,
                offset + twoPaneState.partitions[getPartitionIndex(position)].startPosition
            )
        }
        return handled
    }

    override fun launch(intent: Intent) {
        mBelveRoListView.launch(intent)
    }

    /**
     * The geo model must be a CountryCodeResolver or the cast throws.
     */
    override fun getCurrentCountryIso(): String {
        val countryIso: String = (dataSource.getGeoModel() as CountryCodeResolver).getCountryIso()
        return countryIso
    }

    /**
     * Position 0 is ignored, and the helper receives position - 1. For example, 3 becomes 2.
     */
    // ItemClickListener and ContactDataSource name these two onItemClick and openSession.
    override fun onItemClick(contactListItem: ContactListItem?, view: View, position: Int) = onPhotoViewClicked(contactListItem, view, position)

    /**
     * openSession gives the data kind for the account type and MIME type, the same answer as
     * getDataKind.
     */
    override fun openSession(first: String, second: String): DataKind = getDataKind(first, second)

    // ContactDataSource as the number disambiguation dialog uses it: onRowDeleted(dataId) marks
    // the chosen number as default, bindRequest places the call to it.
    override fun onRowDeleted(id: Long) = setSuperPrimary(id)

    /**
     * The cast requires the model's extraC to be a CallModelUiManager.
     */
    override fun bindRequest(callee: Callee) {
        (belveRoModel.extraC as CallModelUiManager).placeCall(callee)
    }

    /**
     * A null item is ignored as well as position 0.
     */
    override fun onPhotoViewClicked(item: ContactListItem?, view: View, position: Int) {
        Logger.debug(TAG, "onPhotoViewClicked")
        if (position > 0 && item != null) {
            belveRoHelper.onPhotoViewClicked(position - 1, item)
        }
    }

    override fun getItemCountUpTo(partitionIndex: Int): Int {
        return twoPaneState.getItemCountUpTo(partitionIndex)
    }

    /**
     * The expanded position is always saved, and the selection ids only in action mode. The
     * two-pane contact and the indices of collapsed partitions follow; restoreState reads the same
     * keys.
     */
    override fun saveState(bundle: Bundle) {
        bundle.putInt("expandedPosition", expandViewHelper.expandPosition)
        if (isActionMode()) {
            val selectedContacts = selectionManager.selectedContacts
            val logIds = selectionManager.selectedLogIds
            val tagIds = selectionManager.selectedTagIds
            bundle.putLongArray("selectedContactIds", selectedContacts.keys.toLongArray())
            val logIdArray = logIds.toLongArray()
            val tagIdArray = tagIds.toLongArray()
            bundle.putLongArray("selectedLogIds", logIdArray)
            bundle.putLongArray("selectedTagIds", tagIdArray)
        }
        val dataManager = twoPaneState
        bundle.putLong("two_pane_selected_contact_id", dataManager.twoPaneContactId)
        bundle.putInt("two_pane_selected_contact_type", dataManager.twoPaneContactType)
        val collapsed = getPartitions().withIndex()
            .filter { it.value.isCollapsed }
            .map { it.index } as ArrayList<Int>
        Logger.debug(TAG, "collapsedPartitions : $collapsed")
        bundle.putIntegerArrayList("collapsedPartitions", collapsed)
    }

    /**
     * Leaving action mode drops any pending selection restore and the saved ids; the return value
     * is the flag read back.
     */
    override fun setActionMode(actionMode: Boolean): Boolean {
        val dataManager = belveRoHelper.dataManager
        Logger.debug("BelveRoSearchPresenter.BelveRoDataManageHelper", "setActionMode : $actionMode")
        dataManager.isActionMode = actionMode
        if (!actionMode) {
            isRestoringSelection = false
            selectedContactIds = null
            selectedLogIds = null
            selectedTagIds = null
        }
        return isActionMode()
    }

    /**
     * Callers here treat a negative result as "no partition".
     */
    override fun getPartitionIndex(position: Int): Int {
        return twoPaneState.getPartitionForPosition(position, false)
    }

    fun setDetailShown(shown: Boolean) {
        detailPaneShown = shown
    }

    /*
     * What BelveRoActivity asks of the presenter for its two panes, its empty query and its pause / resume (written from
     * the activity's use).
     */

    /**
     * The list's detail selection: the row whose detail the pane shows, kept on the two-pane state (id and mode). The
     * activity clears it when it closes the pane.
     */
    fun detailSelection(): ContactSearchDataManager = twoPaneState

    /** The detail pane is shown for a selected row, so the detail's key shortcuts (edit, delete, share) go to it. */
    fun hasDetailFocus(): Boolean = mBelveRoListView.isDetailViewVisible() && isTwoPaneContactSelected()

    /** In action mode: at least one contact row is checked (the activity then asks for the dialpad). */
    fun hasSelectedContact(): Boolean = selectionManager.selectedContacts.isNotEmpty()

    /** The shown search results; the activity clears them when the query text becomes empty. */
    val searchResultHandler = SearchResults()

    /**
     * Unlike setQueryString, clear drops the running search even while a filter is active and
     * starts no new search.
     */
    inner class SearchResults {
        /** The steps setQueryString takes before a new search: the running search, the rows and the loader's results. */
        fun clear() {
            searchDisposables.clear()
            for (partition in mBelveRoListView.getActivePartitions()) {
                mBelveRoListView.resetPartition(partition)
            }
            expandViewHelper.expandPosition = -1
            searchCoordinator.clearResults()
        }
    }

    /** The list's contacts source as the activity pauses it in the background (its change notice, PresenterConsumer 6). */
    val contactsProvider = ContactsSource()

    inner class ContactsSource {
        // A contacts change calls refreshSearch, which searches the shown query again.
        val observer = ContactsObserver(Runnable { refreshSearch() })

        fun contactsObserver(): ContactsObserver = observer
    }

    override fun closeDetailView() {
        mBelveRoListView.closeDetailView()
    }

    override fun isShowMoreKey(key: String?): Boolean {
        return "gal_search_show_more" == key
    }

    /**
     * Toggles one row in the selection. Call log and tag rows (1, 14, 15, 17) flip their first
     * call log's id in the log or tag set. Contact rows (0) are added or removed, but only in
     * action mode and with a non-negative id. Other types change nothing, yet the select-all state
     * is still refreshed at the end.
     */
    override fun onContactSelected(position: Int, checked: Boolean) {
        Logger.info(TAG, "onContactSelected : $checked , $position")
        val partitionIndex = getPartitionIndex(position)
        val offset = getOffsetInPartition(position)
        val partitionType = getPartitionType(partitionIndex)
        val listView = mBelveRoListView
        if (partitionType != 0) {
            if (partitionType == 1 || partitionType == 14 || partitionType == 15 || partitionType == 17) {
                // The detail log's value is taken before the toggle, so it reflects whether the
                // row was selected until now.
                SaLogger.sendDetailLog(
                    "151", "1568",
                    if (!(if (partitionType == 15) selectionManager.selectedTagIds else selectionManager.selectedLogIds)
                            .contains(getCallLogAt(partitionIndex, offset).callLogId)) "a" else "b"
                )
                val callLog = getCallLogAt(partitionIndex, offset)
                if (partitionType == 15) {
                    val tagHelper = selectionManager
                    val tagIds = tagHelper.selectedTagIds
                    BelveRoSelectionHelper.toggleChecked(tagIds, callLog.callLogId)
                    Logger.debug(
                        "BelveRoSelectionPresenterHelper",
                        "updateSelectedTagsList : " + callLog.callLogId + " current size : " + tagIds.size
                    )
                } else {
                    val logHelper = selectionManager
                    StringUtils.logLong("updateSelectedCallLogList : ", "BelveRoSelectionPresenterHelper", callLog.callLogId)
                    BelveRoSelectionHelper.toggleChecked(logHelper.selectedLogIds, callLog.callLogId)
                }
                // A check collapses the expanded rows in each active partition; each partition's
                // view also updates the call log's selection.
                for (partition in listView.getActivePartitions()) {
                    if (checked) {
                        listView.collapsePartitionItem(partition, false)
                    }
                    listView.updateCallLogSelection(partition, callLog.callLogId)
                }
                listView.notifyItemChanged(position)
            }
        } else {
            SaLogger.sendDetailLog("151", "1568", if (!isItemChecked(partitionIndex, offset)) "a" else "b")
            Logger.debug(TAG, "updateSelectedContactList offset:$offset")
            if (offset >= 0) {
                val contact = twoPaneState.getContact(partitionIndex, offset)
                val helper = selectionManager
                val model = helper.model
                val selectedContacts = helper.selectedContacts
                if (contact != null) {
                    DebugLog.logString("updateSelectedContactList offset:", contact.displayName, "BelveRoSelectionPresenterHelper")
                    val recyclerHelper = helper.recyclerViewHelper!!
                    if (recyclerHelper.dataManager.isActionMode) {
                        val contactId = contact.contactId
                        if (contactId < 0L) {
                            Logger.info(
                                "BelveRoSelectionPresenterHelper",
                                "baseContact == null || baseContact.getId() < 0"
                            )
                        } else {
                            // A selected contact is removed from every subset it may sit in
                            // (preload, SIM 1, SIM 2, profile), which shouldShowMenuItem reads,
                            // and then from the selection.
                            if (selectedContacts.containsKey(contactId)) {
                                // The contact's accounts come from its account ids ("3|7"), the
                                // form AccountTypeModel.getAccountsFromIds reads.
                                val accountIds = contact.accountIds
                                if (helper.model.accountTypeModel.getAccountsFromIds(accountIds)
                                        .contains(AccountTypeWithDataSet("vnd.sec.contact.phone", "preload"))
                                ) {
                                    helper.preloadContactIds?.remove(contactId)
                                }
                                val accountTypes = model.accountTypeModel.getAccountsFromIds(accountIds)
                                // A SIM account takes the SIM 1 subset; SIM 2 is checked only when
                                // multi-SIM is on and the contact has no SIM account.
                                if (BelveRoSelectionHelper.containsSimAccount(accountTypes)) {
                                    helper.simOneContactIds?.remove(contactId)
                                } else if (model.simModel.isMultiSimEnabled() &&
                                    BelveRoSelectionHelper.containsSim2Account(accountTypes)
                                ) {
                                    helper.simTwoContactIds?.remove(contactId)
                                }
                                if (ContactsContract.isProfileId(contactId)) {
                                    helper.profileContactIds?.remove(contactId)
                                }
                                selectedContacts.remove(contactId)
                            } else {
                                // A new contact goes through addContactToSelection, which gets the
                                // multi-SIM state to place it in the SIM subsets.
                                helper.addContactToSelection(contact, model.simModel.isMultiSimEnabled())
                            }
                            Logger.info(
                                "BelveRoSelectionPresenterHelper",
                                "updateSelectedContactList keySet:" + selectedContacts.keys
                            )
                        }
                    }
                }
                listView.notifyItemChanged(position)
            }
            if (checked) {
                for (partition in listView.getActivePartitions()) {
                    listView.collapsePartitionItem(partition, false)
                }
            }
        }
        Logger.debug(TAG, "onContactSelected partitionIdx: $partitionIndex")
        // Recounted after every toggle, so the select-all box follows the row change.
        handleSelectAllState(listView.isAllSelected())
    }

    /**
     * Cancels the tracked subscriptions and disposes the models, the search coordinator and the
     * helpers' own disposables. Work started without a CompositeDisposable, such as
     * markContactViewed or updateNumberLabel, is not cancelled. onDestroy calls this.
     */
    override fun end() {
        Logger.debug(TAG, "end")
        deleteDisposables.clear()
        searchDisposables.clear()
        dbDisposables.clear()
        belveRoModel.dispose3()
        dataSource.dispose()
        searchCoordinator.dispose()
        val listener = fenvoTiaEventListener
        Logger.debug("BelveRoPresenter.FenvoTiaEventListener", "end")
        listener.disposables.clear()
        val helper = belveRoHelper
        Logger.debug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "end")
        helper.disposables.clear()
        expandViewHelper.disposables.clear()
    }

    /**
     * The search loader (BelveRoPresenter2) holds this presenter as its LifecycleListener: onStop
     * comes after every load completes or fails, onPause when the query needs no search and the
     * partitions went back to idle, onDestroy when the screen goes away.
     */
    override fun onStop() {
        // A finished or failed load is the point where saved expansion and selection can be put
        // back on real rows.
        doDefaultUpdateDataList()
    }

    override fun onPause() {
        mBelveRoListView.refreshList()
    }

    override fun onDestroy() {
        end()
    }

    /**
     * Updates the empty state and, when rows exist, hides the progress bar. In action mode it
     * refreshes the select-all state, and it always closes the detail view. It then subscribes the
     * data observers while dbDisposables is empty.
     */
    override fun updateDataList() {
        val isEmpty = getItemCount(false) == 0
        Logger.debug(TAG, "updateDataList : $isEmpty")
        val hasEmptyPartition = getPartitions().any { it.isEmpty() }
        val listView = mBelveRoListView
        listView.updateEmptyState(isEmpty, hasEmptyPartition)
        if (!isEmpty) {
            refreshHelper.hideProgressBarViewTimer()
        }
        if (isActionMode()) {
            handleSelectAllState(listView.isAllSelected())
        }
        closeDetailView()
        val disposables = dbDisposables
        if (disposables.size() == 0) {
            // Observe contact, call log and airplane mode changes only once
            Logger.info(TAG, "setDBObserver")
            val model = belveRoModel
            val contactChanges = model.contactModel.observeContactChanges(hostActivity)
            // The 300 ms debounce folds a burst into one notice: changes at 0, 100 and 200 ms give
            // one emission at about 500 ms.
            val debouncedContacts = contactChanges.debounce(300L, TimeUnit.MILLISECONDS)
            val scheduledContacts = debouncedContacts.subscribeOn(SchedulerProvider.computation()).observeOn(SchedulerProvider.mainThread())
            val onError = Functions.ON_ERROR_MISSING
            val onComplete = Functions.EMPTY_ACTION
            disposables.add(scheduledContacts.subscribe(ConsumerWrapper(11, PresenterConsumer(this, 6)), onError, onComplete))
            val scheduledCallLogs = dataSource.getCallLogModel().dataQuery.listenChange().debounce(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(SchedulerProvider.computation()).observeOn(SchedulerProvider.mainThread())
            disposables.add(scheduledCallLogs.subscribe(ConsumerWrapper(12, PresenterConsumer(this, 7)), onError, onComplete))
            // The airplane mode setting stream is not debounced, unlike the contact and call log
            // streams.
            val airplaneMode = model.airplaneModeModel.loadByName("AIRPLANE_MODE_ON")
            // The plain setting stream: kind 8 only refreshes the search.
            val scheduledAirplaneMode = airplaneMode
                .subscribeOn(SchedulerProvider.computation()).observeOn(SchedulerProvider.mainThread())
            disposables.add(scheduledAirplaneMode.subscribe(ConsumerWrapper(13, PresenterConsumer(this, 8)), onError, onComplete))
        }
    }

    /**
     * The expanded position defaults to -2 and the two-pane id and type to -9, which
     * isTwoPaneContactSelected reads as nothing selected. The selection is read only when action
     * mode is already on at this point.
     */
    override fun restoreState(savedInstanceState: Bundle) {
        expandedPosition = savedInstanceState.getInt("expandedPosition", -2)
        if (isActionMode()) {
            isRestoringSelection = true
            selectedContactIds = savedInstanceState.getLongArray("selectedContactIds")
            selectedLogIds = savedInstanceState.getLongArray("selectedLogIds")
            selectedTagIds = savedInstanceState.getLongArray("selectedTagIds")
        }
        val dataManager = twoPaneState
        dataManager.twoPaneContactId = savedInstanceState.getLong("two_pane_selected_contact_id", -9L)
        dataManager.twoPaneContactType = savedInstanceState.getInt("two_pane_selected_contact_type", -9)
        val integerArrayList = savedInstanceState.getIntegerArrayList("collapsedPartitions")
        if (integerArrayList != null) {
            collapsedPartitions = integerArrayList.toList()
        }
    }

    /**
     * An unknown account type makes the !! throw NullPointerException.
     */
    override fun getDataKind(accountType: String, mimeType: String): DataKind {
        return belveRoModel.accountTypeModel.getAccountType(accountType)!!.getKind(mimeType)
    }

    /**
     * Returns the last query, where getSearchQueryString returns the current text; both give ""
     * for null.
     */
    override fun getSearchQueryLabel(): String {
        return queryState.lastQuery ?: ""
    }

    /**
     * Positions at or past the visible count give 263. A negative partition or offset gives 10.
     * GAL rows give 11 for the show-more row and 0 otherwise. Types 1, 14, 15 and 17 give their
     * own number, and any other type gives 0. With 20 rows, position 20 gives 263.
     */
    override fun getItemViewType(position: Int): Int {
        if (position > getItemCount(false) || position == getItemCount(false)) {
            return 263
        }
        val offset = getOffsetInPartition(position)
        val partitionIndex = getPartitionIndex(position)
        if (partitionIndex < 0) {
            Logger.error(TAG, "partitionIndex : $partitionIndex")
            return 10
        }
        val partitionType = getPartitionType(partitionIndex)
        if (offset < 0) {
            return 10
        }
        return when (partitionType) {
            1 -> 1
            3 -> {
                val galContact = twoPaneState.getGalContact(partitionIndex, offset)
                if (galContact != null && isShowMoreKey(galContact.displayName)) 11 else 0
            }
            17 -> 17
            14 -> 14
            15 -> 15
            else -> 0
        }
    }

    /**
     * Runs once each load ends. It applies a saved expansion, puts back a saved selection and
     * checks that a pending expanded row still holds the same item. Then it hides the progress bar
     * and refreshes the list state through updateDataList.
     */
    override fun doDefaultUpdateDataList() {
        Logger.debug(TAG, "doDefaultUpdateDataList")
        val savedExpandedPosition = expandedPosition
        if (savedExpandedPosition != -2) {
            setExpandPosition(savedExpandedPosition)
            expandedPosition = -2
        }
        val restoring = isRestoringSelection
        val listView = mBelveRoListView
        if (restoring) {
            listView.setMultiSelectMode(true)
            val helper = selectionManager
            val contactIds = selectedContactIds
            val logIds = selectedLogIds
            val tagIds = selectedTagIds
            val dataManager = helper.dataManager
            // includeAll is true here and in the two mapping calls below, so positions and
            // partitions are counted the same way.
            val count = dataManager.getItemCount(true)
            DebugLog.logInt("restoreSelectedItems count:", count, "BelveRoSelectionPresenterHelper")
            val contactIdList: List<Long>? = contactIds?.toList()
            var logIdList: List<Long>? = null
            if (logIds != null) {
                logIdList = logIds.toList()
                // The view's call log selection is restored only in the first partition with data
                // type 1; tag ids go to restoreTagSelection.
                val callLogPartition = dataManager.partitions
                    .mapIndexed { index, partition -> Pair(index, partition) }
                    .firstOrNull { it.second.dataType == 1 }
                if (callLogPartition != null) {
                    listView.restoreCallLogSelection(callLogPartition.first, logIdList)
                }
            }
            var tagIdList: List<Long>? = null
            if (tagIds != null) {
                tagIdList = tagIds.toList()
                listView.restoreTagSelection(tagIdList)
            }
            // Read once, since it does not change between rows.
            val multiSimEnabled = helper.model.simModel.isMultiSimEnabled()
            for (i in 0 until count) {
                val offset = dataManager.getPositionInPartition(i, true)
                if (offset >= 0) {
                    val partitionIndex = dataManager.getPartitionForPosition(i, true)
                    val partitionType = dataManager.getPartitionTypeForIndex2(partitionIndex)
                    if (partitionType != 0) {
                        if (partitionType == 1 || partitionType == 14 || partitionType == 15 || partitionType == 17) {
                            // A row's selection key is its first call log's id.
                            val callLog = dataManager.getCallLogGroup(partitionIndex, offset)
                            val id = callLog.callLogId
                            val isTag = partitionType == 15
                            val ids = if (isTag) tagIdList else logIdList
                            if (ids != null && ids.contains(id)) {
                                if (isTag) {
                                    helper.selectedTagIds.add(callLog.callLogId)
                                } else {
                                    helper.selectedLogIds.add(callLog.callLogId)
                                }
                            }
                        }
                    } else {
                        val contact = dataManager.getContact(partitionIndex, offset)
                        // A contact is reselected only when it has a lookup key and its id was
                        // saved.
                        if (contact != null && !TextUtils.isEmpty(contact.lookupKey) &&
                            contactIdList != null && contactIdList.contains(contact.contactId)
                        ) {
                            helper.addContactToSelection(contact, multiSimEnabled)
                        }
                    }
                }
            }
            // The saved arrays are used once; a later load will not reselect them.
            selectedContactIds = null
            selectedLogIds = null
            selectedTagIds = null
            listView.restoreSelectionDone()
            isRestoringSelection = false
        }
        // The pending values are read and reset first, so the check runs once even if the reload
        // fails.
        val savedPosition = pendingExpandPosition
        val savedId = pendingExpandId
        pendingExpandPosition = -2
        pendingExpandId = -9L
        if (savedPosition != -2 && savedId > 0L) {
            // Any failure in the lookup gives -9, which never equals a saved id above 0, so the
            // row collapses.
            val currentId = runCatching {
                twoPaneState.getPartitionItemId(getPartitionIndex(savedPosition), getOffsetInPartition(savedPosition))
            }.getOrDefault(-9L)
            if (currentId == savedId) {
                Logger.debug(TAG, "Expanded item unchanged at pos=$savedPosition, reload expand data")
                val browser = expandViewHelper
                val dataManager = browser.dataManager2
                val expandPosition = browser.expandPosition
                // -2 means nothing is expanded, so there is nothing to reload.
                if (expandPosition != -2) {
                    val offset = dataManager.getPositionInPartition(expandPosition, false)
                    val item = dataManager.getContactListItem(dataManager.getPartitionForPosition(expandPosition, false), offset)
                    if (item == null) {
                        Logger.error(
                            "BelveRoDataBrowserPresenterHelper",
                            "reloadExpandDataItem, expandPosition : $expandPosition"
                        )
                    } else {
                        // The same row is reloaded in place, so there is no old row to refresh.
                        browser.loadExpandData(item, false, null, expandPosition)
                    }
                }
            } else {
                Logger.debug(
                    TAG,
                    StringBuilder("Expanded item changed (saved=").append(savedId).append(", current=")
                        .append(currentId).append(") - collapse").toString()
                )
                setExpandPosition(-1)
                for (partition in listView.getActivePartitions()) {
                    listView.collapsePartitionItem(partition, false)
                }
            }
        }
        refreshHelper.hideProgressBarViewTimer()
        updateDataList()
    }

    fun isMultiSelectEnabled(): Boolean = belveRoHelper.isMultiSelectEnabled

    override fun setMultiSelectEnabled(enabled: Boolean) {
        belveRoHelper.isMultiSelectEnabled = enabled
    }

    /**
     * Sets every row, updates the counts and each active partition, then moves the detail to the
     * last row with the close flag: with 30 rows, position 29.
     */
    override fun selectAll(selected: Boolean) {
        selectionManager.executeSelectAllAction(getPartitions(), selected)
        val itemCount = getItemCount(false)
        val selectedCount = getSelectedCount()
        val listView = mBelveRoListView
        listView.updateSelectionState(itemCount, selectedCount, selected)
        listView.updateSelectAllState()
        for (partition in listView.getActivePartitions()) {
            listView.setPartitionSelected(partition, selected)
        }
        changeDetailToLastSelectedPosition(getItemCount(true) - 1, true)
    }

    override fun collapsePartition(index: Int) {
        getPartitions()[index].isCollapsed = true
        collapseAllItems()
    }

    override fun updateCallLogItem(partitionIndex: Int, offset: Int, item: CallLogViewItem) {
        searchCoordinator.updateCall(partitionIndex, offset, item)
    }

    /**
     * Writes the number's tag in the background, and in the firewall app's block list when that
     * app is installed. Then it patches the expanded row in memory, if it lies in an active
     * partition. An empty label is what the tag delete menu passes. Neither write is tracked for
     * cancelling.
     */
    override fun updateNumberLabel(number: String, label: String) {
        val phoneModels = dataSource
        val completable = Completable.fromAction(TagUpdateTask(number, phoneModels.getCallLogModel().commonModel, label, true))
        completable.subscribeOn(SchedulerProvider.computation()).subscribe()
        if (Logger.isPackageInstalled("com.sec.android.app.firewall")) {
            val firewallModel = phoneModels.getFirewallModel()
            firewallModel.updateLabel(PhoneNumberUtils.normalizeNumber(number), label)
                .subscribeOn(SchedulerProvider.computation()).subscribe()
        }
        // Only the expanded row is patched here; other rows show the label once their data is
        // reloaded.
        val expandPosition = expandViewHelper.expandPosition
        if (expandPosition >= 0) {
            val partitionIndex = getPartitionIndex(expandPosition)
            val listView = mBelveRoListView
            if (listView.getActivePartitions().contains(partitionIndex)) {
                val offset = getOffsetInPartition(expandPosition)
                if (offset >= 0) {
                    val viewItem = twoPaneState.getPartitionItems(partitionIndex).getOrNull(offset)
                    if (viewItem != null) {
                        viewItem.callLogGroup.firstCallLog.memo = label
                        viewItem.memo = label
                        viewItem.actionData.actionInfo.memo = label
                        // The row's main text shows the label only when the row shows its tag.
                        if (viewItem.isMemoShown) {
                            viewItem.mainText = label
                        }
                        listView.updateItemData(partitionIndex, offset, viewItem)
                        return
                    }
                }
            }
        }
    }

    fun changeDetailToLastSelectedPosition(position: Int, closeDetailView: Boolean) {
        Logger.debug(TAG, "changeDetailToLastSelectedPosition : $position")
        belveRoHelper.changeDetailToLastSelected(position, closeDetailView)
    }

    override fun isActionMode(): Boolean {
        return belveRoHelper.dataManager.isActionMode
    }

    override fun getExpandViewPresenter(): ExpandViewPresenter {
        // The row chooser's callback (GarveNexDialogRunnable asks for it): the older body, which
        // built a b1_2 holder that is no ContactActionListener, stays in BelveRoPresenterLegacyMembers.kt.
        // It reports the phone list type and logs the picks, as the contact list presenter does.
        return expandViewCallback
    }

    /**
     * Built once on first read and then reused.
     */
    private val expandViewCallback: ExpandViewPresenter by lazy {
        object : ExpandViewPresenter {
            // The search screen of the phone app (the dialer): the phone list type, as the chooser's PHONE check reads it.
            override fun getPresenter(): app.bootstrap.ListType = app.bootstrap.ListType.PHONE

            override fun onAccountSelected(contactData2: app.filter.ContactData2?) {
                Logger.info(TAG, "onAccountSelected : $contactData2")
            }

            override fun onCardSelected(contactData2: app.filter.ContactData2?) {
                Logger.info(TAG, "onCardSelected : $contactData2")
            }
        }
    }

    override fun getSelectedCount(): Int {
        return selectionManager.getTotalSelectedCount()
    }

    /**
     * The -9 default from restoreState and any non-positive id mean nothing is selected.
     */
    override fun isTwoPaneContactSelected(): Boolean {
        return twoPaneState.twoPaneContactId > 0L
    }

    override fun getExpandedContact(): ContactInfo? {
        if (expandViewHelper.expandPosition < 0) {
            return null
        }
        val partitionIndex = getPartitionIndex(expandViewHelper.expandPosition)
        val offset = getOffsetInPartition(expandViewHelper.expandPosition)
        return twoPaneState.getContact(partitionIndex, offset)
    }

    override fun getItemPartitionId(index: Int): Int {
        return getPartitionId(index)
    }

    override fun setFavoriteState(actionData: ListActionData) {
        // Called by nothing (DialerListPresenter declares it; no caller); its body, whose pin task exists nowhere, is in BelveRoPresenterLegacyMembers.kt.
    }

    override fun refreshSearch() {
        searchCoordinator.refresh()
        // The shown query is searched again, so the list and its counts show what the data now holds.
        searchCoordinator.setRecording(searchStatus.isSearchMode)
    }

    /**
     * Only after a long press: close the detail view, collapse the expansion, make sure the detail
     * view is shown and move it to the pressed row. The flag is cleared either way.
     */
    override fun onLongClickFinished(position: Int) {
        if (isLongClickPending) {
            closeDetailView()
            setExpandPosition(-1)
            val listView = mBelveRoListView
            if (!listView.isDetailViewVisible()) {
                listView.showDetailView()
            }
            changeDetailToLastSelectedPosition(position, false)
        }
        isLongClickPending = false
    }

    override fun isTwoPaneSelected(type: Int, contactId: Long): Boolean {
        return twoPaneState.twoPaneContactType == type && twoPaneState.twoPaneContactId == contactId
    }

    override fun onLoadError(thr: Throwable) {
        Logger.info(TAG, "onLoadError(), thr : $thr")
        updateDataList()
    }

    override fun getTotalCount(): Int {
        return getItemCount(false)
    }

    /**
     * Codes 10, 11, 14 and 15 open the SIM picker when one is needed. Codes 30, 33 and 34 show the
     * RCS options when RCS is on, and otherwise are refused unless the row's status is
     * DEFAULT_PHONE. 61 and 62 handle the tag. Anything else goes to performAction: code 11 with
     * no picker needed ends there.
     */
    override fun onMoreActionSelected(actionId: Int, actionData: ListActionData, view: View): Boolean {
        val helper = belveRoHelper
        val actionHandler = helper.actionHandler!!
        val model = actionHandler.model
        if (actionId != 10 && actionId != 11 && actionId != 14 && actionId != 15) {
            if (actionId == 30 || actionId == 33 || actionId == 34) {
                if (belveRoModel.rcsModel.isRcsEnabled()) {
                    val listView = actionHandler.listView
                    val rcsModel = belveRoModel.rcsModel
                    val phoneNumber = actionData.phoneNumber
                    listView.showRcsOptions(rcsModel, phoneNumber, actionData.displayName, actionData.lookupKey, view)
                    return true
                }
                if (actionData.status != CallIconStyle.DEFAULT_PHONE) {
                    return false
                }
            }
        } else if (model.simModel.isSimPickerNeeded()) {
            actionHandler.listView.showSimPicker(view, actionData)
            return true
        }
        // The tag menu's items: 61 edits the row's tag in the tag editor, 62 deletes it (an empty
        // tag deletes the number's memo).
        if (actionId == 61) {
            (mBelveRoListView as IntegratedSearchView).showAddTagDialog(view, actionData.actionData)
            return true
        }
        if (actionId == 62) {
            // A missing number becomes "", and the empty label clears the tag.
            updateNumberLabel(actionData.phoneNumber ?: "", "")
            return true
        }
        val actionHelper = actionHandler.actionHelper
        actionHelper.performAction(actionId, actionData)
        return true
    }

    /**
     * A single selection gets the share dialog; any other count shares the contacts directly, with
     * no text option.
     */
    override fun performShareAction(view: View, position: Int) {
        Logger.debug(TAG, "performShareAction")
        SaLogger.sendScreenLog("151", "1515")
        if (getSelectedCount() == 1) {
            mBelveRoListView.showShareDialog(view, position)
            return
        }
        shareContactAsVcardOrText(view, position, false)
    }

    override fun isProfileItemInActionMode(partitionIndex: Int, offset: Int): Boolean {
        return isActionMode() && ContactsContract.isProfileId(twoPaneState.getPartitionItemId(partitionIndex, offset))
    }

    /**
     * The search coordinator is hung up before a new search is started for the current mode. -2
     * marks "never expanded", which collapseExpandedItemDelayed and the reload check treat
     * differently from -1.
     */
    override fun start() {
        Logger.debug(TAG, "start")
        searchCoordinator.hangUp()
        searchCoordinator.setRecording(searchStatus.isSearchMode)
        expandViewHelper.expandPosition = -2
    }

    /**
     * Every active partition collapses with the flag true, where the swipe and selection paths
     * pass false.
     */
    fun collapseAllItems() {
        setExpandPosition(-1)
        val listView = mBelveRoListView
        for (partition in listView.getActivePartitions()) {
            listView.collapsePartitionItem(partition, true)
        }
    }

    override fun getDetailData(partitionIndex: Int, offset: Int): ContactListItem? {
        return twoPaneState.getContactListItem(partitionIndex, offset)
    }

    override fun getExpandViewController(): ExpandViewController {
        return expandViewHelper
    }

    override fun onActionButtonClicked(position: Int, actionData: ListActionData, view: View) {
        belveRoHelper.doAction(position, actionData, view)
    }

    /**
     * Gets the swipe texts and icons for a row, and nothing happens on a non-item row. A GAL or
     * contact row hands its key data to getSwipeActionData. A call log or tag row builds the texts
     * here and passes them to the callback's j.
     */
    override fun onSwipeActionStarted(position: Int, callback: androidx.work.multiprocess.i) {
        val offset = getOffsetInPartition(position)
        val partitionIndex = getPartitionIndex(position)
        val helper = swipeActionHelper
        val directoryIndex = getPartitionIndex(position)
        val directoryId = getPartitions()[directoryIndex].directoryData.id
        val partitionType = getPartitionType(partitionIndex)
        val itemPartitionIndex = getPartitionIndex(position)
        val actionData = mBelveRoListView.getItemAt(itemPartitionIndex, getOffsetInPartition(position))
        var phoneNumber: String? = if (actionData != null) actionData.phoneNumber else null
        val galContact = twoPaneState.getGalContact(partitionIndex, offset)
        val contact = twoPaneState.getContact(partitionIndex, offset)
        val hasMultipleNumbers = hasMultiplePhoneNumbers(position)
        Logger.debug(
            "BelveRoPresenter.BelveRoSwipeActionPresenterHelper",
            "onSwipeActionStarted : $partitionType"
        )
        helper.directoryId = directoryId
        helper.partitionType = partitionType
        if (offset >= 0) {
            // Type 1 rows skip both branches and take the number path below.
            if (partitionType != 1) {
                if (partitionType == 3) {
                    if (galContact != null) {
                        helper.getSwipeActionData(
                            galContact.contactId, galContact.label, galContact.displayName,
                            galContact.photoUri, directoryId, callback
                        )
                    }
                    return
                }
                if (partitionType != 17 && partitionType != 14 && partitionType != 15) {
                    if (contact != null) {
                        val contactId = contact.contactId
                        val label = contact.getLabel()
                        val displayName = contact.displayName
                        val photoUri: String?
                        if (!TextUtils.isEmpty(contact.photoUri)) {
                            val contactModel = helper.belveRoModel.contactModel
                            val uriCallable = ContactPhotoUriCallable(contactModel, contact.photoId)
                            val uriSingle = Single.fromCallable(uriCallable)
                            val emptyUri = Uri.EMPTY
                            // blockingGet waits on the calling thread for the photo lookup; a
                            // failing lookup gives Uri.EMPTY, which becomes a null photo uri.
                            val uri = uriSingle.onErrorReturnItem(emptyUri).blockingGet() as Uri
                            photoUri = if (uri != emptyUri) uri.toString() else null
                        } else {
                            photoUri = null
                        }
                        helper.getSwipeActionData(contactId, label, displayName, photoUri, directoryId, callback)
                        return
                    }
                    return
                }
            }
            // An uncallable number with several numbers gets each ", " replaced by "||": "123,
            // 456" becomes "123||456".
            if (!PhoneUtils.isCallableNumber(phoneNumber) && hasMultipleNumbers) {
                phoneNumber = phoneNumber?.replace(", ", "||")
            }
            val itemId = (helper.contactIdMapper.apply(position) as Number).toLong()
            helper.mPhoneNumberToCall = phoneNumber
            helper.mMessageNumber = phoneNumber
            helper.mContactId = itemId
            val isNumberEmpty = phoneNumber == null || phoneNumber.length == 0
            val context = helper.mActivity
            var secondaryText: String? = context?.getString(R.string.no_phone_number)
            // The call text is used for a known, non-empty number, and the "no phone number"
            // string otherwise.
            val primaryText = if (!PhoneUtils.isUnknownNumber(phoneNumber) && !isNumberEmpty) {
                helper.getSwipeActionText(helper.getPreferredSimForContact(itemId), phoneNumber!!)
            } else {
                secondaryText
            }
            // The message number was just set to the same number, so the message label appears
            // whenever the number is non-empty.
            if (!isNumberEmpty && helper.mMessageNumber != null) {
                val messageContext = helper.mActivity
                secondaryText = messageContext?.getString(R.string.message)
            }
            callback.j(primaryText, secondaryText, helper.getSwipeActionIcon(helper.getPreferredSimForContact(itemId)), helper.getSwipeMessageIcon(phoneNumber))
        }
    }

    /**
     * Same task as setSuperPrimary, but with no check on the id and with different callbacks.
     */
    override fun setPrimaryNumber(contactId: Long) {
        val single = belveRoModel.contactDataModel.createPrimaryTask(contactId)
        val scheduled = SharedHelpers.subscribeOn(schedulerProvider, single).observeOn(SchedulerProvider.mainThread())
        val onSuccess = ConsumerWrapper(9, PresenterConsumer(this, 4))
        val onError = ConsumerWrapper(10, PresenterConsumer(this, 5))
        val observer = ConsumerSingleObserver(onSuccess, onError)
        scheduled.subscribe(observer)
        deleteDisposables.add(observer)
    }

    /**
     * Stores the current count on the selection helper. With rows present, all are selected when
     * the count reaches the row count: 5 of 5 gives true, 4 of 5 false. With no rows, the passed
     * flag is kept unless nothing is selected.
     */
    override fun handleSelectAllState(allSelected: Boolean) {
        val countHelper = selectionManager
        countHelper.currentSelectedCount = countHelper.getTotalSelectedCount()
        val helper = selectionManager
        val listItemCount = helper.getListItemCount()
        val totalSelectedCount = helper.getTotalSelectedCount()
        Logger.info(
            "BelveRoSelectionPresenterHelper",
            StringUtils.buildCountMessage(
                helper.currentSelectedCount, totalSelectedCount,
                "isSelectAll currentSelectedCount, totalSelectedCount, listItemCount : (", ", ", ", "
            ).append(listItemCount).append(")").toString()
        )
        var isAllSelected = allSelected
        if (listItemCount > 0) {
            Logger.info("BelveRoSelectionPresenterHelper", "listItemCount > 0")
            isAllSelected = helper.currentSelectedCount >= listItemCount
        } else {
            Logger.info("BelveRoSelectionPresenterHelper", "listItemCount <= 0")
            if (totalSelectedCount <= 0) {
                isAllSelected = false
            }
        }
        val itemCount = selectionManager.getListItemCount()
        val selectedCount = getSelectedCount()
        mBelveRoListView.updateSelectionState(itemCount, selectedCount, isAllSelected)
    }

    /**
     * Drag selection. offsetCache maps each visited position to its row id. An unselected row is
     * recorded and toggled on. A selected row that was recorded with the same id is toggled off
     * and forgotten, so dragging back over it undoes it. A selected row not recorded yet is
     * recorded only.
     */
    override fun onItemSelectedForMultiSelection(position: Int) {
        val helper = belveRoHelper
        val dataManager = helper.dataManager
        val multiSelectItems = helper.offsetCache
        Logger.info(
            "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
            "onItemSelectedForMultiSelection position $position mMultiSelectEnabled : " + helper.isMultiSelectEnabled
        )
        if (helper.isMultiSelectEnabled && position >= 0 && position < dataManager.getItemCount(false)) {
            if (helper.isSelected(helper.getPartitionIndex(position), helper.getPositionInPartition(position))) {
                if (multiSelectItems.indexOfKey(position) >= 0 && multiSelectItems.get(position) != null) {
                    val savedId = multiSelectItems.get(position)
                    val itemId = dataManager.getItemId2(position, true, PresenterLambdas(18))
                    if (savedId != null && savedId == itemId) {
                        multiSelectItems.remove(position)
                        helper.listView!!.toggleItemSelection(position)
                        return
                    }
                }
                multiSelectItems.put(position, dataManager.getItemId2(position, true, PresenterLambdas(18)))
                return
            }
            multiSelectItems.put(position, dataManager.getItemId2(position, true, PresenterLambdas(18)))
            helper.listView!!.toggleItemSelection(position)
        }
    }

    // ── SearchPresenter: the calls the integrated search screen (app.dialer.belvero.BelveRoFragment)
    // makes, answered from this presenter's partitions, selection and action helpers ──

    /** Duration of the screen's expand/collapse animation; the expanded row collapses with it. */
    @set:JvmName("expandCollapseDurationValue") // setExpandCollapseDuration(Int) below is the SearchPresenter call
    var expandCollapseDuration = 0

    override fun getPartitionCount(): Int = getPartitions().size

    override fun getPartition(partitionIndex: Int): Partition = getPartitions()[partitionIndex]

    /**
     * The start is the count of rows before the partition.
     */
    override fun getPartitionStart(partitionIndex: Int): Int = getItemCountUpTo(partitionIndex)

    override fun getPartitionItemCount(partitionIndex: Int): Int = getPartitionSize(partitionIndex)

    override fun getPartitionIndexForPosition(position: Int): Int = getPartitionIndex(position)

    override fun getCallLogItem(partitionIndex: Int, itemIndex: Int): CallLogEntry? =
        getCallLogAt(partitionIndex, itemIndex)

    override fun getQuery(): String = getSearchQueryString()

    override fun getSearchState(): FilterState? = sharedFilterState

    override fun isSelectionMode(): Boolean = isActionMode()

    /** Multi-selection goes on and off with the action mode (onListItemLongClick sets both). */
    override fun setSelectionMode(enabled: Boolean) {
        setMultiSelectEnabled(enabled)
    }

    override fun updateActionMode(enabled: Boolean): Boolean = setActionMode(enabled)

    override fun setAllSelected(selected: Boolean) {
        selectAll(selected)
    }

    /** A tap in selection mode toggles the row; a long press also collapses expanded rows. */
    override fun toggleItemSelection(position: Int, isLongClick: Boolean, notify: Boolean) {
        // The long-click flag is passed as the checked flag, so only a long press collapses
        // expanded rows; notify is not used.
        onContactSelected(position, isLongClick)
    }

    override fun selectItemByDrag(position: Int) {
        onItemSelectedForMultiSelection(position)
    }

    /** The drag ended: its position map starts over with the next long press. */
    override fun finishDragSelection() {
        belveRoHelper.offsetCache.clear()
        handleSelectAllState(mBelveRoListView.isAllSelected())
    }

    /** -9 (action mode ended) only refreshes the select-all state; a row also moves the detail to it. */
    override fun updateActionModeViewAndDetailView(position: Int) {
        // The state is refreshed first, then a row position of 0 or more moves the detail with the
        // pane left open.
        handleSelectAllState(mBelveRoListView.isAllSelected())
        if (position >= 0) {
            changeDetailToLastSelectedPosition(position, false)
        }
    }

    /**
     * Collapses the expanded row after the duration.
     */
    override fun setExpandCollapseDuration(duration: Int) {
        expandCollapseDuration = duration
        collapseExpandedItemDelayed(duration.toLong())
    }

    override fun resetExpandedItems() {
        resetExpandView()
    }

    /**
     * Without a view the window's decor view is passed instead.
     */
    override fun handleAction(activity: Activity, actionData: ActionData, view: View?) {
        performListAction(activity, toListActionData(actionData), view ?: activity.window.decorView)
    }

    override fun requestAction(actionData: ActionData) {
        performListAction(hostActivity, toListActionData(actionData), hostActivity.window.decorView)
    }

    /** The expanded row's detail item, the one the quick action dialog acts on. */
    override fun getQuickActionItems(): List<*> {
        val position = expandViewHelper.expandPosition
        // Nothing is expanded below position 0, and a row without a detail item gives an empty
        // list.
        if (position < 0) return emptyList<ContactListItem>()
        return listOfNotNull(getDetailData(getPartitionIndex(position), getOffsetInPartition(position)))
    }

    /** A row's activity came back: a contact it returns is opened, and the results are refreshed. */
    override fun handleIntentResult(intent: Intent?, requestId: Long) {
        // A returned data URI opens that contact in the pane with the request id as its id; the
        // search is refreshed either way.
        val uri = intent?.data
        if (uri != null) {
            handleContactUri(requestId, uri)
        }
        refreshSearch()
    }

    override fun handleContactUri(id: Long, uri: Uri) {
        showContactDetailInTwoPane(id, uri)
    }

    override fun sendRecordingSaLog(detailMap: LinkedHashMap<String, String>, recordingInfo: Any, expandedPosition: Int) {
        Logger.debug(TAG, "sendRecordingSaLog : $expandedPosition")
        // The map is copied into a nullable-typed map for the logger; recordingInfo and the
        // position are only logged or not used.
        SaLogger.sendDimenLog("104", "3620", LinkedHashMap<String?, String?>(detailMap))
    }

    /** A long press on a call button picks the SIM (the codes onMoreActionSelected sends to the SIM picker). */
    override fun handleLongClick(actionCode: Int, item: Any, view: View): Boolean {
        // Any item other than ListActionData is refused; unlike onMoreActionSelected, the picker
        // opens without asking isSimPickerNeeded.
        val actionData = item as? ListActionData ?: return false
        if (actionCode == 10 || actionCode == 11 || actionCode == 14 || actionCode == 15) {
            mBelveRoListView.showSimPicker(view, actionData)
            return true
        }
        return false
    }

    /**
     * Enter acts as a click on the row, with the action mode state as the last flag.
     */
    override fun onEnterKeyPressed(position: Int) {
        if (position < 0) return
        updateCallLogDetail(position, false, isActionMode())
    }

    override fun resume() {
        checkMessageAppDefault()
    }

    override fun release() {
        expandViewPresenterCache = null
    }

    /** The screen's rows carry an ActionData; the list action helpers take it inside a ListActionData. */
    private fun toListActionData(actionData: ActionData): ListActionData = ListActionData(
        null, null, 0, 0, false, false, false, false, false, false, false, null, null, null, null, null, null, "",
        false, null, null, null, false, null, null, 0, -1, false, null, 0L, null, null, 0, "", false, null,
        null, false, -1L, -1L, -1L, -1, -1, null, "", false, actionData
    )

    companion object {
        private const val TAG = "BelveRoPresenter"
        // The most contacts one share passes on; shareContactAsVcardOrText warns above it.
        private const val MAX_SHARE_CONTACT: Int = 1000
    }
}

// onSwipeActionStarted hands each row's key to the swipe helper's getSwipeActionData, which loads the contact's data
// rows through ContactDataCallable by contact id and lookup key (as the contact list's swipe helper does with its own
// rows); the "label" the code passes there is that lookup key.
private val com.samsung.android.dialtacts.model.data.GalContact.label: String?
    get() = lookupKey

private fun ContactInfo.getLabel(): String? = lookupKey

// updateItemAction hands the action on to the list's action helper, as the cover-screen copy of this presenter
// (ek.CoverScreenBelveRoPresenter.updateItemAction) does with ListActionHelperCommon.performAction.
private val actions.ListActionHelperCommon.actionListener: actions.ListActionHelperCommon
    get() = this

private fun actions.ListActionHelperCommon.updateItemAction(action: Int, actionData: app.action.ListActionData) =
    performAction(action, actionData)

/*
 * The row data under the names this presenter reads them (extensions onto the existing fields, no cross-part edit).
 */

/** A row's action info: its ActionData (the number, SIM and tag the row acts on). */
private val ListActionData.actionInfo: ActionData
    get() = actionData

/** The item id the swipe action reports: SwipeActionFiredData's third value is the row's SIM card id. */
private val ActionData.itemId: Int
    get() = simCardId

/** The row's extra numbers (hasMultiplePhoneNumbers): the action data's extra data text. */
private val ActionData.extraNumbers: String?
    get() = extraData

/** The row's memo is the number's tag (updateNumberLabel writes the label there). */
private var ActionData.memo: String?
    get() = tag
    set(value) {
        tag = value
    }

/** The call-log type the swipe action reports: SwipeActionFiredData's switchCallLogType. */
private val ListActionData.callLogType: Int
    get() = switchCallLogType

/** A call log's memo is its tag. */
private var BaseCallLog.memo: String?
    get() = tag
    set(value) {
        tag = value
    }

/** The row's memo: its first call log's tag (the row shows the group's first log). */
private var CallLogViewItem.memo: String?
    get() = callLogGroup.firstCallLog.tag
    set(value) {
        callLogGroup.firstCallLog.tag = value
    }

/** Whether the row shows the memo: its first call log shows its tag (BaseCallLog.isShowTag). */
private val CallLogViewItem.isMemoShown: Boolean
    get() = callLogGroup.firstCallLog.isShowTag

/** A call action needs the SIM picker when two SIMs are in use and no default SIM is set (always ask). */
private fun app.sim2.SimModel.isSimPickerNeeded(): Boolean = isPreferredSimAlwaysAsk()

/**
 * The firewall app's copy of a number's label (updateNumberLabel) goes through the block-number model, as the
 * cover-screen copy of this presenter (ek.CoverScreenBelveRoPresenter.updateNumberLabel) writes it.
 */
private fun PhoneCommonModelSet.getFirewallModel(): app.call.block.BlockNumberModel = getBlockNumberModel()

/**
 * The label is the memo of the number's rows in the firewall's blocked-call list (BlockListDataSource.updateMemo), the
 * same write as the cover-screen copy's; the block-number model has no label member under any name.
 */
private fun app.call.block.BlockNumberModel.updateLabel(number: String?, label: String?): Completable =
    Completable.fromAction {
        // Runs when subscribed, on the scheduler updateNumberLabel chooses. The number fills the
        // single placeholder, so a row matches when either its number or its normalized number
        // equals it; null values are written as "".
        app.blocklist.BlockListDataSource(Logger.getContext().contentResolver)
            .updateMemo("? IN (`number`, `normalized_number`)", arrayOf(number ?: ""), label ?: "")
    }

/** The search loader behind [BelveRoPresenter.searchCoordinator] is always ComponentFactory kind 2's BelveRoPresenter2. */
private fun CallControlListener.clearResults() = (this as app.calllog.BelveRoPresenter2).clearResults()

/**
 * The SIM-contact delete block (the model set's SettingModel): no CSC key or setting in this tree names or sets it, so
 * it is off. A member of that name on app.settings.SettingModel, once written, takes precedence.
 */
private fun app.settings.SettingModel.isSimContactDeleteBlocked(): Boolean = false
