package com.samsung.android.sdk.routines.v3.data.parameter

import com.samsung.android.sdk.routines.v3.data.parameter.type.Parameter

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a list of
// parameters is valid when each one is.
fun isValid(parameters: List<Parameter>): Boolean = parameters.all { it.isValid() }
