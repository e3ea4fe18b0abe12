package com.google.android.appfunctions

import android.os.Bundle
import appsearch.GenericDocument
import builder.GenericDocumentBuilder

/**
 * Stands in for the AppFunctions library's AppFunctionData (com.google.android.appfunctions, a
 * pre-release library no registry serves; its other parts that the app ships lie in
 * src/main/java/com/google/android/appfunctions): the data of one app function call or result, a
 * generic document plus an extras Bundle for values a document cannot hold (PendingIntents, per-element
 * extras). The app's writers (app.appfunctions.AppFunctionReturnWriter) fill a [Builder].
 */
class AppFunctionData(
    @JvmField val genericDocument: GenericDocument,
    @JvmField val extras: Bundle
) {
    /** Collects the properties of one AppFunctionData of the schema type [qualifiedName]. */
    class Builder(qualifiedName: String) {
        @JvmField
        val genericDocumentBuilder = GenericDocumentBuilder("", "", qualifiedName)

        @JvmField
        val extras = Bundle()

        fun build(): AppFunctionData = AppFunctionData(genericDocumentBuilder.build(), extras)
    }

    companion object {
        /** The data of a call or result that carries nothing (a function that returned null). */
        @JvmField
        val EMPTY: AppFunctionData = Builder("").build()
    }
}
