/*
 * Runs place searches and pages their results through per-search caches. searchByKeyword packs its
 * arguments into a query, a page loader and a supplier, then runs the resulting callable on a
 * lazily created single-thread executor, so searches run one at a time. In loadPlaces, each
 * ListState keeps the last query's hash in pageIndex along with its fetched items and reported
 * total. It fetches at most one page per call and returns the cached prefix, adding marker Places
 * for offline and show-more.
 */
package app.places2

import app.Logger2
import app.place.model.Place
import app.places.ContextHolder
import exception.WrappedException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.UndeclaredThrowableException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.function.Supplier
import app.network.NetworkStatus
import settings2.PlaceAssistItemDataSource
import settings2.PlaceCategoryDataSource
import settings2.PlacesDataSource
import app.contacts3.MultiModeCallable
import app.dispatch.SchedulerSetup

class PlacesModel(
    val placesServiceType: Int,
    @JvmField
    val placesDataSource: PlacesDataSource,
    val placeAssistItemDataSource: PlaceAssistItemDataSource,
    val placeCategoryDataSource: PlaceCategoryDataSource,
    val placeFilterDataSource: ContextHolder,
    val connectivity: NetworkStatus,
) {
    val executor: Lazy<Executor> = lazy { Executors.newSingleThreadExecutor() }
    val keywordCache = ListState()
    val nearbyCache = ListState()
    val categoryCache = ListState()
    val filterCache = ListState()

    companion object {
        fun noResponseList(): ArrayList<Place> {
            return arrayListOf(
                Place().apply {
                    this.displayName = "no_response_network"
                })
        }

        fun noResultList(): ArrayList<Place> {
            return arrayListOf(
                Place().apply {
                    this.displayName = "no_result"
                })
        }
    }

    fun searchByKeyword(
        keyword: String?,
        filterIds: Set<String>,
        latitude: Double,
        longitude: Double,
        count: Int,
    ): io.reactivex.rxjava3.core.Single<*> {
        // A null keyword searches with an empty string.
        val query = keyword ?: ""
        val args = PlacesQuery(
            SearchType.KEYWORD_FILTER,
            query,
            "",
            filterIds,
            latitude,
            longitude,
            count)
        val loader = PlacesPageLoader(
            this,
            query,
            filterIds,
            latitude,
            longitude,
            1)
        val supplier = if (placesServiceType == 2) {
            PlacesSupplier(this, 0)
        } else {
            PlacesSupplier(this, 2)
        }
        val callable = MultiModeCallable(this, args, loader, supplier, 1)
        return rxsource.DeferredSource(callable, 2).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.from(executor.value))
    }

    fun loadPlaces(
        searchConfig: PlacesQuery,
        state: ListState,
        query: ItemSource,
        fallbackSource: Supplier<List<Place>>,
    ): List<Place> {
        // Going offline returns before the cache is touched, so cached state survives until the
        // next online call.
        if (!connectivity.isOnline) {
            return noResponseList()
        }
        val cachedItems: Int
        val searchHash = searchConfig.hashCode()
        // pageIndex holds the hash of the query that filled the cache; a different query clears
        // all cached state before fetching.
        if (searchHash == state.pageIndex) {
            cachedItems = state.items.size
        } else {
            state.pageIndex = 0
            state.items.clear()
            state.totalCount = 0
            state.hasMore = false
            cachedItems = 0
        }
        val totalLimit = searchConfig.limit
        var remaining = totalLimit - cachedItems
        if (remaining < 0) remaining = 0
        // Fetches only while fewer than 100 items are cached, part of the limit is still unfilled
        // and hasMore is false; hasMore is set below once every reported result is cached, which
        // stops further fetching.
        if (cachedItems < 100 && remaining != 0 && !state.hasMore) {
            try {
                try {
                    // Pages are 1-based and derived from the cache size: 0 cached gives page 1, 40
                    // cached gives page 3.
                    val page = cachedItems / 20 + 1
                    val searchResult = query[page]
                    val resultHash = searchConfig.hashCode()
                    val pageIndex = searchResult.totalResultCount
                    val places = searchResult.places
                    if (resultHash == state.pageIndex) {
                        // Appends only if the list has not grown since cachedItems was read, so a
                        // page is not added twice.
                        if (state.items.size <= cachedItems) {
                            state.items.addAll(places)
                            state.totalCount = pageIndex
                        }
                    } else {
                        // After a reset pageIndex is 0, so this branch stores the new hash and
                        // replaces the items.
                        state.pageIndex = searchConfig.hashCode()
                        state.items = places.toMutableList()
                        state.totalCount = pageIndex
                    }
                } catch (ex: UndeclaredThrowableException) {
                    // rethrow the exception wrapped by a proxy call
                    val cause = ex.cause
                    if (cause is InvocationTargetException) {
                        throw cause.targetException
                    }
                    throw cause ?: ex
                }
            } catch (ex: Throwable) {
                if (ex is WrappedException)  {
                    Logger2.error("PlacesModel", "NetworkErrorException $ex")
                    return noResponseList()
                } else
                    Logger2.error("PlacesModel", "UndeclaredThrowableException $ex")
            }
        }
        // A total of zero, whether from no results or no successful fetch, yields the fallback
        // list instead.
        return if (state.totalCount == 0) {
            fallbackSource.get()
        } else {
            if (state.items.size == state.totalCount) {
                Logger2.info("PlacesModel", "Loading finished size ${state.totalCount}")
                state.hasMore = true
            }
            // Caps output at the limit: with 45 cached and a limit of 40, 40 are shown, and a
            // total of 120 appends a show-more marker; no marker is added once 100 items are
            // shown.
            val itemsShown = if (state.items.size <= totalLimit) state.items.size else totalLimit
            ArrayList<Place>().also {
                it.addAll(state.items.subList(0, itemsShown) as List<Place>)
                if (it.size < state.totalCount && it.size < 100) {
                    val p = Place().also { p ->
                        p.displayName = "gal_search_show_more"
                    }
                    it.add(p)
                }
            }
        }
    }
}
