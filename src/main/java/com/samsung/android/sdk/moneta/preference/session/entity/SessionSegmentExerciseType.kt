/*
 * Lists exercise kinds by lowercase label, and of turns a label string back into a constant.
 */
package com.samsung.android.sdk.moneta.preference.session.entity

import androidx.annotation.Keep

@Keep
enum class SessionSegmentExerciseType(val label: String) {
    All("all"),
    Running("running"),
    Fitness("fitness"),
    Bike("bike"),
    Hiking("hiking"),
    Swimming("swimming"),
    Walking("walking"),
    Unknown("unknown");

    companion object {
        /**
         * Lookup is exact, so "Running" or null misses the map and of returns Unknown.
         */
        private val map: Map<String, SessionSegmentExerciseType> = SessionSegmentExerciseType.values().associateBy({ it.label }, { it })

        fun of(value: String?) = map[value] ?: Unknown
    }
}
