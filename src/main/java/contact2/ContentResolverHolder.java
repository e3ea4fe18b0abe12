/*
 * Carries one ContentResolver in a public final field that only the constructor sets.
 */
package contact2;

import android.content.ContentResolver;

public final class ContentResolverHolder {
    public final ContentResolver resolver;

    public ContentResolverHolder(ContentResolver resolver) {
        this.resolver = resolver;
    }
}
