package com.samsung.android.sdk.routines.v3.data.parameter.representation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): how a parameter is shown, as a list of
// display items. This tree only asks for the serializers (contacts/match CallLogItemBinder kinds 14-16): the class's own,
// the one of its child list, and DisplayItem's. It reads no field; only the item list the child serializer is for is kept.
@Serializable
class ParameterRepresentation(val displayItems: List<DisplayItem> = emptyList()) {
    @Serializable
    class DisplayItem {
        companion object {
            /** The serializer the serialization plugin generates for DisplayItem. */
            fun createSerializer(): KSerializer<DisplayItem> = serializer()
        }
    }

    companion object {
        /** The serializer the serialization plugin generates for ParameterRepresentation. */
        fun createSerializer(): KSerializer<ParameterRepresentation> = serializer()

        /** The serializer of the child list (displayItems). */
        fun createChildSerializer(): KSerializer<List<DisplayItem>> = ListSerializer(DisplayItem.serializer())
    }
}
