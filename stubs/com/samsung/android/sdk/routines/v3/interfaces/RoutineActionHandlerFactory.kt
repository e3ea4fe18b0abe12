package com.samsung.android.sdk.routines.v3.interfaces

import android.content.Context

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): creates the handler
// of an action on demand.
fun interface RoutineActionHandlerFactory {
    fun create(context: Context): RoutineActionHandler
}
