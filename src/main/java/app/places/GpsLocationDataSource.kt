package app.places

import analytics.tracker.TrackerHelper
import android.location.LocationManager
import android.os.CancellationSignal
import android.os.Looper
import android.os.WorkSource
import apiclient.ClientSettings
import apiclient.NoClientOptions
import app.Logger2
import app.dispatch.Schedulers as AppSchedulers
import app.dialer.ActivityResultSubject
import app.dialer.dispatch.DispatchRunnable
import app.place.model.LocationMode
import app.place.model.PlacesLocation
import app.places.source.PlacesLocationDataSource
import client.Checks
import com.google.android.gms.location.LocationRequest
import io.reactivex.rxjava3.subjects.PublishSubject as EventSink
import fusedlocation.FusedLocationClient
import java.util.concurrent.TimeUnit
import stream.ResultStream
import streamdefer.LocationSubscription
import deferred.DeferredMapper
import streamwrap.IconColorTheme
// The reverse geocoder (CoordinateLookupCallable mode 0 reads config.getLocationFromCoordinate, as mode 1
// reads PlacesLocationModel.locationGeocoder).
import app.places.PlacesGoogleGeocodeDataSource as CardListener

/**
 * Gets locations from the fused provider and pushes them through subject, which fetch exposes as a
 * stream.
 */
class GpsLocationDataSource(val config: CardListener, val listener: ItemStrategy) : PlacesLocationDataSource {

    var locationCallback: PlacesLocationTarget? = null
    var cancellationSignal: CancellationSignal? = null
    var updatesRunning: Boolean = false
    var subscription: LocationSubscription? = null
    val locationManagerLazy: Lazy<LocationManager> = lazy(LocationManagerProvider.INSTANCE)

    val subject: EventSink<PlacesLocation> = EventSink.create()
    val fusedClient = FusedLocationClient(Logger2.appContext(), FusedLocationClient.API, NoClientOptions.INSTANCE, ClientSettings.DEFAULT)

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
            this.fusedClient.unregisterCallback(it)
        }
    }

    /**
     * Each call replaces locationCallback, so removeLocationUpdates afterwards unregisters only
     * the latest callback.
     */
    fun requestFusedLocation(placesLocationParameter: LocationMode?) {
        Logger2.info("PlacesLocationGpsDataSource", "requestFusedProviderLocation")

        val locationRequest = LocationRequest(
                100,
                0,
                0,
                Math.max(0L, 0L),
                Long.MAX_VALUE,
                Long.MAX_VALUE,
                Integer.MAX_VALUE,
                0.0f,
                true,
                0,
                0,
                0,
                null,
                false,
                WorkSource(null as WorkSource?),
                null
            )

        val placesLocationTarget = PlacesLocationTarget(this, placesLocationParameter)
        this.locationCallback = placesLocationTarget
        // Updates are delivered on the calling thread's looper; a thread without one fails at the
        // null check.
        var looper = Looper.myLooper()
        if (looper == null) {
            looper = Looper.myLooper()
            Checks.notNull(looper, "invalid null looper")
        }
        val simpleName = PlacesLocationTarget::class.java.simpleName
        val provider = androidx.emoji2.text.e_2(looper, placesLocationTarget, simpleName)

        // Registration pieces for delivering fused location updates to the callback on this looper
        val registrationBuilder = com.bumptech.glide.manager.o_2().apply {
            o = this@GpsLocationDataSource.fusedClient
            n = provider
        }
        val registrationBuilder2 = registrationBuilder
        registrationBuilder2.m = true
        val activityResultSubject = ActivityResultSubject(registrationBuilder2, 18, locationRequest)

        val registration = TrackerHelper(4, 0.toByte()).apply {
            register = activityResultSubject
            unregister = registrationBuilder2
            holder = provider
            methodKey = 2436
        }.buildRegistration()

        this.fusedClient.registerListener(registration)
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
    override fun fetch(placesLocationParameter: LocationMode?): ResultStream<PlacesLocation> {
        Logger2.info("PlacesLocationGpsDataSource", "getPlacesLocationAsync")
        val dispatchRunnable = DispatchRunnable(this, 16, placesLocationParameter)
        val observable = DeferredMapper(2, dispatchRunnable)
        observable.scheduleOn(AppSchedulers.trampoline()).start()
        val eventSink = subject.toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)
        return IconColorTheme(eventSink)
            .runOn(AppSchedulers.trampoline())
            .timeout(20L, TimeUnit.SECONDS)
            .deliverOn(AppSchedulers.trampoline())
    }
}
