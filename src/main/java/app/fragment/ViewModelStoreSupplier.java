/*
 * Supplies view model infrastructure from a lazily resolved ViewModelStoreOwner, choosing the
 * result by kind. Kinds 0, 2 and 4 return the owner's ViewModelStore. Kinds 1, 3 and every other
 * value return the owner's default creation extras. The Lazy is read only when invoke runs, so the
 * owner is resolved at that point and not at construction.
 */
package app.fragment;

import androidx.lifecycle.ViewModelStoreOwner;



import kotlin.Lazy;

public final class ViewModelStoreSupplier implements kotlin.jvm.functions.Function0 {

    public final int kind;
    /**
     * Stored as Object, but the constructor only accepts a Lazy, and each branch casts it back.
     */
    public final Object owner;

    public ViewModelStoreSupplier(Lazy owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Throws ClassCastException if the Lazy yields something that is not a
                // ViewModelStoreOwner.
                return ((ViewModelStoreOwner) ((Lazy) owner).getValue()).getViewModelStore();
            case 1:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) owner).getValue();
                    // An owner without a default factory has no default extras, so
                    // CreationExtras.Empty is returned instead of null. Example: kind 5 falls to
                    // default and, for a plain store owner, returns Empty.
                    androidx.lifecycle.HasDefaultViewModelProviderFactory withExtras =
                            value instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) value : null;
                    return withExtras != null
                            ? withExtras.getDefaultViewModelCreationExtras()
                            : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
                }
            case 2:
                return ((ViewModelStoreOwner) ((Lazy) owner).getValue()).getViewModelStore();
            case 3:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) owner).getValue();
                    androidx.lifecycle.HasDefaultViewModelProviderFactory withExtras =
                            value instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) value : null;
                    return withExtras != null
                            ? withExtras.getDefaultViewModelCreationExtras()
                            : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
                }
            case 4:
                return ((ViewModelStoreOwner) ((Lazy) owner).getValue()).getViewModelStore();
            default:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy) owner).getValue();
                    androidx.lifecycle.HasDefaultViewModelProviderFactory withExtras =
                            value instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) value : null;
                    return withExtras != null
                            ? withExtras.getDefaultViewModelCreationExtras()
                            : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
                }
        }
    }
}
