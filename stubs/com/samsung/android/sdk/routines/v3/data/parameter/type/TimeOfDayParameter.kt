package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a time of day
// (seconds may be 60 for a leap second).
interface TimeOfDayParameter : Parameter {
    val hours: Int
    val minutes: Int
    val seconds: Int
    val nanos: Int

    override val type: ParameterType
        get() = ParameterType.TIME_OF_DAY

    @Keep
    data class Impl(
        override val hours: Int = 0,
        override val minutes: Int = 0,
        override val seconds: Int = 0,
        override val nanos: Int = 0,
    ) : TimeOfDayParameter {
        override fun isValid(): Boolean =
            hours in 0..23 && minutes in 0..59 && seconds in 0..60 && nanos in 0..999_999_999
    }
}
