/*
 * Holds a given ContentResolver next to the Context that Logger2.getContext returns when the
 * wrapper is built.
 */
package data.provider;

import app.Logger2;

import android.content.ContentResolver;
import android.content.Context;

public final class ContentResolverWrapper {
    public final Context context = Logger2.getContext();
    public final ContentResolver resolver;

    public ContentResolverWrapper(ContentResolver contentResolver) {
        this.resolver = contentResolver;
    }
}
