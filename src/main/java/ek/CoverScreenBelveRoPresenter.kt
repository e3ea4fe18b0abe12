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
import contacts.match.InstanceFactory
import app.calllog3.SharedCallback
import app.ims.ImsUiManager
import app.ai.recording.AiCallRecordingSearchFeedback
import app.calllog4.BaseCallLog
import app.callduration.CallLogViewHolder
import app.contactlist2.ContactListDataManager
import app.geo.CountryDetector
import app.contactphoto2.ContactListItem
import app.text.DebugLog
import coverscreen.search.CoverScreenBelveRoFragment
import veldenor.FeedbackTask
import app.contacts.callbacks.ContactActionListener
import app.telephony.TelephonyModel
import accounttype.model.AccountTypeModel
import app.dialer.data.CallLogViewItem
import app.model4.ListFilter
import app.data.CallLogRepository
import app.common.SearchContext
import q5.MapFunction
import rxutil.RxSchedulers as SchedulerUtils
import app.contactlist2.ContactListModel
import app.contactlist2.ContactListSearchHelper
import contactlist.presenter.ExpandViewHelper
import app.calls.PhoneCommonModelSet
import app.contacts.sync.CmcSetting
import action.helper.IntentLauncher
import actions.ListActionHelperCommon
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.action.ListActionData
import app.Logger2
import calllog4.CallLogTask
import app.columns.DataKind
import app.dialer.ui3.DialerListPresenter
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/**
 * Presenter for the cover-screen integrated search list. Most list hooks are no-ops or return
 * fixed values, since this screen has no selection, swipe, edit or two-pane mode.
 */
class CoverScreenBelveRoPresenter(val view: CoverScreenBelveRoFragment, private val belveRoModel: CallLogViewHolder, val repository: PhoneCommonModelSet, private val schedulerProvider: SchedulerProvider, private val activity: CoverScreenBelveRoActivity, private val secondaryActivity: CoverScreenBelveRoActivity) : DialerListPresenter, LifecycleListener, IntentLauncher {
    /**
     * Starts false, so the first updateSamsungMessageAppDefault call that reads true still
     * refreshes the search mode.
     */
    private var samsungMessageDefault = false
    private val searchDisposables = CompositeDisposable()
    private val updateDisposables = CompositeDisposable()
    private val loadDisposables = CompositeDisposable()
    private val settingsLazy = lazy(InstanceFactory(7))
    /**
     * Must stay above the first init block, which reads searchContext. If it were declared later,
     * the lazy would still be null there and the constructor would throw.
     */
    private val searchContextLazy = lazy(PresenterLazyInitializer(this, 0))
    private val twoPaneSelection = ContactSearchDataManager()
    val adapter: ContactListDataManager

    /**
     * Builds the data manager once and shares it between the adapter and twoPaneSelection, so both
     * read the same partitions.
     */
    init {
        val dataManager = ContactListDataManager(view, belveRoModel, repository, schedulerProvider, activity, this, searchContext, this)
        twoPaneSelection.listDataManager = dataManager
        adapter = dataManager
    }

    /**
     * These lazies must be declared before the second init block, which reads recyclerHelper.
     */
    private val sharedLazy = lazy(PresenterLazyInitializer(this, 1))
    private val refreshHelperLazy = lazy(PresenterLazyInitializer(this, 2))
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
        recyclerHelper.fenvoTiaEventListener = fenvoTiaEventListener
    }

    val searchContext: ContactListSearchHelper
        get() = searchContextLazy.value as ContactListSearchHelper

    private val refreshHelper: BelveRoProgressBarHelper
        get() = refreshHelperLazy.value as BelveRoProgressBarHelper

    val recyclerHelper: BelveRoRecyclerViewPresenterHelper
        get() = recyclerHelperLazy.value as BelveRoRecyclerViewPresenterHelper

    override fun handleBackPressed(enabled: Boolean): Boolean {
        return false
    }

    override fun refreshList() {
        view.refreshList()
    }

    override fun setSelectionMode(y: Boolean) {
    }

    private val settings: ContactListModel
        get() = settingsLazy.value as ContactListModel

    override fun setSwitchState(switchState: Int) {
    }

    override fun onPartitionHeaderClick(partition: Int) {
    }

    override fun onMatchedNumberChanged(matchedNumber: Int) {
    }

    override fun setEmptyViewVisible(y: Boolean) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Missing keys fall back to -2 and -9, the "nothing selected" values.
        expandedPosition = savedInstanceState.getInt(SAVED_STATE_EXPANDED_POSITION, -2)
        twoPaneSelection.selectedContactId = savedInstanceState.getLong("two_pane_selected_contact_id", -9L)
        twoPaneSelection.selectedContactType = savedInstanceState.getInt("two_pane_selected_contact_type", -9)
        savedInstanceState.getIntegerArrayList(SAVED_STATE_COLLAPSED_PARTITIONS)?.let {
            q60.o_2.m1(it)
        }
    }

    override fun onSaveInstanceState(outSaveState: Bundle) {
        outSaveState.putLong("two_pane_selected_contact_id", twoPaneSelection.selectedContactId)
        outSaveState.putInt("two_pane_selected_contact_type", twoPaneSelection.selectedContactType)
        // Stores partition indexes, not ids. For example, with partitions 0 and 2 collapsed out of
        // 3, the saved list is [0, 2].
        val collapsedPartitionList = adapter.partitions.withIndex()
                .filter { (_, partition) -> partition.isCollapsed }
                .map { (index, _) -> index }
        Logger2.info(TAG, "collapsedPartitions : $collapsedPartitionList")
        outSaveState.putIntegerArrayList(SAVED_STATE_COLLAPSED_PARTITIONS, ArrayList<Int>(collapsedPartitionList))
    }

    override fun onPhotoViewClicked(contact: ContactListItem?, view: View?, position: Int) {
        Logger2.info(TAG, "onPhotoViewClicked")
        contact?.let { recyclerHelper.doQuickContactsLoad(position, it) }
    }

    override fun isChecked(quickIndex: Int): Boolean {
        return false
    }

    override fun isSwipeable(position: Int): Boolean {
        return false
    }

    override fun doDefaultUpdateDataList() {
        Logger2.info(TAG, "doDefaultUpdateDataList")
        // Any restored or prior expansion is dropped before the list is rebuilt.
        if (expandedPosition != -2) {
            expandedPosition = -2
        }
        refreshHelper.hide()
        updateDataList()
    }

    /**
     * Subscriptions are disposed first, so no pending callback reaches the models or adapter after
     * they are released.
     */
    override fun end() {
        Logger2.info(TAG, "end")
        searchDisposables.clear()
        updateDisposables.clear()
        loadDisposables.clear()
        belveRoModel.release()
        repository.dispose()
        adapter.dispose()
        val recyclerViewPresenterHelper = recyclerHelper
        Logger2.info("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "end")
        recyclerViewPresenterHelper.disposables.d()
    }

    override fun getOffset(positionInAdapter: Int): Int {
        return twoPaneSelection.getOffset(positionInAdapter)
    }

    override fun makeCall(callee: Callee?) {
        (belveRoModel.callModelUiManager as CallModelUiManager).placeCall(callee)
    }

    override fun onCancel() {
    }

    override fun onNewIntent(intent: Intent) {
    }

    override fun isTwoPaneMode(): Boolean {
        return false
    }

    override fun getListFilter(): ListFilter? {
        return null
    }

    override fun isSelected(quickIndex: Int): Boolean {
        return false
    }

    override fun onPhotoSelected(time: Long, uri: Uri) {
    }

    override fun isSelectedItem(quickIndex: Int, number: Long): Boolean {
        return false
    }

    override fun updateItem(partition: Int, position: Int, item: CallLogViewItem?) {
        adapter.itemUpdater.update(partition, position, item)
    }

    override fun setSuperPrimary(callLogId: Long) {
        // Negative ids are only logged. No update is issued.
        if (callLogId < 0) {
            Logger2.warn(TAG, "Invalid arguments for setSuperPrimary request")
        } else {
            val update = (belveRoModel.messageSubscription as CallLogRepository).dataRepository.setSuperPrimary(callLogId)
            // The write runs on the IO scheduler and its result is delivered on the UI scheduler.
            val single = SchedulerUtils.subscribeOnIo(schedulerProvider, update).h(SchedulerProvider.ui())
            val observer = ConsumerSingleObserver(ImsActionConsumer(29, SharedCallback(20)), ConsumerWrapper(0, PresenterCallback(this, 2)))
            single.subscribe(observer)
            // Tracked so that end() cancels it if the screen goes away first.
            searchDisposables.add(observer)
        }
    }

    /**
     * Unlike setSuperPrimary, this does not reject negative ids.
     */
    override fun updateSuperPrimary(callLogId: Long) {
        val update = (belveRoModel.messageSubscription as CallLogRepository).dataRepository.setSuperPrimary(callLogId)
        val single = SchedulerUtils.subscribeOnIo(schedulerProvider, update).h(SchedulerProvider.ui())
        val observer = ConsumerSingleObserver(ImsActionConsumer(27, PresenterCallback(this, 0)), ImsActionConsumer(28, PresenterCallback(this, 1)))
        single.subscribe(observer)
        searchDisposables.add(observer)
    }

    override fun onContactSelected(millis: Long) {
    }

    override fun isPartitionVisible(position: Int): Boolean {
        // Indexing throws for an out-of-range position. Any valid partition is reported visible.
        adapter.partitions[position]
        return true
    }

    override fun sendAiCallRecordingSearchFeedback(map: LinkedHashMap<*, *>, aiCallSearchFeedback: AiCallRecordingSearchFeedback, clickType: Int) {
        val searchContextModel = belveRoModel.searchContextModel as SearchContext
        val feedbackTask = FeedbackTask(searchContextModel, aiCallSearchFeedback, clickType, 1)
        val feedbackSource: Maybe<*> = x50.f_2(feedbackTask)
        val subscribedSource = feedbackSource.i(SchedulerProvider.io())
        val resultConsumer = ConsumerWrapper(1, FeedbackResultHandler(map, 1))
        // The map itself is passed downstream, and MapFunction and FeedbackResultHandler receive
        // the same map instance.
        val mapSource = l50.h_2.e(map)
        val mapFunction = MapFunction(2, map)
        val errorCallback = SharedCallback(21)
        val errorConsumer = ConsumerWrapper(2, errorCallback)
        val mapObserver = x50.b_2(errorConsumer, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
        // Subscribes directly: NullPointerExceptions pass through, any other failure is wrapped
        try {
            val mappedObserver = u50.d_2(4, mapObserver, mapFunction)
            val combinedObserver = b60.h_2(10, mappedObserver, mapSource)
            subscribedSource.g(u50.d_2(3, combinedObserver, resultConsumer))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            o40.c_2.l0(e)
            val wrapped = NullPointerException("subscribeActual failed")
            wrapped.initCause(e)
            throw wrapped
        }
    }

    override fun onPartitionExpandChanged(partitionIndex: Int, isExpanded: Boolean, isAnimated: Boolean) {
        recyclerHelper.toggleExpand(partitionIndex, getQueryString(), isExpanded, isAnimated)
        y90.b0_2.t(y90.b0_2.c(da0.q_2.a), null, null, androidx.room.e_2(this, null, 4), 3)
    }

    override fun isExpandable(itemType: Int): Boolean {
        return false
    }

    override fun getPartitionIndex(position: Int): Int {
        return twoPaneSelection.getPartitionIndex(position, false)
    }

    override fun getImsItems(): List<*> {
        return (belveRoModel.imsUiManager as ImsUiManager).getImsItems()
    }

    override fun buildSnippet(normalizedNumber: String?, phoneLabel: String?): String {
        return searchContext.buildSnippet(normalizedNumber, phoneLabel)
    }

    override fun updateSamsungMessageAppDefault() {
        val isDefault = repository.defaultAppModel().isSamsungMessageAppDefault()
        // Updates only when the default messaging app actually changed, which avoids redundant
        // search-mode reloads.
        if (samsungMessageDefault != isDefault) {
            DebugLog.debug("changed SamsungMessageAppDefault : ", TAG, isDefault)
            samsungMessageDefault = isDefault
            val searchMode = settings.searchMode
            adapter.updateSearchMode(searchMode)
        }
    }

    override fun launchAction(activity: Activity?, actionData: ListActionData, view: View?) {
        val recyclerViewPresenterHelper = recyclerHelper
        val hostActivity = activity as androidx.appcompat.app.AppCompatActivity?
        val listener = recyclerViewPresenterHelper.fenvoTiaEventListener!!
        (listener.listActionHelper as ListActionHelperCommon).placeVideoCall(hostActivity!!, actionData, view!!)
    }

    override fun onActionClick(position: Int, actionData: ListActionData, view: View?) {
        recyclerHelper.onActionClick(position, actionData, view)
    }

    override fun onQueryTextSubmit(userInput: String?): Boolean {
        return false
    }

    override fun isSelectMode(): Boolean {
        return false
    }

    override fun isFirstInPartition(partitionIndex: Int, position: Int): Boolean {
        return false
    }

    override fun onActionLongClick(position: Int, action: ListActionData?, view: View?): Boolean {
        return false
    }

    override fun setCoverMode(coverMode: Boolean) {
    }

    override fun onCheckBoxClick(view: View?, position: Int, isChecked: Boolean) {
    }

    override fun getDirectory(itemId: Int): DirectoryData {
        return adapter.partitions[itemId].directory
    }

    override fun onItemViewAttached(view: View?, position: Int) {
    }

    override fun isDividerVisible(partition: Int, position: Int): Boolean {
        return false
    }

    override fun onNotify(notifyType: Int, cursorLoader: androidx.work.multiprocess.i?) {
    }

    override fun markCallLogRead(callLogId: Long) {
        val callLogsModel = repository.callLogsModel()
        // Not added to any of the disposables, so end() does not cancel it.
        val single: Single<*> = Single.fromCallable(CallLogTask(callLogsModel, callLogId, 2))
        single.subscribeOn(SchedulerProvider.io()).subscribe()
    }

    override fun onItemDrag(view: View?, itemView: View?, position: Int) {
    }

    override fun onStop() {
    }

    override fun getContactListItem(partition: Int, position: Int): ContactListItem? {
        return twoPaneSelection.getContactListItem(partition, position)
    }

    override fun onListScrolled() {
    }

    override fun blockNumber(number: String?, countryIso: String?) {
        // The call-log block entry is always written. Neither request is tracked for cancellation.
        val dataManager = repository
        dataManager.callLogsModel()
                .setBlockNumber(number, countryIso, true)
                .j(SchedulerProvider.io())
                .g()
        // The number is also added to the block-number model only when this package is installed.
        if (Logger2.isPackageInstalled("com.sec.android.app.firewall")) {
            // Strips formatting before storing, e.g. "+1 (650) 555-0100" becomes "+16505550100".
            val normalizedNumber = PhoneNumberUtils.normalizeNumber(number)
            dataManager
                    .blockNumberModel()
                    .addNumber(normalizedNumber, countryIso)
                    .j(SchedulerProvider.io())
                    .g()
        }
    }

    override fun getPartitionId(position: Int): Int {
        return adapter.partitions[position].partitionId
    }

    override fun getPartitionItemCount(position: Int): Int {
        return adapter.partitions[position].itemCount
    }

    override fun getContactActionListener(): ContactActionListener {
        // Callers on this screen must not ask for a contact action listener.
        throw RuntimeException("Not supported")
    }

    override fun isEditMode(): Boolean {
        return false
    }

    override fun getSelectedCount(): Int {
        return 0
    }

    override fun getExpandViewHelper(): ExpandViewHelper {
        // Expand views are not supported here. Callers must not request one.
        throw RuntimeException("Not supported")
    }

    override fun onItemSelected(position: Int) {
    }

    override fun getPartitionCount(): Int {
        return adapter.partitions.size
    }

    private val searchQuery: String
        get() = searchContext.query ?: ""

    override fun getQueryString(): String {
        return searchQuery
    }

    override fun getQueryNumber(): String {
        return searchContext.queryNumber ?: ""
    }

    override fun getCurrentCountryIso(): String {
        return (repository.countryDetector() as CountryDetector).getCurrentCountryIso()
    }

    override fun createContactInfo(): ContactInfo {
        return ContactInfo()
    }

    override fun getPartitionType(partition: Int): Int {
        return twoPaneSelection.getPartitionType(partition)
    }

    override fun getStartPosition(partition: Int): Int {
        return twoPaneSelection.getStartPosition(partition)
    }

    override fun getCallLog(partition: Int, position: Int): BaseCallLog? {
        return twoPaneSelection.getCallLog(partition, position)
    }

    override fun getItem(partition: Int, position: Int): CallLogViewItem? {
        // Throws if position is past the end of that partition's items.
        return twoPaneSelection.getItems(partition)[position] as CallLogViewItem?
    }

    override fun isCallAvailable(): Boolean {
        val model = belveRoModel
        // Calling is available through either the voice network or the CMC setting.
        return (model.telephonyModel as TelephonyModel).isVoiceCallAvailable() || (model.cmcSetting as CmcSetting).isCmcActivated()
    }

    override fun isSwipeEnabled(position: Int, direction: Int): Boolean {
        return false
    }

    override fun onLoadError(thr: Throwable) {
        // The list is still refreshed after a load error, so the view shows whatever partitions
        // are currently held.
        Logger2.error("CoverScreenBelveRoPresenter", "onLoadError(), thr : $thr")
        updateDataList()
    }

    override fun handleIntent(intent: Intent?, id: Long) {
    }

    override fun getItemPartitionId(itemId: Int): Int {
        return getPartitionId(itemId)
    }

    override fun isHeaderItem(direction: Int, position: Int): Boolean {
        return false
    }

    override fun onActionDataChanged(actionData: ListActionData) {
    }

    override fun onActionButtonClick(position: Int, actionData: ListActionData?) {
        val listener = recyclerHelper.fenvoTiaEventListener!!
        (listener.listActionHelper as ListActionHelperCommon).performAction(position, actionData!!)
    }

    override fun isCheckable(position: Int): Boolean {
        return false
    }

    override fun isRemovable(position: Int): Boolean {
        return false
    }

    override fun setSelection(position: Int) {
    }

    override fun onSearchCleared() {
    }

    override fun setPartitionChecked(partition: Int, checked: Boolean) {
    }

    override fun getDataKind(accountType: String, mimeType: String): DataKind {
        return (belveRoModel.accountTypeManager as AccountTypeModel).getAccountType(accountType).getKindForMimetype(mimeType)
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
        val partitionType = twoPaneSelection.getPartitionType(partitionIndex)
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
        val isDataUpdating = getItemCount() == 0
        DebugLog.info("updateDataList : ", TAG, isDataUpdating)
        // True if at least one partition has a result, even when getItemCount is zero.
        var showEmptyAreaCount : Boolean = adapter.partitions.let {
            it.any { partition -> partition.hasResult() }
        };
        view.showSearchResult(isDataUpdating, showEmptyAreaCount)
        // The progress bar is hidden only once rows exist. With zero rows it keeps its current
        // state.
        if (!isDataUpdating) {
            refreshHelper.hide()
        }
        refreshList()
    }

    override fun loadData() {
        adapter.loadData()
    }

    override fun getItemCount(): Int {
        return twoPaneSelection.getItemCount(false)
    }

    override fun start() {
        Logger2.info(TAG, "start")
        adapter.start()
        // The search mode is applied after start so that the data manager is already running when
        // it changes mode.
        adapter.setSearchMode(settings.searchMode)
    }

    companion object {
        private const val TAG = "CoverScreenBelveRoPresenter"
        private const val SAVED_STATE_EXPANDED_POSITION = "expandedPosition"
        private const val SAVED_STATE_COLLAPSED_PARTITIONS = "collapsedPartitions"
    }
}
