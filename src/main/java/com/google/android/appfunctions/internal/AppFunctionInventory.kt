package com.google.android.appfunctions.internal

import com.google.android.appfunctions.AppFunctionMetadata

/**
 * The app functions that one generated schema implementation offers, each with its metadata.
 */
interface AppFunctionInventory {
    /** Each function's key (its reference) mapped to its metadata. */
    fun a(): Map<Any, AppFunctionMetadata>
}
