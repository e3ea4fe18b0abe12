/*
 * Pairs a list of hourly usage entries with a Bundle of report-level preferences; toString prints
 * the list and then the Bundle text built by getPreferencesString.
 */
package com.samsung.android.sdk.moneta.preference.session.entity

import android.os.Bundle
import androidx.annotation.Keep

@Keep
data class HourlyUsageReport(
    val hourlyUsages: List<HourlyUsage>,
    val preferences: Bundle
) {

    /**
     * Only keys present in the Bundle and named in the when are printed, so a report without
     * end_at_ms omits that line; a value stored under another type reads back as 0 from getLong or
     * getInt.
     */
    private fun getPreferencesString(): StringBuilder {
        val sb = StringBuilder()
        sb.append("preferences: [")
        sb.append('\n')
        preferences.keySet().forEach { key ->
            when (key) {
                "start_at_ms" -> {
                    sb.append("key : $key ")
                    sb.append("value: ${preferences.getLong(key)}")
                    sb.append('\n')
                }
                "end_at_ms" -> {
                    sb.append("key : $key ")
                    sb.append("value: ${preferences.getLong(key)}")
                    sb.append('\n')
                }
                "total_usage_ms" -> {
                    sb.append("key : $key ")
                    sb.append("value: ${preferences.getLong(key)}")
                    sb.append('\n')
                }
                "total_usage_count" -> {
                    sb.append("key : $key ")
                    sb.append("value: ${preferences.getInt(key)}")
                    sb.append('\n')
                }
            }
        }
        sb.append("]\n")
        return sb
    }

    override fun toString() = "hourlyUsages : $hourlyUsages\n${getPreferencesString()}"
}
