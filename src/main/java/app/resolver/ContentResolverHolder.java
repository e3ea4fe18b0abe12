/*
 * Immutable wrapper around a single ContentResolver supplied at construction.
 */
package app.resolver;

import android.content.ContentResolver;

public final class ContentResolverHolder {
    public final ContentResolver resolver;

    public ContentResolverHolder(ContentResolver contentResolver) {
        this.resolver = contentResolver;
    }
}
