/*
 * Supplier that builds a new ImsMessageIconHelper from the stored ImsManagerDependency and
 * RcsMessageManager each time get is called. Both switch branches construct the same type with the
 * same arguments, so the value of kind makes no difference.
 */
package app.ims.factory;

import app.rcs.manager.RcsMessageManager;

import com.samsung.android.dialtacts.model.ims.ImsManagerDependency;

import java.util.function.Supplier;

import rcs.icon.ImsMessageIconHelper;

public final class ImsProviderSupplier implements Supplier {
    public final int kind;
    public final ImsManagerDependency dependency;
    public final RcsMessageManager provider;

    public ImsProviderSupplier(ImsManagerDependency imsManagerDependency, RcsMessageManager rcsMessageManager, int kind) {
        this.kind = kind;
        this.dependency = imsManagerDependency;
        this.provider = rcsMessageManager;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new ImsMessageIconHelper(this.dependency, this.provider);
            default:
                return new ImsMessageIconHelper(this.dependency, this.provider);
        }
    }
}
