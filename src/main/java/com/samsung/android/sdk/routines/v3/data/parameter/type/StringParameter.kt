/*
 * Wraps one string as a STRING parameter that is valid only when non-empty.
 */
package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep

@Keep
data class StringParameter(val value: String) : Parameter {
    override val type: ParameterType
        get() = ParameterType.STRING
    override fun isValid(): Boolean = value.isNotEmpty()
}
