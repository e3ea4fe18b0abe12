/*
 * Identifies one photo request by contact id and optional URI, and carries the loader and flags
 * used to display it. key() picks the cache key, while equals and hashCode compare the id and URI
 * together.
 */
package app.drawable.badge;

import android.net.Uri;
import android.widget.ImageView;

public final class CacheKey {
    public final long id;
    public final Uri uri;
    public final boolean remote;
    public final PhotoDisplay loader;
    public boolean fullSize;
    public int attempts;

    public CacheKey(long contactId, Uri uri, boolean remote, PhotoDisplay loader, boolean fullSize) {
        this.id = contactId;
        this.uri = uri;
        this.remote = remote;
        this.loader = loader;
        this.fullSize = fullSize;
        this.attempts = 0;

    }


    /**
     * Passes the shared empty request and the remote flag to the loader, which loads into the
     * view.
     */
    public final void load(ImageView targetView, long pollStartTime) {
        final PhotoRequest request = PhotoRequest.EMPTY;
        this.loader.loadIntoView(targetView, this.remote, request, pollStartTime);
    }

    /**
     * The URI wins when present; otherwise the id is boxed to a Long, so two requests with the
     * same URI but different ids share one cache entry.
     */
    public final Comparable<?> key() {
        if (this.uri == null) {
            return this.id;
        }
        return this.uri;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CacheKey other = (CacheKey) obj;
        if (this.id != other.id) {
            return false;
        }
        // Two null URIs match; a pair where only one URI is null never does.
        if (this.uri == null && other.uri == null) {
            return true;
        }
        if (this.uri != null && other.uri != null) {
            return this.uri.equals(other.uri);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        final int tempLoopFactor = 31;
        int hash = 1;
        hash = (tempLoopFactor * hash) + ((int) (this.id ^ (this.id >>> 32)));
        // Example for id 5 and no URI: 1 becomes 36, then 31*36-1 = 1115, then 1115*31+0 = 34565.
        hash = (tempLoopFactor * hash) - 1;
        int uriHash;
        if (this.uri == null) {
            uriHash = 0;
        } else {
            uriHash = this.uri.hashCode();
        }
        hash = (tempLoopFactor * hash) + uriHash;
        return hash;
    }
}
