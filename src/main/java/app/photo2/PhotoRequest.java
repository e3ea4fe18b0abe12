/*
 * Describes one photo load identified either by a numeric id or by a Uri, with the handler to call
 * back. getKey picks the lookup key and getSourceType sorts the request into one of five numbered
 * kinds. equals and hashCode ignore the animation flag.
 */
package app.photo2;

import app.calllog.AppFunctionHandler;

import android.net.Uri;

public final class PhotoRequest {
    public final long requestId;
    public final Uri uri;
    public final AppFunctionHandler callback;
    public boolean animationRequested;

    public PhotoRequest(long requestId, AppFunctionHandler callback) {
        this.requestId = requestId;
        this.uri = null;
        this.callback = callback;
    }

    public PhotoRequest(Uri uri, AppFunctionHandler callback) {
        this.requestId = 0L;
        this.uri = uri;
        this.callback = callback;
    }

    public final Comparable getKey() {
        // A null or empty Uri falls back to the id, boxed as a Long, so a Uri-built request with
        // an empty Uri keys as 0.
        if (uri != null && !uri.toString().isEmpty()) {
            return uri;
        }
        return requestId;
    }

    public final int getSourceType() {
        // Order matters: 5 means no positive id and no usable Uri, 1 any positive id, checked
        // before the animation flag, which gives 4; only then does the scheme decide.
        if (requestId <= 0L && (uri == null || uri.toString().isEmpty())) {
            return 5;
        }
        if (requestId > 0L) {
            return 1;
        }
        if (animationRequested) {
            return 4;
        }
        String scheme = uri.getScheme();
        // A null scheme fails both checks, so a relative Uri yields 2; an https Uri without the
        // flag yields 3.
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return 2;
        }
        return 3;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != PhotoRequest.class) return false;
        PhotoRequest other = (PhotoRequest) o;
        if (requestId != other.requestId) return false;
        if (uri == null && other.uri == null) return true;
        if (uri == null || other.uri == null) return false;
        return uri.equals(other.uri);
    }

    @Override
    public final int hashCode() {
        // For id 1 and a null Uri: (1 + 31) * 31 + 0 = 992.
        return ((int) (requestId ^ (requestId >>> 32)) + 31) * 31 +
                (uri == null ? 0 : uri.hashCode());
    }

    @Override
    public final String toString() {
        return "PhotoRequest { id : " + requestId + ", uri : " + uri +
                ", isAnimationPhotoRequested : " + animationRequested + " }";
    }
}
