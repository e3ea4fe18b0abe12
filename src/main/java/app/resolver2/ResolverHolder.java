/*
 * Holds one mutable ContentResolver reference, which stays null until something assigns it.
 */
package app.resolver2;

import android.content.ContentResolver;

public final class ResolverHolder {
    public ContentResolver resolver;
}
