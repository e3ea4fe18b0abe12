package ek

import app.dispatch.Schedulers as SchedulerProvider
import app.calllog.AppFunctionHandler
import app.calllog.FeedbackResultHandler
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.View
import app.belvero.ContactSearchDataManager
import app.belvero.BelveRoProgressBarHelper
import app.belvero.BelveRoRecyclerViewPresenterHelper
import callcontrol.LifecycleListener
import com.samsung.android.dialer.widget.belveRo.activity.CoverScreenBelveRoActivity
import com.samsung.android.dialtacts.model.data.ContactInfo
import com.samsung.android.dialtacts.model.data.DirectoryData
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsActionConsumer
import app.dialer.dialog.ObjectFactory as InstanceFactory
import app.callhistory.util.ConsumerAdapter as ConsumerWrapper
import app.callhistory.util.ActionFunction as PresenterCallback
import belvero.MapValueCallback as MapFunction
import app.callhistory.util.ComponentFactory as PresenterLazyInitializer
import callcontrol.CallControlListener
import fk.SearchDataLoader
import app.bootstrap.Partition
import app.calllog3.ResultMapper as SharedCallback
import app.ims.ImsUiManager
import app.ai.recording.AiCallRecordingSearchFeedback
import app.calllog4.BaseCallLog
import app.callduration.CallLogViewHolder
import app.contactlist2.ContactListDataManager
import app.geomodel.CountryCodeResolver as CountryDetector
import app.contactphoto2.ContactListItem
import app.text.DebugLog
import coverscreen.search.CoverScreenBelveRoFragment
import veldenor.BackgroundCall as FeedbackTask
import app.contacts.callbacks.ContactActionListener
import app.telephony.TelephonyModel
import accounttype.model.AccountTypeModel
import app.calllog4.CallLogViewItem
import app.model4.FilterState
import photo.PhotoLoadListener
import app.data.CallLogRepository
import app.common.SearchContext
import rxutil.RxSchedulers as SchedulerUtils
import app.contactlist2.ContactListSearchHelper
import contactlist.presenter.ExpandViewHelper
import app.phone.AppServices as PhoneCommonModelSet
import app.contacts.sync.CmcSetting
import action.helper.IntentLauncher
import actions.ListActionHelperCommon
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.action.ListActionData
import app.Logger2
import belvero.CallLogReadTask as CallLogTask
import app.columns.DataKind
import app.dialer.ui3.DialerListPresenter
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import calllog4.TagUpdateTask
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/**
 * Presenter for the cover-screen integrated search list. Most list hooks are no-ops or return
 * fixed values, since this screen has no selection, swipe, edit or two-pane mode.
 */
class CoverScreenBelveRoPresenter(@JvmField val view: CoverScreenBelveRoFragment, @JvmField val belveRoModel: CallLogViewHolder, @JvmField val repository: PhoneCommonModelSet, @JvmField val schedulerProvider: SchedulerProvider, @JvmField val activity: CoverScreenBelveRoActivity, @JvmField val secondaryActivity: CoverScreenBelveRoActivity) : DialerListPresenter, LifecycleListener, IntentLauncher, sweep.data.ShortcutListener {
    /**
     * Starts false, so the first updateSamsungMessageAppDefault call that reads true still
     * refreshes the search mode.
     */
    private var samsungMessageDefault = false
    /** The search requests; the activity clears it when the query becomes empty. */
    @JvmField
    val disposableForSearch = CompositeDisposable()
    private val updateDisposables = CompositeDisposable()
    private val loadDisposables = CompositeDisposable()
    /** The search state (ContactListDataManager); the search helper of kind 0 wraps it. */
    @JvmField
    val dataManagerLazy = lazy(InstanceFactory(1))
    /**
     * Must stay above the first init block, which reads searchContext. If it were declared later,
     * the lazy would still be null there and the constructor would throw.
     */
    private val searchContextLazy = lazy(PresenterLazyInitializer(this, 0))
    @JvmField
    val twoPaneSelection = ContactSearchDataManager()
    val adapter: CallControlListener

    /**
     * Builds the data manager once and shares it between the adapter and twoPaneSelection, so both
     * read the same partitions.
     */
    init {
        val dataManager = SearchDataLoader(view, belveRoModel, repository, schedulerProvider, activity, this, searchContext, this)
        twoPaneSelection.cache = dataManager
        adapter = dataManager
    }

    /**
     * These lazies must be declared before the second init block, which reads recyclerHelper.
     */
    @JvmField
    val sharedLazy = lazy(PresenterLazyInitializer(this, 1))
    /** Read by the activity (stop on an empty field) and the search loader (start on a search). */
    @Suppress("UNCHECKED_CAST")
    val progressBarHelper = lazy(PresenterLazyInitializer(this, 2)) as Lazy<BelveRoProgressBarHelper>
    private val recyclerHelperLazy = lazy(PresenterLazyInitializer(this, 3))
    /**
     * -2 means no expanded position. doDefaultUpdateDataList and onRestoreInstanceState both fall
     * back to it.
     */
    private var expandedPosition = -2
    private val fenvoTiaEventListener: AppFunctionHandler

    init {
        // Evaluated at once to hand the action helper to AppFunctionHandler. Only that handler
        // keeps it.
        val listActionHelperLazy = lazy(PresenterLazyInitializer(this, 4))
        fenvoTiaEventListener = AppFunctionHandler(view, belveRoModel, schedulerProvider, listActionHelperLazy.value as ListActionHelperCommon, repository)
        // launchAction and onActionButtonClick rely on this being set and assert it with !!.
        recyclerHelper.actionHandler = fenvoTiaEventListener
    }

    /** The search state the activity reads after applying a query (its isSearchMode). */
    @Suppress("UNCHECKED_CAST")
    val queryModel: Lazy<ContactListDataManager>
        get() = dataManagerLazy as Lazy<ContactListDataManager>

    /**
     * The activity emits the search mode here each time a new query was applied; the search data
     * loader then reloads every partition for it (or clears them when the query became empty),
     * as belvero's setQueryString does with setRecording(isSearchMode).
     */
    @JvmField
    val querySubject: PublishSubject<Boolean> = PublishSubject.create()

    init {
        // Cleared in end() with the other update subscriptions.
        updateDisposables.add(querySubject.subscribe { searchMode -> adapter.setRecording(searchMode) })
    }

    /** The applied query, or "" when none; the search loader hands it to the progress timer. */
    fun getQueryText(): String = searchQuery

    /** The search data loader's partitions, in list order. */
    @Suppress("UNCHECKED_CAST")
    private val partitions: List<Partition>
        get() = adapter.getCalls() as List<Partition>

    val searchContext: ContactListSearchHelper
        get() = searchContextLazy.value as ContactListSearchHelper

    private val refreshHelper: BelveRoProgressBarHelper
        get() = progressBarHelper.value

    val recyclerHelper: BelveRoRecyclerViewPresenterHelper
        get() = recyclerHelperLazy.value as BelveRoRecyclerViewPresenterHelper

    override fun setActionMode(enabled: Boolean): Boolean {
        return false
    }

    fun refreshList() {
        view.refreshAdapter()
    }

    fun setSelectionMode(y: Boolean) {
    }

    private val settings: ContactListDataManager
        get() = dataManagerLazy.value as ContactListDataManager

    fun setSwitchState(switchState: Int) {
    }

    fun onPartitionHeaderClick(partition: Int) {
    }

    fun onMatchedNumberChanged(matchedNumber: Int) {
    }

    fun setEmptyViewVisible(y: Boolean) {
    }

    override fun restoreState(savedInstanceState: Bundle) {
        // Missing keys fall back to -2 and -9, the "nothing selected" values.
        expandedPosition = savedInstanceState.getInt(SAVED_STATE_EXPANDED_POSITION, -2)
        twoPaneSelection.twoPaneContactId = savedInstanceState.getLong("two_pane_selected_contact_id", -9L)
        twoPaneSelection.twoPaneContactType = savedInstanceState.getInt("two_pane_selected_contact_type", -9)
        savedInstanceState.getIntegerArrayList(SAVED_STATE_COLLAPSED_PARTITIONS)?.let {
            it.toList()
        }
    }

    override fun saveState(outSaveState: Bundle) {
        outSaveState.putLong("two_pane_selected_contact_id", twoPaneSelection.twoPaneContactId)
        outSaveState.putInt("two_pane_selected_contact_type", twoPaneSelection.twoPaneContactType)
        // Stores partition indexes, not ids. For example, with partitions 0 and 2 collapsed out of
        // 3, the saved list is [0, 2].
        val collapsedPartitionList = partitions.withIndex()
                .filter { (_, partition) -> partition.isCollapsed }
                .map { (index, _) -> index }
        Logger2.info(TAG, "collapsedPartitions : $collapsedPartitionList")
        outSaveState.putIntegerArrayList(SAVED_STATE_COLLAPSED_PARTITIONS, ArrayList<Int>(collapsedPartitionList))
    }

    override fun onPhotoViewClicked(contact: ContactListItem?, view: View?, position: Int) {
        Logger2.info(TAG, "onPhotoViewClicked")
        contact?.let { recyclerHelper.onPhotoViewClicked(position, it) }
    }

    fun isChecked(quickIndex: Int): Boolean {
        return false
    }

    override fun isSwipeActionEnabled(position: Int): Boolean {
        return false
    }

    override fun doDefaultUpdateDataList() {
        Logger2.info(TAG, "doDefaultUpdateDataList")
        // Any restored or prior expansion is dropped before the list is rebuilt.
        if (expandedPosition != -2) {
            expandedPosition = -2
        }
        refreshHelper.hideProgressBarViewTimer()
        updateDataList()
    }

    /**
     * Subscriptions are disposed first, so no pending callback reaches the models or adapter after
     * they are released.
     */
    override fun end() {
        Logger2.info(TAG, "end")
        disposableForSearch.clear()
        updateDisposables.clear()
        loadDisposables.clear()
        belveRoModel.dispose3()
        repository.dispose()
        adapter.dispose()
        val recyclerViewPresenterHelper = recyclerHelper
        Logger2.info("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "end")
        recyclerViewPresenterHelper.disposables.clear()
    }

    fun getOffset(positionInAdapter: Int): Int {
        return twoPaneSelection.getPositionInPartition(positionInAdapter, false)
    }

    override fun bindRequest(callee: Callee) {
        (belveRoModel.extraC as CallModelUiManager).placeCall(callee)
    }

    fun onCancel() {
    }

    fun onNewIntent(intent: Intent) {
    }

    override fun isTwoPaneContactSelected(): Boolean {
        return false
    }

    override fun getFilterState(): FilterState? {
        return null
    }

    fun isSelected(quickIndex: Int): Boolean {
        return false
    }

    override fun showContactDetailInTwoPane(time: Long, uri: Uri) {
    }

    override fun isTwoPaneSelected(quickIndex: Int, number: Long): Boolean {
        return false
    }

    override fun updateCallLogItem(partition: Int, position: Int, item: CallLogViewItem?) {
        adapter.updateCall(partition, position, item)
    }

    override fun setSuperPrimary(callLogId: Long) {
        // Negative ids are only logged. No update is issued.
        if (callLogId < 0) {
            Logger2.warn(TAG, "Invalid arguments for setSuperPrimary request")
        } else {
            val update = (belveRoModel.messageSubscription as CallLogRepository).dataRepository.setSuperPrimary(callLogId)
            // The write runs on the IO scheduler and its result is delivered on the UI scheduler.
            val single = SchedulerUtils.subscribeOnIo(schedulerProvider, update).observeOn(SchedulerProvider.ui())
            val observer = ConsumerSingleObserver(ImsActionConsumer(29, SharedCallback(20)), ConsumerWrapper(0, PresenterCallback(this, 2)))
            single.subscribe(observer)
            // Tracked so that end() cancels it if the screen goes away first.
            disposableForSearch.add(observer)
        }
    }

    /**
     * Unlike setSuperPrimary, this does not reject negative ids.
     */
    override fun setPrimaryNumber(callLogId: Long) {
        val update = (belveRoModel.messageSubscription as CallLogRepository).dataRepository.setSuperPrimary(callLogId)
        val single = SchedulerUtils.subscribeOnIo(schedulerProvider, update).observeOn(SchedulerProvider.ui())
        val observer = ConsumerSingleObserver(ImsActionConsumer(27, PresenterCallback(this, 0)), ImsActionConsumer(28, PresenterCallback(this, 1)))
        single.subscribe(observer)
        disposableForSearch.add(observer)
    }

    override fun collapseExpandedItemDelayed(millis: Long) {
    }

    override fun canShowPartition(position: Int): Boolean {
        // Indexing throws for an out-of-range position. Any valid partition is reported visible.
        partitions[position]
        return true
    }

    override fun subscribeContactPhotos(map: LinkedHashMap<*, *>, aiCallSearchFeedback: PhotoLoadListener, clickType: Int) {
        val searchContextModel = belveRoModel.extraA as SearchContext
        val feedbackTask = FeedbackTask(searchContextModel, aiCallSearchFeedback, clickType, 1)
        val feedbackSource: Maybe<Any> = Maybe.fromCallable(feedbackTask)
        val subscribedSource = feedbackSource.subscribeOn(SchedulerProvider.io())
        val resultConsumer = ConsumerWrapper(1, FeedbackResultHandler(map, 1))
        // The map itself is passed downstream, and MapFunction and FeedbackResultHandler receive
        // the same map instance.
        val mapSource: Maybe<Any> = Maybe.just(map)
        val mapFunction = MapFunction(2, map)
        val errorCallback = SharedCallback(21)
        val errorConsumer = ConsumerWrapper(2, errorCallback)
        // On success the result (the matched metadata type) is mapped into the map. An empty
        // result and a failure both end with the map itself, which errorConsumer receives.
        // NullPointerExceptions thrown while subscribing pass through; RxJava wraps any other
        // failure.
        subscribedSource.map { result -> resultConsumer.apply(result) }
                .switchIfEmpty(mapSource)
                .onErrorReturn(mapFunction)
                .subscribe(errorConsumer, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
    }

    override fun updateCallLogDetail(partitionIndex: Int, isExpanded: Boolean, isAnimated: Boolean) {
        recyclerHelper.onListItemClick(partitionIndex, getSearchQueryString(), isExpanded, isAnimated)
        // The coroutine launched here stands in CoverScreenBelveRoPresenterUnreadStatements.kt.
    }

    fun isExpandable(itemType: Int): Boolean {
        return false
    }

    override fun getPartitionIndex(position: Int): Int {
        return twoPaneSelection.getPartitionForPosition(position, false)
    }

    override fun getRcsList(): List<*> {
        return belveRoModel.rcsModel.getRcsList()
    }

    override fun normalizeQuery(normalizedNumber: String?, phoneLabel: String?): String {
        return ContactListSearchHelper.buildSnippet(normalizedNumber, phoneLabel)
    }

    override fun checkMessageAppDefault() {
        val isDefault = repository.getPackageModel().isDefaultSmsApp()
        // Updates only when the default messaging app actually changed, which avoids redundant
        // search-mode reloads.
        if (samsungMessageDefault != isDefault) {
            DebugLog.debug("changed SamsungMessageAppDefault : ", TAG, isDefault)
            samsungMessageDefault = isDefault
            val searchMode = settings.isSearchMode
            adapter.setHold(searchMode)
        }
    }

    override fun performListAction(activity: Activity?, actionData: ListActionData, view: View?) {
        val recyclerViewPresenterHelper = recyclerHelper
        val hostActivity = activity as androidx.appcompat.app.AppCompatActivity?
        val listener = recyclerViewPresenterHelper.actionHandler!!
        (listener.listActionHelper as ListActionHelperCommon).placeVideoCall(hostActivity!!, actionData, view!!)
    }

    /** The button's action message is dispatched (and logged) by the helper's doAction, as in belvero. */
    override fun onActionButtonClicked(position: Int, actionData: ListActionData, view: View?) {
        recyclerHelper.doAction(position, actionData, view)
    }

    override fun isShowMoreKey(userInput: String?): Boolean {
        return false
    }

    override fun isActionMode(): Boolean {
        return false
    }

    fun isFirstInPartition(partitionIndex: Int, position: Int): Boolean {
        return false
    }

    override fun onMoreActionSelected(position: Int, action: ListActionData?, view: View?): Boolean {
        return false
    }

    fun setCoverMode(coverMode: Boolean) {
    }

    override fun shareContactAsVcardOrText(view: View?, position: Int, isChecked: Boolean) {
    }

    override fun getDirectoryData(itemId: Int): DirectoryData {
        return partitions[itemId].directoryData
    }

    override fun performShareAction(view: View?, position: Int) {
    }

    fun isDividerVisible(partition: Int, position: Int): Boolean {
        return false
    }

    override fun onSwipeActionStarted(notifyType: Int, cursorLoader: androidx.work.multiprocess.i?) {
    }

    override fun markContactViewed(callLogId: Long) {
        val callLogsModel = repository.getCallLogModel()
        // Not added to any of the disposables, so end() does not cancel it.
        val single: Single<*> = Single.fromCallable(CallLogTask(callLogsModel, callLogId))
        single.subscribeOn(SchedulerProvider.io()).subscribe()
    }

    override fun performDeleteAction(view: View?, itemView: View?, position: Int) {
    }

    /**
     * The search data loader calls this after each loaded partition, after a failed load and when
     * a search completes: the list is rebuilt from the partitions.
     */
    override fun onStop() {
        doDefaultUpdateDataList()
    }

    override fun getDetailData(partition: Int, position: Int): ContactListItem? {
        return twoPaneSelection.getContactListItem(partition, position)
    }

    fun onListScrolled() {
    }

    override fun updateNumberLabel(number: String?, countryIso: String?) {
        // The call-log tag (label) of the number is always written, as belvero's updateNumberLabel
        // does with TagUpdateTask. Neither request is tracked for cancellation.
        val dataManager = repository
        Completable.fromAction(TagUpdateTask(number, dataManager.getCallLogModel().commonModel, countryIso ?: "", true))
                .subscribeOn(SchedulerProvider.io())
                .subscribe()
        // The number is also added to the block-number model only when this package is installed.
        if (Logger2.isPackageInstalled("com.sec.android.app.firewall")) {
            // Strips formatting before storing, e.g. "+1 (650) 555-0100" becomes "+16505550100".
            val normalizedNumber = PhoneNumberUtils.normalizeNumber(number)
            dataManager
                    .getBlockNumberModel()
                    .addNumber(normalizedNumber, countryIso)
                    .subscribeOn(SchedulerProvider.io())
                    .subscribe()
        }
    }

    override fun getPartitionId(position: Int): Int {
        return partitions[position].partitionId
    }

    override fun getPartitionSize(position: Int): Int {
        return twoPaneSelection.getPartitionCountForIndex(position)
    }

    override fun getExpandViewPresenter(): ContactActionListener {
        // Callers on this screen must not ask for a contact action listener.
        throw RuntimeException("Not supported")
    }

    fun isEditMode(): Boolean {
        return false
    }

    override fun getSelectedCount(): Int {
        return 0
    }

    override fun getExpandViewController(): ExpandViewHelper {
        // Expand views are not supported here. Callers must not request one.
        throw RuntimeException("Not supported")
    }

    fun onItemSelected(position: Int) {
    }

    override fun getListSize(): Int {
        return partitions.size
    }

    private val searchQuery: String
        get() = searchContext.queryText ?: ""

    override fun getSearchQueryString(): String {
        return searchQuery
    }

    override fun getSearchQueryLabel(): String {
        return searchContext.lastQuery ?: ""
    }

    override fun getCurrentCountryIso(): String {
        return (repository.getGeoModel() as CountryDetector).getCountryIso()
    }

    override fun getExpandedContact(): ContactInfo {
        return ContactInfo()
    }

    override fun getPartitionType(partition: Int): Int {
        return twoPaneSelection.getPartitionTypeForIndex2(partition)
    }

    override fun getItemCountUpTo(partition: Int): Int {
        return twoPaneSelection.getItemCountUpTo(partition)
    }

    override fun getCallLogAt(partition: Int, position: Int): BaseCallLog? {
        return twoPaneSelection.getCallLogGroup(partition, position)
    }

    override fun getCallLogViewItem(partition: Int, position: Int): CallLogViewItem? {
        // Throws if position is past the end of that partition's items.
        return twoPaneSelection.getPartitionItems(partition)[position]
    }

    override fun isPhoneAccountAvailable(): Boolean {
        val model = belveRoModel
        // Calling is available through either the voice network or the CMC setting.
        return model.telephonyModel.isVoiceCapable() || model.cmcModel.isCmcSecondary()
    }

    override fun onSwipeActionFired(position: Int, direction: Int): Boolean {
        return false
    }

    override fun onLoadError(thr: Throwable) {
        // The list is still refreshed after a load error, so the view shows whatever partitions
        // are currently held.
        Logger2.error("CoverScreenBelveRoPresenter", "onLoadError(), thr : $thr")
        updateDataList()
    }

    override fun showCallHistoryInTwoPane(intent: Intent?, id: Long) {
    }

    override fun getItemPartitionId(itemId: Int): Int {
        return getPartitionId(itemId)
    }

    fun isHeaderItem(direction: Int, position: Int): Boolean {
        return false
    }

    override fun setFavoriteState(actionData: ListActionData) {
    }

    override fun updateItemAction(position: Int, actionData: ListActionData?) {
        val listener = recyclerHelper.actionHandler!!
        (listener.listActionHelper as ListActionHelperCommon).performAction(position, actionData!!)
    }

    fun isCheckable(position: Int): Boolean {
        return false
    }

    fun isRemovable(position: Int): Boolean {
        return false
    }

    fun setSelection(position: Int) {
    }

    fun onSearchCleared() {
    }

    override fun onContactSelected(partition: Int, checked: Boolean) {
    }

    override fun getDataKind(accountType: String, mimeType: String): DataKind {
        return belveRoModel.accountTypeModel.getAccountType(accountType)!!.getKind(mimeType)
    }

    /**
     * Returns 10 when the position maps to no partition or lies outside its partition, 1 for
     * partition type 1, and 0 for any other type. For example, a valid row in a type-3 partition
     * returns 0.
     */
    override fun getItemViewType(position: Int): Int {
        val positionInPartition = twoPaneSelection.getPositionInPartition(position, false)
        val partitionIndex = getPartitionIndex(position)
        // A negative index means the position falls outside every partition. The partition type is
        // not read in that case.
        if (partitionIndex < 0) {
            Logger2.warn(TAG, "partitionIndex : $partitionIndex")
            return 10
        }
        val partitionType = twoPaneSelection.getPartitionTypeForIndex2(partitionIndex)
        if (positionInPartition < 0) {
            return 10
        }
        if (partitionType != 1) {
            return 0
        }
        return 1
    }

    override fun updateDataList() {
        // True exactly when there are no rows at all. It is passed to the view as is.
        val isDataUpdating = getTotalCount() == 0
        DebugLog.info("updateDataList : ", TAG, isDataUpdating)
        // True if at least one partition has a result, even when getItemCount is zero.
        var showEmptyAreaCount : Boolean = partitions.let {
            it.any { partition -> !partition.isEmpty() }
        };
        view.showEmptyView(isDataUpdating, showEmptyAreaCount)
        // The progress bar is hidden only once rows exist. With zero rows it keeps its current
        // state.
        if (!isDataUpdating) {
            refreshHelper.hideProgressBarViewTimer()
        }
        refreshList()
    }

    override fun refreshSearch() {
        adapter.refresh()
    }

    override fun getTotalCount(): Int {
        return twoPaneSelection.getItemCount(false)
    }

    override fun start() {
        Logger2.info(TAG, "start")
        adapter.hangUp()
        // The search mode is applied after start so that the data manager is already running when
        // it changes mode.
        adapter.setRecording(settings.isSearchMode)
    }

    // The list calls below come from the search list (DialerListPresenter and its callbacks).
    // As the class comment says, this screen has no selection, swipe, edit or two-pane mode, so
    // the selection and detail-pane calls do nothing or answer false.

    override fun changeDetailToPosition(position: Int) {
    }

    override fun onItemSelectedForMultiSelection(position: Int) {
    }

    override fun onLongClickFinished(position: Int) {
    }

    override fun setMultiSelectEnabled(enabled: Boolean) {
    }

    override fun handleSelectAllState(allSelected: Boolean) {
    }

    override fun selectAll(selected: Boolean) {
    }

    override fun clearSelection() {
    }

    override fun clearLongClickFlag() {
    }

    override fun closeDetailView() {
    }

    override fun resetExpandView() {
    }

    override fun performDeleteItems() {
    }

    override fun isItemChecked(partitionIndex: Int, offset: Int): Boolean {
        return false
    }

    override fun isExpandedItem(partitionIndex: Int, offset: Int): Boolean {
        return false
    }

    override fun isProfileItemInActionMode(partitionIndex: Int, offset: Int): Boolean {
        return false
    }

    override fun shouldShowMenuItem(actionId: Int): Boolean {
        return false
    }

    override fun hasMultiplePhoneNumbers(position: Int): Boolean {
        return false
    }

    override fun onListItemLongClick(position: Int): Boolean {
        return false
    }

    override fun isPartitionCollapsed(index: Int): Boolean {
        return partitions[index].isCollapsed
    }

    override fun isPartitionExpanded(index: Int): Boolean {
        return !partitions[index].isCollapsed
    }

    /** The header of a partition opens or closes it; the list is redrawn with the new state. */
    override fun expandPartition(index: Int) {
        partitions[index].isCollapsed = false
        refreshList()
    }

    override fun collapsePartition(index: Int) {
        partitions[index].isCollapsed = true
        refreshList()
    }

    override fun getPartitionOrder(index: Int): Int {
        return partitions[index].order
    }

    override fun isContactsAccountAvailable(): Boolean {
        val model = belveRoModel
        return model.telephonyModel.isContactAvailable() || model.cmcModel.isCmcSecondary()
    }

    override fun onItemClick(contactListItem: ContactListItem?, view: View?, position: Int) = onPhotoViewClicked(contactListItem, view, position)

    override fun openSession(first: String, second: String): DataKind = getDataKind(first, second)

    // As the number picker uses it: onRowDeleted(dataId) makes the chosen number the default.
    override fun onRowDeleted(id: Long) = setSuperPrimary(id)

    /** Intents of the list actions (call, message, video call) are started from the cover activity. */
    override fun launch(intent: Intent) {
        activity.startActivity(intent)
    }

    /** The search data loader calls this when it clears every partition instead of searching. */
    override fun onPause() {
        refreshList()
    }

    override fun onDestroy() {
    }

    // -- The result list's sections, as CoverScreenBelveRoAdapter walks them: a section is
    // one partition of the search data loader; its first row is the directory header. --

    /** How many sections (partitions) the list has. */
    fun getSectionCount(): Int = getListSize()

    /** The sections' sizes and types, read by the adapter as presenter.sections. */
    @JvmField
    val sections = Sections()

    inner class Sections {
        /** The rows the section takes in the list, its header included (one row when collapsed). */
        fun getSectionSize(sectionIndex: Int): Int = getPartitionSize(sectionIndex)

        /** The section's data type (0 and 3 contacts, 1 call log), -1 for an index out of range. */
        fun getSectionType(sectionIndex: Int): Int = getPartitionType(sectionIndex)
    }

    /**
     * The adapter calls this before it reads a section's directory or rows. The rows are read by
     * index (getDirectory, the binders), so nothing has to be moved; the bind is logged.
     */
    fun bindSection(sectionIndex: Int) {
        Logger2.debug(TAG, "bindSection : $sectionIndex")
    }

    /** The directory the section's results came from (its header's name, label and id). */
    fun getDirectory(sectionIndex: Int): DirectoryData = getDirectoryData(sectionIndex)

    /** How many results the section's directory found. */
    fun getFoundCount(sectionIndex: Int): Int = partitions[sectionIndex].listSize

    /** The most results the section's directory hands back; more show as "too many". */
    fun getMaxCount(sectionIndex: Int): Int = partitions[sectionIndex].resultLimit

    // -- What the cover-screen contact binder (ContactItemBinder) reads of the presenter. --

    /** The applied query ("" when none). */
    fun searchQuery(): String = getSearchQueryString()

    /** The country the numbers are formatted for (the geo model's). */
    fun currentCountryIso(): String = getCurrentCountryIso()

    /** The data type of the section a row is in. */
    fun sectionType(sectionIndex: Int): Int = getPartitionType(sectionIndex)

    companion object {
        private const val TAG = "CoverScreenBelveRoPresenter"
        private const val SAVED_STATE_EXPANDED_POSITION = "expandedPosition"
        private const val SAVED_STATE_COLLAPSED_PARTITIONS = "collapsedPartitions"
    }
}

/**
 * The firewall app's copy of a number's label (updateNumberLabel): the memo of its blocked-call rows
 * for that number, written through app.blocklist.BlockListDataSource as tags.TagRepository syncs its
 * memos there. The block-number model has no label member under any name.
 */
private fun app.call.block.BlockNumberModel.addNumber(number: String?, label: String?): Completable =
    Completable.fromAction {
        app.blocklist.BlockListDataSource(Logger2.getContext().contentResolver)
            .updateMemo("? IN (`number`, `normalized_number`)", arrayOf(number ?: ""), label ?: "")
    }
