package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a place by its coordinates and address.
@Keep
data class LocationParameter(
    val longitude: Double,
    val latitude: Double,
    val displayText: String? = null,
    val address: String? = null,
    val city: String? = null,
    val street: String? = null,
    val poi: String? = null,
    val placeType: Int = 0,
) : Parameter {
    override val type: ParameterType
        get() = ParameterType.LOCATION

    override fun isValid(): Boolean = latitude in -90.0..90.0 && longitude in -180.0..180.0
}
