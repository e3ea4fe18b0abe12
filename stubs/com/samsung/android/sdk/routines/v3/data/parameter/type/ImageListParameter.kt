package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep
import com.samsung.android.sdk.routines.v3.data.parameter.isValid

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a list of ImageParameter.
@Keep
data class ImageListParameter(
    override val parameters: List<ImageParameter>,
) : ListParameter {
    override val type: ParameterType
        get() = ParameterType.LIST_IMAGE

    override fun isValid(): Boolean = isValid(parameters)
}
