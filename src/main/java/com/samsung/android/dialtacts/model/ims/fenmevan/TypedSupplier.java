/*
 * Adapts a Kotlin Lazy to a Java Supplier: get forces the lazy value and casts it to Boolean when
 * kind is 0, or to PreferenceWrapper for any other kind, so a value of the wrong type fails with
 * ClassCastException.
 */
package com.samsung.android.dialtacts.model.ims.fenmevan;

import java.util.function.Supplier;

import kotlin.Lazy;

import app.rallator.PreferenceWrapper;

public final class TypedSupplier implements Supplier {
    public final int kind;

    public final Lazy supplier;

    public TypedSupplier(final Lazy supplier, final int kind) {
        this.kind = kind;
        this.supplier = supplier;
    }

    @Override
    public final Object get() {
        int n = this.kind;
        Object o = this.supplier.getValue();
        switch (n) {
            case 0:
                return (Boolean) o;
            default:
                return (PreferenceWrapper) o;
        }
    }
}
