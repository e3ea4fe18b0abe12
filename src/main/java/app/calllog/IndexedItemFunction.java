package app.calllog;

import java.util.Collection;
import java.util.List;
import java.util.function.IntFunction;

import app.contacts.ContactGroupList;
import app.contacts.BelveRoFragment;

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
            case 1: {
                return ((ContactGroupList) items).get(n);
            }
            default: {
                return ((BelveRoFragment) items).get(n);
            }
        }
    }
}
