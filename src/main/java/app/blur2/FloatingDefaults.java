/*
 * Holds a shared singleton and a default EmptyListProvider built with 3, which
 * FloatingItemsProvider exposes as DEFAULTS.
 */
package app.blur2;

import app.calllog.picker.EmptyListProvider;

public final class FloatingDefaults {

    public static final FloatingDefaults INSTANCE = new FloatingDefaults();
    public static final EmptyListProvider DEFAULT_SPEC = new EmptyListProvider(3);
}
