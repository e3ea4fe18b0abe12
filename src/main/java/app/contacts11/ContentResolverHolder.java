/*
 * Mutable holder for a ContentResolver; the field is null until assigned.
 */
package app.contacts11;

import android.content.ContentResolver;

public final class ContentResolverHolder {
    public ContentResolver resolver;
}
