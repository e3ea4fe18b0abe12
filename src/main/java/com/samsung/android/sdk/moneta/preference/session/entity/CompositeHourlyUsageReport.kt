/*
 * Holds hourly usage entries plus a Bundle of report-wide preferences. toString renders both as
 * text, printing the list first and then only three recognised long-valued preference keys.
 */
package com.samsung.android.sdk.moneta.preference.session.entity

import android.os.Bundle

import androidx.annotation.Keep

@Keep
data class CompositeHourlyUsageReport(
    /**
     * A List of hourly usage.
     */
    val hourlyUsages: List<CompositeHourlyUsage>,

    /**
     * general preferences.
     */
    val preferences: Bundle,
) {

    /**
     * Reads each matched key with getLong, so a matched key stored as another type prints as 0. An
     * empty Bundle yields just "preferences: [", a newline and "]".
     */
    private fun getPreferencesString(): StringBuilder {
        val stringBuilder = StringBuilder("preferences: [")
        stringBuilder.append('\n')
        preferences.keySet().forEach { key ->
            // Only the known long-valued preference keys are printed
            when (key) {
                "start_at_ms", "end_at_ms", "total_estimated_overlap_ms" -> {
                    stringBuilder.append("key : ").append(key).append(' ')
                    stringBuilder.append("value: ${preferences.getLong(key)}")
                    stringBuilder.append('\n')
                }
            }
        }
        return stringBuilder.append("]\n")
    }

    override fun toString(): String {
        return "hourlyUsages : $hourlyUsages\n${getPreferencesString()}"
    }
}
