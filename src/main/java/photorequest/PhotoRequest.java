/*
 * Describes one photo load, keyed either by a positive request id or by a URI. It also carries a
 * callback, a target size that starts at 96, and flags for local and animated requests.
 * getRequestType classifies the request from these fields, and getSortKey picks the id or the URI
 * for ordering. Equality and hashing use only the id and the URI.
 */
package photorequest;

import android.net.Uri;

import app.dialpad.dsds.ShortcutIntentBuilder;
import app.text.DebugLog;

public final class PhotoRequest {
    public final ShortcutIntentBuilder callback;
    public boolean isAnimationPhotoRequested;
    public boolean isLocalRequest;
    public final long requestId;
    public int resolverDecodeSize;
    public int size;
    public final Uri uri;

    public PhotoRequest(long j, ShortcutIntentBuilder shortcutIntentBuilder) {
        this.size = 96;
        this.requestId = j;
        this.uri = null;
        this.callback = shortcutIntentBuilder;
    }

    public final Comparable getSortKey() {
        Uri uri = this.uri;
        // A null URI or one with empty text falls back to the boxed id.
        return uri == null || uri.toString().isEmpty() ? Long.valueOf(this.requestId) : uri;
    }

    /**
     * A request with no positive id and no URI text is type 5, and a positive id is type 1 even
     * when a URI is set. Otherwise a local request is type 4, an http or https scheme is type 3,
     * and any other scheme is type 2. Example: id 0 and a non-local URI with scheme content give
     * 2.
     */
    public final int getRequestType() {
        if (this.requestId <= 0 && (this.uri == null || this.uri.toString().isEmpty())) {
            return 5;
        }
        long j = this.requestId;
        if (j > 0) {
            return 1;
        }
        if (this.isLocalRequest) {
            return 4;
        }
        String scheme = this.uri.getScheme();
        return ("http".equals(scheme) || "https".equals(scheme)) ? 3 : 2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PhotoRequest photoRequest = (PhotoRequest) obj;
        if (this.requestId != photoRequest.requestId) {
            return false;
        }
        Uri uri = this.uri;
        // Same id with both URIs null counts as equal; if only one URI is null the requests
        // differ.
        if (uri == null && photoRequest.uri == null) {
            return true;
        }
        Uri uri2 = this.uri;
        return uri2 != null && uri2.equals(photoRequest.uri);
    }

    @Override
    public final int hashCode() {
        long j = this.requestId;
        // Example: requestId 1 gives (1 + 31) * 31 = 992, plus the URI's hash or 0.
        int i = (((int) ((j >>> 32) ^ j)) + 31) * 31;
        Uri uri = this.uri;
        return i + (uri == null ? 0 : uri.hashCode());
    }

    @Override
    public final String toString() {
        // Only the id, the URI and the animation flag appear in the text.
        return DebugLog.appendToString(new StringBuilder("PhotoRequest { id : ").append(this.requestId).append(", uri : ").append(this.uri)
                .append(", isAnimationPhotoRequested : "), this.isAnimationPhotoRequested, " }");
    }

    public PhotoRequest(Uri uri, ShortcutIntentBuilder shortcutIntentBuilder) {
        this.size = 96;
        // Id 0 makes the request classified and sorted by its URI.
        this.requestId = 0;
        this.uri = uri;
        this.callback = shortcutIntentBuilder;
    }
}
