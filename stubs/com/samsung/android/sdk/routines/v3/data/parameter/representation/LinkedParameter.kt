package com.samsung.android.sdk.routines.v3.data.parameter.representation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a parameter representation that links to
// another parameter. This tree only asks for its serializer (contacts/match CallLogItemBinder kind 13) and reads none
// of its fields, so none is modelled.
@Serializable
class LinkedParameter {
    companion object {
        /** The serializer the serialization plugin generates for LinkedParameter. */
        fun createSerializer(): KSerializer<LinkedParameter> = serializer()
    }
}
