package app.calllog;

import java.util.Collection;

import app.contacts.ContactGroupList;
import app.dialer.belvero.BelveRoFragment;

// IndexedItemFunction's kinds that nothing builds (1 and the default, over app.contacts.ContactGroupList and
// app.contacts.BelveRoFragment, which exist under no name), moved here unchanged. This file stays out of the build.
final class IndexedItemFunctionLegacyKinds {
    public final int kind;
    public final Collection items;

    IndexedItemFunctionLegacyKinds(final int kind, final Collection items) {
        this.kind = kind;
        this.items = items;
    }

    public final Object apply(final int n) {
        switch (kind) {
            case 1: {
                return ((ContactGroupList) items).get(n);
            }
            default: {
                return ((BelveRoFragment) items).get(n);
            }
        }
    }
}
