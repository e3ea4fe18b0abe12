package app.places

import analytics.tracker.TrackerHelper
// The component that builds this source (ComponentsFactory passes the places dialer helper); never read.
import app.reflect.DialerHelper
import android.location.LocationManager
import android.os.CancellationSignal
import android.os.Looper
import android.os.WorkSource
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import app.Logger2
import app.dispatch.Schedulers as AppSchedulers
import app.dialer.ActivityResultSubject
import app.dialer.dispatch.DispatchRunnable
import app.place.model.LocationMode
import app.place.model.PlacesLocation
import settings2.SettingsProvider as PlacesLocationDataSource
import client.Checks
import com.google.android.gms.location.LocationRequest
import io.reactivex.rxjava3.subjects.PublishSubject
import com.google.android.gms.location.FusedLocationProviderClient
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import deferred.DeferredMapper
// The reverse geocoder (CoordinateLookupCallable mode 0 reads config.getLocationFromCoordinate, as mode 1
// reads PlacesLocationModel.locationGeocoder).

/**
 * Gets locations from the fused provider and pushes them through subject, which fetch exposes as a
 * stream.
 */
class GpsLocationDataSource(@get:JvmName("getGeocoder") val config: PlacesGoogleGeocodeDataSource, val listener: DialerHelper) : PlacesLocationDataSource {

    @JvmField var locationCallback: PlacesLocationTarget? = null
    var cancellationSignal: CancellationSignal? = null
    @JvmField var updatesRunning: Boolean = false
    @JvmField var subscription: Disposable? = null
    val locationManagerLazy: Lazy<LocationManager> = lazy(LocationManagerProvider.INSTANCE)

    @JvmField val subject: PublishSubject<PlacesLocation> = PublishSubject.create()
    @JvmField val fusedClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(Logger2.appContext())

    /**
     * This source keeps no stored location: reading or writing the config always throws, so
     * locations come only from fetch.
     */
    override fun getConfig(): PlacesLocation {
        throw IllegalStateException("getPlacesLocation is not accessible")
    }

    override fun setConfig(value: PlacesLocation) {
        throw IllegalStateException("setPlacesLocation is not accessible")
    }

    @Synchronized
    fun getLocationManager(): LocationManager {
        return this.locationManagerLazy.value
    }

    /**
     * Clears the running flag first, cancels the signal only if it is still active, then
     * unregisters the current callback.
     */
    @Synchronized
    fun removeLocationUpdates() {
        this.updatesRunning = false
        Logger2.info("PlacesLocationGpsDataSource", "removeLocationUpdates")
        val cancellationSignal = this.cancellationSignal
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel()
        }
        this.locationCallback?.let {
            this.fusedClient.removeLocationUpdates(it)
        }
    }

    /**
     * Each call replaces locationCallback, so removeLocationUpdates afterwards unregisters only
     * the latest callback.
     */
    fun requestFusedLocation(placesLocationParameter: LocationMode?) {
        Logger2.info("PlacesLocationGpsDataSource", "requestFusedProviderLocation")

        // High accuracy, updates as fast as they come, waiting for an accurate fix; no limit on
        // duration or count (the listener removes the updates after the first fix).
        val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 0L)
            .setMinUpdateIntervalMillis(0L)
            .setMaxUpdateDelayMillis(0L)
            .setMaxUpdateAgeMillis(Long.MAX_VALUE)
            .setWaitForAccurateLocation(true)
            .build()

        val placesLocationTarget = PlacesLocationTarget(this, placesLocationParameter)
        this.locationCallback = placesLocationTarget
        // Updates are delivered on the calling thread's looper; a thread without one uses the
        // main looper.
        var looper = Looper.myLooper()
        if (looper == null) {
            looper = Looper.getMainLooper()
            Checks.notNull(looper, "invalid null looper")
        }
        // Fused location updates go to the target (a LocationListener) on this looper.
        this.fusedClient.requestLocationUpdates(locationRequest, placesLocationTarget, looper!!)
    }

    /**
     * Only stops updates; subject and the fused client stay in place.
     */
    override fun dispose() {
        removeLocationUpdates()
    }

    override fun isEnabled(): Boolean {
        return getLocationManager().isLocationEnabled()
    }

    /**
     * The returned stream fails with a timeout if no location arrives within 20 seconds.
     */
    override fun fetch(placesLocationParameter: LocationMode?): Single<PlacesLocation> {
        Logger2.info("PlacesLocationGpsDataSource", "getPlacesLocationAsync")
        val dispatchRunnable = DispatchRunnable(this, 16, placesLocationParameter)
        val observable = DeferredMapper(2, dispatchRunnable)
        observable.subscribeOn(AppSchedulers.trampoline()).subscribe()
        val eventSink = subject.toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)
        // The first location pushed into the subject answers the fetch.
        return eventSink.firstOrError()
            .subscribeOn(AppSchedulers.trampoline())
            .timeout(20L, TimeUnit.SECONDS)
            .observeOn(AppSchedulers.trampoline())
    }
}
