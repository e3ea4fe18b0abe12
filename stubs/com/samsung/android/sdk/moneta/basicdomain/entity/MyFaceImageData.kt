package com.samsung.android.sdk.moneta.basicdomain.entity

import androidx.annotation.Keep

/**
 * Stands in for the vendor personal-data SDK's (moneta) MyFaceImageData: one gallery image of the
 * user's own face, by its media id, with the face's box in that image.
 */
@Keep
data class MyFaceImageData(
    val mediaId: Int,
    val posLeft: Int,
    val posTop: Int,
    val posRight: Int,
    val posBottom: Int
)
