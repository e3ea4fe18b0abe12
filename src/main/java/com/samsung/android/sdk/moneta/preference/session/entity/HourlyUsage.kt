/*
 * Holds usage totals, averages and extra properties for one hour of one weekday, with the count
 * average kept as a Float.
 */
package com.samsung.android.sdk.moneta.preference.session.entity

import android.os.Bundle
import androidx.annotation.Keep
import java.time.DayOfWeek

@Keep
data class HourlyUsage(
    val dayOfWeek: DayOfWeek,
    val hour: Int,
    val totalUsageMs: Long,
    val avgUsageMs: Long,
    val totalUsageCount: Int,
    val avgUsageCount: Float,
    val properties: Bundle
)
