/*
 * Pairs a list of composite session results with a Bundle of report-wide preferences. Its toString
 * prints the results, followed by four recognised long-valued preference keys.
 */
package com.samsung.android.sdk.moneta.preference.session.entity

import android.os.Bundle

import androidx.annotation.Keep

@Keep
data class CompositeSessionReport(
    /**
     * A List of composite session results.
     */
    val compositeSessionResults: List<CompositeSessionResult>,

    /**
     * general preferences.
     */
    val preferences: Bundle,
) {

    /**
     * Keys appear in the Bundle's keySet order, not the order listed in the when branch. A matched
     * key whose value is not a Long prints as 0.
     */
    private fun getPreferencesString(): StringBuilder {
        val stringBuilder = StringBuilder("preferences: [")
        stringBuilder.append('\n')
        preferences.keySet().forEach { key ->
            // Only the known long-valued preference keys are printed
            when (key) {
                "start_at_ms", "end_at_ms", "context_total_ms", "composite_total_ms" -> {
                    stringBuilder.append("key : ").append(key).append(' ')
                    stringBuilder.append("value: ${preferences.getLong(key)}")
                    stringBuilder.append('\n')
                }
            }
        }
        return stringBuilder.append("]\n")
    }

    override fun toString(): String {
        return "compositeSessionResults : $compositeSessionResults\n${getPreferencesString()}"
    }
}
