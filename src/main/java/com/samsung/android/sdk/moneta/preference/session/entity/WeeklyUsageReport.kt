/*
 * Pairs weekly usage entries with a Bundle of report preferences, and renders both as readable
 * text in toString.
 */
package com.samsung.android.sdk.moneta.preference.session.entity

import android.os.Bundle

import androidx.annotation.Keep

@Keep
data class WeeklyUsageReport(
    val weeklyUsage: List<WeeklyUsage>,
    val preferences: Bundle
) {
   /**
    * Builds a new StringBuilder on every read, so the text always follows the Bundle's current
    * contents.
    */
   private val preferencesString: StringBuilder
        get() = StringBuilder("preferences: [").apply {
            append('\n')
            // Prints only the four listed keys. The three millisecond values are read as Long and
            // the count is read as Int. Any other key is skipped.
            preferences.keySet().forEach { key ->
                when (key) {
                    "start_at_ms" -> append("key : $key value: ${preferences.getLong(key)}").append('\n')
                    "end_at_ms" -> append("key : $key value: ${preferences.getLong(key)}").append('\n')
                    "total_usage_ms" -> append("key : $key value: ${preferences.getLong(key)}").append('\n')
                    "total_usage_count" -> append("key : $key value: ${preferences.getInt(key)}").append('\n')
                }
            }
        }.append("]\n")

    override fun toString(): String {
        return "weeklyUsage : $weeklyUsage" + "\n" +
                preferencesString
    }
}
