/*
 * Pairs a function document with an extras bundle and offers typed lookup of document properties.
 */
package appfunctions

import android.os.Bundle

import appsearch.GenericDocument as FunctionDocument

class FunctionResultParams(
    val genericDocument: FunctionDocument,
    val extras: Bundle
) {
    /**
     * A missing property gives null. A value of another type raises IllegalArgumentException,
     * which wraps the ClassCastException from valueClass.cast.
     */
    fun <T : Any> getProperty(valueClass: Class<T>, key: String): T? {
        return try {
            genericDocument.getProperty(key)?.let(valueClass::cast)
        } catch (e: ClassCastException) {
            throw IllegalArgumentException(
                "Find the property under [$key]. But the data type does not " + "matched with the request.",
                e
            )
        }
    }

    companion object {
        @JvmField
        val EMPTY = FunctionResultParams(FunctionDocument.EMPTY, Bundle.EMPTY)
    }
}
