package app.di

import decorator.Decorator
import models.ModelFactory
import app.places2.PlacesLocationModel

object Components {
    /**
     * ComponentsFactory runs once, on the first read of value.
     */
    val componentsLazy = lazy(ComponentsFactory)

    /**
     * Bypasses componentsLazy and decorates a fresh ModelFactory on every call.
     */
    fun createLocationModel(): PlacesLocationModel =
        Decorator.decorate(ModelFactory(3)) as PlacesLocationModel
}
