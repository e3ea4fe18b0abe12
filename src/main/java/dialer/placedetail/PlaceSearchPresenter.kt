package dialer.placedetail

import io.reactivex.rxjava3.schedulers.Schedulers
import app.dispatch.Schedulers as AppSchedulers
import app.dialer.listeners3.PlacesFragment2
import app.place.model.PlacesFilter
import app.place.model.PlacesLocation
import app.places2.ListDataLoader
import app.places2.PlacesLocationModel
import app.places2.PlacesManagerModel
import app.places2.PlacesModel
import app.places2.PlacesPageLoader
import app.places2.PlacesQuery
import app.places2.PlacesQueryCallable
import app.places2.SearchType
import app.places2.ThemePageLoader
import dialer.placedetail.PlaceSearchConsumer as SearchResultConsumer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import rxsource.DeferredSource
import io.reactivex.rxjava3.internal.functions.Functions
import java.util.concurrent.Executor

class PlaceSearchPresenter(
    @JvmField
    val view: PlacesFragment2,
    @JvmField
    val scheduler: AppSchedulers,
    val repository: PlacesModel,
    @JvmField
    val placeFetcher: PlacesLocationModel,
    val placeLoaderSource: PlacesManagerModel,
    @JvmField
    val placeSource: ListDataLoader
) {
    @JvmField
    var filters = HashSet<PlacesFilter>()
    @JvmField
    var location: PlacesLocation? = null
    var loadingPage = 0
    var searchSubscription: Disposable? = null
    /**
     * Default page size; it is passed into every query.
     */
    @JvmField
    var pageSize: Int = 20
    @JvmField
    var places: List<Any?>? = null
    var hasMore: Boolean = false
    var pageIndex = 0
    var themeId: String? = null
    @JvmField
    var categoryName: String? = null

    /**
     * The location settings a places click checks (ActionClickListener kind 29): the location
     * model this presenter fetches places around. Its switch is the GPS source, and it is
     * available when the location permission is held (PlacesClickListener's change-location
     * branch makes the same two checks).
     */
    val locationSettings: PlacesLocationModel get() = placeFetcher

    /** The places screen this presenter serves (its view), under the name the click listener reads. */
    val fragment: PlacesFragment2 get() = view

    /**
     * themeId and location must be set first, otherwise !! throws. themeId serves as the category
     * code.
     */
    fun loadCategoryPlaces() {
        val categoryCode = themeId!!
        val filters = this.filters
        val location = this.location!!
        val latitude = location.latitude
        val longitude = location.longitude
        val pageSize = this.pageSize

        val query = PlacesQuery(
            SearchType.CATEGORY,
            "",
            categoryCode,
            filters,
            latitude,
            longitude,
            pageSize
        )
        // The page loader starts at page 0.
        val pageLoader = PlacesPageLoader(repository, categoryCode, filters, latitude, longitude, 0)
        val source = DeferredSource(PlacesQueryCallable(repository, query, pageLoader, 0), 2)

        val executor: Executor = repository.executor.value
        val sharedScheduler = Schedulers.single()

        // The query runs through the repository executor, and results reach SearchResultConsumer
        // kind 4 on the override scheduler.
        source.subscribeOn(AppSchedulers.fromExecutor(executor))
            .subscribeOn(scheduler.getDefaultScheduler())
            .observeOn(scheduler.getOverrideScheduler())
            .subscribe(SearchResultConsumer(this, 4))
    }

    /**
     * The previous location subscription is disposed first, so only one stays live and stale
     * results don't arrive.
     */
    fun reloadPlaces() {
        val subscription = searchSubscription
        if (subscription != null) {
            DisposableUtils.dispose(subscription)
        }
        val source = placeFetcher.locationObserver()
        val observer = ConsumerSingleObserver(SearchResultConsumer(this, 0), Functions.ON_ERROR_MISSING)
        source.subscribe(observer)
        searchSubscription = observer
    }

    fun loadThemePlaces() {
        val code = themeId!!
        val location = this.location!!
        val latitude = location.latitude
        val longitude = location.longitude

        // Theme queries use an empty filter set and ignore this.filters.
        val source = DeferredSource(PlacesQueryCallable(repository, PlacesQuery(
            SearchType.THEME, "", code,
            LinkedHashSet<String>(),
            latitude,
            longitude,
            pageSize
        ), ThemePageLoader(repository, code, latitude, longitude), 1), 2)

        scheduler.bindScheduler(source)
            .observeOn(scheduler.getOverrideScheduler())
            .subscribe(ConsumerSingleObserver(SearchResultConsumer(this, 3), Functions.ON_ERROR_MISSING))
    }
}

/*
 * The places list's scheduler roles (PlacesListActivity passes the app's Schedulers): queries run on the
 * io scheduler and results come back on the main thread, as the fragment's coordinate lookup does (RxHelper, mainThread).
 */
private fun AppSchedulers.getDefaultScheduler() = AppSchedulers.io()
private fun AppSchedulers.getOverrideScheduler() = AppSchedulers.mainThread()
private fun <T : Any> AppSchedulers.bindScheduler(source: io.reactivex.rxjava3.core.Single<T>) =
    app.rx.RxHelper.applySchedulers(this, source)
/** The device location the list searches around (PlacesLocationModel.searchPlacesLocation). */
private fun PlacesLocationModel.locationObserver() = searchPlacesLocation()
/** Ends the previous location subscription. */
private object DisposableUtils {
    fun dispose(subscription: Disposable) = subscription.dispose()
}
