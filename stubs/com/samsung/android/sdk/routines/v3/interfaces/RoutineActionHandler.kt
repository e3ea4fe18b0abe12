package com.samsung.android.sdk.routines.v3.interfaces

import android.content.Context
import com.samsung.android.sdk.routines.v3.data.ParameterValues
import com.samsung.android.sdk.routines.v3.data.SupportStatus

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): runs the routine
// actions of one or more tags.
interface RoutineActionHandler {
    fun isSupported(context: Context, tag: String): SupportStatus

    fun onPerformAction(
        context: Context,
        tag: String,
        parameterValues: ParameterValues,
        requestId: Long,
        callback: ActionResultCallback,
    )
}
