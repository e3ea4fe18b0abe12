package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep
import com.samsung.android.sdk.routines.v3.data.parameter.isValid

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a list of ObjectParameter.
@Keep
data class ObjectListParameter(
    override val parameters: List<ObjectParameter>,
) : ListParameter {
    override val type: ParameterType
        get() = ParameterType.LIST_OBJECT

    override fun isValid(): Boolean = isValid(parameters)
}
