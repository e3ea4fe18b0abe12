/*
 * Carries one ContentResolver, fixed at construction, in a public final field.
 */
package app.content.holder;

import android.content.ContentResolver;

public final class ContentResolverHolder {

    public final ContentResolver resolver;

    public ContentResolverHolder(ContentResolver resolver) {
        this.resolver = resolver;
    }
}
