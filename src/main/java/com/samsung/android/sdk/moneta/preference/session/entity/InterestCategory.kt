/*
 * Maps labels to interest categories; of matches case-sensitively, so "Sports" gives SPORTS while
 * "sports" or null give UNKNOWN.
 */
package com.samsung.android.sdk.moneta.preference.session.entity

import androidx.annotation.Keep

@Keep
enum class InterestCategory(val label: String) {
    UNKNOWN("Unknown"),
    SPORTS("Sports");

    companion object {
        private val map: Map<String, InterestCategory> = InterestCategory.values().associateBy(InterestCategory::label)

        fun of(value: String?) = map[value] ?: UNKNOWN
    }
}
