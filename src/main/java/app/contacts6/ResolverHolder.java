/*
 * Holds one ContentResolver, fixed at construction in a final field.
 */
package app.contacts6;

import android.content.ContentResolver;

public final class ResolverHolder {

    public final ContentResolver resolver;

    public ResolverHolder(ContentResolver resolver) {
        this.resolver = resolver;
    }
}
