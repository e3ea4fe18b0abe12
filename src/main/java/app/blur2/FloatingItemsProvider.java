/*
 * Supplies the item list for a floating group, with optional no-op hooks for state reset and
 * visibility changes.
 */
package app.blur2;

import java.util.List;

public interface FloatingItemsProvider {

    FloatingDefaults DEFAULTS = FloatingDefaults.INSTANCE;

    List getItems();

    default void onStateReset() {
    }

    default void onVisibilityChanged(final boolean visible) {
    }
}
