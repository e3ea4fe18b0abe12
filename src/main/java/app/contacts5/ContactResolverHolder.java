/*
 * Wraps a single content resolver that is set once at construction and never reassigned.
 */
package app.contacts5;

import android.content.ContentResolver;

public final class ContactResolverHolder {
    public final ContentResolver resolver;

    public ContactResolverHolder(final ContentResolver contentResolver) {
        this.resolver = contentResolver;
    }
}
