/*
 * Drives the recommended-places screen. updateVisibility picks one of three states, and only the
 * ready state starts loading through loadInto. loadInto fetches the device location and hands the
 * result to CallModel consumers. loadRecommended queries recommended places around the stored
 * location on the repository's executor and delivers them on the main thread to ContactEntity
 * consumers.
 */
package dialer.placedetail

import android.view.View
import android.widget.TextView
import app.calendar.PermissionsUtil
import app.Logger2
import app.contacts5.ContactsHelper
import app.dialer.contract.PlacesPresenter
import app.dialer.listeners3.PlacesClickListener
import app.dialer.listeners3.PlacesFragment
import app.places.PlacesPermissions
import app.place.model.PlacesLocation
import app.places2.ItemProvider
import app.places2.ListDataLoader
import app.places2.PlacesLocationModel
import app.places2.PlacesManagerModel
import app.places2.PlacesModel
import app.places2.PlacesQuery
import app.places2.PlacesQueryCallable
import app.places2.SearchType
import com.samsung.android.dialer.R
import searchui.SearchResultViews
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import rxsource.DeferredSource
import app.dispatch.SchedulerSetup
import java.util.concurrent.Executor

class RecommendedPlacesPresenter(
    @JvmField val view: PlacesFragment,
    @JvmField val scheduler: app.dispatch.Schedulers,
    @JvmField val repository: PlacesModel,
    @JvmField val placeFetcher: PlacesLocationModel,
    @JvmField val placeLoaderSource: PlacesManagerModel,
    @JvmField val placeSource: ListDataLoader
) : PlacesPresenter {
    var page: Int = 0
    var pageSize: Int = 20
    var loaded: Boolean = false
    /**
     * loadRecommended reads this with !!, so it throws NullPointerException while unset.
     */
    @JvmField var location: PlacesLocation? = null
    var searchSubscription: Disposable? = null

    /**
     * The parameter named view only goes through to the CallModel consumers. The fragment is
     * this.view.
     */
    override fun loadInto(view: TextView?) {
        // Disposing the previous location request first stops an older result from reaching the
        // consumers after a newer request.
        val subscription = searchSubscription
        if (subscription != null) {
            subscription.dispose()
        }

        val fragment = this.view
        fragment.locationView.showEmptyState()

        // A list that has loaded once is scrolled back to the top before reloading.
        if (loaded) {
            fragment.recyclerView?.scrollToPosition(0)
        }

        val source = placeFetcher.searchPlacesLocation()
        val onSuccess = CallModel(this, view, 0)
        val onError = CallModel(this, view, 1)
        val observer = ConsumerSingleObserver(onSuccess, onError)

        source.subscribe(observer)
        // Kept so that the next call can cancel this request.
        searchSubscription = observer
    }

    override fun loadRecommended() {
        val location = this@RecommendedPlacesPresenter.location!!

        // A recommended search carries no text, code or filters, only the coordinates and the page
        // size, which is 20 unless changed.
        val query = PlacesQuery(
            SearchType.RECOMMENDED,
            "",
            "",
            LinkedHashSet<Any?>(),
            location.latitude,
            location.longitude,
            pageSize
        )

        repository.let {
            val source = DeferredSource(
                PlacesQueryCallable(
                    it,
                    query,
                    ItemProvider(
                        it,
                        location.latitude,
                        location.longitude
                    ),
                    2
                ),
                2
            )

            val schedulers = SchedulerSetup.schedulers
            val executor: Executor = it.executor.value

            // In RxJava the subscribeOn nearest the source decides where the source runs, so the
            // query executes on the repository's executor. Results reach ContactEntity kind 1 on
            // success or kind 2 on error, on the main thread.
            source
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.from(executor))
                .subscribeOn(app.dispatch.Schedulers.io())
                .observeOn(app.dispatch.Schedulers.mainThread())
                .subscribe(ConsumerSingleObserver(ContactEntity(this, 1), ContactEntity(this, 2)))
        }
    }

    /**
     * Support is checked before permission, so an unsupported country shows its message even
     * without location permission.
     */
    override fun updateVisibility() {
        val placeData = placeLoaderSource
        val isSupported = placeData.isPlacesSupported()
        val fragment = this.view

        // Both empty states hide the list, set the card corners to 0 and make the text clickable.
        // The listener is PlacesClickListener kind 1 here and kind 0 in the permission case.
        if (!isSupported) {
            fragment.showEmptyView()
            fragment.emptyView.visibility = View.VISIBLE
            fragment.cardContainer.setRoundedCorners(0)

            fragment.recyclerView?.visibility = View.GONE

            val title = fragment.emptyView.findViewById<TextView>(R.id.places_empty_text)!!
            title.setText(R.string.places_country_unsupported_title)
            SearchResultViews.setAccessibilityText(
                title,
                fragment.activityContext.resources.getString(R.string.places_empty_action_description)
            )

            title.setOnClickListener(PlacesClickListener(fragment, 1))
        } else {
            // Every coarse-location permission must be held, and missing any one shows the
            // permission prompt.
            if (!PermissionsUtil.hasAllPermissions(Logger2.getAppContext(), PlacesPermissions.COARSE_PERMISSIONS)) {
                fragment.showEmptyView()
                fragment.emptyView.visibility = View.VISIBLE
                fragment.cardContainer.setRoundedCorners(0)

                fragment.recyclerView?.visibility = View.GONE

                val title = fragment.emptyView.findViewById<TextView>(R.id.places_empty_text)!!
                title.setText(R.string.places_location_permission_title)
                SearchResultViews.setAccessibilityText(
                    title,
                    fragment.activityContext.resources.getString(R.string.places_empty_action_description)
                )

                title.setOnClickListener(PlacesClickListener(fragment, 0))
            } else {
                // In the ready state the list shows with corner radius 12, then loading starts
                // with no text view.
                fragment.recyclerView?.visibility = View.VISIBLE
                fragment.emptyView?.visibility = View.GONE
                fragment.cardContainer.setRoundedCorners(12)
                loadInto(null)
            }
        }
    }
}
