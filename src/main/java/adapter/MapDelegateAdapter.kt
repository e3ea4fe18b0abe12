package adapter

import android.util.SparseArray

/** Keeps, per layout position, the items registered for it. */
class MapDelegateAdapter {
    @JvmField
    val delegate: SparseArray<MutableList<Any?>> = SparseArray()
}
