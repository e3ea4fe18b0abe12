/*
 * Runs the partitioned call log and contact search screen. It loads the list of directories once
 * and turns each one into a Partition. On each search it merges one Rx flow per partition into a
 * single stream that is handled on the main thread. Each emitted DirectoryEntry is routed by
 * directory id or account type to a handler that sets the matching Partition's size, start
 * position, data type and status, and passes call log rows to one of four FenvoTiaLoader helpers.
 * State shared across calls is the partition list (list position = partition index),
 * addedCallLogIds for de-duplication within one search, and two disposable sets. hangUp must have
 * filled the partition list before any search; setSpeakerOn and setRecording log an error and
 * start nothing while it is empty.
 */
package app.calllog

import belvero.BelveRoPresenter
import backup.BackupHelper
import app.bootstrap.Partition
import callcontrol.CallControlListener
import callcontrol.LifecycleListener
import app.phone.AppServices as PhoneCommonModelSet
import com.samsung.android.dialtacts.model.data.CallLogCursor
import com.samsung.android.dialtacts.model.data.DirectoryData
import com.samsung.android.dialtacts.model.data.DirectoryEntry as DirectoryDataSet
import app.contactdata.ContactListDataSource
import app.contactdata.DirectoryListLoader
import app.contactlist2.ContactListSearchHelper
import app.CscFeatureUtil as AppCscFeatureUtil
import app.Logger2
import app.datasource2.AppLogDataSource
import app.datasource2.FloatingFeatureDataSource
import app.text.DebugLog
import androidx.appcompat.app.AppCompatActivity
import app.dispatch.Schedulers as SchedulerProvider
import app.factory3.CommonUtils
import app.belvero.FenvoTiaLoader
import app.belvero.BelveRoProgressBarHelper
import app.calllog4.CallLogViewItem
import logging.LogFormatter
import logging.LogHelper
import app.callduration.CallLogViewHolder
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter as StringLogUtils
import app.dialer.support.DelegatingAdapter
import belvero.BelveRoListView
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/**
 * Maps the CallControlListener calls onto search operations. setRecording runs a full search,
 * setSpeakerOn reloads after contact changes, and setMuted and setHold reload call logs only.
 * showMessage reloads one remote directory and hangUp loads the directory list. answer expands
 * every partition, and refresh releases cursors.
 */
class BelveRoPresenter2(private val mBelveRoListView: BelveRoListView,
                                 private val modelSet: CallLogViewHolder,
                                 private val contactSource: PhoneCommonModelSet,
                                 private val schedulerProvider: SchedulerProvider,
                                 hostActivity: AppCompatActivity,
                                 private val viewCallback: LifecycleListener,
                                 private val searchViewPresenterHelper: ContactListSearchHelper,
                                 private val host: BelveRoPresenter)
    : CallControlListener {



    /**
     * Source of the contact and remote directory searches, wrapping the model set passed to the
     * constructor.
     */
    private val dataRepository = DelegatingAdapter(modelSet)

    companion object {

        // Reads how many leading rows of a contact cursor are favourites from the cursor's extras,
        // and returns 0 when there are no extras.
        fun getFavouritesCount(cursorData: CallLogCursor): Int {
            val cursor = cursorData.cursor
            if (cursor.extras != null) {
                try {
                    // An exception while reading the extra is logged and treated as no favourites.
                    return cursor.extras.getInt("starred_searched_contacts_count")
                } catch (e: Exception) {
                    LogFormatter.logMessage("getFavouritesCount : ", e.message, "BelveRoPresenter.SearchDataLoader")
                    return 0
                }

            }
            return 0
        }

    }


    /**
     * Becomes true when setRecording starts a search over a non-empty partition list, and false
     * when that merged stream completes or when the list is empty.
     */
    private var isSearchWorking = false
    /**
     * Four loaders built the same way, each owning the rows of one partition kind.
     * aiRecordingListHelper handles type 14 (directory -102), tagsListHelper type 15, and
     * recordingListHelper type 17 (directory -104). contactListHelper handles the call log
     * partition and every other type.
     */
    private val aiRecordingListHelper = FenvoTiaLoader(mBelveRoListView, contactSource, schedulerProvider, hostActivity)
    private val tagsListHelper = FenvoTiaLoader(mBelveRoListView, contactSource, schedulerProvider, hostActivity)
    private val recordingListHelper = FenvoTiaLoader(mBelveRoListView, contactSource, schedulerProvider, hostActivity)
    private val contactListHelper = FenvoTiaLoader(mBelveRoListView, contactSource, schedulerProvider, hostActivity)
    /**
     * Time at which the current full search was subscribed, set only by setRecording. The value -1
     * means no search has started, and the partition logs then report an elapsed time of -1.
     */
    private var mLoadStartTime = -1L



    /**
     * Ids of the first call log of each group already placed in a de-duplicating partition during
     * the current search. buildSearchFlowables empties it before building each search's flows.
     */
    private val addedCallLogIds = LinkedHashSet<Long>()
    /**
     * One Partition per loaded directory, in loader order. A partition's position here is the
     * partitionIndex passed to the helpers and read by showMessage. The list is replaced as a
     * whole, never edited, when the directory list loads.
     */
    private var mDirectoryDataList = ArrayList<Partition>()
    /**
     * Running search streams. They are cleared, and so disposed, before each new search, in
     * showMessage and on dispose, so an earlier search cannot deliver into new results.
     */
    private val mSearchSubscriptions = CompositeDisposable()
    /**
     * Holds the directory list load started by hangUp; only dispose clears it.
     */
    private val mLoadSubscriptions = CompositeDisposable()
    private val mSearchResultHolder = BackupHelper(this)



    /**
     * Handles a contact directory's cursor. The cursor's extras give the number of leading
     * favourite and frequently searched rows, and this partition shows the rest. Example: 20 rows
     * with 3 favourites and 5 frequent rows give listSize 12 starting at row 8.
     */
    private fun onContactLoaded(data: DirectoryDataSet) {
        val cursorData = data.tag as CallLogCursor

        val cursor = cursorData.cursor
        val directoryData = data.directoryData

        val bundle = cursor.extras
        // Bundle.getInt returns 0 for a missing key, so a cursor without this extra counts no
        // frequent rows.
        val frequentCount = if (bundle != null) {
            bundle.getInt("frequently_searched_contacts_count")
        } else {
            0
        }
        val favouriteCount = getFavouritesCount(cursorData)

        // Logged as -1 when no full search has recorded a start time.
        val elapsed = if (mLoadStartTime != -1L) System.currentTimeMillis() - mLoadStartTime else -1L
        Logger2.i("BelveRoPresenter.SearchDataLoader", "[SEARCH PARTITION LOADED] onContactLoaded " + cursor.count +
                " elapsed " + elapsed + " ms  count : " + (cursor.count - frequentCount) + " fsc : " + frequentCount + " favouriteCount : " + favouriteCount)

        // Matched by DirectoryData equality; a result whose directory has no partition in the list
        // is ignored.
        val partition = mDirectoryDataList.firstOrNull { it.directoryData == directoryData }
        if (partition != null) {
            partition.swapCursor(cursorData)
            partition.listSize = cursor.count - frequentCount - favouriteCount
            partition.startPosition = frequentCount + favouriteCount
            // Data type 0 marks a cursor-backed contact partition, and status 2 is the value every
            // load handler sets once its partition is filled.
            partition.dataType = 0
            partition.status = 2
        }


    }

    /**
     * Fills the favourites partition (-105), which gets no flow of its own, from the same contact
     * cursor; it shows the first favouriteCount rows. When that partition is absent the method
     * only logs.
     */
    private fun onFavouriteLoaded(data: DirectoryDataSet) {
        if (mDirectoryDataList.any { it.directoryData.id == -105L }) {

            val cursorData = data.tag as CallLogCursor

            // The any() check above guarantees a match for this lookup.
            val favouriteDirectory = mDirectoryDataList.firstOrNull { it.directoryData.id == -105L }!!.directoryData
            val favouriteCount = getFavouritesCount(cursorData)

            val partition = mDirectoryDataList.firstOrNull { it.directoryData == favouriteDirectory }
            if (partition != null) {
                partition.swapCursor(cursorData)
                partition.listSize = favouriteCount
                partition.dataType = 0
                partition.status = 2
            }
            DebugLog.logInt("hasFavouriteDirectory : true Favourites contact count : ", favouriteCount, "BelveRoPresenter.SearchDataLoader")


        } else {
            Logger2.i("BelveRoPresenter.SearchDataLoader", "hasFavouriteDirectory : false")
        }
    }

    /**
     * Fills the frequently searched partition (-101) from the same cursor, placing its rows after
     * the favourite rows. With 3 favourites and 5 frequent rows, it shows 5 rows starting at row
     * 3.
     */
    private fun onFrequentlySearchedLoaded(data: DirectoryDataSet) {
        if (hasFrequentlySearched()) {

            val cursorData = data.tag as CallLogCursor

            val frequentDirectory = mDirectoryDataList.firstOrNull { it.directoryData.id == -101L }!!.directoryData
            val cursor = cursorData.cursor
            val bundle = cursor.extras
            val frequentCount = if (bundle != null) {
                bundle.getInt("frequently_searched_contacts_count")
            } else {
                0
            }
            val favouriteCount = getFavouritesCount(cursorData)

            val partition = mDirectoryDataList.firstOrNull { it.directoryData == frequentDirectory }
            if (partition != null) {
                partition.swapCursor(cursorData)
                partition.listSize = frequentCount
                partition.startPosition = favouriteCount
                partition.dataType = 0
                partition.status = 2
            }
            DebugLog.logInt("hasFrequentlySearchedDirectory : true FrequentlySearched contact count : ", frequentCount, "BelveRoPresenter.SearchDataLoader")


        } else {
            Logger2.i("BelveRoPresenter.SearchDataLoader", "hasFrequentlySearchedDirectory : false")
        }
    }

    /**
     * True when the partition list holds the frequently searched partition; the value is also
     * passed to the contact search in createDirectorySearchFlow.
     */
    private fun hasFrequentlySearched(): Boolean =
            mDirectoryDataList.any { it.directoryData.id == -101L }

    /**
     * Handles the call log partition (-1) during a call-log-only reload. Rows are filtered and
     * de-duplicated, then handed to contactListHelper through its call-log-only path. The
     * partition's startPosition is left as it was.
     */
    private fun onOnlyCallLogLoaded(data: DirectoryDataSet) {

                val items = data.tag as List<CallLogViewItem>

                val partitionIndex = indexOfPartition(data.directoryData)
                val filter = host.mFilterInfo.filter
                // Drop call logs that were already added and those the filter rejects
                val filteredItems = items
                    .map { item ->
                        val group = item.callLogGroup
                        val callLogId = group.firstCallLog.id
                        val filterId = group.firstCallLog.id
                        val callType = group.firstCallLog.callType
                        val contains = addedCallLogIds.contains(callLogId)
                        val matches = filter.matches(filterId, callType)
                        // Only accepted items record their id, so later duplicates are dropped.
                        // Example: first-call ids 7, 9, 7 with 9 already recorded keep just the
                        // first 7.
                        if (!contains && matches) {
                            addedCallLogIds.add(callLogId)
                            item
                        } else null
                    }
                    .filterNotNull()

                DebugLog.logInt("[SEARCH PARTITION LOADED] onOnlyCallLogLoaded : ", filteredItems.size, "BelveRoPresenter.SearchDataLoader")

                // The query passed is the last one typed, read at this moment rather than when the
                // flow was built.
                contactListHelper.onOnlyCallLogLoaded(partitionIndex, searchViewPresenterHelper.lastQuery, filteredItems)

                val partition = mDirectoryDataList.firstOrNull { it.directoryData == data.directoryData }
                if (partition != null) {
                    partition.listSize = filteredItems.size
                    partition.dataType = 1
                    partition.status = 2
                }

    }

    /**
     * Handles the partitions that hold call log rows: the call log (-1 on a full load), AI call
     * recording (-102), its keyword partition (-104) and tags (-103). The directory id chooses the
     * data type. The type chooses how rows are filtered and which helper shows them, and the
     * partition's size, type and status are updated to match.
     */
    private fun onPartitionLoaded(partitionIndex: Int, data: DirectoryDataSet, keyword: String?) {

        var items = data.tag as List<CallLogViewItem>


        val directoryData = data.directoryData

        // Example: -104 gives 17, so its rows are de-duplicated, shown by recordingListHelper and
        // logged as the keyword partition. Any id not listed, such as -1, gives 1.
        val dataType = when (directoryData.id) {
            -103L -> 15
            -102L -> 14
            -104L -> 17
            else -> 1
        }

        // Call log and AI call recording partitions drop duplicates and entries the filter rejects
        val filter = host.mFilterInfo.filter
        // Tags partitions (15) keep every item whose call carries a tag. The other types share addedCallLogIds, so within
        // one search a call log shown by one partition is dropped from any partition that loads
        // later. Which partition keeps it depends on arrival order.
        if (dataType == 1 || dataType == 14 || dataType == 17) {
            items = items
                .map { item ->
                    val group = item.callLogGroup
                    val callLogId = group.firstCallLog.id
                    val filterId = group.firstCallLog.id
                    val callType = group.firstCallLog.callType
                    val contains = addedCallLogIds.contains(callLogId)
                    val matches = filter.matches(filterId, callType)
                    if (!contains && matches) {
                        addedCallLogIds.add(callLogId)
                        item
                    } else null
                }
                .filterNotNull()
        } else if (dataType == 15) {
            // Tags rows are neither de-duplicated nor recorded in addedCallLogIds; only rows whose
            // first call has a non-empty tag remain.
            items = items.filter { !it.callLogGroup.firstCallLog.tag.isNullOrEmpty() }
        }

        val partition = mDirectoryDataList.firstOrNull { it.directoryData == directoryData }
        if (partition != null) {
            partition.listSize = items.size
            partition.dataType = dataType
            partition.status = 2
        }

        val elapsed = if (mLoadStartTime != -1L) System.currentTimeMillis() - mLoadStartTime else -1L
        val directoryType = mDirectoryDataList[partitionIndex].directoryData.directoryType
        Logger2.i("BelveRoPresenter.SearchDataLoader", "[SEARCH PARTITION LOADED] "+ when(dataType){
            14 -> "AICallRecording"
            15 -> "Tags"
            17 -> "AICallRecordingKeyword"
            else -> "CallLog"}+"  partition index : " + partitionIndex + " data type : " + directoryType + " elapsed " + elapsed + " ms keyword : " +
                StringLogUtils.mask(keyword) + " count : " + items.size)


        // Each helper replaces only its own list, using the query read at this moment.
        when (dataType) {
            14 -> aiRecordingListHelper.updateItems(partitionIndex, searchViewPresenterHelper.lastQuery, items)
            15 -> tagsListHelper.updateItems(partitionIndex, searchViewPresenterHelper.lastQuery, items)
            17 -> recordingListHelper.updateItems(partitionIndex, searchViewPresenterHelper.lastQuery, items)
            else -> contactListHelper.updateItems(partitionIndex, searchViewPresenterHelper.lastQuery, items)
        }

        // After the AI call recording partition loads, every row of both recording helpers gets
        // the split of the two lists combined. Example: scores 100, 57 and 10000 in one list and
        // 100, 33 in the other give 3 special and 2 other, written into all 5 rows. This runs only
        // for type 14, so it uses whatever the keyword helper holds at that moment.
        if (dataType == 14) {
            // An exception here is logged and not rethrown, so it does not reach the search
            // stream's subscriber.
            try {
                val combined = aiRecordingListHelper.callLogItems + recordingListHelper.callLogItems
                val specialCount = combined.count { listCommonData ->
                     listCommonData.listActionData.itemType.toInt().let{ it==100|| it==10000}
                }
                val otherCount = combined.size - specialCount
                combined.forEach { listCommonData ->
                        listCommonData.listActionData.otherTypeCount = otherCount
                        listCommonData.listActionData.specialTypeCount = specialCount
                }
            } catch (exception: Exception) {
                Logger2.w("BelveRoPresenter.SearchDataLoader", exception.message)
              }

        }
    }

    /**
     * Handles a remote directory's cursor. Unlike the contact partitions, it keeps the cursor in
     * directoryCursor, closing the cursor it replaces, and shows every row as data type 3.
     */
    private fun onGalContactLoaded(data: DirectoryDataSet) {

        val cursorData = data.tag as CallLogCursor

        val cursor = cursorData.cursor
        val directoryData = data.directoryData

        val elapsed = if (mLoadStartTime != -1L) System.currentTimeMillis() - mLoadStartTime else -1L
        Logger2.i("BelveRoPresenter.SearchDataLoader", "[SEARCH PARTITION LOADED] onGalContactLoaded : " + cursor.count +
                " elapsed " + elapsed + " ms count : " + cursor.count)

        val partition = mDirectoryDataList.firstOrNull { it.directoryData == directoryData }
        if (partition != null) {
            val oldCursor = partition.directoryCursor
            oldCursor?.close()
            partition.directoryCursor = cursorData
            partition.listSize = cursor.count
            partition.dataType = 3
            partition.status = 2
          }

    }

    /**
     * Used when a reload is switched off: every partition is emptied and given status 1, and the
     * partitions stay in the list.
     */
    private fun resetAllPartitionsIdle() {
        mDirectoryDataList.forEach { d ->
            d.apply {
                listSize = 0
                count = 0
                rawCount = 0
                status = 1
            }
        }
    }

    /**
     * Logs the failed load, then still calls onStop, so the view hears that loading ended just as
     * it does on completion.
     */
    private fun onLoadError(caller: String, throwable: Throwable) {
        Logger2.d("BelveRoPresenter.SearchDataLoader", "onLoadError(), thr : " + throwable.message + " caller : " + caller)
        viewCallback.onStop()
    }

    /**
     * Refreshes one row in place. The helper is chosen by the view's partition type at
     * partitionIndex, not by this presenter's list, and any unmapped type throws.
     */
    override fun updateCall(partitionIndex: Int, position: Int, item: CallLogViewItem) {

        val partitionType = mBelveRoListView.getPartition(partitionIndex).partitionType
        when (partitionType) {
            1 -> {
                contactListHelper.refreshCallLogItem(partitionIndex, position, item)
            }

            17 -> {
                recordingListHelper.refreshCallLogItem(partitionIndex, position, item)
            }
            14 -> {
                aiRecordingListHelper.refreshCallLogItem(partitionIndex, position, item)
            }
            15 -> {
                tagsListHelper.refreshCallLogItem(partitionIndex, position, item)
            }
            else -> throw RuntimeException("invalid partition")
        }
    }

    /**
     * Releases every partition's cursors: the contact cursor through swapCursor(null) and the
     * remote directory cursor by closing it. The partitions stay, so a later search can fill them
     * again.
     */
    override fun refresh() {
        mDirectoryDataList.forEach { partition ->
            partition.swapCursor(null)
            val cursor = partition.directoryCursor
            cursor?.close()
            partition.directoryCursor = null
        }
        DebugLog.logInt("closeCursor ", mDirectoryDataList.size, "BelveRoPresenter.SearchDataLoader")
    }

    /**
     * Returns the live list, not a copy. Because the list is replaced as a whole on reload, a
     * caller holding an old reference keeps the old partitions.
     */
    override fun getCalls(): List<Partition> {
        return mDirectoryDataList
    }

    /**
     * Reloads one partition's remote contacts. It first cancels every running search, then
     * searches only when the partition's account type matches one of the two compared below. For
     * any other account, the call only stops the running searches. An index outside the list
     * throws.
     */
    override fun showMessage(partitionIndex: Int, query: String) {

        val partition = mDirectoryDataList[partitionIndex]
        Logger2.i("BelveRoPresenter.SearchDataLoader", "loadDirectoryPartitionDelayed")

        val subscriptions = mSearchSubscriptions
            subscriptions.clear()
            val directoryData = partition.directoryData
            val accountType = directoryData.accountType

        var flag = false
            if ("com.samsung.android.ldap".equals(accountType, ignoreCase = true)) {
                flag = true
            } else if ("com.samsung.android.exchange".equals(accountType, ignoreCase = true)) {
                flag = true
            }
            if (flag) {

                val resultLimit = partition.resultLimit
                Logger2.i("BelveRoPresenter.SearchDataLoader", "searchGalContact")
                // The result goes straight to onGalContactLoaded rather than through
                // onDirectoryLoaded. Its stream joins mSearchSubscriptions, so the next search
                // cancels it.
                val flow = createLoaderFlow(dataRepository.searchGalContacts(query, resultLimit, directoryData.id), directoryData)
                val scheduled = flow.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
                subscriptions.add(scheduled.subscribe(this::onGalContactLoaded,
                        { throwable -> onLoadError("loadDirectoryPartitionDelayed", throwable) },
                        { viewCallback.onStop() }))

            }
    }

    /**
     * Call-log-only reload. With reload set, it builds flows with callLogOnly true, which skips
     * idle partitions other than -1 and 0. Results are routed with isContactChanged false, so the
     * call log partition takes the onOnlyCallLogLoaded path. Without reload, it empties all
     * partitions and pauses the view. An empty partition list merges no flows and completes at
     * once.
     */
    override fun setMuted(reload: Boolean) {

        Logger2.i("BelveRoPresenter.SearchDataLoader", "reloadCallLogData : $reload")
        // Runs before either branch, so no earlier search can still deliver into the cleared list.
        clearSearchResults()
        if (reload) {
            val list = buildSearchFlowables(true)

            val subscriptions = mSearchSubscriptions
            Logger2.i("BelveRoPresenter.SearchDataLoader", "getSearchedCallLogList size : ${subscriptions.g()}")
            val merged = Flowable.merge(list)
            val scheduled = merged.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
            val disposable = scheduled.subscribe({ data -> onDirectoryLoaded(data, false) },
                    { throwable -> onLoadError("reloadCallLogData", throwable) },
                    { viewCallback.onStop() })

                subscriptions.add(disposable)
        } else {
            resetAllPartitionsIdle()
            viewCallback.onPause()
        }
    }

    /**
     * Full reload after contact changes. It works like setRecording but without the progress
     * timer, busy flag or start time, and sends results to onDirectoryLoaded with isContactChanged
     * true. contactListHelper.flushPendingUpdates is called whether or not a search started.
     */
    override fun setSpeakerOn(reload: Boolean) {

        Logger2.i("BelveRoPresenter.SearchDataLoader", "reloadContactData : $reload")
        clearSearchResults()
        if (reload) {
            val subscriptions = mSearchSubscriptions
            DebugLog.logInt("getSearchedContactAndCallLogList size : ", subscriptions.g(), "BelveRoPresenter.SearchDataLoader")
            if (mDirectoryDataList.isEmpty()) {
                Logger2.e("BelveRoPresenter.SearchDataLoader", "getSearchedContactAndCallLogList, mDirectoryDataList.isEmpty")

            } else {
                Flowable.merge(buildSearchFlowables(false))
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe({ data -> onDirectoryLoaded(data, true) },
                        { throwable -> onLoadError("reloadContactData", throwable) },
                        { viewCallback.onStop() })
                    .let(subscriptions::c)
            }
            contactListHelper.flushPendingUpdates()
        } else {
            resetAllPartitionsIdle()
            viewCallback.onPause()
        }
    }

    /**
     * Loads the directory list off the main thread and builds the partitions from it. The AI
     * feature version is compared with a fixed threshold to tell DirectoryListLoader whether AI
     * search is supported. This must finish before any search, since searches build one flow per
     * partition.
     */
    override fun hangUp() {

        Logger2.i("BelveRoPresenter.SearchDataLoader", "loadDirectory")
        val floatingFeature = FeatureHolder.floatingFeature as FloatingFeatureDataSource
        val logger = floatingFeature.logger
        val message = "mAiVersion" + floatingFeature.aiVersion
        (logger as AppLogDataSource).debugSec("FloatingFeatureDataSource", message)
        val supportsAiSearch = floatingFeature.aiVersion >= 20263
        val dataSource = modelSet.callLogSubscription as ContactListDataSource
        val loader = DirectoryListLoader(dataSource, true, supportsAiSearch, true)
        @Suppress("UNCHECKED_CAST")
        val single = Single.fromCallable(loader as java.util.concurrent.Callable<List<DirectoryData>>)
        val scheduled = CommonUtils.subscribeOnScheduler(schedulerProvider, single)
            .observeOn(SchedulerProvider.mainThread())

        // ConsumerSingleObserver is itself a Disposable, so adding it to mLoadSubscriptions lets
        // dispose() cancel a load that is still running.
        val observer = ConsumerSingleObserver(this::onSuccessLoadingDirectory, this::onErrorLoadingDirectory)

        scheduled.subscribe(observer)


        mLoadSubscriptions.add(observer)
    }

    /**
     * Replaces the partition list with fresh Partitions, dropping any state the old ones held,
     * then tells the view through onStop.
     */
    private fun onSuccessLoadingDirectory(list: List<DirectoryData>) {
        mDirectoryDataList = ArrayList(list.map { Partition(it) })
        viewCallback.onStop()
    }

    /**
     * Only logs. The partition list keeps its previous contents and the view gets no onStop.
     */
    private fun onErrorLoadingDirectory(throwable: Throwable) {
        Logger2.d("BelveRoPresenter.SearchDataLoader", "onErrorLoadingDirectory, e : " + throwable.message)
    }

    /**
     * Behaves exactly as setMuted.
     */
    override fun setHold(reload: Boolean) {
        Logger2.d("BelveRoPresenter.SearchDataLoader", "reloadCallLogData by changed VendorMessageAppDefault")
        setMuted(reload)
    }

    /**
     * Expands every partition without notifying the view.
     */
    override fun answer() {
        for (directoryData in mDirectoryDataList) {
            directoryData.isCollapsed = false
        }
    }

    /**
     * Starts a full search for the current query across all partitions. It sets isSearchWorking,
     * starts the progress bar timer, records mLoadStartTime at subscription, and routes each
     * result through onDirectoryLoaded with isContactChanged true. A stream error is logged by
     * onErrorResumeNext and replaced with an empty stream, so the subscriber still completes and
     * calls onStop.
     */
    override fun setRecording(load: Boolean) {
        Logger2.i("BelveRoPresenter.SearchDataLoader", "loadingData : $load")
        clearSearchResults()
        if (load) {
            val subscriptions = mSearchSubscriptions
            DebugLog.logInt("getSearchedList size : ", subscriptions.g(), "BelveRoPresenter.SearchDataLoader")
            if (mDirectoryDataList.isEmpty()) {
                isSearchWorking = false
                Logger2.e("BelveRoPresenter.SearchDataLoader", "getSearchedList, mDirectoryDataList.isEmpty")

            } else {
                isSearchWorking = true
                val helper = searchViewPresenterHelper
                val searchKeyword = helper.lastQuery
                Logger2.d("BelveRoPresenter", "startProgressBarViewTimer")
                val presenter = host
                presenter.refreshHelper.showProgressBarViewTimer(presenter.getSearchQueryString())
                val keyword = helper.lastQuery
                val merged = Flowable.merge(buildSearchFlowables(false))
                val scheduled = merged.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
                // Elapsed times in the partition logs are measured from the subscription
                val subscribed = scheduled.doOnLifecycle({ mLoadStartTime = System.currentTimeMillis() }, Functions.EMPTY_LONG_CONSUMER, Functions.EMPTY_ACTION)
                // isSearchWorking returns to false only when all merged partition flows have
                // completed.
                val completed = subscribed.doOnNext(Functions.emptyConsumer()).doOnComplete({ isSearchWorking = false })
                val guarded = completed.onErrorResumeNext { throwable: Throwable ->
                    onLoadError("loadingData", throwable)
                    Flowable.empty()
                }

                val disposable = guarded.subscribe({ data -> onDirectoryLoaded(data, true) },
                        { throwable -> onLoadError("loadingData", throwable) },
                        { viewCallback.onStop() })

                    subscriptions.add(disposable)
            }
        } else {
            resetAllPartitionsIdle()
            viewCallback.onPause()
        }
    }

    /**
     * Cancels running searches first, then empties the view's list and the result holder's primary
     * list, so a late result cannot refill a list already cleared.
     */
    private fun clearSearchResults() {
        mSearchSubscriptions.clear()
        mBelveRoListView.clearList()
        (mSearchResultHolder.primary as ArrayList<*>).clear()
    }

    /** The running presenter's clearing step before a new search (belvero.BelveRoPresenter.setQueryString). */
    fun clearResults() = clearSearchResults()

    /**
     * Builds one flow per partition for a new search and resets addedCallLogIds. Without an active
     * filter, every partition gets createContactSearchFlow; when filter.isActive holds, so does
     * every partition except -1, -104 and -102. The last branch is reached by those three ids
     * under an active filter, or by any id when hasActiveFilter holds but filter.isActive does
     * not.
     */
    private fun buildSearchFlowables(callLogOnly: Boolean): ArrayList<Flowable<DirectoryDataSet>> {
        val filterInfo = host.mFilterInfo
        val list = ArrayList<Flowable<DirectoryDataSet>>()
        addedCallLogIds.clear()
        for (partition in mDirectoryDataList) {
            val directoryData = partition.directoryData
            val directoryId = directoryData.id
            Logger2.d("BelveRoPresenter.SearchDataLoader", "filterInfo : $filterInfo")
            if (!filterInfo.hasActiveFilter()) {
                list.add(createContactSearchFlow(directoryData))
            } else if (filterInfo.filter.isActive() && !listOf(-1L, -104L, -102L).contains(directoryId)) {
                Logger2.i("BelveRoPresenter.SearchDataLoader", "setPartitionFlowables, " + directoryData.directoryType + " empty list(empty keword)")
                list.add(createContactSearchFlow(directoryData))
            } else {
                val onCancel = Functions.EMPTY_ACTION
                // Ids 0 and -1 are handled before the idle check, so a call-log-only reload always
                // loads them.
                if (directoryId == 0L) {
                    val flow = createDirectorySearchFlow(directoryData).subscribeOn(SchedulerProvider.io())
                    val subscribed = flow.doOnLifecycle({ }, Functions.EMPTY_LONG_CONSUMER, onCancel)
                    // Each partition flow swallows its own error, because Flowable.merge would
                    // otherwise end every partition's search at the first failure.
                    list.add(subscribed.onErrorResumeNext { Flowable.empty() })
                } else if (directoryId == -1L) {
                    val flow = CommonUtils.observeOnScheduler(schedulerProvider, createDirectoryFlow(directoryData))
                    val subscribed = flow.doOnLifecycle({ }, Functions.EMPTY_LONG_CONSUMER, onCancel)
                    list.add(subscribed.onErrorResumeNext { Flowable.empty() })

                } else {
                    // The frequently searched and favourite partitions get no flow, since
                    // onDirectoryLoaded fills them from a contact cursor. During a call-log-only
                    // reload, idle partitions are skipped as well.
                    if (directoryId == -101L || directoryId == -105L || (callLogOnly && partition.isIdle())) {
                    } else {
                        when (directoryData.id) {
                            -102L -> {
                                // Loaded together with the AI call recording keyword partition (-104)
                            }
                            -104L -> {
                                // This single flow serves both -104 and -102, which is why -102
                                // adds nothing above.
                                LogHelper.logLong("setPartitionFlowables, isAiCallRecordingSearchKeywordPartition : ",
                                        "BelveRoPresenter.SearchDataLoader", directoryId)
                                val flow = CommonUtils.observeOnScheduler(schedulerProvider, createDirectoryFlow(directoryData))
                                val subscribed = flow.doOnLifecycle({ }, Functions.EMPTY_LONG_CONSUMER, onCancel)
                                list.add(subscribed.onErrorResumeNext { Flowable.empty() })
                            }
                            else -> {
                                if ("com.samsung.android.dialer.tags" == partition.directoryData.accountType) {
                                    LogHelper.logLong("setPartitionFlowables, isTagsPartition : ",
                                            "BelveRoPresenter.SearchDataLoader", directoryId)
                                    val query = searchViewPresenterHelper.lastQuery
                                    Logger2.i("BelveRoPresenter.SearchDataLoader", "searchTags with length: " + StringLogUtils.mask(query))
                                    // defer postpones the tags search until subscription, while
                                    // the query used is the one read above, at build time.
                                    val source = Flowable.defer { createLoaderFlow(tagsListHelper.searchCallLog(query), directoryData) }
                                    val flow = source.subscribeOn(SchedulerProvider.io())
                                    val subscribed = flow.doOnLifecycle({ }, Functions.EMPTY_LONG_CONSUMER, onCancel)
                                    list.add(subscribed.onErrorResumeNext { Flowable.empty() })


                                } else if (isRemoteDirectoryId(directoryId)) {
                                    LogHelper.logLong("setPartitionFlowables, isRemoteDirectoryId : ",
                                            "BelveRoPresenter.SearchDataLoader", directoryId)
                                    val resultLimit = partition.resultLimit
                                    val query = searchViewPresenterHelper.lastQuery
                                    Logger2.i("BelveRoPresenter.SearchDataLoader", "searchGalContact")
                                    val flow = createLoaderFlow(dataRepository.searchGalContacts(query, resultLimit, directoryData.id), directoryData)
                                        .subscribeOn(SchedulerProvider.io())
                                    val subscribed = flow.doOnLifecycle({ }, Functions.EMPTY_LONG_CONSUMER, onCancel)
                                    list.add(subscribed.onErrorResumeNext { Flowable.empty() })
                                } else if (directoryId == 1L || DirectoryData.isEnterpriseDirectoryId(directoryId)) {
                                    Logger2.i("BelveRoPresenter.SearchDataLoader", "setPartitionFlowables, isEnterpriseDirectoryId : directoryId : " + directoryId + "(" + DirectoryData.isEnterpriseDirectoryId(directoryId) + ")")
                                    val flow = createDirectorySearchFlow(directoryData)
                                    val subscribed = flow.doOnLifecycle({ }, Functions.EMPTY_LONG_CONSUMER, onCancel)
                                    list.add(subscribed.onErrorResumeNext { Flowable.empty() })
                                } else {
                                    Logger2.e("BelveRoPresenter.SearchDataLoader", "setPartitionFlowables, Unknown directoryId : $directoryId")
                                    // Thrown while the flows are being built, before anything is
                                    // subscribed. It therefore reaches the caller of setMuted,
                                    // setSpeakerOn or setRecording, after the old results were
                                    // cleared and with no flow of this search started.
                                    throw IllegalArgumentException(LogFormatter.appendLong(directoryId, "Unknown directoryId : "))
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every flow gets an outer subscribeOn(io), so flows built without one, such as the
        // directory 1 and enterprise searches, are also subscribed on io.
        return ArrayList<Flowable<DirectoryDataSet>>(list.map { flow -> flow.subscribeOn(SchedulerProvider.io()) })
    }

    /**
     * Returns the rows held by the helper for the view's partition type at partitionIndex, using
     * the same mapping as updateCall; unmapped types throw.
     */
    override fun getCallsByType(partitionIndex: Int): List<*> {
        val partitionType = mBelveRoListView.getPartition(partitionIndex).partitionType
        return when (partitionType) {
            1 -> contactListHelper.callLogItems
            17 -> recordingListHelper.callLogItems
            14 -> aiRecordingListHelper.callLogItems
            15 -> tagsListHelper.callLogItems
            else -> throw RuntimeException("invalid partition")
        }
    }


    /**
     * Routes one partition result on the main thread to its handler by directory id and account
     * type. The arms are checked in order, so a tags account directory reaches onPartitionLoaded
     * even if its id would also count as remote. The view gets onStop after every result.
     */
    fun onDirectoryLoaded(data: DirectoryDataSet, isContactChanged: Boolean) {

        val directoryData = data.directoryData
        Logger2.i("BelveRoPresenter.SearchDataLoader", "onNext(), DirectoryType : ${directoryData.directoryType} isContactChanged : $isContactChanged")

        val directoryId = directoryData.id
         when  {
                directoryId == -102L -> {
                 onPartitionLoaded(indexOfPartition(directoryData), data, searchViewPresenterHelper.lastQuery)
             }


                directoryId == -103L || directoryId == -104L || "com.samsung.android.dialer.tags" == directoryData.accountType ->
                             {
                        onPartitionLoaded(indexOfPartition(directoryData), data, searchViewPresenterHelper.lastQuery)}

                directoryData.id == -1L ->
                    {
                        // A full search or contact reload replaces the call log list, while a
                        // call-log-only reload passes false and takes the lighter path.
                        if (isContactChanged) {
                            onPartitionLoaded(indexOfPartition(directoryData), data, searchViewPresenterHelper.lastQuery)
                        } else {
                        onOnlyCallLogLoaded(data)}
                    }

                isRemoteDirectoryId(directoryData.id) ->
                        {
                    onGalContactLoaded(data)

        }

                else -> {
                    // Every remaining directory's cursor also refreshes the favourites and
                    // frequently searched partitions, except the directory with this id, whose
                    // cursor only fills its own partition.
                    if (directoryData.id != 1000000000L) {
                        onFavouriteLoaded(data)
                        onFrequentlySearchedLoaded(data)
                        Logger2.i("BelveRoPresenter.SearchDataLoader", "onNextSearchContactAndCallLogList(), onFrequentlySearchedListLoaded")
                    }
                    onContactLoaded(data)
                    Logger2.i("BelveRoPresenter.SearchDataLoader", "onNextSearchContactAndCallLogList(), onContactLoaded")
        }
        }

        viewCallback.onStop()
    }

    /**
     * Keeps the favourites (-105) and frequently searched (-101) ids off the remote path, whatever
     * DirectoryData.isRemoteDirectory returns for them.
     */
    private fun isRemoteDirectoryId(directoryId: Long): Boolean =
            directoryId != -101L &&
                    directoryId != -105L &&
                    DirectoryData.isRemoteDirectory(directoryId)


     fun createContactSearchFlow(directoryData: DirectoryData): Flowable<DirectoryDataSet> {
         LogHelper.logLong("searchContact : ", "BelveRoPresenter.SearchDataLoader", directoryData.id)
         return createLoaderFlow(Flowable.empty<Any>().doOnNext({ }).doOnComplete(Functions.EMPTY_ACTION), directoryData)
    }

    /**
     * Searches contacts in one directory for the last query, read at build time, and tells the
     * search whether a frequently searched partition exists.
     */
    private fun createDirectorySearchFlow(directoryData: DirectoryData): Flowable<DirectoryDataSet> {
        LogHelper.logLong("searchContact : ", "BelveRoPresenter.SearchDataLoader", directoryData.id)
        val directoryId = directoryData.id
        val hasFrequent = hasFrequentlySearched()
        val query = searchViewPresenterHelper.lastQuery
        val source = dataRepository.searchContacts(query, directoryId, hasFrequent)
        return createLoaderFlow(source.doOnNext({ }).doOnComplete(Functions.EMPTY_ACTION), directoryData)
    }

    /**
     * Builds the call log search for -1, searching a null query as empty; any other id gets the
     * combined AI call recording search. That search needs both the -104 and -102 partitions in
     * the list, and the !! lookups throw when either is missing.
     */
    private fun createDirectoryFlow(directoryData: DirectoryData): Flowable<DirectoryDataSet> {
        if (directoryData.id == -1L) {
            val query = searchViewPresenterHelper.lastQuery
            return createLoaderFlow(contactListHelper.searchCallLog(query ?: ""), directoryData)
        }

        val keywordDirectory = mDirectoryDataList.firstOrNull {
            it.directoryData.id == -104L
        }!!.directoryData
        val recordingDirectory = mDirectoryDataList.firstOrNull {
            it.directoryData.id == -102L
        }!!.directoryData

        // One search fills both the AI call recording and the AI call recording keyword partitions
        val source: Flowable<String> = Flowable.fromCallable { searchViewPresenterHelper.lastQuery ?: "" }
        // The query is read when the flow is subscribed, and the two helper searches are merged.
        // AI recording results are tagged with the -102 directory and keyword results with -104,
        // so onPartitionLoaded gives them types 14 and 17.
        return source.flatMap({ query: String ->
            Flowable.merge(listOf(
                    createLoaderFlow(aiRecordingListHelper.searchCallLog(query), recordingDirectory),
                    createLoaderFlow(recordingListHelper.searchCallLog(query), keywordDirectory)))
        }, false, Flowable.bufferSize(), Flowable.bufferSize())
    }

    /**
     * Pairs each emitted item with its directory so onDirectoryLoaded can route it; each handler
     * casts the payload back to the cursor or row list its directory produces.
     */
    private fun <T : Any> createLoaderFlow(source: Flowable<T>, directoryData: DirectoryData): Flowable<DirectoryDataSet> {
        return source.map { item: T -> DirectoryDataSet(directoryData, item) }
    }

    /**
     * Position of the first partition whose DirectoryData is equal, or -1 when none matches.
     */
    fun indexOfPartition(directoryData: DirectoryData): Int {

        for ((index, partition) in mDirectoryDataList.withIndex()) {
            if (partition.directoryData == directoryData) {

                return index
            }
        }
        return -1
    }

    /**
     * Stops the directory load and any search first, so no result arrives while each helper's
     * disposables are disposed and its pending updates flushed.
     */
    override fun dispose() {
        Logger2.i("BelveRoPresenter.SearchDataLoader", "end")
        mLoadSubscriptions.clear()
        mSearchSubscriptions.clear()
        contactListHelper.disposables.dispose()
        contactListHelper.flushPendingUpdates()
        aiRecordingListHelper.disposables.dispose()
        aiRecordingListHelper.flushPendingUpdates()
        recordingListHelper.disposables.dispose()
        recordingListHelper.flushPendingUpdates()
        tagsListHelper.disposables.dispose()
        tagsListHelper.flushPendingUpdates()

    }


}

/** The device's floating features (app.CscFeatureUtil's source: tv.ProviderFactory kind 15, a FloatingFeatureDataSource). */
private object FeatureHolder {
    /**
     * The getter reads the source again on every access.
     */
    val floatingFeature: Any get() = AppCscFeatureUtil.floatingFeatureSource
}

/** The search screen's shared filter state (the time / call-type filter and whether one is active). */
private val BelveRoPresenter.mFilterInfo: app.model4.FilterState get() = sharedFilterState

/** The directory flows' form of CommonUtils.observeOnScheduler: the source runs on the io scheduler. */
private fun <T : Any> CommonUtils.observeOnScheduler(scheduler: SchedulerProvider, flow: Flowable<T>): Flowable<T> =
    flow.subscribeOn(SchedulerProvider.io())

// The four loaders under the names this presenter calls them by: a loaded partition replaces the
// helper's list and shows it (onCallLogLoaded); a call-log-only reload skips an unchanged list
// (onOnlyCallLogLoaded2).
private fun FenvoTiaLoader.updateItems(partitionIndex: Int, query: String?, items: List<CallLogViewItem>) =
    onCallLogLoaded(partitionIndex, query, items)

private fun FenvoTiaLoader.onOnlyCallLogLoaded(partitionIndex: Int, query: String?, items: List<CallLogViewItem>) =
    onOnlyCallLogLoaded2(partitionIndex, query, items)

// The AI call recording rows' counts. The row's kind is its similarity score: 100 and 10000 are
// the keyword (exact) matches that MultiCaseLambda leaves unranked, every other score a semantic
// match. Read from use: itemType = similarScore, special = keyword, other = semantic.
private val app.dialer.types.ListActionData.itemType: Long
    get() = similarScore

/**
 * The setters write through to the row's ListActionData fields, which is how the counts set in
 * onPartitionLoaded reach each row.
 */
private var app.dialer.types.ListActionData.otherTypeCount: Int
    get() = sumSemanticCount
    set(value) {
        sumSemanticCount = value
    }

private var app.dialer.types.ListActionData.specialTypeCount: Int
    get() = sumKeywordKeywordEtcCount
    set(value) {
        sumKeywordKeywordEtcCount = value
    }

/** A partition's type: the data type the list's partition carries (BelveRoFragment fills it from its partition info). */
private val app.dialer.belvero.CallLogPartition.partitionType: Int
    get() = dataType

// The search subscriptions under their compiled names: g = size, c = add.
private fun CompositeDisposable.g(): Int = size()

/**
 * Returns the result of add, which the let call in setSpeakerOn discards.
 */
private fun CompositeDisposable.c(disposable: io.reactivex.rxjava3.disposables.Disposable): Boolean = add(disposable)
