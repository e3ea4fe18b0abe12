package app.accessibility2;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Helper for accessing {@link android.view.accessibility.AccessibilityNodeInfo.CollectionItemInfo}.
 */
public final class CollectionItemInfoCompat {
    /**
     * The wrapped collection item info.
     */
    public final Object collectionItemInfo;

    /**
     * Stores the info as given; null is accepted.
     */
    public CollectionItemInfoCompat(AccessibilityNodeInfo.CollectionItemInfo collectionItemInfo) {
        this.collectionItemInfo = collectionItemInfo;
    }

    /**
     * Creates an instance wrapping a new, unselected collection item info.
     *
     * @param rowIndex The row index of the item in its collection.
     * @param rowSpan The number of rows that the item spans.
     * @param columnIndex The column index of the item in its collection.
     * @param columnSpan The number of columns that the item spans.
     * @param heading Whether the item is a heading.
     * @return An instance.
     */
    public static CollectionItemInfoCompat obtain(
            boolean heading, int rowIndex, int rowSpan, int columnIndex,
            int columnSpan) {

        // Argument order differs from the framework call: heading comes first here but there it
        // follows the spans and precedes the selected flag, which is always false.
        CollectionItemInfoCompat compat = new CollectionItemInfoCompat(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading, false));
        return compat;
    }
}
