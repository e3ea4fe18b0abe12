package com.google.android.appfunctions

import android.os.Bundle
import appsearch.GenericDocument

/**
 * Stands in for the AppFunctions library's AppFunctionDocument (com.google.android.appfunctions, a
 * pre-release library no registry serves): one document value of an app function's parameters or
 * result, its generic document and the extras Bundle that goes with it (empty when it has none).
 */
open class AppFunctionDocument(
    @JvmField val genericDocument: GenericDocument,
    @JvmField val extras: Bundle = Bundle()
)
