/*
 * Supplier that, on invoke, returns the value of the first Holder in its list; every kind takes
 * the same path. The list must be non-empty with a Holder first, or invoke throws
 * IndexOutOfBoundsException or ClassCastException.
 */
package serialization;

import java.util.List;

import kotlin.jvm.functions.Function0;
import properties.Holder;

public final class DescriptorSupplier
implements Function0 {
    public final int kind;
    public final List holders;

    public DescriptorSupplier(int kind, List holders) {
        this.kind = kind;
        this.holders = holders;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                return ((Holder)this.holders.get(0)).get();
            }
            case 0: 
        }
        return ((Holder)this.holders.get(0)).get();
    }
}
