package app.calllog;

import java.util.Collection;
import java.util.List;
import java.util.function.IntFunction;


public final class IndexedItemFunction implements IntFunction {
    public final int kind;
    public final Collection items;

    public IndexedItemFunction(final int kind, final Collection items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object apply(final int n) {
        switch (kind) {
            case 0: {
                return (Long) ((List) items).get(n);
            }
            // Kind 1 and the default kind are built by nothing here (CallLogUpdateTask builds kind 0 only): they stand in
            // IndexedItemFunctionLegacyKinds.java, out of the build.
            default:
                throw new IllegalStateException("IndexedItemFunction kind " + kind);
        }
    }
}
