package app.di

import decorator.Decorator
import app.places.factory.ServiceSupplier
import app.places2.PlacesManagerModel
import app.places.ContentResolverHolder
import app.places.PlacesPermissions
import app.service2.ServiceFactory
import app.dialer.util.ColorUtils

object DialerModules {
    /**
     * Built when DialerModules is first touched. A failed cast surfaces there as
     * ClassCastException.
     */
    val dependencies = PlacesManagerModel(
        // ServiceSupplier kind 0 builds a ContentResolverHolder, not the location permission sets; the manager only
        // keeps this argument, so it gets the permission sets themselves.
        PlacesPermissions(),
        ColorUtils.createRdFacade(),
        Decorator.decorate(ServiceFactory(29)) as ContentResolverHolder
    )
}
