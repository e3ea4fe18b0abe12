package com.samsung.android.sdk.routines.v3.interfaces

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): receives a response
// (JSON text) to a request made to the routine service.
fun interface ResponseCallback {
    fun setResponse(response: Any?)
}
