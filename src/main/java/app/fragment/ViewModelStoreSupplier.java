package app.fragment;

import androidx.lifecycle.h1_2;



import p60.h_2;

/**
 * Supplies values from a lazily resolved owner: kinds 0, 2 and 4 return O(); 1, 3 and any other
 * value take the extras path.
 */
public final class ViewModelStoreSupplier implements kotlin.jvm.functions.Function0 {

    public final int kind;
    public final Object owner;

    public ViewModelStoreSupplier(h_2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Each call re-reads owner.getValue(); nothing is cached here.
                return ((h1_2) ((h_2) owner).getValue()).O();
            case 1:
                {
                    h1_2 value = (h1_2) ((h_2) owner).getValue();
                    // Owners that are not k_2 fall back to n5.a_2.b instead of throwing.
                    androidx.lifecycle.k_2 withExtras =
                            value instanceof androidx.lifecycle.k_2 ? (androidx.lifecycle.k_2) value : null;
                    return withExtras != null
                            ? withExtras.D()
                            : n5.a_2.b;
                }
            case 2:
                return ((h1_2) ((h_2) owner).getValue()).O();
            case 3:
                {
                    h1_2 value = (h1_2) ((h_2) owner).getValue();
                    androidx.lifecycle.k_2 withExtras =
                            value instanceof androidx.lifecycle.k_2 ? (androidx.lifecycle.k_2) value : null;
                    return withExtras != null
                            ? withExtras.D()
                            : n5.a_2.b;
                }
            case 4:
                return ((h1_2) ((h_2) owner).getValue()).O();
            default:
                {
                    h1_2 value = (h1_2) ((h_2) owner).getValue();
                    androidx.lifecycle.k_2 withExtras =
                            value instanceof androidx.lifecycle.k_2 ? (androidx.lifecycle.k_2) value : null;
                    return withExtras != null
                            ? withExtras.D()
                            : n5.a_2.b;
                }
        }
    }
}
