package com.samsung.android.sdk.routines.v3.data

import com.samsung.android.sdk.routines.v3.data.parameter.type.BooleanParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.DateTimeParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.EnumerationParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.NumberParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.ObjectListParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.ObjectParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.Parameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.StringParameter

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): the named parameters
// of an action's request or result. A typed getter gives null when the name is absent or holds
// another type.
class ParameterValues private constructor(private val values: LinkedHashMap<String, Parameter>) {
    fun put(key: String, parameter: Parameter): ParameterValues {
        values[key] = parameter
        return this
    }

    fun get(key: String): Parameter? = values[key]

    fun containsKey(key: String): Boolean = values.containsKey(key)

    fun keySet(): Set<String> = values.keys

    fun toMap(): Map<String, Parameter> = LinkedHashMap(values)

    fun getStringParameter(key: String): StringParameter? = values[key] as? StringParameter

    fun getBooleanParameter(key: String): BooleanParameter? = values[key] as? BooleanParameter

    fun getNumberParameter(key: String): NumberParameter? = values[key] as? NumberParameter

    fun getEnumerationParameter(key: String): EnumerationParameter? = values[key] as? EnumerationParameter

    fun getDateTimeParameter(key: String): DateTimeParameter? = values[key] as? DateTimeParameter

    fun getObjectParameter(key: String): ObjectParameter? = values[key] as? ObjectParameter

    fun getObjectListParameter(key: String): ObjectListParameter? = values[key] as? ObjectListParameter

    override fun toString(): String = "ParameterValues$values"

    companion object {
        @JvmStatic
        fun newInstance(): ParameterValues = ParameterValues(LinkedHashMap())

        @JvmStatic
        fun of(values: Map<String, Parameter>): ParameterValues = ParameterValues(LinkedHashMap(values))
    }
}
