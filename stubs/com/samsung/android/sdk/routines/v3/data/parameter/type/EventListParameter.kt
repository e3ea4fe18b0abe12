package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep
import com.samsung.android.sdk.routines.v3.data.parameter.isValid

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a list of EventParameter.
@Keep
data class EventListParameter(
    override val parameters: List<EventParameter>,
) : ListParameter {
    override val type: ParameterType
        get() = ParameterType.LIST_EVENT

    override fun isValid(): Boolean = isValid(parameters)
}
