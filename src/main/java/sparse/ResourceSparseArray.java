package sparse;

import android.util.SparseArray;

/**
 * Implementation of SparceArray that implements the DataCache
 */
public final class ResourceSparseArray extends SparseArray implements DataCache {
}
