/*
 * Wraps Gson for converting between JSON and objects. Every call builds a fresh Gson with
 * serializeNulls, and caught exceptions become null instead of being thrown. The String readers
 * catch any Exception, while the JsonElement readers catch only JsonSyntaxException and the
 * writers only JsonIOException. isRawParameterConvertableJsonString is built on the String reader.
 */
package com.samsung.android.sdk.routines.v3.internal

import com.samsung.android.sdk.routines.v3.data.parameter.type.ParameterType
import com.samsung.android.sdk.routines.v3.data.parameter.type.RawParameter
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal object GsonWrapper {

    @JvmStatic
    fun String.isRawParameterConvertableJsonString(): Boolean {
        // A parse failure yields null here, so malformed JSON counts as not convertible.
        val rawParamType = fromJson(this, RawParameter::class.java)

        // True only when a type field is present and maps to something other than
        // ParameterType.ANY.
        return rawParamType?.type != null
                && ParameterType.fromValue(rawParamType.type) != ParameterType.ANY
    }

    /**
     * The reified T lets callers write fromJson<Foo>(json). Because T::class.java drops generic
     * arguments, use the Type overload for targets like List<Foo>.
     */
    inline fun <reified T> fromJson(json: String): T? {
        return fromJson(json, T::class.java)
    }

    fun <T> fromJson(json: String?, classOfT: Class<T>): T? {
        if (json == null) return null
        return try {
            GsonBuilder().serializeNulls().create().fromJson(json, classOfT)
        } catch (e: Exception) {
            null
        }
    }

    fun <T> fromJson(json: String?, typeOfT: Type): T? {
        if (json == null) return null
        return try {
            GsonBuilder().serializeNulls().create().fromJson(json, typeOfT)
        } catch (e: Exception) {
            null
        }
    }

    fun <T> fromJson(json: JsonElement, classOfT: Class<T>): T? {
        return try {
            GsonBuilder().serializeNulls().create().fromJson(json, TypeToken.get(classOfT))
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> fromJson(json: JsonElement, typeOfT: Type): T? {
        return try {
            // The cast is unchecked, so a mismatched T shows up only when the caller uses the
            // result.
            GsonBuilder().serializeNulls().create().fromJson(json, TypeToken.get(typeOfT) as TypeToken<T>)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    fun <T> toJson(data: T): String? {
        return try {
            // With serializeNulls, null fields are written as explicit JSON nulls instead of being
            // omitted.
            GsonBuilder().serializeNulls().create().toJson(data)
        } catch (e: JsonIOException) {
            null
        }
    }

    fun <T> toJson(data: T, type: Type): String? {
        return try {
            GsonBuilder().serializeNulls().create().toJson(data, type)
        } catch (e: JsonIOException) {
            null
        }
    }

    /**
     * Null input and a failed serialization both return an empty string.
     */
    fun <T> toJsonDirectly(data: T?): String {
        if (data == null) return ""
        return toJson(data) ?: ""
    }
}
