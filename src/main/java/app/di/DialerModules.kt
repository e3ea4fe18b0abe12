package app.di

import decorator.Decorator
import app.places.factory.ServiceSupplier
import app.places2.PlacesManagerModel
import app.places.ContentResolverHolder
import app.places.PlacesPermissions
import services.ServiceFactory
import app.dialer.util.ColorUtils

object DialerModules {
    /**
     * Built when DialerModules is first touched. A failed cast surfaces there as
     * ClassCastException.
     */
    val dependencies = PlacesManagerModel(
        Decorator.decorate(ServiceFactory(29)) as ContentResolverHolder,
        ColorUtils.createFenmeVanConfig(),
        Decorator.decorate(ServiceSupplier(0)) as PlacesPermissions
    )
}
