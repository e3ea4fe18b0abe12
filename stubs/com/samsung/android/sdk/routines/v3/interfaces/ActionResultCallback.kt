package com.samsung.android.sdk.routines.v3.interfaces

import com.samsung.android.sdk.routines.v3.data.ActionResult

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): receives the result
// of an action once it has run.
fun interface ActionResultCallback {
    fun actionFinished(result: ActionResult)
}
