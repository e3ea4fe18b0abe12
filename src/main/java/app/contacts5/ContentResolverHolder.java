/*
 * Holds one content resolver passed in at construction; the field is final.
 */
package app.contacts5;

import android.content.ContentResolver;

public final class ContentResolverHolder {
    public final ContentResolver resolver;

    public ContentResolverHolder(final ContentResolver contentResolver) {
        this.resolver = contentResolver;
    }
}
