/*
 * A plain holder with one public, mutable ContentResolver field, initially null.
 */
package app.data.resolver;

import android.content.ContentResolver;

public final class ContentResolverHolder {
    public ContentResolver contentResolver;
}
