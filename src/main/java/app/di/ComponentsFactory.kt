package app.di

import client.Checks
import decorator.Decorator
import peldevan.ModelCreator
import app.network.NetworkStatus
import app.places2.PlacesLocationModel
import app.places.PlacesGoogleGeocodeDataSource
import app.places.GpsLocationDataSource
import app.service2.ServiceFactory
import settings2.SettingsProvider
import app.parcel4.StringFormatter
import app.places.factory.PlacesComponent

/**
 * Serves as the initializer of Components.componentsLazy, so this graph is built on first access
 * only.
 */
object ComponentsFactory : () -> PlacesLocationModel {
    override fun invoke() : PlacesLocationModel {
        val poolSize = ModelCreator.create().placesServiceType
        // The pool size is checked before it sizes the dialer helper.
        Checks.checkPoolSize(poolSize)
        // The dialer helper is the places component of the carrier that serves places: service
        // code 2 (LGU) takes variant 1 and every other type variant 0, as ContactsFeatures picks it.
        val dialerHelper = PlacesComponent(if (StringFormatter.getServiceCode(poolSize) == 2) 1 else 0)
        // A second create() call. The model passed on is this one, not the one poolSize was read
        // from.
        val managerModel = ModelCreator.create()
        // Each cast throws ClassCastException if the decorated object is not the expected type.
        // The GPS source: no factory kind builds it (DialpadProviderFactory kind 7 built a call-history repository), so it is
        // built here on the geocoder, with the dialer helper it was handed.
        val primarySettings: SettingsProvider = GpsLocationDataSource(Decorator.decorate(ServiceFactory(25)) as PlacesGoogleGeocodeDataSource, dialerHelper)
        val secondarySettings = Decorator.decorate(ServiceFactory(26)) as SettingsProvider
        val geocodeDataSource = Decorator.decorate(ServiceFactory(25)) as PlacesGoogleGeocodeDataSource
        val networkStatus = Decorator.decorate(ServiceFactory(1)) as NetworkStatus
        return PlacesLocationModel(
            managerModel,
            primarySettings,
            secondarySettings,
            geocodeDataSource,
            networkStatus
        )
    }
}
