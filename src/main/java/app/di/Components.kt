package app.di

import app.places2.PlacesLocationModel

object Components {
    /**
     * ComponentsFactory runs once, on the first read of value.
     */
    val componentsLazy = lazy(ComponentsFactory)

    /**
     * Bypasses componentsLazy and builds a fresh location model on every call.
     */
    fun createLocationModel(): PlacesLocationModel = ComponentsFactory.invoke()
}
