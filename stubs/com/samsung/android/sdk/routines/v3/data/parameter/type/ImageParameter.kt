package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): an image from the gallery.
@Keep
data class ImageParameter(
    val id: String? = null,
    val image: Image,
    val location: String? = null,
    val starred: Boolean = false,
    val albumId: String? = null,
) : Parameter {
    override val type: ParameterType
        get() = ParameterType.IMAGE

    override fun isValid(): Boolean = image.pathName != null || image.uriString != null || image.bitmapString != null
}
