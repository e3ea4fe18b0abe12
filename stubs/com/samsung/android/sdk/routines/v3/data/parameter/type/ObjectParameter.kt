package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.JsonParser

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a free-form JSON
// object, kept as its JSON text.
@Keep
data class ObjectParameter(val jsonContents: String) : Parameter {
    override val type: ParameterType
        get() = ParameterType.OBJECT

    override fun isValid(): Boolean =
        runCatching { JsonParser.parseString(jsonContents) is JsonObject }.getOrDefault(false)

    companion object {
        /** The parameter for JSON text holding an object; null for anything else. */
        @JvmStatic
        fun fromJson(json: String): ObjectParameter? =
            ObjectParameter(json).takeIf { it.isValid() }
    }
}
