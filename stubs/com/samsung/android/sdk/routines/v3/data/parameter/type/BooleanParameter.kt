package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a true/false value.
@Keep
data class BooleanParameter(val value: Boolean) : Parameter {
    override val type: ParameterType
        get() = ParameterType.BOOLEAN

    override fun isValid(): Boolean = true
}
