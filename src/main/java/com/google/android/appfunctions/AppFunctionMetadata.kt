/*
 * Value holder describing one function: id, namespace, default-enabled flag, description,
 * parameter list and return-type metadata. equals and hashCode cover all six fields and agree with
 * each other, and returnType is compared through AppFunctionDataTypeMetadata's field-by-field
 * equals.
 */
package com.google.android.appfunctions

import java.util.Objects

class AppFunctionMetadata(
    val id: String, 
    val namespace: String, 
    val enabledByDefault: Boolean, 
    val description: String, 
    val parameters: List<*>, 
    val returnType: AppFunctionDataTypeMetadata
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppFunctionMetadata) return false
        // parameters uses List equality, so the same elements in a different order make the two
        // objects unequal.
        return namespace == other.namespace && id == other.id && enabledByDefault == other.enabledByDefault && description == other.description && parameters == other.parameters && returnType == other.returnType
    }

    override fun hashCode(): Int {
        return Objects.hash(namespace, id, enabledByDefault, description, parameters, returnType)
    }

    override fun toString(): String {
        // String fields are wrapped in single quotes, e.g. namespace='n', id='f', while booleans
        // and nested objects are not.
        val sb = StringBuilder("AppFunctionMetadata(namespace='")
        sb.append(namespace)
        sb.append("', id='")
        sb.append(id)
        sb.append("', enabledByDefault=")
        sb.append(enabledByDefault)
        sb.append(", description='")
        sb.append(description)
        sb.append("', parameters=")
        sb.append(parameters)
        sb.append(", returnType=")
        sb.append(returnType)
        sb.append(")")
        return sb.toString()
    }
}
