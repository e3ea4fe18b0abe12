package com.samsung.android.sdk.routines.v3.interfaces

import android.content.Context
import com.samsung.android.sdk.routines.v3.data.parameter.enumeration.AvailableEnumeration

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): implemented by an
// action handler whose parameters offer a fixed choice; asked once per parameter key of a tag.
interface EnumerationProvider {
    fun getAvailableEnumeration(context: Context, tag: String, parameterKey: String): AvailableEnumeration
}
