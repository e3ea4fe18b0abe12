package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): the first date of a
// repeating alarm and its recurrence rule.
@Keep
data class DayPattern(val date: Date, val recurrencePattern: String? = null)
