/*
 * Mutable holder whose public resolver field is set and read directly.
 */
package app.resolver;

import android.content.ContentResolver;

public final class ResolverHolder {

    public ContentResolver resolver;
}
