/*
 * Names the kinds of session segment by label; of maps "music" to MUSIC and any unknown,
 * differently cased or null label to UNKNOWN.
 */
package com.samsung.android.sdk.moneta.preference.session.entity

import androidx.annotation.Keep

@Keep
enum class SessionSegmentType(val label: String) {
    EXERCISE("exercise"),
    MUSIC("music"),
    VIDEO("video"),
    DRIVING("driving"),
    UNKNOWN("unknown");

    companion object {
        private val map: Map<String, SessionSegmentType> = SessionSegmentType.values().associateBy({ it.label }, { it })

        fun of(value: String?) = map[value] ?: UNKNOWN
    }
}
