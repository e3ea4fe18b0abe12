package app.dialog

import android.util.SparseIntArray

/**
 * One nested adapter's entry in DialogBuilder's view-type storage kind (the isolated view-type
 * storage of a concatenating adapter): its wrapper, the storage that hands out global view types,
 * and the two mappings between the adapter's local view types and the global ones.
 */
class ViewTypeLookup(@JvmField val storage: DialogBuilder, @JvmField val wrapper: Any) {
    lateinit var localToGlobal: SparseIntArray
    lateinit var globalToLocal: SparseIntArray
}
