/*
 * Holds one ContentResolver in a final field so that a single object can be passed around and
 * shared.
 */
package app.provider;

import android.content.ContentResolver;

import app.calllog3.CallLogQueries;

public final class ContentResolverHolder {
    public final ContentResolver resolver;

    public ContentResolverHolder(ContentResolver resolver) {
        CallLogQueries instance = CallLogQueries.INSTANCE;
        this.resolver = resolver;
    }
}
