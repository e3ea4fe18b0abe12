/*
 * Enumerates behaviour kinds, each carrying a lowercase typeName; the empty companion object gives
 * extensions a place to attach.
 */
package com.samsung.android.sdk.moneta.preference.session.entity

import androidx.annotation.Keep

@Keep
enum class BehaviorType(
    val typeName: String,
) {

    /** Unknown behaviour. */
    UNKNOWN("unknown"),

    /** Driving. */
    DRIVING("driving"),

    /** Music. */
    MUSIC("music"),

    /** Exercise. */
    EXERCISE("exercise"),
    ;

    companion object
}
