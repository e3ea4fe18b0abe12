package com.samsung.android.sdk.moneta.preference.percentile.entity

import android.os.Bundle
import androidx.annotation.Keep

/**
 * A percentile rank together with its additional properties.
 */
@Keep
data class Percentile(
    val percentileRank: Int,
    val properties: Bundle,
)
