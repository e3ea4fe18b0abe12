package app.recentsearch
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import app.dispatch.Schedulers as AppSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.subscribers.LambdaSubscriber
import java.util.concurrent.Callable

import android.view.View
import app.Logger2 as AppLog
import app.contacts5.ContactsHelper
import app.delete.DeleteMode
import app.reflect.DialerHelper
import app.dialer.data.PreferenceCallable
import app.speeddial.async.FunctionAdapter
import app.util4.ModelNameUtils
import recentsearch.EmptyValueFactory
import recentsearch.RecentSearchCallback
import dialer.recentsearch.RecentSearchListFragment
import app.rx.RxHelper
import app.search.RecentSearchDataSource
import searchdata.RecentSearchQuery
import java.util.Calendar

class RecentSearchListPresenter(
    private val recentSearchListView: RecentSearchListFragment,
    val dataSource: DialerHelper,
    private val schedulerProvider: ContactsHelper
) {

    private val compositeDisposable: CompositeDisposable

    private val lazyDisposables: Lazy<CompositeDisposable>
    private val lazyRecentSearches: Lazy<MutableList<*>>

    val currentCalendar: Calendar
    val tempCalendar: Calendar

    /**
     * Type 2 caps every query and load at 3 entries; other types use the data source default.
     */
    var searchType = 1 //search type
    var deleteMode = DeleteMode.DELETE_NONE //delete type

    val recentSearches: MutableList<*>
        get() = lazyRecentSearches.value

    var pendingCount = 0

    /** The list's fragment, for the callbacks (recentsearch.RecentSearchCallback) that update it. */
    val view: RecentSearchListFragment
        get() = recentSearchListView

    /**
     * The position of the keyword being deleted (DELETE_ONE): the click listener stores the
     * deleted index in pendingCount, and the reload's callback removes that row. One value, two
     * names.
     */
    var deletePosition: Int
        get() = pendingCount
        set(value) {
            pendingCount = value
        }

    /** The recent searches as the callbacks fill them (the same list as recentSearches). */
    @Suppress("UNCHECKED_CAST")
    val recentSearchList: MutableList<com.samsung.android.dialtacts.model.data.RecentSearchData>
        get() = recentSearches as MutableList<com.samsung.android.dialtacts.model.data.RecentSearchData>

    /**
     * The stored keywords changed (RecentSearchCallback kind 0): load the list again. A pending
     * single delete keeps its mode, so the reload's callback removes just that row.
     */
    fun reload() {
        loadRecentSearches()
    }

    /**
     * The fragment's keyword load finished (RecentSearchCallback kind 1): the list is loaded and
     * the empty/footer state refreshed. Read from the callback's name and the order of
     * the fragment's start-up.
     */
    fun onOperationComplete() {
        loadRecentSearches()
        updateEmptyState()
    }

    /**
     * The disposable holder and the list are built on first access, not here.
     */
    init {
        lazyDisposables = lazy(EmptyValueFactory.emptyResultFactory)
        lazyRecentSearches = lazy(EmptyValueFactory.emptyListFactory)

        compositeDisposable = CompositeDisposable()

        currentCalendar = Calendar.getInstance()
        tempCalendar = Calendar.getInstance()
    }

    fun search(query: String) {
        // A new search always leaves delete mode.
        deleteMode = DeleteMode.DELETE_NONE

        val disposableHolder = getDisposables()

        val dataSource = this.dataSource.second as RecentSearchDataSource

        // Queries only when the preference is on, which it is by default; otherwise an empty
        // Flowable is used.
        val search =
            if (dataSource.preferences.getBoolean("recent_search_enabled", true))
                Flowable.fromCallable(
                    PreferenceCallable(
                        dataSource,
                        query,
                        (if (searchType == 2) 3 else dataSource.defaultSearchCount),
                        1
                    ) as Callable<Any>
                )
            else
                Flowable.empty()

        val callable = RecentSearchCallback(this, 2)
        val consumer = FunctionAdapter(11, callable)
        val empty = Functions.EMPTY_ACTION

        val flowableSubscriber = LambdaSubscriber<Any>(consumer, Functions.ON_ERROR_MISSING, empty, Functions.REQUEST_MAX)

        search.subscribeOn(Schedulers.io())
            .observeOn(AppSchedulers.mainThread())
            .subscribe(flowableSubscriber)
        // Kept in the holder so the subscription can be disposed together with the others.
        disposableHolder.add(flowableSubscriber)
    }

    fun getDisposables(): CompositeDisposable {
        return lazyDisposables.value
    }

    fun loadRecentSearches() =
        run {
            AppLog.debug(
                "RecentSearchListPresenter",
                "loadingData : " + ModelNameUtils.toDialerPlacesName(searchType)
            )

            val dataSource = this.dataSource.second as RecentSearchDataSource

            val loadCount = if (searchType == 2)
                3
            else
                dataSource.defaultSearchCount

            val fetchSource = Single.fromCallable(
                RecentSearchQuery(dataSource, loadCount, 0)
            )


            val disposableHolder = getDisposables()

            val wrap = RxHelper.wrap(schedulerProvider, fetchSource)


            // Observation moves to the scheduler from AppSchedulers.mainThread().
            val subscribed = wrap.observeOn(
                AppSchedulers.mainThread()
            )


            val callable = RecentSearchCallback(this, 5)
            val consumer = FunctionAdapter(7, callable)
            val disposable = ConsumerSingleObserver(consumer, Functions.ON_ERROR_MISSING)

            subscribed.subscribe(disposable)
            disposableHolder.add(disposable)
        }

    fun getRecentSearchCount(): Int {
        // Reading the size also creates the list if it was never touched.
        return recentSearches.size
    }

    fun updateEmptyState() {
        // The empty check runs only when neither debug nor verbose logging is on.
        if (!AppLog.isDebugEnabled() && !AppLog.isVerbose()) {
            val dataSource = dataSource.second as RecentSearchDataSource
            val refreshFlow = RxHelper.wrap(schedulerProvider, rxsource.DeferredSource(dataSource::checkNotEmpty, 2))
                .observeOn(AppSchedulers.mainThread())

            val callable = RecentSearchCallback(this, 6)
            val consumer = FunctionAdapter(6, callable)
            val subscription = refreshFlow.subscribe(consumer)

            getDisposables().add(subscription)
        } else {
            // Throws if the footer view does not exist yet.
            recentSearchListView.footerView!!.visibility = View.GONE
        }
    }
}
