package app.calllog.picker;

import app.blur2.FloatingItemsProvider;

import q60.v_2;

import java.util.List;

/**
 * Returns the same v_2.a for every kind; kind does not change the result.
 */
public final class EmptyListProvider implements FloatingItemsProvider {
    public final int kind;

    public EmptyListProvider(int i) {
        this.kind = i;
    }

    @Override
    public final List getItems() {
        int i = this.kind;
        return v_2.a;
    }
}
