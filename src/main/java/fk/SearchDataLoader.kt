/*
 * Loads the search partitions of the cover screen search and fills each one with the results of
 * its own query. hangUp loads the directory list off the main thread, and
 * onSuccessLoadingDirectory turns it into mDirectoryDataList. It then starts a reload that merges
 * one Flowable per partition, built by getContactSearchCallLogList, and observes them on the main
 * thread. loadedEntries tags every emitted item with its partition's DirectoryData, so
 * onNextSearchContactAndCallLogList and the other handlers can route it by directory id and update
 * that partition's cursor, size, start position, data type and status. Each reload entry point
 * clears searchCallLogContactsDisposables first, so a new search cancels the one still running,
 * and dispose releases all subscriptions.
 */
package fk

import app.dispatch.Schedulers as SchedulerProvider
import logging.LogUtils
import app.dialer.support.DelegatingAdapter as DirectorySource
import app.calllog.InvokeConsumer
import app.calllog.ModelWrapperFunction
import app.calllog.DispatchFunctionReference
import app.dialer.dispatch.TaskRunner
import app.belvero.FenvoTiaLoader
import callcontrol.CallControlListener as DataListenerOwner
import com.samsung.android.dialer.widget.belveRo.activity.CoverScreenBelveRoActivity
import com.samsung.android.dialtacts.model.data.CallLogCursor
import com.samsung.android.dialtacts.model.data.DirectoryData
import com.samsung.android.dialtacts.model.data.DirectoryEntry as DirectoryDataSet
import app.callhistory.util.ConsumerAdapter
import ek.CoverScreenBelveRoPresenter
import app.callduration.CallLogViewHolder
import app.text.DebugLog
import app.belvero.ContactSearchDataManager
import contactsearch.SearchResultHandler
import contactsearch.SearchEventListener
import coverscreen.search.CoverScreenBelveRoFragment
import io.reactivex.rxjava3.core.Flowable
import app.regex.StringUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.calllog4.CallLogViewItem
import app.factory3.CommonUtils
import app.contactlist2.ContactListSearchHelper
import app.contactdata.DirectoryListLoader
import app.contactdata.ContactListDataSource as DirectoryModel
import app.phone.AppServices
import app.Logger2
import app.bootstrap.Partition as DirectoryEntry
import app.calllog.MoveToFirstFunction
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/**
 * Both view and viewModel are presenters. The code tells view to stop or pause, and reads the
 * query text, the progress bar helper and the search data manager from viewModel.
 */
class SearchDataLoader(
    val repository: CoverScreenBelveRoFragment,
    val modelSet: CallLogViewHolder,
    models: AppServices,
    val schedulerProvider: SchedulerProvider,
    activity: CoverScreenBelveRoActivity,
    val view: CoverScreenBelveRoPresenter,
    val searchViewPresenterHelper: ContactListSearchHelper,
    val viewModel: CoverScreenBelveRoPresenter
) : DataListenerOwner {

    // searching flag
    var searching = false

    /**
     * Runs the contact searches and the GAL searches for each partition, over modelSet.
     */
    val directoryDataSource = DirectorySource(modelSet)

    /**
     * Runs the call log search and takes in its results. It also holds the pending call log
     * updates and its own disposables, both of which are released by reloads and by dispose.
     */
    val searchLoader = FenvoTiaLoader(
        repository,
        models,
        schedulerProvider,
        activity
    )

    /**
     * Partitions are kept in the order of the loaded directory list. indexOfDirectory and
     * showMessage's position index into this order, and each directory load replaces the whole
     * list.
     */
    var mDirectoryDataList = arrayListOf<DirectoryEntry>()

    /**
     * Holds the partition searches that are running now; every reload method and showMessage
     * clears it before subscribing again.
     */
    val searchCallLogContactsDisposables = CompositeDisposable()
    /**
     * Holds only the directory list load started by hangUp.
     */
    val loadDirectoryListDisposables = CompositeDisposable()

    /**
     * The presenter's search data manager, whose cache is this loader; each reload clears its
     * loaded flag.
     */
    val data: ContactSearchDataManager
        get() = viewModel.twoPaneSelection

    /**
     * Passes the three arguments unchanged to searchLoader.refreshCallLogItem.
     */
    override fun updateCall(i: Int, i2: Int, i3: CallLogViewItem) {
        searchLoader.refreshCallLogItem(i, i2, i3)
    }

    /**
     * Routes one search result to the handler for its partition by directory id: -1 is the call
     * log, ids accepted by isValidDirectoryId are GAL directories, and anything else is read as a
     * contact cursor.
     */
    fun onNextSearchContactAndCallLogList(
        data: DirectoryDataSet,
        isContactChanged: Boolean
    ) {
        val directoryData: DirectoryData = data.directoryData
        Logger2.debug(
            TAG,
            "onNext(), DirectoryType : " + directoryData.directoryType + " isContactChanged : " + isContactChanged
        )
        val id = directoryData.id
        if (id == -1L) {
            // When isContactChanged is false, the call log rows go to
            // searchLoader.onOnlyCallLogLoaded2; otherwise they go through onCallLogLoaded, which
            // calls searchLoader.onCallLogLoaded.
            if (!isContactChanged) {
                // For the call log partition the item's tag holds the list of call log rows, while
                // contact and GAL items carry a CallLogCursor.
                val callLogList = data.tag as List<CallLogViewItem>
                // This is -1 when no partition matches, and it is passed on unchanged.
                val indexOfDirectory = indexOfDirectory(directoryData)
                DebugLog.logCount(
                    "onOnlyCallLogLoaded : ",
                    callLogList.size,
                    TAG
                )
                val queryString = searchViewPresenterHelper.lastQuery
                searchLoader.onOnlyCallLogLoaded2(indexOfDirectory, queryString, callLogList)
                val firstOrNull =
                    mDirectoryDataList.firstOrNull { it.directoryData == directoryData }
                // If no partition has equal DirectoryData, nothing is updated. A match is marked
                // as a loaded list of call log rows (dataType 1, status 2).
                firstOrNull?.let {
                    it.listSize = callLogList.size
                    it.dataType = 1
                    it.status = 2
                }
            } else {
                onCallLogLoaded(indexOfDirectory(directoryData), data)
            }
        } else if (isValidDirectoryId(id)) {
            onGalContactLoaded(data)
        } else {
            // Except for this one id, the same contact cursor also fills the favourites and
            // frequently searched partitions before the contact partition takes it.
            if (directoryData.id != 1000000000L) {
                onFavouritesLoaded(data)
                onFrequentlySearchedLoaded(data)
                Logger2.debug(TAG, "onNextSearchContactAndCallLogList(), onFrequentlySearchedListLoaded")
            }
            onContactLoaded(data)
            Logger2.debug(TAG, "onNextSearchContactAndCallLogList(), onContactLoaded")
        }
        // The view is told to stop after every routed item, whatever its partition.
        view.onStop()
    }

    /**
     * This is the name in the function reference setRecording subscribes with; passing false sends
     * call log results down the onOnlyCallLogLoaded2 path.
     */
    private fun onNext(data: DirectoryDataSet) {
        onNextSearchContactAndCallLogList(data, false)
    }

    /**
     * i is the partition's index in mDirectoryDataList, and it is handed to the call log loader
     * with the last query.
     */
    fun onCallLogLoaded(i: Int, directoryEntry: DirectoryDataSet) {
        val data = directoryEntry.tag as List<CallLogViewItem>
        val directoryData = directoryEntry.directoryData
        DebugLog.logCount(
            "onCallLogLoaded ",
            data.size,
            TAG
        )
        val queryString = searchViewPresenterHelper.lastQuery
        searchLoader.onCallLogLoaded(i, queryString, data)
        val firstOrNull = mDirectoryDataList.firstOrNull { it.directoryData == directoryData }
        firstOrNull?.let {
            it.listSize = data.size
            it.dataType = 1
            it.status = 2
        }
    }

    /**
     * A contact cursor holds favourites first, then frequently searched contacts, then the rest.
     * This partition shows only the rest.
     */
    fun onContactLoaded(directoryEntry: DirectoryDataSet) {
        val callLogCursor = directoryEntry.tag as CallLogCursor
        val directoryData = directoryEntry.directoryData
        val dialerSearchCursor = callLogCursor.cursor
        val extras = dialerSearchCursor.extras
        // With no cursor extras, the frequently searched count is taken as 0.
        val i = if (extras != null) {
            extras.getInt("frequently_searched_contacts_count")
        } else 0
        val i2 = getFavouritesCount(callLogCursor)
        DebugLog.logCount(
            "onContactLoaded ",
            dialerSearchCursor.count,
            TAG
        )
        val firstOrNull =
            mDirectoryDataList.firstOrNull { it.directoryData == directoryData }
        firstOrNull?.let {
            it.swapCursor(callLogCursor)
            // For example, 20 rows with 3 favourites and 5 frequently searched give listSize 12
            // and startPosition 8.
            it.listSize = dialerSearchCursor.count - i - i2
            it.startPosition = i + i2
            it.dataType = 0
            it.status = 2
        }
    }

    /**
     * Fills the favourites partition (id -105) from the contact cursor, if that partition exists.
     * Its startPosition is left as it was.
     */
    fun onFavouritesLoaded(directoryEntry: DirectoryDataSet) {
        var i = 0
        val iterator = mDirectoryDataList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().directoryData.id == -105L) {
                i = 1
                break
            }
        }
        if (i != 0) {
            val firstOrNull: DirectoryData =
                mDirectoryDataList.filter { it.directoryData.id == -105L }
                    .map { it.directoryData }
                    .firstOrNull() ?: return
            // The partition gets the same cursor as the contact partition, with listSize set to
            // the favourites count.
            val callLogCursor = directoryEntry.tag as CallLogCursor
            val favouritesCount = getFavouritesCount(callLogCursor)
            val firstOrNull2: DirectoryEntry? =
                mDirectoryDataList.firstOrNull { firstOrNull == it.directoryData }
            if (firstOrNull2 != null) {
                firstOrNull2.swapCursor(callLogCursor)
                firstOrNull2.listSize = favouritesCount
                firstOrNull2.dataType = 0
                firstOrNull2.status = 2
            }
            DebugLog.logCount(
                "hasFavouritesDirectory : true FavouritesDirectory contact count : ",
                favouritesCount,
                TAG
            )
            return
        }
        Logger2.debug(TAG, "hasFavouritesDirectory : false")
    }

    /**
     * Fills the frequently searched partition (id -101) from the same contact cursor, placed right
     * after the favourites rows.
     */
    fun onFrequentlySearchedLoaded(directoryEntry: DirectoryDataSet) {
        if (hasFrequentlySearchedDirectory()) {
            val callLogCursor = directoryEntry.tag as CallLogCursor
            val directoryData: DirectoryData =
                mDirectoryDataList.filter { it.directoryData.id == -101L }
                    .map { it.directoryData }
                    .firstOrNull() ?: return
            val dialerSearchCursor = callLogCursor.cursor
            val extras = dialerSearchCursor.extras
            val i = if (extras != null) {
                extras.getInt("frequently_searched_contacts_count")
            } else 0
            val favouritesCount = getFavouritesCount(callLogCursor)
            val firstOrNull2: DirectoryEntry? =
                mDirectoryDataList.firstOrNull { it.directoryData == directoryData }
            if (firstOrNull2 != null) {
                firstOrNull2.swapCursor(callLogCursor)
                // With 3 favourites and 5 frequently searched, this partition covers rows 3
                // through 7 of the cursor.
                firstOrNull2.listSize = i
                firstOrNull2.startPosition = favouritesCount
                firstOrNull2.dataType = 0
                firstOrNull2.status = 2
            }
            DebugLog.logCount(
                "hasFrequentlySearchedDirectory : true FrequentlySearched contact count : ",
                i,
                TAG
            )
            return
        }
        Logger2.debug(TAG, "hasFrequentlySearchedDirectory : false")
    }

    /**
     * GAL partitions keep their cursor in directoryCursor instead of going through swapCursor, and
     * are marked with dataType 3.
     */
    fun onGalContactLoaded(directoryEntry: DirectoryDataSet) {
        val callLogCursor = directoryEntry.tag as CallLogCursor
        val dialerSearchCursor = callLogCursor.cursor
        val directoryData = directoryEntry.directoryData
        DebugLog.logValue(
            "onGalContactLoaded : ",
            dialerSearchCursor.count,
            TAG
        )
        val firstOrNull =
            mDirectoryDataList.firstOrNull { it.directoryData == directoryData }
        firstOrNull?.let {
            // Closes the previous GAL cursor before it is replaced, so a repeated search does not
            // leave it open.
            it.directoryCursor?.close()
            it.directoryCursor = callLogCursor
            it.listSize = dialerSearchCursor.count
            it.dataType = 3
            it.status = 2
        }
    }

    /**
     * constraint names the caller only for the log; the partitions are left as they are.
     */
    fun onLoadError(constraint: String, th: Throwable) {
        Logger2.error(TAG, "onLoadError(), caller : $constraint", th)
        view.onStop()
    }

    /**
     * Releases the cursors of every partition through both swapCursor(null) and directoryCursor.
     * The partitions themselves stay in the list.
     */
    override fun refresh() {
        for (directoryEntry in mDirectoryDataList) {
            directoryEntry.swapCursor(null)
            directoryEntry.directoryCursor?.close()
            directoryEntry.directoryCursor = null
        }
        DebugLog.logCount("closeCursor ", mDirectoryDataList.size, TAG)
    }

    /**
     * Always returns an empty list, whatever the argument.
     */
    override fun getCallsByType(i: Int): List<DirectoryEntry> {
        return emptyList()
    }

    /**
     * Reruns the GAL search of the partition at position with the given constraint and the
     * partition's resultLimit. position must be a valid index into mDirectoryDataList.
     */
    override fun showMessage(position: Int, constraint: String?) {
        val directoryEntry = mDirectoryDataList[position]
        Logger2.debug(TAG, "loadDirectoryPartitionDelayed")
        // Clearing here also cancels a merged search that is still running, even when the account
        // type below matches neither value and nothing new is subscribed.
        searchCallLogContactsDisposables.clear()
        val directoryData: DirectoryData = directoryEntry.directoryData
        val packageName = directoryData.accountType
        if ("com.samsung.android.ldap".equals(packageName, ignoreCase = true)
            || "com.samsung.android.exchange".equals(packageName, ignoreCase = true)
        ) {
            val limit = directoryEntry.resultLimit
            Logger2.debug(TAG, "searchGalContact")
            val mapped = loadedEntries(
                directoryDataSource.searchGalContacts(
                    constraint,
                    limit,
                    directoryData.id
                ),
                directoryData
            ).subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())

            // Results arrive on the main thread at the consumer built around the
            // onGalContactLoaded reference.
            searchCallLogContactsDisposables.add(
                mapped.subscribe(
                    ConsumerAdapter(24, DispatchFunctionReference(1, this, SearchDataLoader::class.java, "onGalContactLoaded", "onGalContactLoaded(Lcom/samsung/android/dialtacts/model/data/DirectoryEntry;)V", 0, 24)),
                    ConsumerAdapter(25, SearchResultHandler(this, 2)),
                    TaskRunner(12, this)
                )
            )
        }
    }

    /**
     * Builds one search Flowable per partition, in list order. The favourites (-105) and
     * frequently searched (-101) partitions get none, because the contact search cursor fills
     * them.
     */
    fun getContactSearchCallLogList(contactChanged: Boolean): ArrayList<Flowable<*>> {
        val arrayList = arrayListOf<Flowable<*>>()
        for (directoryEntry in mDirectoryDataList) {
            val directoryData = directoryEntry.directoryData
            when (directoryData.id) {
                0L -> {
                    arrayList.add(searchContact(directoryData))
                }

                -1L -> {
                    Logger2.debug(TAG, "searchCallLog")
                    arrayList.add(
                        loadedEntries(
                            searchLoader.searchCallLog(searchViewPresenterHelper.lastQuery ?: ""),
                            directoryData
                        )
                    )
                }

                -105L, -101L -> continue
                else -> {
                    // When contactChanged is true, idle partitions other than 0 and -1 are left
                    // out of the reload.
                    if (contactChanged && directoryEntry.isIdle()) {
                        continue
                    } else {
                        if (isValidDirectoryId(
                                directoryData.id
                            )
                        ) {
                            LogUtils.logWithLong(
                                "setPartitionFlowables, isRemoteDirectoryId : ",
                                TAG,
                                directoryData.id
                            )
                            val limit = directoryEntry.resultLimit
                            Logger2.debug(TAG, "searchGalContact")
                            arrayList.add(
                                loadedEntries(
                                    directoryDataSource.searchGalContacts(
                                        searchViewPresenterHelper.lastQuery,
                                        limit,
                                        directoryData.id
                                    ),
                                    directoryData
                                )
                            )
                        } else if (directoryData.id == 1L || DirectoryData.isEnterpriseDirectoryId(
                                directoryData.id
                            )
                        ) {
                            Logger2.debug(
                                TAG,
                                "setPartitionFlowables, isEnterpriseDirectoryId : directoryId : " + directoryData.id + "(" + DirectoryData.isEnterpriseDirectoryId(
                                    directoryData.id
                                ) + ")"
                            )
                            arrayList.add(searchContact(directoryData))
                        } else {
                            Logger2.warning(
                                TAG,
                                "setPartitionFlowables, Unknown directoryId : " + directoryData.id
                            )
                            // An unknown id aborts building the whole list, so the reload that
                            // called this subscribes nothing and the exception reaches that
                            // caller.
                            throw IllegalArgumentException(
                                StringUtils.concat(
                                    directoryData.id,
                                    "Unknown directoryId : "
                                )
                            )
                        }
                    }
                }
            }
        }
        // Each source gets subscribeOn(io) here, and the callers apply it again on the merged
        // Flowable.
        val arrayList2 = arrayList.map { it.subscribeOn(SchedulerProvider.io()) }
        return ArrayList(arrayList2)
    }

    /**
     * Reloads the partition searches with contactChanged set to true, so idle partitions are
     * skipped. With false it only resets the partitions and pauses the view.
     */
    override fun setMuted(z: Boolean) {
        DebugLog.logBoolean(
            "reloadCallLogData : ",
            TAG,
            z
        )
        searchCallLogContactsDisposables.clear()
        // The repository is prepared and the data manager's loaded flag is cleared before any new
        // result can arrive.
        repository.prepareReload()
        data.loaded = false
        if (z) {
            val list = getContactSearchCallLogList(true)
            Logger2.debug(
                TAG,
                "getSearchedCallLogList size : " + searchCallLogContactsDisposables.size()
            )
            // An empty partition list gives an empty merge, which completes at once.
            val merged = Flowable.merge(list)
            searchCallLogContactsDisposables.add(
                merged.subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(
                        SearchEventListener(0, SearchResultHandler(this, 4)),
                        SearchEventListener(1, SearchResultHandler(this, 5)),
                        TaskRunner(
                            12,
                            this
                        )
                    )
            )
            return
        }
        resetPartitions()
        view.onPause()
    }

    fun resetPartitions() {
        for (directoryEntry2 in mDirectoryDataList) {
            directoryEntry2.listSize = 0
            directoryEntry2.count = 0
            directoryEntry2.rawCount = 0
            directoryEntry2.status = 1
        }
    }

    /**
     * Reloads every partition search when true, then sends the pending call log updates. With
     * false it resets the partitions and pauses the view.
     */
    override fun setSpeakerOn(z: Boolean) {
        DebugLog.logBoolean(
            "reloadContactData : ",
            TAG,
            z
        )
        searchCallLogContactsDisposables.clear()
        repository.prepareReload()
        data.loaded = false
        if (z) {
            DebugLog.logCount(
                "getSearchedContactAndCallLogList size : ",
                searchCallLogContactsDisposables.size(),
                TAG
            )
            // With no directories nothing is subscribed, but the pending call log updates below are still
            // sent.
            if (mDirectoryDataList.isEmpty()) {
                Logger2.warning(
                    TAG,
                    "getSearchedContactAndCallLogList, mDirectoryDataList.isEmpty"
                )
            } else {
                searchCallLogContactsDisposables.add(
                    Flowable.merge(getContactSearchCallLogList(false))
                        .subscribeOn(SchedulerProvider.io())
                        .observeOn(SchedulerProvider.mainThread())
                        .subscribe(
                            ConsumerAdapter(22, SearchResultHandler(this, 0)),
                            ConsumerAdapter(23, SearchResultHandler(this, 1)),
                            TaskRunner(
                                12,
                                this
                            )
                        )
                )
            }
            // This runs whether or not any search was subscribed.
            searchLoader.flushPendingUpdates()
            return
        }
        resetPartitions()
        view.onPause()
    }

    /**
     * Has the same effect as setMuted with the same flag.
     */
    override fun setHold(z: Boolean) {
        Logger2.verbose(TAG, "reloadCallLogData by changed SamsungMessageAppDefault")
        setMuted(z)
    }

    /**
     * Loads the directory list on a scheduler from schedulerProvider and observes it on the main
     * thread. Success and failure go to the consumers built around the onSuccessLoadingDirectory
     * and onErrorLoadingDirectory references.
     */
    override fun hangUp() {
        // modelSet.callLogSubscription must be a DirectoryModel; any other type makes this cast
        // throw.
        val callLogSubscription = modelSet.callLogSubscription as DirectoryModel
        val directoryListCallable = DirectoryListLoader(
            callLogSubscription,
            false,
            false,
            false
        )
        val single = CommonUtils.subscribeOnScheduler(
            schedulerProvider,
            Single.fromCallable(directoryListCallable)
        )
            .observeOn(SchedulerProvider.mainThread())
        val observer = ConsumerSingleObserver(
            ConsumerAdapter(21, DispatchFunctionReference(1, this, SearchDataLoader::class.java, "onSuccessLoadingDirectory", "onSuccessLoadingDirectory(Ljava/util/List;)V", 0, 21)),
            ConsumerAdapter(27, DispatchFunctionReference(1, this, SearchDataLoader::class.java, "onErrorLoadingDirectory", "onErrorLoadingDirectory(Ljava/lang/Throwable;)V", 0, 27))
        )
        single.subscribe(observer)
        // Keeping the observer here lets dispose cancel a load that is still running.
        loadDirectoryListDisposables.add(observer)
    }

    /**
     * Drops null entries and makes one partition per DirectoryData in the order received. For
     * example, [a, null, b] gives two partitions, a then b.
     */
    private fun onSuccessLoadingDirectory(list: List<DirectoryData?>) {
        Logger2.verbose(TAG, "onSuccessLoadingDirectory")
        val arrayList = mutableListOf<DirectoryEntry>()
        for (directoryData in list) {
            if (directoryData != null) {
                arrayList.add(DirectoryEntry(directoryData))
            }
        }
        // The old list is replaced rather than merged, so earlier indexes and any list taken from
        // getCalls no longer match.
        mDirectoryDataList = ArrayList(arrayList)
        // Starts the full search over the new partitions at once.
        setSpeakerOn(true)
    }

    /**
     * The current partitions are kept; only the view is stopped.
     */
    private fun onErrorLoadingDirectory(th: Throwable) {
        Logger2.error(
            TAG,
            "onLoadError",
            th
        )
        view.onStop()
    }

    /**
     * Returns the live list itself, which stays valid only until the next directory load replaces
     * it.
     */
    override fun getCalls(): List<DirectoryEntry> {
        return mDirectoryDataList
    }

    /**
     * Expands every partition.
     */
    override fun answer() {
        for (directoryEntry in mDirectoryDataList) {
            directoryEntry.isCollapsed = false
        }
    }

    /**
     * Compares by DirectoryData equality and returns the first match, or -1 if none matches.
     */
    fun indexOfDirectory(directoryData: DirectoryData?): Int {
        for ((i, entry) in mDirectoryDataList.withIndex()) {
            if (entry.directoryData == directoryData) return i
        }
        return -1
    }

    /**
     * Its result is also passed to searchContacts for each contact search.
     */
    fun hasFrequentlySearchedDirectory(): Boolean {
        val iterator = mDirectoryDataList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().directoryData.id == -101L) return true
        }
        return false
    }

    /**
     * Starts the main search: it shows the progress bar timer for the current query and subscribes
     * the merged partition searches, whose items go through onNext. With false it resets the
     * partitions and pauses the view.
     */
    override fun setRecording(z: Boolean) {
        DebugLog.logBoolean(
            "loadingData : ",
            TAG,
            z
        )
        searchCallLogContactsDisposables.clear()
        repository.prepareReload()
        data.loaded = false
        if (z) {
            DebugLog.logCount(
                "getSearchedList size : ",
                searchCallLogContactsDisposables.size(),
                TAG
            )
            if (mDirectoryDataList.isEmpty()) {
                // searching is set here only: false when there are no partitions, true once a
                // search is started.
                searching = false
                Logger2.warning(
                    TAG,
                    "getSearchedList, mDirectoryDataList.isEmpty"
                )
            } else {
                searching = true
                val queryText = viewModel.getQueryText()
                Logger2.verbose("CoverScreenBelveRoPresenter", "startProgressBarViewTimer")
                viewModel.progressBarHelper.value.showProgressBarViewTimer(queryText)
                searchCallLogContactsDisposables.add(
                    Flowable.merge(getContactSearchCallLogList(false))
                        .subscribeOn(SchedulerProvider.io())
                        .observeOn(SchedulerProvider.mainThread())
                        .subscribe(
                            ConsumerAdapter(28, DispatchFunctionReference(1, this, SearchDataLoader::class.java, "onNext", "onNext(Lcom/samsung/android/dialtacts/model/data/DirectoryEntry;)V", 0, 28)),
                            ConsumerAdapter(29, SearchResultHandler(this, 3)),
                            TaskRunner(12, this)
                        )
                )
            }
        } else {
            resetPartitions()
            view.onPause()
        }
    }

    /**
     * Searches contacts in one directory with the last query and tags each emitted cursor with
     * that directory's DirectoryData.
     */
    fun searchContact(directoryData: DirectoryData): Flowable<DirectoryDataSet> {
        LogUtils.logWithLong("searchContact : ", TAG, directoryData.id)
        val id = directoryData.id
        return loadedEntries(
            // Each cursor is moved to its first row as it arrives (errors and completion pass on).
            (directoryDataSource.searchContacts(searchViewPresenterHelper.lastQuery, id, hasFrequentlySearchedDirectory()) as Flowable<Any>)
                .doOnNext(
                    InvokeConsumer(
                        2,
                        MoveToFirstFunction
                    )
                ),
            directoryData
        )
    }

    /**
     * Each item a partition's search emits becomes a loaded DirectoryEntry of that partition
     * (ModelWrapperFunction kind 1), so the handlers can tell the partitions apart.
     */
    private fun loadedEntries(source: Flowable<*>, directoryData: DirectoryData): Flowable<DirectoryDataSet> {
        // The mapper's result is cast to DirectoryDataSet, and a failure inside map reaches the
        // subscriber's error consumer instead of being thrown.
        val mapper = ConsumerAdapter(26, ModelWrapperFunction(directoryData, 1))
        @Suppress("UNCHECKED_CAST")
        return (source as Flowable<Any>).map { item -> mapper.apply(item) as DirectoryDataSet }
    }

    /**
     * Only subscriptions and pending updates are released here; the partitions and their cursors
     * stay until refresh closes them.
     */
    override fun dispose() {
        Logger2.debug(TAG, "end")
        // The directory load, partition searches and call log loader work are released before the
        // pending call log updates are sent.
        loadDirectoryListDisposables.clear()
        searchCallLogContactsDisposables.clear()
        searchLoader.disposables.clear()
        searchLoader.flushPendingUpdates()
    }

    /**
     * A remote directory that uses the frequently searched or favourites id still counts as
     * invalid. For example, -101 is rejected before isRemoteDirectory is asked.
     */
    fun isValidDirectoryId(j: Long): Boolean {
        return j != -101L
                && j != -105L
                && DirectoryData.isRemoteDirectory(j)
    }

    companion object {
        private const val TAG = "CoverScreenBelveRoPresenter.SearchDataLoader"

        @JvmStatic
        fun getFavouritesCount(callLogCursor: CallLogCursor): Int {
            val dialerSearchCursor = callLogCursor.cursor
            if (dialerSearchCursor.extras == null) {
                return 0
            }
            try {
                return dialerSearchCursor.extras.getInt("starred_searched_contacts_count")
            } catch (e: Exception) {
                StringUtils.logConcat(
                    "getFavouritesCount : ",
                    e.message,
                    TAG
                )
                return 0
            }
        }
    }
}
