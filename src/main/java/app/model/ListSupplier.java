/*
 * Supplies, on demand, the list given to its constructor.
 */
package app.model;

import kotlin.jvm.functions.Function0;

import java.util.List;

public final class ListSupplier implements Function0 {
    public final int kind;
    public final List list;

    public ListSupplier(int i, List list) {
        this.kind = i;
        this.list = list;
    }

    @Override
    public final Object invoke() {
        // Every kind value, including values outside 0 and 1, returns the same list reference
        // passed in at construction.
        switch (this.kind) {
            case 0:
                return this.list;
            case 1:
                return this.list;
            default:
                return this.list;
        }
    }
}
