package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a calendar date
// (month 1..12).
@Keep
data class Date(val year: Int, val month: Int, val day: Int)
