package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep
import com.samsung.android.sdk.routines.v3.data.parameter.isValid

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a list of NumberParameter.
@Keep
data class NumberListParameter(
    override val parameters: List<NumberParameter>,
) : ListParameter {
    override val type: ParameterType
        get() = ParameterType.LIST_NUMBER

    override fun isValid(): Boolean = isValid(parameters)
}
