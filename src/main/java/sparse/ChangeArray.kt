package sparse

import androidx.collection.LongSparseArray
import androidx.compose.ui.input.pointer.PointerInputChange

/** The pointer changes of one event, keyed by pointer id. */
typealias ChangeArray = LongSparseArray<PointerInputChange>
