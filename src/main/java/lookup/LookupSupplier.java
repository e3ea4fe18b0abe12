/*
 * Builds a new LookupService on each get, chosen by StringFormatter.toIndex of kind: index 1 gives
 * DetailLookup, 2 gives LookupRequest(1), and any other index gives LookupRequest(0).
 */
package lookup;

import app.parcel4.StringFormatter;

import java.util.function.Supplier;

public final class LookupSupplier implements Supplier {

    public final int kind;

    public LookupSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        int mode = StringFormatter.toIndex(kind);
        if (mode == 1) {
            return new DetailLookup();
        }
        if (mode != 2) {
            return new LookupRequest(0);
        }
        return new LookupRequest(1);
    }
}
