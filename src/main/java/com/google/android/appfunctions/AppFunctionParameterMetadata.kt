/*
 * Value holder for one parameter of a function: id, namespace, name, description and type
 * metadata, with equals, hashCode and toString built on those five fields.
 */
package com.google.android.appfunctions

import java.util.Objects

import app.regex.StringUtils

class AppFunctionParameterMetadata(
    val id: String, 
    val namespace: String, 
    val name: String, 
    val description: String, 
    val parameterType: AppFunctionDataTypeMetadata
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppFunctionParameterMetadata) return false
        // parameterType matches only when every field of the nested AppFunctionDataTypeMetadata
        // matches, including its list and nullable flags.
        return namespace == other.namespace && id == other.id && name == other.name && description == other.description && parameterType == other.parameterType
    }

    override fun hashCode(): Int {
        // Hashes the same five fields that equals compares, so equal instances always produce
        // equal hash codes.
        return Objects.hash(namespace, id, name, description, parameterType)
    }

    override fun toString(): String {
        val sb = StringBuilder("AppFunctionParameterMetadata(namespace=")
        sb.append(namespace)
        sb.append(", id=")
        sb.append(id)
        sb.append(", name=")
        StringUtils.appendAll(sb, name, ", description=", description, ", parameterType=")
        sb.append(parameterType)
        sb.append(")")
        return sb.toString()
    }
}
