/*
 * Holds a property reference that reads a PlacesFilter's type.
 */
package app.fenvotia

import app.place.model.PlacesFilter

internal object PlacesFilterTypeAccessor {
    val FILTER_TYPE_PROPERTY = PlacesFilter::type
}
