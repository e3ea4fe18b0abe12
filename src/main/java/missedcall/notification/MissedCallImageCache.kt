/*
 * Groups the missed-call image caches: three int-keyed SparseArrays and two maps, each empty by
 * default.
 */
package missedcall.notification

import android.util.SparseArray

data class MissedCallImageCache(
    val rawBitmapCache: SparseArray<Any> = SparseArray(),
    val iconifiedBitmapCache: SparseArray<Any> = SparseArray(),
    val iconifiedRallaTorBitmapCache: SparseArray<Any> = SparseArray(),
    val drawableIconCache: Map<Any, Any> = mutableMapOf(),
    val savedIconCache: Map<Any, Any> = mutableMapOf()
)
