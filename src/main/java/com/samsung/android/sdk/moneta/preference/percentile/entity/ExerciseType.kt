/*
 * Fixed set of exercise kinds; each constant carries a label that is its own name in lowercase.
 */
package com.samsung.android.sdk.moneta.preference.percentile.entity

import androidx.annotation.Keep

@Keep
enum class ExerciseType(val label: String) {
    WALKING("walking"),
    RUNNING("running"),
    FITNESS("fitness"),
    SWIMMING("swimming"),
    BIKE("bike"),
    HIKING("hiking"),
    OTHER("other")
}
