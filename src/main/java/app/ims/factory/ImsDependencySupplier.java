/*
 * Supplier that builds a new CallIconProvider from the stored Context and ImsManagerDependency
 * each time get is called. Both switch branches construct the same type with the same arguments,
 * so kind does not change the result.
 */
package app.ims.factory;

import android.content.Context;

import com.samsung.android.dialtacts.model.ims.ImsManagerDependency;

import ims.callicon.CallIconProvider;

import java.util.function.Supplier;

public final class ImsDependencySupplier implements Supplier {
    public final int kind;
    public final Context context;
    public final ImsManagerDependency dependency;

    public ImsDependencySupplier(Context context, ImsManagerDependency imsManagerDependency, int kind) {
        this.kind = kind;
        this.context = context;
        this.dependency = imsManagerDependency;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new CallIconProvider(this.context, this.dependency);
            default:
                return new CallIconProvider(this.context, this.dependency);
        }
    }
}
