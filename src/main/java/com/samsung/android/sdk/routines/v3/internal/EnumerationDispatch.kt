/*
 * Answers a request for enumeration choices. It reads parameter keys from the incoming Bundle and
 * asks the handler for each key's AvailableEnumeration. It then resolves resource references in
 * each one and returns the whole map as one JSON string in a new Bundle. A handler that is not an
 * EnumerationProvider is logged and treated as an empty map, so the reply still carries the
 * serialized empty map.
 */
package com.samsung.android.sdk.routines.v3.internal

import android.content.Context
import android.os.Bundle
import com.samsung.android.sdk.routines.v3.data.parameter.enumeration.AvailableEnumeration
import com.samsung.android.sdk.routines.v3.interfaces.EnumerationProvider

internal object EnumerationDispatch {

    @JvmStatic
    fun getAvailableEnumerations(
        context: Context,
        handler: Any,
        tag: String,
        extras: Bundle
    ): Bundle {
        // A missing key list becomes empty, which gives an empty map rather than an error.
        val parameterKeys = extras.getStringArrayList(ExtraKey.PARAMETER_KEYS.value) ?: emptyList()

        val availableEnumerations = if (handler is EnumerationProvider) {
            // The provider is called once per list entry, and a null entry throws here. If a key
            // is repeated, the later value replaces the earlier one in the map.
            parameterKeys.associateWith { handler.getAvailableEnumeration(context, tag, it!!) }
        } else {
            Log.e(
                "EnumerationDispatch",
                "getAvailableEnumerations: handler does not implement EnumerationProvider. " +
                        "tag=$tag, parameterKeys=$parameterKeys, handler=${handler.javaClass.name}"
            )
            emptyMap()
        }

        // Resolve resource references within the enumerations before serializing them
        availableEnumerations.values.forEach {
            it.resolveResourceReferences(context)
        }

        return Bundle().apply {
            val json = AvailableEnumeration.mapToJsonString(availableEnumerations)
            putString(ExtraKey.AVAILABLE_ENUMERATIONS.value, json)
        }
    }
}
