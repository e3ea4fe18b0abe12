package sparse;

/**
 * The cache of typed rows that a DataCursor keeps by cursor position (ResourceSparseArray is
 * the one in use).
 */
public interface DataCache {
}
