package app.functions.internal

import android.content.Context

/**
 * Holds the [Context] an app function is called with.
 */
class CallerContext(
    val context: Context,
    callingPackageName: String,
)
