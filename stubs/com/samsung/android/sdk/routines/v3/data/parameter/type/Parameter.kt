package com.samsung.android.sdk.routines.v3.data.parameter.type

import com.google.gson.Gson
import com.google.gson.JsonObject

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a typed value passed between a routine and its action.
interface Parameter {
    val type: ParameterType

    fun isValid(): Boolean

    /** The parameter as RawParameter JSON: its type and its own fields as JSON contents. */
    fun toJsonString(): String {
        val gson = Gson()
        val raw = JsonObject()
        raw.addProperty("type", type.value)
        raw.addProperty("jsonContents", gson.toJson(this))
        return raw.toString()
    }
}
