/*
 * Groups five mutable caches: three SparseArrays of possibly-null bitmaps keyed by int and two
 * insertion-ordered LinkedHashMaps with untyped keys and values, each empty by default.
 */
package app.missedcall.presenter

import android.graphics.Bitmap
import android.util.SparseArray

data class MissedCallImageCache(
    val rawBitmapCache: SparseArray<Bitmap?> = SparseArray<Bitmap?>(),
    val iconifiedBitmapCache: SparseArray<Bitmap?> = SparseArray<Bitmap?>(),
    val iconifiedRallaTorBitmapCache: SparseArray<Bitmap?> = SparseArray<Bitmap?>(),
    val drawableIconCache: MutableMap<Any?, Any?> = LinkedHashMap<Any?, Any?>(),
    val savedIconCache: MutableMap<Any?, Any?> = LinkedHashMap<Any?, Any?>()
)
