/*
 * Holds string parameters typed as LIST_STRING and converts them to and from plain string arrays.
 */
package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep
import com.samsung.android.sdk.routines.v3.data.parameter.isValid

@Keep
data class StringListParameter(
    override val parameters: List<StringParameter>,
) : ListParameter {
    override val type: ParameterType
        get() = ParameterType.LIST_STRING

    /**
     * Validity comes from the shared isValid check over the list.
     */
    override fun isValid(): Boolean = isValid(parameters)

    /**
     * Keeps element order, so from followed by toStringArray returns the same strings.
     */
    fun toStringArray(): Array<String> = parameters.map { it.value }.toTypedArray()

    companion object {
        @JvmStatic
        fun from(values: Array<String>): StringListParameter =
            StringListParameter(values.map { StringParameter(it) })
    }
}
