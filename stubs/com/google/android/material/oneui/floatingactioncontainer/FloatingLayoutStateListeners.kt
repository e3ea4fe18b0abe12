// Stands in for the One UI floating container library's addLayoutStateListener /
// removeLayoutStateListener on FloatingGroupLayout (the callers had inlined the library's debug
// log of these calls). The stand-in keeps a layout's state listeners in its `d` list.
package com.google.android.material.oneui.floatingactioncontainer

import android.util.Log

private const val TAG = "FloatingGroupLayout"

/** Registers a layout state listener once; the call is logged at debug level. */
fun FloatingGroupLayout.addLayoutStateListener(listener: Any) {
    if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "addLayoutStateListener(listener=$listener) $this")
    }
    if (!d.contains(listener)) {
        d.add(listener)
    }
}

/** Takes a layout state listener off the layout; the call is logged at debug level. */
fun FloatingGroupLayout.removeLayoutStateListener(listener: Any) {
    if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "removeLayoutStateListener(listener=$listener) $this")
    }
    d.remove(listener)
}
