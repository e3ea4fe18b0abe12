package app.profile3;

import app.lifecycle.Disposable;
import app.provider.ContentResolverHolder;

/**
 * Keeps the given resolver holder; the reference cannot be reassigned afterwards.
 */
public final class ProfileWrapper implements Disposable {

    public final ContentResolverHolder delegate;

    public ProfileWrapper(ContentResolverHolder delegate) {
        this.delegate = delegate;
    }

    /** Holds no resource of its own; the resolver holder is released by its owner. */
    @Override
    public void dispose() {
    }
}
