package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep
import com.samsung.android.sdk.routines.v3.data.parameter.isValid

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a list of AlarmParameter.
@Keep
data class AlarmListParameter(
    override val parameters: List<AlarmParameter>,
) : ListParameter {
    override val type: ParameterType
        get() = ParameterType.LIST_ALARM

    override fun isValid(): Boolean = isValid(parameters)
}
