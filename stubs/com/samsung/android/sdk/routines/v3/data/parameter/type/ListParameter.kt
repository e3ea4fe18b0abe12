package com.samsung.android.sdk.routines.v3.data.parameter.type

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a parameter holding a list of parameters of one type.
interface ListParameter : Parameter {
    val parameters: List<Parameter>
}
