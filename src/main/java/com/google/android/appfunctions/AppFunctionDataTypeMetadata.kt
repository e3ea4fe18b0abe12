/*
 * Immutable description of one data type: its id and namespace, an int type code, list and
 * nullable flags and an optional document type. equals, hashCode and toString each cover all six
 * fields, so instances behave as value keys.
 */
package com.google.android.appfunctions

import java.util.Objects

class AppFunctionDataTypeMetadata(
    val id: String, 
    val namespace: String, 
    val dataType: Int, 
    val isList: Boolean, 
    val isNullable: Boolean, 
    val documentType: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppFunctionDataTypeMetadata) return false
        // Two instances whose documentType is null on both sides still match, since Kotlin ==
        // treats two nulls as equal.
        return namespace == other.namespace && id == other.id && dataType == other.dataType && documentType == other.documentType && isList == other.isList && isNullable == other.isNullable
    }

    override fun hashCode(): Int {
        return Objects.hash(namespace, id, dataType, documentType, isList, isNullable)
    }

    override fun toString(): String {
        val sb = StringBuilder("AppFunctionDataTypeMetadata(namespace=")
        sb.append(namespace)
        sb.append(", id=")
        sb.append(id)
        sb.append(", dataType=")
        sb.append(dataType)
        sb.append(", documentType=")
        sb.append(documentType)
        sb.append(", isList=")
        sb.append(isList)
        sb.append(", isNullable=")
        sb.append(isNullable)
        sb.append(")")
        return sb.toString()
    }
}
