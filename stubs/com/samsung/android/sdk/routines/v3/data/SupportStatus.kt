package com.samsung.android.sdk.routines.v3.data

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): whether an action
// can run on this device now.
enum class SupportStatus {
    SUPPORTED,
    NOT_SUPPORTED,
    SUPPORTED_WITH_PERMISSION_REQUIRED,
}
