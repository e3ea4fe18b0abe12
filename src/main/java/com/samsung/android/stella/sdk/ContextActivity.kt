/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper base contexts in turn.
 */
package com.samsung.android.stella.sdk

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context.findActivity(): Activity? {
    var current: Context? = this
    while (current != null) {
        if (current is Activity) return current
        // A non-wrapper context yields null, which ends the loop.
        current = (current as? ContextWrapper)?.baseContext
    }
    return null
}
