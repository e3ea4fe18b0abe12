package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): an image given by
// path, URI or encoded bitmap.
@Keep
data class Image(
    val pathName: String? = null,
    val uriString: String? = null,
    val bitmapString: String? = null,
    val displayText: String? = null,
    val formatType: Int = 0,
    val createDate: Date? = null,
)
