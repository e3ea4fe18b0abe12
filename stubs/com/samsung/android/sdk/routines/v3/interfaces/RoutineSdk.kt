package com.samsung.android.sdk.routines.v3.interfaces

import android.content.Context
import com.samsung.android.sdk.routines.v3.data.ParameterValues
import com.samsung.android.sdk.routines.v3.data.SupportStatus

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): the app's registry
// of action handlers by tag, which the routine service calls through.
interface RoutineSdk {
    fun setActionHandler(tag: String, handler: RoutineActionHandler)

    fun getActionHandler(tag: String): RoutineActionHandler?

    fun isSupported(context: Context, tag: String): SupportStatus

    fun performAction(context: Context, tag: String, parameterValues: ParameterValues, requestId: Long, callback: ActionResultCallback)
}
