/*
 * Pairs the ContentResolver supplied by the caller with the context that Logger2 returns when each
 * instance is built.
 */
package app.context;

import android.content.ContentResolver;
import android.content.Context;

import app.Logger2;

public final class ResolverContext {
    public final Context context = Logger2.getContext();
    public final ContentResolver resolver;

    public ResolverContext(ContentResolver resolver) {
        this.resolver = resolver;
    }
}
