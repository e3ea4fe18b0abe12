package com.samsung.android.sdk.routines.v3.capability

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): whether a routine item needs the user's
// approval before it runs. This tree only asks for the serializer of its Policy (contacts/match CallLogItemBinder kind 2)
// and names none of the policies, so none is listed here.
object NeedsApproval {
    @Serializable
    enum class Policy {
        ;

        companion object {
            /** The serializer the serialization plugin generates for Policy. */
            fun createSerializer(): KSerializer<Policy> = serializer()
        }
    }
}
