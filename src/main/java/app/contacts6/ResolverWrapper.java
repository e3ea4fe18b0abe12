/*
 * Keeps a single ContentResolver, set once by the constructor and never reassigned.
 */
package app.contacts6;

import android.content.ContentResolver;

public final class ResolverWrapper {

    public final ContentResolver resolver;

    public ResolverWrapper(ContentResolver resolver) {
        this.resolver = resolver;
    }

}
