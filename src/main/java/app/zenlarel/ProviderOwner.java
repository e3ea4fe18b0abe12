package app.zenlarel;

import app.function.Supplier2;

public interface ProviderOwner {
    /**
     * Lets code holding only this interface reach the provider.
     */
    Supplier2 getProvider();
}
