/*
 * Runs the reactive searches behind a list of directory partitions and writes each partition's
 * results back into it. onSuccessLoadingDirectory replaces mDirectoryDataList and calls loadData.
 * loadData cancels pending work, may start a one-second progress timer, and merges one flowable
 * per partition from buildPartitionFlowables; the work runs on the io scheduler and results arrive
 * on the main thread. Each result carries its DirectoryData, and onNext picks a handler from the
 * provider name, the directory id and searchType, then calls listener.updateDataList. Running
 * loads sit in compositeDisposable, and isPlaceSearch, placesSearchKeyword and searchType together
 * choose between a place search and a place-assist list.
 */
package app.dialer.misc
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import app.dispatch.Schedulers as AppSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Single


import calllog3.FunctionAdapter as ConsumerAdapter
import app.callmessage.FunctionAdapter

import android.content.Context
import android.os.CancellationSignal
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.text.TextUtils

import calllog.CallLogCancelAction
import calllog.FenvoTiaSource

import app.calllog4.CallLogViewItem

import com.samsung.android.dialtacts.common.contactslist.util.ChooserUtil
import com.samsung.android.dialtacts.common.contactslist.util.Partition
import com.samsung.android.dialtacts.model.data.DataCursor
import com.samsung.android.dialtacts.model.data.DirectoryData
import com.samsung.android.dialtacts.model.data.DirectoryEntry as DirectoryDataSet

import app.tracking.TaggedHandler

import contactsearch.ContactSearchSource
import contactsearch.GalSearchSource

import app.text.DebugLog

import java.util.EnumSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import app.dialer.misc.SearchLoadState as SearchLoaderState

import app.text.DebugLog as LabelLog

import app.calllog.ModelWrapperFunction

import app.welnetix.handler.AppComponents

import app.calendar.PermissionsUtil

import app.search.place.helper.PlaceSearchHelper as ContactFilterState

import placequery.PlaceQueryCallback

import app.location.LocationState
import app.place.model.Place
import app.place.model.PlaceAssistItem

import queryhandler.QueryCallback

import app.contacts5.ContactsHelper

import app.fenvotia.FenvoTiaDataLoader
import app.fenvotia.BelveRoViewState
import searchhelper.GalSearchExecutor
import calllog3.FunctionAdapter as MapperAdapter
import searchhelper.PlaceSearchExecutor
import searchhelper.PlaceSearchStep

import app.dialer.belvero.BelveRoFragment as IntegratedSearchFragment

import provider.uris.NameSearchMode as SearchOption

import app.contactlist2.ContactListSearchHelper as ContactSearchSnippetHelper

import selection.SelectionGetView

import app.phone.AppServices

import app.settings.SettingModel as SettingsModel

import app.sim2.SimModel

import app.callbacks.SwitchLambda

import app.contacts.datasource.TaskRunnable

import app.telephony.TelephonyModel

import app.common.ReserveBatteryUtil as EmergencyMode
import app.Logger2

import viewmanager.PlaceAssistGetView

/**
 * listener and presenter are both BelveRoPresenter: refreshList and updateDataList go to listener,
 * while loadData reads the search query and the progress-bar helper from presenter.
 */
class BelveRoDataLoader(
    mBelveRoListView: IntegratedSearchFragment,
    modelSet: AppComponents,
    phoneCommonModelSet: AppServices,
    schedulerProvider: ContactsHelper,
    val mContext: Context,
    val listener: BelveRoPresenter,
    val searchViewPresenterHelper: ContactSearchSnippetHelper,
    val presenter: BelveRoPresenter
) {

    /**
     * Only buildPartitionFlowables reads this flag; while it is false, every kt114 partition gets
     * the warning log and an empty flowable.
     */
    var isPlacesServiceEnabled: Boolean = false

    /** The places service type the presenter last read (2 and 3 load directories). */
    var placesServiceType: Int = 0
    /**
     * Set only by loadData(true): false when there are no partitions, true otherwise; the other
     * load paths leave it unchanged.
     */
    var hasDirectoryData: Boolean = false
    /**
     * Set through setPlaceSearchEnabled and cleared by onPlaceListLoaded and loadData(false). With
     * searchType 2, true makes a kt114 partition run a full place search with the current query,
     * and makes onNext treat kt114 results as a place list.
     */
    var isPlaceSearch: Boolean = false
    /**
     * searchPlace stores its query here, and the place-assist path resets it to null. When it is
     * non-null and searchType is 2, buildPartitionFlowables searches places for this keyword and
     * onNext routes kt114 results to onPlaceListLoaded.
     */
    var placesSearchKeyword: String? = null
    val belveRoView: IntegratedSearchFragment
    val searchModelSet: AppComponents
    val contactSearchHelper: TaggedHandler
    /**
     * Holds the subscription of the latest loadDirectoryPartition place load, so the next call can
     * dispose it and remove it from compositeDisposable before it starts another.
     */
    var loadDisposable: AtomicReference<*>
    /**
     * Starts at 1. Only the values 2 and 3 allow place flowables; 2 also chooses between the
     * assist list and a place search, and the place branch of loadDirectoryPartitionDelayed
     * requires it.
     */
    var searchType: Int = 1
    val fenvoTiaHelper: FenvoTiaDataLoader
    val placeSearchHelper: ContactFilterState
    /**
     * Order matters: loadDirectoryPartitionDelayed indexes into this list, and
     * onFrequentlySearchedListLoaded always writes to the partition at index 0.
     */
    var mDirectoryDataList: ArrayList<Partition>
    /**
     * Holds every merged load and single-partition reload. It is cleared, not disposed, so it can
     * take new subscriptions after cancelPendingLoads or loadDirectoryPartitionDelayed.
     */
    val compositeDisposable: CompositeDisposable
    val contactDisposables: CompositeDisposable
    val schedulerProvider: ContactsHelper
    /**
     * cancelPendingLoads sets its pending flag back to false.
     */
    val loadListener: SearchLoaderState

    /** The search's partitions (the directory list), as the partition data and presenter read them. */
    val partitions: ArrayList<Partition>
        get() = mDirectoryDataList

    /**
     * The place helper gets this loader as its listener and starts with empty filter, assist-item
     * and place collections. searchContact and searchGalContact later read
     * contactSearchHelper.target as an AppComponents.
     */
    init {
        this.belveRoView = mBelveRoListView
        this.searchModelSet = modelSet
        this.contactSearchHelper = TaggedHandler(7, modelSet)
        this.loadDisposable = Disposable.empty() as AtomicReference<*>
        this.fenvoTiaHelper = FenvoTiaDataLoader(mBelveRoListView, phoneCommonModelSet, schedulerProvider, mContext)
        this.placeSearchHelper = ContactFilterState().apply {
            this.listView = mBelveRoListView
            this.searchModel = modelSet
            this.listener = this@BelveRoDataLoader
            this.selectedFilters = HashSet<String>()
            this.placeAssistItems = ArrayList<Any>()
            this.places = ArrayList<Place>()
        }
        this.mDirectoryDataList = ArrayList()
        this.compositeDisposable = CompositeDisposable()
        this.contactDisposables = CompositeDisposable()
        this.schedulerProvider = schedulerProvider
        this.loadListener = SearchLoaderState(this)
    }

    /**
     * Finds the first partition whose directoryData equals the argument (== calls equals) and runs
     * the function on it, dropping the function's return value. If nothing matches, nothing
     * happens, so a result for a directory missing from the current list is ignored.
     */
    fun applyToDirectory(directoryData: DirectoryData?, function: (Partition) -> Any?) {
        mDirectoryDataList.find {
            it.directoryData == directoryData
        }?.let {
            function.invoke(it)
        }
    }

    /**
     * Returns true when any partition has directory id -101, and false for an empty list; for
     * example, ids [0, -1, -101] give true and [0, -1] give false. A partition with null
     * directoryData throws at the !!.
     */
    fun hasOnlyDefaultDirectory(): Boolean {
        val directoryDataList = mDirectoryDataList
        if (directoryDataList.isEmpty()) return false
        return directoryDataList.any { it.directoryData!!.id == -101L }
    }

    /**
     * Used when a reload is requested without loading: every partition is emptied to zero sizes
     * with status 1 before refreshList redraws it.
     */
    fun resetDirectoryStates() {
        mDirectoryDataList.forEach {
            it.apply {
                listSize = 0
                count = 0
                rawCount = 0
                status = 1
            }
        }
    }

    /**
     * clear() cancels every merged and single-partition load but keeps the composite usable for
     * the next subscription.
     */
    fun cancelPendingLoads() {
        compositeDisposable.clear()
        belveRoView.apply {
            contactList?.let { scroller ->
                if (scroller.scrollState != 0) {
                    contactList!!.stopScroll()
                }
            }
        }
        // Runs after the list has stopped scrolling; stopScroll is called only when the list
        // reports a nonzero scroll state.
        loadListener.pending = false
    }

    /**
     * Builds the flowables in partition order, choosing by directory id: 0 searches contacts, -1
     * searches the call log, -101 yields nothing, and any other id is handled by provider and id
     * kind. With onlyCallLog true, only the other-id partitions are filtered; ids 0 and -1 are
     * always built. For example, ids [0, -1, -101, 1] with onlyCallLog false give three flowables.
     */
    fun buildPartitionFlowables(onlyCallLog: Boolean): ArrayList<Flowable<*>> {
        val flowables = ArrayList<Flowable<*>>()
        mDirectoryDataList.forEach { partition ->
            when (partition.directoryData!!.id) {
                // The contact flowable reads the current query when it is built, not when it is
                // subscribed.
                0L -> flowables.add(searchContact(partition.directoryData!!))
                -1L -> {
                    Logger2.debug(TAG, "searchCallLog")
                    // A missing query string is searched as empty text.
                    val query = searchViewPresenterHelper.queryText ?: ""
                    val helper = fenvoTiaHelper
                    Logger2.debug("BelveRoPresenter.FenvoTiaDataLoaderHelper", "searchCallLog")
                    val callLogQuery = helper.callLogQuery
                    // loadSettings runs before userLabel is set to the query; onNext later
                    // compares userLabel with the current query to detect an unchanged result.
                    callLogQuery.loadSettings()
                    callLogQuery.userLabel = query
                    val commonModelSet = helper.phoneCommonModelSet
                    // Voicemail numbers are looked up only the first time and then cached on the
                    // helper. Slot 0 always comes from SIM index 0, and slot 1 comes from SIM
                    // index 1 on multi-SIM devices and is null otherwise.
                    if (helper.voiceMailNumbers == null) {
                        helper.voiceMailNumbers = arrayOfNulls(2)
                        val slot1 = (commonModelSet.getTelephonyModel() as TelephonyModel).getVoiceMailNumber2(0)
                        Logger2.info("BelveRoPresenter.FenvoTiaDataLoaderHelper",
                            "initializeVoiceMailNumbers Slot1 : $slot1")
                        val slot2: String?
                        if ((commonModelSet.getSimModel() as SimModel).isMultiSim()) {
                            slot2 = (commonModelSet.getTelephonyModel() as TelephonyModel).getVoiceMailNumber2(1)
                            LabelLog.logWithLabel("initializeVoiceMailNumbers Slot2 : ", slot2,
                                "BelveRoPresenter.FenvoTiaDataLoaderHelper")
                        } else {
                            slot2 = null
                        }
                        helper.voiceMailNumbers!![0] = slot1
                        helper.voiceMailNumbers!![1] = slot2
                        callLogQuery.setCachedVoicemailNumbers(helper.voiceMailNumbers!!)
                    }
                    val callLogModel = commonModelSet.getCallLogModel()
                    // A query that matches the global phone-number pattern is searched without
                    // separators, so "010-1234-5678" becomes "01012345678"; any other text is
                    // searched as typed.
                    val number: String? = if (PhoneNumberUtils.isGlobalPhoneNumber(query)) {
                        PhoneNumberUtils.stripSeparators(query)
                    } else {
                        query
                    }
                    // The same CancellationSignal goes to the query source and to the doOnCancel
                    // action, which ties the running call-log query to cancellation of the
                    // subscription, for example from compositeDisposable.clear().
                    val signal = CancellationSignal()
                    val source = FenvoTiaSource(callLogModel, number!!, signal)
                    val cancellable = Flowable.fromCallable(source).doOnCancel(CallLogCancelAction(callLogModel, signal, 0))
                    // fromCallable emits one item, so singleOrError passes it through. The
                    // QueryCallback step gets the original, unstripped query.
                    val callLogFlowable = cancellable.singleOrError().map(MapperAdapter(0, QueryCallback(helper, 6, query))).toFlowable()
                    flowables.add(callLogFlowable.map(MapperAdapter(4, ModelWrapperFunction(partition.directoryData!!, 0))))
                }
                -101L -> {}
                else -> {
                    // In call-log-only mode, a directory partition is rebuilt only when its status
                    // is neither 0 nor 1; for example, status 2 reloads and status 1 is skipped.
                    if (!onlyCallLog || (partition.status != 0 && partition.status != 1)) {
                        if ("com.samsung.kt114provider2" == partition.directoryData!!.providerName) {
                            Logger2.debug(TAG,
                                "setPartitionFlowables, isKt114Partition : ${partition.directoryData!!.id}")
                            val limit = partition.resultLimit
                            // Place results need all of these: search type 2 or 3, the places
                            // service enabled, a non-enterprise directory and coarse location
                            // permission. If any check fails, the code falls through to the
                            // warning and the empty flowable.
                            val isPlaceSearchType = this.searchType == 2 || this.searchType == 3
                            val isNotEnterprise = !DirectoryData.isEnterpriseDirectory(partition.directoryData!!.id)
                            val flowable: Flowable<*> = run kt114@{
                                if (isPlaceSearchType && isPlacesServiceEnabled && isNotEnterprise) {
                                    // searchType 2 tries three things in order: the stored
                                    // keyword, a full search with the current query when
                                    // isPlaceSearch is set, and otherwise the delayed assist list.
                                    // searchType 3 goes straight to a place search with the
                                    // current query. In either case a missing location permission
                                    // falls through to the empty flowable.
                                    if (this.searchType == 2) {
                                        if (PermissionsUtil.hasPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION")) {
                                            val keyword = placesSearchKeyword
                                            if (keyword != null) {
                                                return@kt114 searchPlace(limit, keyword, partition.directoryData!!)
                                            }
                                            if (isPlaceSearch) {
                                                return@kt114 searchPlace(limit, searchViewPresenterHelper.queryText, partition.directoryData!!)
                                            }
                                            Logger2.debug(TAG, "searchPlaceAssistList")
                                            // The keyword is cleared so that, with isPlaceSearch
                                            // false, onNext sends the assist result to
                                            // onPlaceAssistListLoaded.
                                            setPlacesListSearchKeyword(null)
                                            val helper = placeSearchHelper
                                            val query = searchViewPresenterHelper.queryText
                                            Logger2.debug("BelveRoPresenter.PlaceSearchDataLoaderHelper",
                                                "searchPlaceAssistList")
                                            // The 600 ms timer delays the assist query, and the
                                            // steps after it run on the place-search executor;
                                            // cancelling within the delay means the query never
                                            // runs.
                                            val delay = Single.timer(600L, TimeUnit.MILLISECONDS)
                                            val delayed = delay.map(MapperAdapter(10, PlaceSearchStep(helper, 7)))
                                            val scheduled = delayed.observeOn(AppSchedulers.fromExecutor(PlaceSearchExecutor.executor))
                                            val assistFlowable = scheduled.map(MapperAdapter(11, QueryCallback(helper, 8, query))).toFlowable()
                                            return@kt114 assistFlowable.map(MapperAdapter(4, ModelWrapperFunction(partition.directoryData!!, 0)))
                                        }
                                    } else if (PermissionsUtil.hasPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION")) {
                                        return@kt114 searchPlace(limit, searchViewPresenterHelper.queryText, partition.directoryData!!)
                                    }
                                }
                                // Every failed condition ends here. Flowable.empty completes at
                                // once, so the merge is not held up by this partition.
                                Logger2.warning(TAG,
                                    "getKt114Flowable return null: ${partition.directoryData!!.id} isPlacesServiceEnabled : $isPlacesServiceEnabled")
                                Flowable.empty<Any>()
                            }
                            flowables.add(flowable)
                        } else if (isRemoteDirectoryId(partition.directoryData!!.id)) {
                            Logger2.debug(TAG,
                                "setPartitionFlowables, isRemoteDirectoryId : ${partition.directoryData!!.id}")
                            flowables.add(searchGalContact(partition.resultLimit, searchViewPresenterHelper.queryText, partition.directoryData!!))
                        } else if (1L == partition.directoryData!!.id || DirectoryData.isEnterpriseDirectory(partition.directoryData!!.id)) {
                            Logger2.debug(TAG,
                                "setPartitionFlowables, isEnterpriseDirectoryId : directoryId : ${partition.directoryData!!.id}(${DirectoryData.isEnterpriseDirectory(partition.directoryData!!.id)})")
                            flowables.add(searchContact(partition.directoryData!!))
                        } else {
                            Logger2.warning(TAG,
                                "setPartitionFlowables, Unknown directoryId : ${partition.directoryData!!.id}")
                            // Thrown while the list is being built, before anything is subscribed,
                            // so the calling load method stops partway after cancelPendingLoads
                            // has already run.
                            throw IllegalArgumentException("Unknown directoryId : ${partition.directoryData!!.id}")
                        }
                    }
                }
            }
        }
        // Each flowable is subscribed on io on its own, so the partitions can run in parallel
        // inside Flowable.merge.
        return ArrayList(flowables.map { flowable ->
            flowable.subscribeOn(AppSchedulers.io())
        })
    }

    /**
     * Reloads one partition by index with an explicit query, and an index out of range throws.
     * compositeDisposable is cleared first, which cancels every other pending load even when no
     * branch below matches. Results go to onGalContactLoaded or onPlaceListLoaded on the main
     * thread.
     */
    fun loadDirectoryPartitionDelayed(partitionIndex: Int, query: String?) {
        val partition = mDirectoryDataList[partitionIndex]
        Logger2.debug(TAG, "loadDirectoryPartitionDelayed")
        compositeDisposable.clear()
        partition.directoryData!!.let { directoryData ->
            val providerName = directoryData.providerName
            // The two directory provider names are compared ignoring case. The partition's
            // resultLimit is passed as searchGalContact's startPosition argument.
            if ("com.samsung.android.ldap".equals(providerName, ignoreCase = true)
                || "com.samsung.android.exchange".equals(providerName, ignoreCase = true)) {
                searchGalContact(partition.resultLimit, query, directoryData)
                    .subscribeOn(AppSchedulers.io())
                    .observeOn(AppSchedulers.mainThread())
                    .subscribe(
                        ConsumerAdapter(8, FunctionAdapter(1, this, BelveRoDataLoader::class.java,
                            "onGalContactLoaded", "onGalContactLoaded(Lcom/samsung/android/dialtacts/model/data/DirectoryDataSet;)V", 0, 6)),
                        ConsumerAdapter(9, SearchErrorHandler(this, 6)),
                        TaskRunnable(2, this)
                    )
                    .let(compositeDisposable::add)
            } else if (2 == searchType
                && "com.samsung.kt114provider2" == partition.directoryData!!.providerName
                && isPlaceSearch) {
                // This branch runs only for a kt114 partition while searchType is 2 and
                // isPlaceSearch is set.
                searchPlace(partition.resultLimit, query, directoryData)
                    .subscribeOn(AppSchedulers.io())
                    .observeOn(AppSchedulers.mainThread())
                    .subscribe(
                        ConsumerAdapter(10, FunctionAdapter(1, this, BelveRoDataLoader::class.java,
                            "onPlaceListLoaded", "onPlaceListLoaded(Lcom/samsung/android/dialtacts/model/data/DirectoryDataSet;)V", 0, 7)),
                        ConsumerAdapter(11, SearchErrorHandler(this, 7)),
                        TaskRunnable(2, this)
                    )
                    .let(compositeDisposable::add)
            }
        }
    }

    /**
     * Reloads the partitions after the places location changed, so the place results follow the
     * new location: each partition goes through loadDirectoryPartition, which reloads only the
     * place partitions (dataType 5) and leaves the others as they are.
     */
    fun refreshPartitions() {
        Logger2.debug(TAG, "refreshPartitions")
        ArrayList(mDirectoryDataList).forEach { loadDirectoryPartition(it) }
    }

    /**
     * Only partitions with dataType 5 are reloaded; any other partition is left unchanged.
     */
    fun loadDirectoryPartition(partition: Partition) {
        Logger2.debug(TAG, "loadDirectoryPartition")
        if (5 == partition.dataType) {
            (loadDisposable as Disposable).dispose()
            // The previous place load is disposed and removed first, so at most one
            // loadDirectoryPartition place load runs at a time.
            compositeDisposable.delete(loadDisposable as Disposable)
            val disposable = searchPlace(partition.resultLimit, searchViewPresenterHelper.queryText, partition.directoryData!!)
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(
                    ConsumerAdapter(14, FunctionAdapter(1, this, BelveRoDataLoader::class.java,
                        "onPlaceListLoaded", "onPlaceListLoaded(Lcom/samsung/android/dialtacts/model/data/DirectoryDataSet;)V", 0, 5)),
                    ConsumerAdapter(15, SearchErrorHandler(this, 5)),
                    TaskRunnable(2, this)
                )
            loadDisposable = disposable as AtomicReference<*>
            compositeDisposable.add(disposable)
        }
    }

    /**
     * hasOnlyDefaultDirectory supplies the frequently-searched argument. A null or blank query
     * gives an empty flowable, and the result is wrapped with directoryData for onNext.
     */
    fun searchContact(directoryData: DirectoryData): Flowable<*> {
        Logger2.debug(TAG, "searchContact : ${directoryData.id}")
        val directoryId = directoryData.id
        val hasFrequentlySearched = hasOnlyDefaultDirectory()
        val query = searchViewPresenterHelper.queryText
        val helper = contactSearchHelper
        Logger2.debug("BelveRoPresenter.ContactSearchDataLoaderHelper", "searchContact : $directoryId")
        val modelSet = helper.target as AppComponents
        val contactSearchModel = modelSet.contactModel
        val hideContactWithoutNumber: Boolean
        // Emergency mode always hides contacts without a number. Otherwise the global setting
        // only_contact_with_phone decides, and it counts as 1 when it has never been set.
        if (EmergencyMode.isMode()) {
            Logger2.debug("BelveRoPresenter.ContactSearchDataLoaderHelper",
                "hideContactWithoutNumber : isEmergencyMode is true")
            hideContactWithoutNumber = true
        } else {
            hideContactWithoutNumber = SettingsModel.isOn(
                Settings.Global.getInt((modelSet.contactModel.prefs as SettingsModel).store.contentResolver,
                    "only_contact_with_phone", 1))
        }
        val welnetixSearch = SearchOption.USE_WELNETIX_SEARCH
        val options = EnumSet.of(welnetixSearch)
        val repository = contactSearchModel.searchSource
        // Java trim semantics: blank means only characters <= ' '
        val flowable: Flowable<*> = if (query != null && TextUtils.getTrimmedLength(query) != 0) {
            // options holds only USE_WELNETIX_SEARCH, so with this EnumSet isHomophoneSearch is
            // always false and isWelnetixSearch is always true.
            val isHomophoneSearch = options.contains(SearchOption.HOMOPHONE_SEARCH)
            val isWelnetixSearch = options.contains(welnetixSearch)
            Flowable.fromCallable(ContactSearchSource(repository, directoryId, isWelnetixSearch, hasFrequentlySearched, query,
                hideContactWithoutNumber, options, isHomophoneSearch))
        } else {
            Flowable.empty<Any>()
        }
        // doOnError with an empty consumer only observes the error; it still reaches the
        // subscriber's error handler.
        val hooked = flowable.doOnNext(ConsumerAdapter(7, ContactSearchHook.instance)).doOnError(Functions.emptyConsumer())
        return hooked.map(MapperAdapter(4, ModelWrapperFunction(directoryData, 0)))
    }

    /**
     * The Completable completes on the GAL executor, and andThen subscribes the search there, so
     * the callable runs on that executor rather than on io. A null or blank query gives an empty
     * flowable.
     */
    fun searchGalContact(startPosition: Int, query: String?, directoryData: DirectoryData): Flowable<*> {
        Logger2.debug(TAG, "searchGalContact")
        val helper = contactSearchHelper
        val directoryId = directoryData.id
        Logger2.debug("BelveRoPresenter.ContactSearchDataLoaderHelper", "searchGalContact")
        val completable = Completable.complete().observeOn(AppSchedulers.fromExecutor(GalSearchExecutor.executor))
        val repository = (helper.target as AppComponents).contactModel.searchSource
        val flowable: Flowable<*> = if (query != null && TextUtils.getTrimmedLength(query) != 0) {
            Flowable.fromCallable(GalSearchSource(repository, query, directoryId, startPosition))
        } else {
            Flowable.empty<Any>()
        }
        return completable.andThen(flowable).map(MapperAdapter(4, ModelWrapperFunction(directoryData, 0)))
    }

    fun searchPlace(startPosition: Int, query: String?, directoryData: DirectoryData): Flowable<*> {
        Logger2.debug(TAG, "searchPlace")
        // The query is stored as the place keyword before the search starts, so later builds of
        // the partition flowables repeat this search instead of showing the assist list.
        setPlacesListSearchKeyword(query)
        val helper = placeSearchHelper
        Logger2.debug("BelveRoPresenter.PlaceSearchDataLoaderHelper", "searchPlace")
        // Single.timer runs on the computation scheduler by default, so step 5 runs there, and
        // steps 6 and the query run on the place-search executor after observeOn.
        val delay = Single.timer(600L, TimeUnit.MILLISECONDS)
        val delayed = delay.map(MapperAdapter(4, PlaceSearchStep(helper, 5)))
        val scheduled = delayed.observeOn(AppSchedulers.fromExecutor(PlaceSearchExecutor.executor))
        val located = scheduled.map(MapperAdapter(5, PlaceSearchStep(helper, 6)))
        // startPosition and the query go to PlaceQueryCallback; loadDirectoryPartition passes
        // resultLimit as startPosition.
        val flowable = located.map(MapperAdapter(6, PlaceQueryCallback(helper, query, startPosition, 1))).toFlowable()
        return flowable.map(MapperAdapter(4, ModelWrapperFunction(directoryData, 0)))
    }

    fun setPlaceSearchEnabled(enabled: Boolean) {
        LabelLog.logWithBoolean("isPlaceSearch ", TAG, enabled)
        this.isPlaceSearch = enabled
    }

    fun setPlacesListSearchKeyword(keyword: String?) {
        placesSearchKeyword = keyword
        LabelLog.logWithLabel("setPlacesListSearchKeyword ", keyword, TAG)
    }

    /**
     * Handles every merged result on the main thread and always ends with listener.updateDataList.
     * A kt114 result becomes the assist list only when searchType is 2, isPlaceSearch is false and
     * no keyword is stored; otherwise it becomes a place list.
     */
    fun onNext(data: DirectoryDataSet, isContactChanged: Boolean) {
        val directoryData = data.directoryData
        Logger2.debug(TAG, "onNext(), DirectoryType : ${directoryData.directoryType} isContactChanged : $isContactChanged")
        if ("com.samsung.kt114provider2" == directoryData.providerName) {
            if (searchType == 2) {
                if (!isPlaceSearch && placesSearchKeyword == null) {
                    onPlaceAssistListLoaded(data)
                } else {
                    onPlaceListLoaded(data)
                }
            } else {
                onPlaceListLoaded(data)
            }
        } else {
            val directoryId = directoryData.id
            // For a call-log result, isContactChanged true always refreshes the helper. When it is
            // false, the block below first checks whether the data is unchanged.
            if (directoryId == -1L) {
                if (isContactChanged) {
                    onCallLogLoaded(data)
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val list = data.tag as List<CallLogViewItem>
                    DebugLog.logWithCount(list.size, "onOnlyCallLogLoaded : ", TAG)
                    val query = searchViewPresenterHelper.queryText
                    val helper = fenvoTiaHelper
                    DebugLog.logWithCount(list.size, "onOnlyCallLogLoaded(), dataCursor : ",
                        "BelveRoPresenter.FenvoTiaDataLoaderHelper")
                    val filterType = helper.belveRoListView.callLogFilterType
                    // updateSearchResults is skipped only when the filter type is neither -2 nor
                    // -3, the stored userLabel equals the current query (TextUtils.equals treats
                    // two nulls as equal), and every item matches by isSameAs. For example, three
                    // items that all match log "same data"; a size mismatch updates.
                    run sameData@{
                        if (filterType != -2 && filterType != -3 && TextUtils.equals(helper.callLogQuery.userLabel, query)) {
                            val items = helper.items
                            if (items.size == list.size) {
                                val size = list.size
                                var index = 0
                                while (true) {
                                    if (index >= size) {
                                        Logger2.verbose("BelveRoPresenter.FenvoTiaDataLoaderHelper", "same data")
                                        return@sameData
                                    }
                                    if (!(items[index] as CallLogViewItem).isSameAs(list[index])) {
                                        break
                                    }
                                    index++
                                }
                            }
                        }
                        helper.updateSearchResults(query, list)
                    }
                    // The partition is updated even when the helper's results were left as they
                    // were.
                    applyToDirectory(directoryData, ContactListAction(1, list as MutableList<Any?>))
                }
            } else if (isRemoteDirectoryId(directoryId)) {
                onGalContactLoaded(data)
            } else {
                // Directory id 1000000000 gets only the contact update; every other contact
                // directory is also offered to onFrequentlySearchedListLoaded first.
                if (directoryData.id != 1000000000L) {
                    onFrequentlySearchedListLoaded(data)
                    Logger2.debug(TAG, "onNextSearchContactAndCallLogList(), onFrequentlySearchedListLoaded")
                }
                onContactLoaded(data)
                Logger2.debug(TAG, "onNextSearchContactAndCallLogList(), onContactLoaded")
            }
        }
        listener.updateDataList()
    }

    /**
     * Resets each kt114 partition's limit to 20 for remote ids and Int.MAX_VALUE otherwise, then
     * sets its status to 0 and reloads it. refreshList runs before the reset only when the old
     * status was neither 0 nor 1.
     */
    fun refreshKt114Partitions() {
        mDirectoryDataList
            .filter { "com.samsung.kt114provider2" == it.directoryData!!.providerName }
            .forEach { partition ->
                val limit = when {
                    isRemoteDirectoryId(partition.directoryData!!.id) -> 20
                    DirectoryData.isEnterpriseDirectory(partition.directoryData!!.id) -> Int.MAX_VALUE
                    else -> Int.MAX_VALUE
                }
                partition.resultLimit = limit
                if (partition.status != 0 && 1 != partition.status) {
                    listener.refreshList()
                }
                partition.status = 0
                // loadDirectoryPartition reloads only dataType 5 partitions, so a kt114 partition
                // of another data type just keeps its reset state.
                loadDirectoryPartition(partition)
            }
    }

    /**
     * The directory list (BelveRoPresenter.loadDirectory) arrived: each directory becomes one
     * partition, replacing the old list wholesale, and a fresh list always starts a full search.
     * The partitions' data types and sizes are filled in as their results come in (onNext).
     */
    fun onSuccessLoadingDirectory(directories: List<DirectoryData>) {
        Logger2.debug(TAG, "onSuccessLoadingDirectory : ${directories.size}")
        val partitions = ArrayList<Partition>()
        for (directoryData in directories) {
            // Only directoryData is set here; every other field keeps its Partition default until
            // a result arrives.
            val partition = Partition()
            partition.directoryData = directoryData
            partitions.add(partition)
        }
        mDirectoryDataList = partitions
        loadData(true)
    }

    /**
     * loadData(false) turns off place search, empties the partitions and redraws them without
     * loading anything. loadData(true) does nothing when there are no partitions. Otherwise it may
     * start the progress timer and subscribe the merged search, with results going to onNext and
     * errors to SearchErrorHandler.
     */
    fun loadData(needToLoadContactList: Boolean) {
        Logger2.debug(TAG, "loadingData : $needToLoadContactList")
        cancelPendingLoads()
        if (!needToLoadContactList) {
            setPlaceSearchEnabled(false)
            resetDirectoryStates()
            listener.refreshList()
            return
        }
        DebugLog.logWithCount(compositeDisposable.size(), "getSearchedList size : ", TAG)
        if (mDirectoryDataList.isEmpty()) {
            hasDirectoryData = false
            Logger2.warning(TAG, "getSearchedList, mDirectoryDataList.isEmpty")
            return
        }
        hasDirectoryData = true
        val query = presenter.getSearchQuery().queryText ?: ""
        Logger2.info("BelveRoPresenter", "startProgressBarViewTimer")
        val progressBarHelper = presenter.lazyProgressBarPresenter.value as BelveRoViewState
        LabelLog.logFlag("setShowProgressBarViewTimer : ",
            "BelveRoPresenter.BelveRoProgressBarPresenterHelper", progressBarHelper.isSearchActive)
        // The timer starts only for a non-empty query and only when no search is already active.
        // isSearchActive is set first, so repeated calls within the second start no second timer.
        if (!progressBarHelper.isSearchActive && query.length > 0) {
            progressBarHelper.isSearchActive = true
            val timer = Completable.timer(1L, TimeUnit.SECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation())
                .observeOn(AppSchedulers.mainThread())
            // After one second, TaskRunnable(4, progressBarHelper) runs on the main thread. The
            // observer is kept in searchJob rather than in compositeDisposable, so
            // cancelPendingLoads does not stop it.
            val timerObserver = CallbackCompletableObserver(Functions.ON_ERROR_MISSING, TaskRunnable(4, progressBarHelper))
            timer.subscribe(timerObserver)
            progressBarHelper.searchJob = timerObserver
        }
        compositeDisposable.add(Flowable.merge(buildPartitionFlowables(false))
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.mainThread())
            .subscribe(ConsumerAdapter(18, FunctionAdapter(1, this, BelveRoDataLoader::class.java,
                "onNext", "onNext(Lcom/samsung/android/dialtacts/model/data/DirectoryDataSet;)V", 0, 3)),
                ConsumerAdapter(19, SearchErrorHandler(this, 4)),
                TaskRunnable(2, this)))
    }

    /**
     * Unlike onNext's call-log path, this always replaces the helper's results, and it applies
     * action code 0 instead of 1.
     */
    fun onCallLogLoaded(data: DirectoryDataSet) {
        @Suppress("UNCHECKED_CAST")
        val list = data.tag as List<CallLogViewItem>
        DebugLog.logWithCount(list.size, "onCallLogLoaded ", TAG)
        val query = searchViewPresenterHelper.queryText
        fenvoTiaHelper.updateSearchResults(query, list)
        applyToDirectory(data.directoryData, ContactListAction(0, list as MutableList<Any?>))
    }

    fun onContactLoaded(data: DirectoryDataSet) {
        val dataCursor = data.tag as DataCursor
        // The frequently-searched count is read from the cursor extras and counts as 0 when there
        // are no extras.
        val savedFrequentlySearchedCount = dataCursor.cursor.extras?.getInt("frequently_searched_contacts_count") ?: 0
        Logger2.debug(TAG, "onContactLoaded ${dataCursor.cursor.count}")
        applyToDirectory(data.directoryData, CursorUpdateAction(dataCursor, savedFrequentlySearchedCount, 0))
    }

    /**
     * Runs only when a -101 partition exists. The cursor is applied, with action code 1, to the
     * partition at index 0 rather than to the result's own directory.
     */
    fun onFrequentlySearchedListLoaded(data: DirectoryDataSet) {
        if (!hasOnlyDefaultDirectory()) {
            Logger2.debug(TAG, "hasFrequentlySearchedDirectory : false")
            return
        }
        val dataCursor = data.tag as DataCursor
        val defaultDirectory = mDirectoryDataList[0].directoryData
        val savedFrequentlySearchedCount = dataCursor.cursor.extras?.getInt("frequently_searched_contacts_count") ?: 0
        // A positive count clears the frequently_search_dot_visible flag; a count of 0 leaves the
        // flag as it is.
        if (savedFrequentlySearchedCount > 0) {
            searchModelSet.featureFlags.putBoolean("frequently_search_dot_visible", false)
        }
        applyToDirectory(defaultDirectory, CursorUpdateAction(dataCursor, savedFrequentlySearchedCount, 1))
        DebugLog.logWithBuilder(StringBuilder("hasFrequentlySearchedDirectory : true FrequentlySearched contact count : "),
            savedFrequentlySearchedCount, TAG)
    }

    fun onGalContactLoaded(data: DirectoryDataSet) {
        val dataCursor = data.tag as DataCursor
        Logger2.info(TAG, "onGalContactLoaded : ${dataCursor.cursor.count}")
        applyToDirectory(data.directoryData, SwitchLambda(5, dataCursor))
    }

    /**
     * Rebuilds the assist list as a header, whose type is -1 and whose title and keyword are the
     * current query, followed by the results. It copies that list into the view's assist item list
     * and resets the partition count to the total; for example, 4 results give a count of 5.
     */
    fun onPlaceAssistListLoaded(data: DirectoryDataSet) {
        val list = data.tag as List<Any>
        DebugLog.logWithCount(list.size, "onPlaceAssistListLoaded : ", TAG)
        val query = searchViewPresenterHelper.queryText
        val helper = placeSearchHelper
        DebugLog.logWithCount(list.size, "onPlaceAssistListLoaded, placeAssistItemList.size : ",
            "BelveRoPresenter.PlaceSearchDataLoaderHelper")
        val items = helper.placeAssistItems
        items.clear()
        val header = PlaceAssistItem()
        header.type = -1
        header.title = query
        header.keyword = query
        items.add(header)
        items.addAll(list)
        val view = helper.listView as IntegratedSearchFragment
        val placeAssistGetView = view.getViewManager.placeAssistGetView as PlaceAssistGetView
        val shownItems = placeAssistGetView.items
        shownItems.clear()
        shownItems.addAll(items)
        applyToDirectory(data.directoryData, ResetCountAction(items.size))
    }

    /**
     * The result is copied into a mutable list. helper.places refers to that same list, so it also
     * gets the header inserted at index 0; for example, 3 places become 4 entries. Place search is
     * turned off afterwards.
     */
    fun onPlaceListLoaded(data: DirectoryDataSet) {
        @Suppress("UNCHECKED_CAST")
        val list = (data.tag as List<Place>).toMutableList()
        DebugLog.logWithCount(list.size, "onPlaceListLoaded : ", TAG)
        val helper = placeSearchHelper
        DebugLog.logWithCount(list.size, "onPlaceListLoaded, dataCursor.getCount : ",
            "BelveRoPresenter.PlaceSearchDataLoaderHelper")
        val locationState = helper.locationState as LocationState
        val view = helper.listView as IntegratedSearchFragment
        view.updateLocation(locationState)
        view.updateFilters(helper.filterItems, helper.selectedFilters)
        helper.places = list
        // displayName is assigned twice, and the header keeps the second value.
        val header = Place()
        header.displayName = ""
        header.displayName = "location_and_search_options"
        list.add(0, header)
        val placeGetView = view.getViewManager.placeGetView()
        placeGetView.query = view.presenter.getQuery()
        view.getViewManager.placeGetView().places = list
        applyToDirectory(data.directoryData, ContactListAction(2, list as MutableList<Any?>))
        setPlaceSearchEnabled(false)
    }

    /**
     * Works like loadData(true) without the progress timer or the hasDirectoryData update; both
     * the item and error slots go to SearchErrorHandler. The call-log cache is cleared whenever
     * loading is requested, even when the partition list is empty.
     */
    fun reloadContactData(needToLoadContactList: Boolean) {
        val tag = "reloadContactData : $needToLoadContactList"
        Logger2.debug(TAG, tag)
        cancelPendingLoads()
        if (needToLoadContactList) {
            DebugLog.logWithCount(compositeDisposable.size(), "getSearchedContactAndCallLogList size : ", TAG)
            if (mDirectoryDataList.isEmpty()) {
                Logger2.warning(TAG, "getSearchedContactAndCallLogList, mDirectoryDataList.isEmpty")
            } else {
                compositeDisposable.add(Flowable.merge(buildPartitionFlowables(false))
                    .subscribeOn(AppSchedulers.io())
                    .observeOn(AppSchedulers.mainThread())
                    .subscribe(ConsumerAdapter(12, SearchErrorHandler(this, 2)),
                        ConsumerAdapter(13, SearchErrorHandler(this, 3)),
                        TaskRunnable(2, this)))
            }
            fenvoTiaHelper.clearCache()
        } else {
            resetDirectoryStates()
            listener.refreshList()
        }
    }

    /**
     * Rebuilds the flowables in call-log-only mode, which still includes the contact and call-log
     * partitions and any directory partition whose status is neither 0 nor 1.
     */
    fun reloadCallLogData(reload: Boolean) {
        Logger2.debug(TAG, "reloadCallLogData : $reload")
        cancelPendingLoads()
        if (!reload) {
            resetDirectoryStates()
            listener.refreshList()
            return
        }
        val callLogFlowables = buildPartitionFlowables(true)
        Logger2.debug(TAG, "getSearchedCallLogList size : ${compositeDisposable.size()}")
        compositeDisposable.add(Flowable.merge(callLogFlowables)
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.mainThread())
            .subscribe(ConsumerAdapter(16, SearchErrorHandler(this, 0)),
                ConsumerAdapter(17, SearchErrorHandler(this, 1)),
                TaskRunnable(2, this)))
    }

    companion object {
        private const val TAG = "BelveRoPresenter.SearchDataLoader"

        /**
         * Sets every partition's status to 2. It reloads a pending loader once and then resets
         * pendingLoaderId to -2, restores a saved selection when needRestoreSelection is set, and
         * always ends by updating the selection state and the data list.
         */
        @JvmStatic
        fun doDefaultUpdateDataList(loader: BelveRoDataLoader) {
            Logger2.debug(TAG, "doDefaultUpdateDataList")
            for (partition in loader.mDirectoryDataList) {
                partition.status = 2
            }
            val searchPresenter = loader.listener
            Logger2.debug("BelveRoPresenter", "doDefaultUpdateDataList")
            val pendingLoaderId = searchPresenter.pendingLoaderId
            if (pendingLoaderId != -2) {
                searchPresenter.searchListController().reload(pendingLoaderId, null)
                searchPresenter.pendingLoaderId = -2
            }
            if (searchPresenter.needRestoreSelection) {
                val view = searchPresenter.belveRoView
                var isActionModeActive = true
                view.setSelectionMode(true)
                val selectionHelper = searchPresenter.selectionHelper()
                val savedDataIds = searchPresenter.savedSelectedDataIds
                val savedGroupIds = searchPresenter.savedSelectedGroupIds
                val itemIndexer = selectionHelper.itemIndexer
                // Walks every position; positions outside a partition (negative index) are
                // skipped. Type 0 partitions restore contacts, type 1 restore groups, and other
                // types are ignored.
                val itemCount = itemIndexer.getCount(true)
                LabelLog.logCountWithLabel(itemCount, "restoreSelectedItems count:", "BelveRoSelectionPresenterHelper")
                val dataIdList = savedDataIds?.toList()
                val groupIdList: List<Long>?
                if (savedGroupIds != null) {
                    groupIdList = savedGroupIds.toList()
                    (view.getViewManager.groupGetView().delegate as SelectionGetView).selectionState.selectedGroupIds.addAll(groupIdList)
                } else {
                    groupIdList = null
                }
                // The multi-SIM flag is read once and passed to each addSelectedContact call.
                val isMultiSim = (selectionHelper.modelSet.imageLoader as SimModel).isMultiSim()
                for (position in 0 until itemCount) {
                    val positionInPartition = itemIndexer.getPositionInPartition(position, true)
                    if (positionInPartition >= 0) {
                        val partitionIndex = itemIndexer.getPartitionIndex(position, true)
                        val partitionType = itemIndexer.getPartitionType(partitionIndex)
                        if (partitionType != 0) {
                            if (partitionType == 1) {
                                val group = itemIndexer.getGroup(positionInPartition)
                                val groupId = group.id
                                // A group is added only when its id was saved and is not already
                                // selected, so repeated positions add no duplicates.
                                if (groupIdList != null && groupIdList.contains(groupId)) {
                                    val selectedGroupIds = selectionHelper.selectedGroupIds
                                    if (!selectedGroupIds.contains(groupId)) {
                                        selectedGroupIds.add(group.id)
                                    }
                                }
                            }
                        } else {
                            // A contact is re-selected only when it has a non-empty number and its
                            // id is among the saved data ids.
                            val contact = itemIndexer.getContact(partitionIndex, positionInPartition)
                            if (contact != null && !TextUtils.isEmpty(contact.number) && dataIdList != null
                                && dataIdList.contains(contact.id)) {
                                selectionHelper.addSelectedContact(contact, isMultiSim)
                            }
                        }
                    }
                }
                // The saved ids are cleared so the restore cannot run again on the next update.
                searchPresenter.savedSelectedDataIds = null
                searchPresenter.savedSelectedGroupIds = null
                if (view.savedState != null) {
                    if (view.presenter.isSelectionMode()) {
                        view.updateActionMode()
                        val actionModeHelper = view.actionModeHelper
                        if (actionModeHelper != null) {
                            val actionMode = actionModeHelper.actionModeController.actionMode
                            // The action mode counts as inactive when there is no action-mode
                            // helper or no active mode, and the presenter is told the result.
                            if (actionMode == null || !actionMode.isActive()) {
                                isActionModeActive = false
                            }
                        } else {
                            isActionModeActive = false
                        }
                        view.presenter.setActionModeActive(isActionModeActive)
                        val bundle = view.savedState!!
                        // The chooser's visibility comes from the saved bundle and is shown again
                        // when it was visible.
                        view.isChooserVisible = bundle.getBoolean("is_chooser_visible")
                        if (view.isChooserVisible) {
                            ChooserUtil.showChooser(view, view)
                        }
                    }
                }
                view.savedState = null
                searchPresenter.needRestoreSelection = false
            }
            searchPresenter.updateSelectionState()
            searchPresenter.updateDataList()
        }

        /**
         * Logs the error with its caller and still updates the data list, so the view shows
         * whatever the partitions already hold.
         */
        @JvmStatic
        fun onLoadError(loader: BelveRoDataLoader, throwable: Throwable, caller: String) {
            DebugLog.logConcat("onLoadError(), thr : ", throwable.message, " caller : ", caller, TAG)
            loader.listener.updateDataList()
        }

        /**
         * Directory id -101 is never treated as remote, even if DirectoryData.isRemoteDirectory
         * accepts it; buildPartitionFlowables, onNext and refreshKt114Partitions all use this
         * check.
         */
        @JvmStatic
        fun isRemoteDirectoryId(directoryId: Long): Boolean {
            return directoryId != -101L && DirectoryData.isRemoteDirectory(directoryId)
        }
    }
}
