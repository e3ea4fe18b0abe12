package app.calllog.picker;

import app.blur2.FloatingItemsProvider;

import java.util.Collections;
import java.util.List;

/**
 * Returns the same empty list for every kind; kind does not change the result.
 */
public final class EmptyListProvider implements FloatingItemsProvider {
    public final int kind;

    public EmptyListProvider(int i) {
        this.kind = i;
    }

    @Override
    public final List getItems() {
        int i = this.kind;
        return Collections.emptyList();
    }
}
