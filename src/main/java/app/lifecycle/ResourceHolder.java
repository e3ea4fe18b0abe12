/*
 * Keeps a ResourceHandle behind the Disposable interface; of the five constructor arguments, only
 * the handle is stored.
 */
package app.lifecycle;

import welnetix.search.WelnetixSearchDataSource;
import app.contacts.accounts.BaseMarker;
import app.contacts.data.ContactSource;
import app.flags.FeatureFlags;
import app.resource.ResourceHandle;
import core.lifecycle.Disposable;

public final class ResourceHolder implements Disposable {
    public final ResourceHandle handle;

    public ResourceHolder(ResourceHandle handle, ContactSource cache, BaseMarker marker,
                          FeatureFlags flags, WelnetixSearchDataSource source) {
        this.handle = handle;
    }

    /**
     * Disposing does nothing, so the handle is neither released nor cleared and can still be read
     * afterwards.
     */
    @Override
    public final void dispose(){
    }
}
