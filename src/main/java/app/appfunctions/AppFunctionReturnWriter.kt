/*
 * Stores an array return value under one fixed property key of the builder's generic document. The
 * kind field picks the array type that value is cast to, and the writer does its work only when it
 * is invoked with a builder. Int and float arrays are widened to long and double arrays before
 * storing. Document arrays are unwrapped to their generic documents, and any non-empty extras go
 * into the builder's extras.
 */
package app.appfunctions

import com.google.android.appfunctions.AppFunctionData
import appsearch.GenericDocument
import com.google.android.appfunctions.AppFunctionDocument
import java.io.Serializable
import render.MediaLoader

/**
 * Writes a repeated return value into an app function document; [kind] selects
 * the array type that [value] holds.
 */
class AppFunctionReturnWriter(
    val kind: Int,
    val value: Serializable
) : (AppFunctionData.Builder) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(builder: AppFunctionData.Builder) {
        // value must hold the array type that kind names, or the cast throws ClassCastException;
        // any kind other than 0 to 6 takes the document branch.
        when (kind) {
            0 -> {
                val values = value as BooleanArray
                builder.genericDocumentBuilder.putBooleanArray("androidAppfunctionsReturnValue", *values)
            }
            1 -> {
                val values = value as Array<ByteArray>
                builder.genericDocumentBuilder.putBytesArray("androidAppfunctionsReturnValue", *values)
            }
            2 -> {
                val values = value as LongArray
                builder.genericDocumentBuilder.putLongArray("androidAppfunctionsReturnValue", *values)
            }
            3 -> {
                val values = value as IntArray
                // Each int is widened to a long, so the document receives a long array holding the
                // same values.
                val list = ArrayList<Long>(values.size)
                for (intValue in values) {
                    list.add(intValue.toLong())
                }
                builder.genericDocumentBuilder.putLongArray("androidAppfunctionsReturnValue", *list.toLongArray())
            }
            4 -> {
                val values = value as DoubleArray
                builder.genericDocumentBuilder.putDoubleArray("androidAppfunctionsReturnValue", *values)
            }
            5 -> {
                val values = value as FloatArray
                // Each float is widened to a double before being stored as a double array; the
                // widening is exact, so 0.5f is stored as 0.5.
                val list = ArrayList<Double>(values.size)
                for (floatValue in values) {
                    list.add(floatValue.toDouble())
                }
                builder.genericDocumentBuilder.putDoubleArray("androidAppfunctionsReturnValue", *list.toDoubleArray())
            }
            6 -> {
                val values = value as Array<String>
                builder.genericDocumentBuilder.putStringArray("androidAppfunctionsReturnValue", *values)
            }
            else -> {
                val documents = value as Array<AppFunctionDocument>
                val genericDocuments = ArrayList<GenericDocument>(documents.size)
                for (document in documents) {
                    genericDocuments.add(document.genericDocument)
                }
                builder.genericDocumentBuilder.putDocuments("androidAppfunctionsReturnValue", *genericDocuments.toTypedArray())
                // Non-empty extras are stored per element index.
                var index = 0
                // index counts every document, including those with empty extras, so a bundle's
                // key matches its document's position; with three documents where only the second
                // has extras, one bundle is written under the key built for index 1.
                for (document in documents) {
                    if (!document.extras.isEmpty()) {
                        builder.extras.putBundle(MediaLoader.propertyKey(index, "androidAppfunctionsReturnValue"), document.extras)
                    }
                    index++
                }
            }
        }
    }
}
