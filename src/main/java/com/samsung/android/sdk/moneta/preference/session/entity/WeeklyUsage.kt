/*
 * Holds usage time and count for one week of one year, plus extra properties.
 */
package com.samsung.android.sdk.moneta.preference.session.entity

import android.os.Bundle
import androidx.annotation.Keep

@Keep
data class WeeklyUsage(
    val weekOfYear: Int,
    val totalUsageMs: Long,
    val year: Int,
    val totalUsageCount: Int,
    val properties: Bundle
)
