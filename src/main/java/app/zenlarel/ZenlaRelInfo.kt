/*
 * Immutable pair of a back-invoked callback and its integer priority.
 */
package app.zenlarel

import android.window.OnBackInvokedCallback

data class ZenlaRelInfo(
    val priority: Int,
    val callback: OnBackInvokedCallback
)
