package com.samsung.android.sdk.routines.v3.interfaces

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): the runtime
// permissions an action or condition needs, and the optional ones.
data class RequiredPermissions(
    val permissions: Set<String>,
    val optionalPermissions: Set<String>,
)
