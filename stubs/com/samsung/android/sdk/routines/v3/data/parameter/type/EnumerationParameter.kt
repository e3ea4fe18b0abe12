package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): one value of an
// enumeration, named by its identifier.
@Keep
data class EnumerationParameter(val value: Enum) : Parameter {
    @Keep
    data class Enum(val identifier: String)

    override val type: ParameterType
        get() = ParameterType.ENUM

    override fun isValid(): Boolean = value.identifier.isNotEmpty()
}
