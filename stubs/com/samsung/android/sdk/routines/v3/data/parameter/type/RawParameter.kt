package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep
import com.google.gson.Gson

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a parameter as
// sent over the wire, its type name and its JSON contents.
@Keep
data class RawParameter(val type: String?, val jsonContents: String?) {
    companion object {
        /** Parses {"type": ..., "jsonContents": ...}; null for JSON that is not such an object. */
        @JvmStatic
        fun fromJsonString(jsonString: String): RawParameter? =
            runCatching { Gson().fromJson(jsonString, RawParameter::class.java) }.getOrNull()
    }
}
