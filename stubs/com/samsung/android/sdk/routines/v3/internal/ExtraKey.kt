package com.samsung.android.sdk.routines.v3.internal

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): the bundle keys of
// the SDK's calls between the Routines app and this app (the key strings are this stand-in's own).
enum class ExtraKey(val value: String) {
    PARAMETER_KEYS("parameter_keys"),
    AVAILABLE_ENUMERATIONS("available_enumerations"),
}
